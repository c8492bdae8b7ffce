// Stand-in for the host's choice of how a relational database stores timestamps.
package javax.baja.rdb;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BRdbmsTimestampStorage
  extends BFrozenEnum
{
  private BRdbmsTimestampStorage(int ordinal) { super(ordinal); }

  public static final BRdbmsTimestampStorage legacyTimestamp = new BRdbmsTimestampStorage(0);
  public static final BRdbmsTimestampStorage localTimestamp = new BRdbmsTimestampStorage(1);
  public static final BRdbmsTimestampStorage utcTimestamp = new BRdbmsTimestampStorage(2);
  public static final BRdbmsTimestampStorage DEFAULT = legacyTimestamp;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BRdbmsTimestampStorage.class);
}
