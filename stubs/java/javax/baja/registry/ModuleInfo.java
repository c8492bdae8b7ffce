// Stand-in for the host's registry entry of an installed module: what its jar's META-INF/module.xml
// says.
package javax.baja.registry;

import java.io.File;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.baja.sys.BajaRuntimeException;
import javax.baja.xml.XElem;
import javax.baja.xml.XParser;

public class ModuleInfo
{
  ModuleInfo(Registry registry, File jar)
  {
    this.registry = registry;
    this.jar = jar;
    try
    {
      ZipFile zip = new ZipFile(jar);
      ZipEntry e = zip.getEntry("META-INF/module.xml");
      xml = XParser.make(zip.getInputStream(e)).parse();
      zip.close();
    }
    catch (Exception e)
    {
      throw new BajaRuntimeException("Cannot read module " + jar + ": " + e, e);
    }
  }

  public String getModuleName() { return xml.get("name"); }

  public File getFile() { return jar; }

  public DependencyInfo[] getDependencies()
  {
    XElem deps = xml.elem("dependencies");
    XElem[] x = deps == null ? new XElem[0] : deps.elems("dependency");
    DependencyInfo[] d = new DependencyInfo[x.length];
    for (int i=0; i<x.length; ++i) d[i] = new DependencyInfo(registry, x[i].get("name"));
    return d;
  }

  public String toString() { return getModuleName(); }

  private final Registry registry;
  private final File jar;
  private final XElem xml;
}
