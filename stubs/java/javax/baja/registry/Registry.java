// Stand-in for the host's registry of installed modules: the jars in baja.home/modules.
package javax.baja.registry;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

import com.tridium.sys.registry.NTypeInfo;
import javax.baja.xml.XElem;
import javax.baja.xml.XParser;

public class Registry
{
  public ModuleInfo getModule(String name)
  {
    File jar = new File(new File(Sys.getBajaHome(), "modules"), name + ".jar");
    if (!jar.isFile()) throw new BajaRuntimeException("Module not installed: " + name);
    return new ModuleInfo(this, jar);
  }

  public ModuleInfo[] getModules()
  {
    File[] jars = new File(Sys.getBajaHome(), "modules").listFiles();
    ArrayList acc = new ArrayList();
    if (jars != null)
    {
      Arrays.sort(jars);
      for (int i=0; i<jars.length; ++i)
        if (jars[i].getName().endsWith(".jar")) acc.add(new ModuleInfo(this, jars[i]));
    }
    return (ModuleInfo[])acc.toArray(new ModuleInfo[acc.size()]);
  }

  /**
   * The concrete types that are the base type or extend it: those loaded, after the types of the
   * base type's module (its type list "<module>/module-include.xml") are loaded.
   */
  public TypeInfo[] getConcreteTypes(TypeInfo base)
  {
    String module = base.getType().getModule().getModuleName();
    java.io.InputStream in = Registry.class.getResourceAsStream("/" + module + "/module-include.xml");
    try
    {
      javax.baja.xml.XElem[] t = in == null ? new javax.baja.xml.XElem[0] : javax.baja.xml.XParser.make(in).parse().elem("types").elems("type");
      for (int i=0; i<t.length; ++i) Sys.getType(module + ":" + t[i].get("name"));
    }
    catch (Exception e)
    {
      throw new BajaRuntimeException("Cannot read the types of " + module, e);
    }
    Type[] types = Sys.getLoadedTypes();
    ArrayList acc = new ArrayList();
    for (int i=0; i<types.length; ++i)
      if (types[i].is(base.getType()) && !types[i].isAbstract() && !types[i].isInterface()) acc.add(new NTypeInfo(types[i]));
    return (TypeInfo[])acc.toArray(new TypeInfo[acc.size()]);
  }

  /**
   * The concrete types of the base type's module that are the base or extend it: those its type
   * list (the resource "<module>/module-include.xml") names.
   */
  public TypeInfo[] getTypes(TypeInfo base)
  {
    ArrayList acc = new ArrayList();
    String module = base.getType().getModule().getModuleName();
    java.io.InputStream in = Registry.class.getResourceAsStream("/" + module + "/module-include.xml");
    try
    {
      XElem[] types = in == null ? new XElem[0] : XParser.make(in).parse().elem("types").elems("type");
      for (int i=0; i<types.length; ++i)
      {
        Type t = Sys.loadType(Class.forName(types[i].get("class")));
        if (t.is(base.getType()) && !t.isAbstract()) acc.add(new TypeInfo(t));
      }
    }
    catch (Exception e)
    {
      throw new BajaRuntimeException("Cannot read the types of " + module, e);
    }
    return (TypeInfo[])acc.toArray(new TypeInfo[acc.size()]);
  }
}
