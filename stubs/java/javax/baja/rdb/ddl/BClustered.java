// Stand-in for the host's index clustering choice of a relational table.
package javax.baja.rdb.ddl;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BClustered
  extends BFrozenEnum
{
  private BClustered(int ordinal) { super(ordinal); }

  public static final BClustered unspecified = new BClustered(0);
  public static final BClustered clustered = new BClustered(1);
  public static final BClustered nonClustered = new BClustered(2);
  public static final BClustered DEFAULT = unspecified;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BClustered.class);
}
