package javax.baja.event;

import javax.baja.naming.BOrdList;
import javax.baja.sys.BString;
import javax.baja.sys.BStruct;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * An event passed from an event source through event filters: what happened
 * (its value) and the ords of the objects it happened to (its source).
 */
public class BEvent
  extends BStruct
{
  public static final Property value = newProperty(0, BString.make(""), null);
  public BValue getValue() { return get(value); }
  public void setValue(BValue v) { set(value, v, null); }

  public static final Property source = newProperty(0, BOrdList.NULL, null);
  public BOrdList getSource() { return (BOrdList)get(source); }
  public void setSource(BOrdList v) { set(source, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BEvent.class);
}
