// Stand-in for the host's station: the root component of a station's tree, with its name.
package javax.baja.sys;

public class BStation
  extends BComponent
{
  public static final Property stationName = newProperty(0, "", null);

  public void setStationName(String v) { setString(stationName, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BStation.class);
}
