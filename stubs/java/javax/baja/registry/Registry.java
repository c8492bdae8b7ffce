// Stand-in for the host's registry of installed modules: the jars in baja.home/modules.
package javax.baja.registry;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javax.baja.agent.AgentList;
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
   * base type's module are loaded.
   */
  public TypeInfo[] getConcreteTypes(TypeInfo base)
  {
    listed(base.getType().getModule().getModuleName());
    Type[] types = Sys.getLoadedTypes();
    ArrayList acc = new ArrayList();
    for (int i=0; i<types.length; ++i)
      if (types[i].is(base.getType()) && !types[i].isAbstract() && !types[i].isInterface()) acc.add(new NTypeInfo(types[i]));
    return (TypeInfo[])acc.toArray(new TypeInfo[acc.size()]);
  }

  /**
   * The concrete types of the base type's module that are the base or extend it.
   */
  public TypeInfo[] getTypes(TypeInfo base)
  {
    Type[] types = listed(base.getType().getModule().getModuleName());
    ArrayList acc = new ArrayList();
    for (int i=0; i<types.length; ++i)
      if (types[i].is(base.getType()) && !types[i].isAbstract()) acc.add(new TypeInfo(types[i]));
    return (TypeInfo[])acc.toArray(new TypeInfo[acc.size()]);
  }

  /**
   * The views registered on the type or a supertype, nearest first: the types whose entry in the
   * type list of that type's module holds <agent><on type="module:Name"/></agent>.
   */
  public AgentList getAgents(TypeInfo on)
  {
    AgentList agents = new AgentList();
    for (Type t = on.getType(); t != null; t = t.getSuperType())
    {
      String module = t.getModule().getModuleName();
      XElem[] types = typeList(module);
      for (int i=0; i<types.length; ++i)
        for (XElem agent : types[i].elems("agent"))
          for (XElem o : agent.elems("on"))
            if (o.get("type").equals(t.toString())) agents.add(module + ":" + types[i].get("name"));
    }
    return agents;
  }

  /**
   * The types the module's type list (the resource "<module>/module-include.xml") names, loaded.
   */
  private static Type[] listed(String module)
  {
    try
    {
      XElem[] t = typeList(module);
      Type[] types = new Type[t.length];
      for (int i=0; i<t.length; ++i) types[i] = Sys.loadType(Class.forName(t[i].get("class")));
      return types;
    }
    catch (Exception e)
    {
      throw new BajaRuntimeException("Cannot read the types of " + module, e);
    }
  }

  /**
   * The type elements of the module's type list, none when it has none.
   */
  public static XElem[] typeList(String module)
  {
    java.io.InputStream in = Registry.class.getResourceAsStream("/" + module + "/module-include.xml");
    try
    {
      return in == null ? new XElem[0] : XParser.make(in).parse().elem("types").elems("type");
    }
    catch (Exception e)
    {
      throw new BajaRuntimeException("Cannot read the types of " + module, e);
    }
  }
}
