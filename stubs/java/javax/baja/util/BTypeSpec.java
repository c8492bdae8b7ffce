// Stand-in for the host's type spec value: a type named "module:Name".
package javax.baja.util;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BTypeSpec
  extends BSimple
{
  public static BTypeSpec make(Type t) { return new BTypeSpec(t.toString()); }

  private BTypeSpec(String spec) { this.spec = spec; }

  public Type getResolvedType() { return Sys.getType(spec); }

  public String encodeToString() { return spec; }
  public BObject decodeFromString(String s) { return new BTypeSpec(s); }

  public static final BTypeSpec DEFAULT = new BTypeSpec("baja:Component");

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTypeSpec.class);

  private final String spec;
}
