/*
 * Describes one package of a module, built from its XML element: the dotted name is turned into a
 * path that locates the package's source, compiled-class, doc and HTML doc folders, with the test
 * flag picking the test or main source and jar trees. All fields are set once in the constructor;
 * isSourceOutOfDate then compares each top-level Java source against its class file to decide
 * whether the package needs compiling.
 */
package com.tridium.build;

import com.tridium.build.xml.XElem;

import java.io.File;

/**
 * Package models one of the <package> elements 
 * of a module build file.
 *
 */
public class Package
  extends Dir
{

//////////////////////////////////////////////////////////////////////////
// Construction
//////////////////////////////////////////////////////////////////////////

  public Package(Module module, XElem xml)
  {
    test = xml.getb("test", false);
    this.module = module;
    this.name = xml.get("name");
    // A dotted name becomes a relative path, e.g. "a.b.c" becomes a/b/c on Unix and a\b\c on
    // Windows.
    this.packagePath = name.replace('.', File.separatorChar);

    if (test)
      this.packageSrc = new File(module.srcTest, packagePath);
    else
      this.packageSrc = new File(module.src, packagePath);
    this.packageDoc = new File(module.libDoc, packagePath);
    this.packageHtmlDoc = new File(module.htmlDoc, packagePath);
    // Absent attributes leave src false and compile true.
    this.src     = xml.getb("src",     false);
    this.compile = xml.getb("compile", true);
    this.doc     = toDoc(xml, 0);
    this.edition     = toEdition(xml, module.edition);
    this.install     = toInstall(xml, module.install);
    
    if (test)
      packageLib = new File(module.libJarTest, packagePath);
    else
      packageLib = new File(module.libJar, packagePath);
  }

//////////////////////////////////////////////////////////////////////////
// Install
//////////////////////////////////////////////////////////////////////////

  public String dir() { return name.replace('.', '/'); }

  public int install() { return install; }

//////////////////////////////////////////////////////////////////////////
// Debug
//////////////////////////////////////////////////////////////////////////

  public boolean isSourceOutOfDate()
  {
    // list() returns null when the folder is missing or is not a directory, so such a package
    // counts as up to date.
    String[] list = packageSrc.list();
    if (list == null) return false;
    for (int i=0; i<list.length; ++i)
    {
      String baseName = list[i];
      String ext = getFileExtension(baseName);
      if ("java".equals(ext) && new File(packageSrc, baseName).isFile())
      {

        File src = new File(packageSrc, baseName);
        File dest = new File(packageLib, getTargetName(baseName, "class"));
        // A missing class file reports lastModified 0, so any existing source is newer and the
        // package is out of date.
        if (src.lastModified() > dest.lastModified())
        {
          if (verbose) log("  Out of date: " + src);          
          // Stops at the first stale source; subfolders are never scanned because of the isFile
          // check above.
          return true;
        }
      }
    }
    return false;    
  }

//////////////////////////////////////////////////////////////////////////
// Fields
//////////////////////////////////////////////////////////////////////////

  public final Module module;
  public final String name;
  public final String packagePath;
  public final File packageSrc;   // module/src/packagePath
  public final File packageLib;   // module/lib/jar/packagePath
  public final File packageDoc;   // module/libDoc/packagePath
  public final File packageHtmlDoc;   // module/htmlDoc/packagePath
  public final int doc;           // doc rule, 0 if unspecified
  public final String edition;    // edition given in build.xml
  public final int install;       // install rule
  public final boolean src;       // include in src.jar
  public final boolean compile;   // compile
  public final boolean test;      // test

}
