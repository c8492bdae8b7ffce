// Stand-in for the host's lowest TLS protocol versions.
package javax.baja.security.crypto;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BTlsEnum
  extends BFrozenEnum
{
  public static final BTlsEnum tlsv1_2 = new BTlsEnum(0);
  public static final BTlsEnum tlsv1_3 = new BTlsEnum(1);
  public static final BTlsEnum DEFAULT = tlsv1_2;

  private BTlsEnum(int ordinal) { super(ordinal); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTlsEnum.class);
}
