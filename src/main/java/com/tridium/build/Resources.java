package com.tridium.build;

import com.tridium.build.xml.XElem;

import java.io.File;

/**
 * Resources models one of the <resources> elements
 * of a module build file.
 *
 */
public class Resources
  extends Dir
{

//////////////////////////////////////////////////////////////////////////
// Construction
//////////////////////////////////////////////////////////////////////////

  public Resources(Module module, XElem xml)
  {
    this.module = module;
    this.name   = xml.get("name");
    this.install = toInstall(xml, module.install);
    this.test = xml.getb("test", false);
    this.verify = xml.getb("verify", false);

    try
    {
      // initialize fields with cracked value
      int dot = name.lastIndexOf('.');
      // A name with no dot is reported as fatal; a pattern must give an extension or ".*".
      if (dot < 0) 
        fatal("Must specify extension or \".*\" on resource: " + name);
      this.ext       = name.substring(dot+1);
      // A name with no '/' makes substring(0, -1) throw, which the catch reports as an invalid
      // name, so a resource must sit under a folder.
      this.dirPath    = name.substring(0, name.lastIndexOf('/'));
      this.simpleName = name.substring(dirPath.length()+1);
      this.packagePath = dirPath.replace('/', File.separatorChar);
      if (test)
      {
        this.packageSrc = new File(module.srcTest, packagePath);
        this.packageLib = new File(module.libJarTest, packagePath);
      }
      else
      {
        this.packageSrc = new File(module.src, packagePath);
        this.packageLib = new File(module.libJar, packagePath);
      }
    }
    catch (Exception e)
    {
      fatal("Invalid resources name: " + name);
    }    
  }

//////////////////////////////////////////////////////////////////////////
// Install
//////////////////////////////////////////////////////////////////////////

  public String dir() { return dirPath; }

  public int install() { return install; }

//////////////////////////////////////////////////////////////////////////
// Execution 
//////////////////////////////////////////////////////////////////////////

  /**
   * Return true if the fileName matches this resources pattern.
   */
  public boolean isMatch(String fileName)
  {
    // *.* matches everything
    if (ext.equals("*")) return true;
    
    // *.ext matches ext
    if (simpleName.charAt(0) == '*')
      if (ext.equals(getFileExtension(fileName))) return true;
    
    // foo.ext matches foo.ext
    if (simpleName.equals(fileName)) return true;
    
    // no match
    return false;
  }
  
  public boolean isDirectory()
  {
    // Resolves the whole raw name, not dirPath, against the source root, so this is true only when
    // the full name is an existing folder.
    File parentFile = new File(test ? module.srcTest : module.src, name);
    return parentFile.exists() && parentFile.isDirectory();
  }    

//////////////////////////////////////////////////////////////////////////
// Fields
//////////////////////////////////////////////////////////////////////////

  public final Module module;  

  public final String name;          // raw "foo/bar/baz.gif"
  public final int install;          // install rule

  /**
   * Set in the constructor's try block from the raw name.
   */
  public String dirPath;          // cracked "foo/bar"
  public String simpleName;       // cracked "baz.gif"
  public String ext;              // cracked "gif"
  public String packagePath;
  public File packageSrc;         // module/src/packagePath
  public File packageLib;         // module/lib/jar/packagePath
  
  public boolean test;            // test
  
  public final boolean verify;
}
