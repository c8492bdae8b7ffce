/*
 * Runs the javah command once per class in the module's javah list, writing each header under the
 * module's native source tree. It returns at once when the list is empty, and stops the build on
 * the first class whose command returns nonzero.
 */
package com.tridium.build;

import java.io.File;

/**
 * JavahCommand generates javah headers for JNI.
 */
public class JavahCommand extends Env
{ 

  public static void execute(Module module)
  {
    if (module.javah.length == 0) return;
    module.resolveDependencies();
    // The classpath and the per-class output and source keys go into a new copy, so the shared
    // props stay unchanged.
    MacroProperties p = props.copy();
    p.put("javah.classpath", module.getDependencyClassPath(null));
    for (int i=0; i<module.javah.length; ++i)
    {
      String area = "tridium"+sep+"include"+sep+"jni";
      if (module.javah[i].npsdk) area = "npsdk"+sep+"include"+sep+"jni";
      File dir  = new File(module.srcNative, area);
      if (!dir.exists()) dir.mkdirs();
      
      // resolve macro properties
      String classname = module.javah[i].name;
      // The header takes the simple class name, so a.b.Foo gives Foo.h in tridium/include/jni, or
      // in npsdk/include/jni when npsdk is set.
      String name = classname.substring(classname.lastIndexOf('.')+1);
      p.put("javah.out", module.srcNative+sep+area+sep+name+".h");
      p.put("javah.src", classname);
      String cmd = p.resolve("javah");
      
      // execute
      log("Javah [" + classname + "]");
      if (Exec.execute(cmd) != 0) fatal("Could not javah: " + classname);
    }
  }
  
}
