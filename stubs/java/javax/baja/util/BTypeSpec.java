// Stand-in for the host's type spec "module:Name": a loaded type, else the class that the type list
// of the installed module's META-INF/module.xml names.
package javax.baja.util;

import java.util.zip.ZipFile;

import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.xml.XElem;
import javax.baja.xml.XParser;

public final class BTypeSpec
{
  public static BTypeSpec make(String moduleName, String typeName) { return new BTypeSpec(moduleName, typeName); }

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
        if (t[i].get("name").equals(typeName)) return Sys.loadType(Class.forName(t[i].get("class")));
    }
    catch (Exception e)
    {
      throw new BajaRuntimeException("Cannot resolve type " + this + ": " + e, e);
    }
    throw new BajaRuntimeException("Unknown type: " + this);
  }

  public String toString() { return moduleName + ":" + typeName; }

  private final String moduleName, typeName;
}
