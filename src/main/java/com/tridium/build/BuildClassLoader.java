package com.tridium.build;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

/**
 * Loads a module's classes from its libJar directory, then from each dependency jar in declared
 * order, and only then from the parent loader.
 */
public class BuildClassLoader
  extends ClassLoader
{
  public BuildClassLoader(Module m)
  {
    module = m;
  }

  /**
   * Overridden so findClass runs before the parent is asked, letting module classes shadow the
   * parent's copies.
   */
  protected Class loadClass(String classname, boolean resolve)
    throws ClassNotFoundException
  {
    // check for cached copy of class
    Class c = findLoadedClass(classname);
    if (c != null) return c;

    // load from classpath if not already loaded
    c = findClass(classname);
    if (resolve)
    {
      resolveClass(c);
    }
    return c;
  }

  /**
   * Open dependency jars, keyed by dependency name so each jar is opened once and reused.
   */
  HashMap jarFiles = new HashMap();

  /**
   * Check the classpath for the specified classname.  If found
   * then read the class bytes in, call defineClass, and return
   * the class.  Throw ClassNotFoundException if the class
   * can't be found.
   */
  public Class findClass(String classname)
    throws ClassNotFoundException
  {
    String classFile = classname.replace('.', '/') + ".class";

    // libJar is read here as a directory of loose class files, after libJarTest in a test build.
    File inFile = new File(module.libJar, classFile);
    if (test && new File(module.libJarTest, classFile).exists()) inFile = new File(module.libJarTest, classFile);
    if (inFile.exists())
    {
      FileInputStream in = null;
      try
      {
        in = new FileInputStream(inFile);
        byte[] data = new byte[(int)inFile.length()];
        in.read(data);
        return defineClass(classname, data, 0, data.length);
      }
      catch (Exception e)
      {
        throw new ClassNotFoundException(classname, e);
      }
      finally
      {
        if (in != null) try { in.close(); } catch (Exception e2) {}
      }
    }

    // classpath keys are stored by module name; a test build also searches the test dependencies
    for (int i=0; i<module.dependencies.length + (test ? module.dependenciesTest.length : 0); ++i)
    {
      Dependency dep = i < module.dependencies.length ? module.dependencies[i] : module.dependenciesTest[i-module.dependencies.length];
      JarFile jarFile = (JarFile)jarFiles.get(dep.name);
      ZipEntry jarEntry = null;
      try
      {
        // check for JarFile object
        if (jarFile == null)
        {
          jarFile = new JarFile(dep.resolvedJar);
          jarFiles.put(dep.name, jarFile);
        }

        // check for JarEntry
        jarEntry = jarFile.getEntry(classFile);
        if (jarEntry == null) continue;

        // read bytes of class file
        InputStream jarIn = jarFile.getInputStream(jarEntry);
        int sz = (int)jarEntry.getSize();
        byte[] data = new byte[sz];
        // Loop because a single read may return fewer bytes than requested.
        for (int j=0; j<sz; )
        {
          int n = jarIn.read(data, j, sz-j);
          if (n < 0) throw new IOException("Unexpected EOF");
          j += n;
        }
        jarIn.close();

        // load class
        try
        {
          return defineClass(classname, data, 0, data.length);
        }
        catch (Exception e)
        {
          throw new RuntimeException("Failed to load " + classname +
            " from " + dep.name, e);
        }
      }
      catch (Exception e)
      {
        // Failures from a dependency jar surface as RuntimeException, so the search stops instead
        // of trying later jars or the parent.
        throw new RuntimeException("Failed to load " + classname, e);
      }
    }

    // fallthrough to super classloader
    return getParent().loadClass(classname);
  }

  Module module;
  /**
   * Set for a test build, so libJarTest and the test dependencies are searched too.
   */
  boolean test;
}
