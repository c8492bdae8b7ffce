// Stand-in for the host's type spec value "module:Name": a loaded type, else the class that the type
// list of the installed module's META-INF/module.xml names, loaded through that module.
package javax.baja.util;

import java.util.zip.ZipFile;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.xml.XElem;
import javax.baja.xml.XParser;

public final class BTypeSpec
  extends BSimple
{
  public static BTypeSpec make(String moduleName, String typeName) { return new BTypeSpec(moduleName, typeName); }

  public static BTypeSpec make(String spec) { return (BTypeSpec)DEFAULT.decodeFromString(spec); }

  public static BTypeSpec make(Type t) { return (BTypeSpec)DEFAULT.decodeFromString(t.toString()); }

  private BTypeSpec(String moduleName, String typeName)
  {
    this.moduleName = moduleName;
    this.typeName = typeName;
  }

  public Type getResolvedType()
  {
    try { return Sys.getType(moduleName + ":" + typeName); }
    catch (BajaRuntimeException notLoaded) {}
    try
    {
      ZipFile zip = new ZipFile(Sys.getRegistry().getModule(moduleName).getFile());
      XElem types = XParser.make(zip.getInputStream(zip.getEntry("META-INF/module.xml"))).parse().elem("types");
      zip.close();
      XElem[] t = types == null ? new XElem[0] : types.elems("type");
      for (int i=0; i<t.length; ++i)
        if (t[i].get("name").equals(typeName)) return Sys.loadType(Sys.loadModule(moduleName).loadClass(t[i].get("class")));
    }
    catch (Exception e)
    {
      throw new BajaRuntimeException("Cannot resolve type " + this + ": " + e, e);
    }
    throw new BajaRuntimeException("Unknown type: " + this);
  }

  public javax.baja.sys.BObject getInstance() { return getResolvedType().getInstance(); }

  public boolean isNull() { return typeName.length() == 0; }

  public String encodeToString() { return moduleName + ":" + typeName; }

  public BObject decodeFromString(String s)
  {
    int colon = s.indexOf(':');
    return make(s.substring(0, colon), s.substring(colon + 1));
  }

  public static final BTypeSpec DEFAULT = make("baja", "Component");

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTypeSpec.class);

  private final String moduleName, typeName;
}
