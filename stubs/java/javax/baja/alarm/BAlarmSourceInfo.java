// Stand-in for the host's alarm source settings of a component: its alarm class and offnormal text.
package javax.baja.alarm;

import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BAlarmSourceInfo
  extends BStruct
{
  public static final Property alarmClass = newProperty(0, "defaultAlarmClass", null);
  public static final Property toOffnormalText = newProperty(0, "Ping failed", null);

  public String getAlarmClass() { return getString(alarmClass); }
  public String getToOffnormalText() { return getString(toOffnormalText); }

  /**
   * The alarm data of a transition: the source's name, its text and the state.
   */
  public BFacets makeAlarmData(BSourceState state)
  {
    String name = getParent() == null ? "" : getParent().getName();
    return BFacets.make(new String[] { "sourceName", "msgText", "sourceState" },
      new BObject[] { BString.make(name), BString.make(state == BSourceState.offnormal ? getToOffnormalText() : ""), state });
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAlarmSourceInfo.class);
}
