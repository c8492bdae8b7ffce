// Stand-in for the host's universally unique id, encoded in the 36-character form.
package javax.baja.util;

import java.util.UUID;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BUuid
  extends BSimple
{
  public static BUuid make() { return new BUuid(UUID.randomUUID()); }

  private BUuid(UUID uuid) { this.uuid = uuid; }

  public String encodeToString() { return uuid.toString(); }
  public BObject decodeFromString(String s) { return new BUuid(UUID.fromString(s)); }
  public boolean equals(Object o) { return o instanceof BUuid && ((BUuid)o).uuid.equals(uuid); }
  public int hashCode() { return uuid.hashCode(); }
  public String toString() { return encodeToString(); }

  public static final BUuid DEFAULT = new BUuid(new UUID(0, 0));
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BUuid.class);

  private final UUID uuid;
}
