// Stand-in for the host's history id: "/<station>/<name>".
package javax.baja.history;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BHistoryId
  extends BSimple
{
  public static BHistoryId make(String station, String name) { return new BHistoryId("/" + station + "/" + name); }

  private BHistoryId(String id) { this.id = id; }

  public boolean isValid() { return id.length() > 0; }

  public String encodeToString() { return id; }
  public BObject decodeFromString(String s) { return new BHistoryId(s); }

  public static final BHistoryId NULL = new BHistoryId("");
  public static final BHistoryId DEFAULT = NULL;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHistoryId.class);

  private final String id;
}
