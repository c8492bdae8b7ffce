/*
 * Copies the top-level Java sources of each package marked src into docSourceLib under the module
 * name and the package's dotted name.
 */
package com.tridium.build;

import java.io.File;

/**
 * SrcCommand copies out src files.
 *
 */
public class SrcCommand
  extends Env
{

//////////////////////////////////////////////////////////////////////////
// Execution 
//////////////////////////////////////////////////////////////////////////

  /**
   * Execute the command to copy files.
   */
  public static void execute(Module module)
  {
    for (int i=0; i<module.packages.length; ++i)
    {
      Package p = module.packages[i];
      if (!p.src) continue;      
      
      // A src package whose source folder is missing is fatal; subfolders are skipped by the
      // isFile check below.
      if (!p.packageSrc.exists()) fatal("Package does not exist: " + p.packageSrc);
      String[] list = p.packageSrc.list();
      for (int j=0; j < list.length; ++j)
      {
        String baseName = list[j];
        String ext = getFileExtension(baseName);
        if ("java".equals(ext) && new File(p.packageSrc, baseName).isFile())
        {          
          File srcFile = new File(p.packageSrc, baseName);
          // The dotted name stays one folder, e.g. docSourceLib/myMod/a.b.c/Foo.java.
          File docDir = new File(docSourceLib, module.name + File.separator +
                           p.name);   
          Exec.copy(srcFile, new File(docDir, baseName));  
        }
        
      }
    }
  }


}
