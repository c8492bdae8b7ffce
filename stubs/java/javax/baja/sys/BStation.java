// Stand-in for the host's station: its name and the services it holds.
package javax.baja.sys;

public class BStation
  extends BComponent
{
  public static final Property stationName = newProperty(0, "station", null);
  public static final Property services = newProperty(0, new BComponent(), null);

  public BStation() {}

  BStation(String name) { setString(stationName, name, null); }

  public String getStationName() { return getString(stationName); }
  public BComponent getServices() { return (BComponent)get(services); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BStation.class);
}
