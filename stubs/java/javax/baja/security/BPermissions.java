// Stand-in for the host's permissions: operator and admin read, write and invoke bits
// (0x01, 0x02, 0x04 and 0x10, 0x20, 0x40), encoded as letters, "rwi" operator and "RWI" admin.
package javax.baja.security;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BPermissions
  extends BSimple
{
  public static BPermissions make(int mask) { return new BPermissions(mask); }

  private BPermissions(int mask) { this.mask = mask; }

  public int getMask() { return mask; }
  public boolean hasOperatorRead() { return (mask & 0x01) != 0; }
  public boolean hasOperatorWrite() { return (mask & 0x02) != 0; }
  public boolean hasOperatorInvoke() { return (mask & 0x04) != 0; }
  public boolean hasAdminRead() { return (mask & 0x10) != 0; }
  public boolean hasAdminWrite() { return (mask & 0x20) != 0; }
  public boolean hasAdminInvoke() { return (mask & 0x40) != 0; }

  public String encodeToString()
  {
    StringBuffer s = new StringBuffer();
    for (int i=0; i<LETTERS.length(); ++i)
      if ((mask & BITS[i]) != 0) s.append(LETTERS.charAt(i));
    return s.toString();
  }

  public BObject decodeFromString(String s)
  {
    int m = 0;
    for (int i=0; i<LETTERS.length(); ++i)
      if (s.indexOf(LETTERS.charAt(i)) >= 0) m |= BITS[i];
    return make(m);
  }

  private static final String LETTERS = "rwiRWI";
  private static final int[] BITS = { 0x01, 0x02, 0x04, 0x10, 0x20, 0x40 };

  public static final BPermissions none = new BPermissions(0);
  public static final BPermissions all = new BPermissions(0x77);
  public static final BPermissions DEFAULT = none;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPermissions.class);

  private final int mask;
}
