// Stand-in for the host's station: the root component of a station's tree, with its name and its
// "Services" container.
package javax.baja.sys;

public class BStation
  extends BComponent
{
  public static final Property stationName = newProperty(0, "station", null);

  public BStation() {}

  BStation(String name) { setStationName(name); }

  public String getStationName() { return getString(stationName); }
  public void setStationName(String v) { setString(stationName, v, null); }

  /**
   * The station's service container, the child "Services", added when it has none.
   */
  public BComponent getServices()
  {
    BValue s = get("Services");
    if (s == null) add("Services", s = new BServiceContainer());
    return (BComponent)s;
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BStation.class);
}
