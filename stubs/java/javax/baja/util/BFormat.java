// Stand-in for the host's format pattern (text with %...% script parts): only the pattern.
package javax.baja.util;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BFormat
  extends BSimple
{
  public static BFormat make(String pattern) { return new BFormat(pattern); }

  private BFormat(String pattern) { this.pattern = pattern; }

  public String getFormat() { return pattern; }
  public String encodeToString() { return pattern; }
  public BObject decodeFromString(String s) { return make(s); }

  public static final BFormat DEFAULT = make("");

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BFormat.class);

  private final String pattern;
}
