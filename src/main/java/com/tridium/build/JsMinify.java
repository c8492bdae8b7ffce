package com.tridium.build;

import com.tridium.build.xml.XElem;

import java.io.File;
import java.util.ArrayList;

/**
 * JsMinify keeps track of js file minifications.
 */
public class JsMinify
  extends com.tridium.build.Env
{
  public JsMinify(Module m, XElem x)
  {
    // module
    this.module = m;

    // check if an output resource or single embedded resource has
    //   been configured; if so, then this a single embedded resource
    String outputResourceFile    = x.get("outputResourceFile", null);
    String outputNonMinResourceFile = x.get("outputNonMinResourceFile", null);
    // Setting either output file selects single-resource mode, and then outputDir stays null.
    if (outputResourceFile != null || outputNonMinResourceFile != null )
    {
      this.outputFile = ( outputResourceFile == null ? 
          null :
          new File(module.src, outputResourceFile));
      this.outputNonMinFile = ( outputNonMinResourceFile == null ? 
          null :
          new File(module.src, outputNonMinResourceFile));
      
      this.outputDir = null;
    }
    // if we weren't in single resource embedded mode, then jsMinify
    //   is configured purely to output minified files into the
    //   normal file-system
    else
    {
      this.outputFile = null;
      this.outputNonMinFile = null;
      
      // output directory for minified js files
      this.outputDir = new File(module.src, x.get("outputResourceDir"));
    }
    
    // Js
    XElem[] jsXelems = x.elems("js");
    ArrayList<Js> list = new ArrayList<Js>();
    for (int i=0; i<jsXelems.length; ++i)
    {
      Js[] js = makeJs(jsXelems[i]);
      for (int j=0; j<js.length; ++j) list.add(js[j]);
    }
    // Each js element may expand to several files; all of them are flattened into one array.
    this.js = list.toArray(new Js[0]);
  }

  public File[] getInputFiles()
  {
    // The input files have the same order as the js array, matching getOutputFiles.
    File[] inputs = new File[js.length];
    for(int i = 0; i < js.length; i++)
      inputs[i] = js[i].srcFile;
    return inputs;
  }

  public File[] getOutputFiles()
  {
    File[] outputs = new File[js.length];
    for(int i = 0; i < js.length; i++)
      outputs[i] = new File(outputDir, js[i].srcFile.getName().replaceAll("\\.js$", ".min.js"));
    return outputs;
  }

  private File resolveModuleSrc(String moduleName)
  {
    try
    {
      // if explicit "src" is given we can use that directly
      if (moduleName.charAt(0) == '/')
        return new File(projectHome, moduleName.replace('/', File.separatorChar) + File.separatorChar + "src");

      // otherwise get parent of home directory (we assume all
      // dev modules including our are under this parent folder)
      String moduleName2 = moduleName;
      String parent = new File(module.moduleHome.getCanonicalPath()).getParent();
      parent = parent.replace(File.separatorChar, '/');
      // Each leading "../" drops one directory from the parent, e.g. parent "/a/b/c" with "../x"
      // becomes "/a/b/x/src".
      while (moduleName2.startsWith("../"))
      {
        moduleName2 = moduleName2.substring(3);
        parent = parent.substring(0, parent.lastIndexOf('/', parent.length()-2));
      }
      return new File(new File(parent, moduleName2.replace('/', File.separatorChar)), "src");
    }
    catch (Exception e)
    {
      // Any failure, including an empty name, is reported as fatal, and null is returned after it.
      fatal("Cannot resolve uses: " + moduleName); return null;
    }
  }

  private Js[] makeJs(XElem x)
  {
    // module src
    String module = x.get("module", null);
    File moduleSrc = null;
    if (module == null)
      moduleSrc = this.module.src;
    else
      moduleSrc = resolveModuleSrc(module);

    // files
    String name = x.get("name");
    // The name must contain a '/'; otherwise substring is given -1 and throws.
    int slash = name.lastIndexOf('/');
    File dir = new File(moduleSrc, name.substring(0, slash));
    name = name.substring(slash+1);

    // check for "file.js"
    if (!name.equals("*.js")) return new Js[] { new Js(this, new File(dir, name)) };

    // we've got "*.js"
    ArrayList<Js> list = new ArrayList<Js>();
    // File.list returns null when the directory does not exist, and gives no particular order.
    String[] names = dir.list();
    if (names == null)
    {
      fatal("Cannot list js directory: " + dir); return new Js[0];
    }
    for (int i=0; i<names.length; ++i)
    {
      if (names[i].endsWith(".js"))
        list.add(new Js(this, new File(dir, names[i])));
    }
    return list.toArray(new Js[0]);
  }

  // Js
  public static final class Js extends Env
  {
    public Js(JsMinify parent, File srcFile)
    {
      this.parent  = parent;
      this.srcFile = srcFile;
    }

    public final JsMinify parent;
    public final File srcFile;
  }

  // Fields
  public final Module module;
  public final File outputFile;
  public final File outputNonMinFile;
  public final File outputDir;
  public final Js[] js;
}
