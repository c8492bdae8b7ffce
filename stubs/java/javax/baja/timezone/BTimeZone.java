// Stand-in for the host's time zone value: a Java time zone id.
package javax.baja.timezone;

import java.util.TimeZone;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BTimeZone
  extends BSimple
{
  public static BTimeZone getLocal() { return new BTimeZone(TimeZone.getDefault().getID()); }

  private BTimeZone(String id) { this.id = id; }

  public String encodeToString() { return id; }
  public BObject decodeFromString(String s) { return new BTimeZone(s); }

  public static final BTimeZone DEFAULT = new BTimeZone("UTC");

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTimeZone.class);

  private final String id;
}
