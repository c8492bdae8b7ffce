/*
 * Builds a deflated ZIP/JAR from loose files, directory trees and the contents of other JARs.
 * Every add method first loads an entry's bytes into the shared buf and then calls writeEntry,
 * which writes buf as the next entry, so one entry is handled at a time. Manifests of merged JARs
 * are dropped, and writeDefaultManifest can supply a generated one. close must be called to finish
 * the archive.
 */
package com.tridium.build;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * JarWriter is used to write a JAR file.
 */
public class JarWriter
{


  /* Methods */
  public JarWriter(File file, Module module) throws IOException
  {
    this.module = module;
    out = new ZipOutputStream(new FileOutputStream(file));
    out.setMethod(ZipOutputStream.DEFLATED);

    // MANIFEST_NAME is static, so the most recently constructed writer decides it; it is only
    // compared ignoring case.
    if (module.oldMetaInfFlag)
      MANIFEST_NAME = "meta-inf/manifest.mf";
    else
      MANIFEST_NAME = "META-INF/MANIFEST.MF";
  }

  public boolean isVerbose() { return isVerbose; }
  public void setVerbose(boolean isVerbose) { this.isVerbose = isVerbose; }

  public PrintWriter getLogWriter() { return log; }
  public void setLogWriter(PrintWriter log) { this.log = log; }

  public void addFile(File file, String entryName)
    throws IOException
  {
    if (!file.exists()) { log("WARNING: " + file + " does not exist!"); return; }
    if (file.isDirectory()) throw new IllegalArgumentException("File is directory: " + file);

    FileInputStream fis = new FileInputStream(file);
    BufferedInputStream bis = new BufferedInputStream(fis);
    int n = (int)file.length();
    // The whole file is read into buf, which grows to fit the largest entry and never shrinks; the
    // length is cast to int.
    if (buf.length < n) buf = new byte[n];
    try
    {
      for(int i=0; i<n; )
        i += bis.read(buf, i, n-i);
    }
    finally
    {
      bis.close();
    }
    // Windows separators become '/', the separator ZIP entry names use.
    entryName = entryName.replace('\\', '/');
    writeEntry(entryName, n, file.lastModified());
  }

  public void addDirectory(File file, String entryName, boolean recurse)
    throws IOException
  {
    addDirectory(file, entryName, NO_IGNORES, recurse);
  }

  public void addDirectory(File file, String entryName, String[] ignores, boolean recurse)
    throws IOException
  {
    if (!file.exists()) { log("WARNING: " + file + " does not exist!"); return; }
    if (!file.isDirectory()) throw new IllegalArgumentException("File is not directory: " + file);
    String[] kids = file.list();
    for(int i=0; i<kids.length; ++i)
    {
      File kid = new File(file, kids[i]);
      // A null entryName puts the children at the archive root. Example: entryName res and child
      // img gives res/img.
      String kidPath = entryName == null ? kids[i] : entryName + '/' + kids[i];

      boolean ignore = false;
      // ignores are compared to the full entry path, exactly; a match on a directory skips its
      // whole subtree, so res/tmp excludes everything below it.
      for(int j=0; j<ignores.length; ++j)
        if (kidPath.equals(ignores[j])) { ignore = true; break; }
      if (ignore) continue;

      if (kid.isDirectory())
      {
        // Without recurse, subdirectories are skipped and only the direct files are added.
        if (recurse) addDirectory(kid, kidPath, ignores, true);
      }
      else
      {
        addFile(kid, kidPath);
      }
    }
  }

  public void addJarExpanded(File dep)
    throws IOException
  {
    if (!dep.exists()) { log("WARNING: " + dep + " does not exist!"); return; }
    if (isVerbose) log("Adding JAR " + dep);
    ZipFile jar = null;
    try
    {
      jar = new ZipFile(dep);
    }
    catch (IOException ex)
    {
      System.out.println("ERROR: Cannot open zip file: " + dep.getAbsolutePath() + "'");
      throw ex;
    }
    try
    {
      Enumeration entries = jar.entries();
      while(entries.hasMoreElements())
      {
        ZipEntry entry = (ZipEntry)entries.nextElement();
        // The source JAR's manifest, matched to MANIFEST_NAME ignoring case, is skipped, as are
        // directory entries; file entries keep their original names.
        if(entry.getName().equalsIgnoreCase(MANIFEST_NAME)) continue;
        if(entry.isDirectory()) continue;
        addZipEntry(jar, entry);
      }
    }
    finally
    {
      jar.close();
    }
  }

  public void addJarExpanded(ExtFileInfo info)
    throws IOException
  {
    if (isVerbose()) log("Adding JAR " + info.file);
    ZipFile jar = null;
    try
    {
      // Unlike the File overload there is no existence check: a missing file makes ZipFile throw,
      // which is printed and rethrown.
      jar = new ZipFile(info.file);
    }
    catch (IOException ex)
    {
      System.out.println("ERROR: Cannot open zip file: " + info.file.getAbsolutePath() + "'");
      throw ex;
    }
    try
    {
      Enumeration entries = jar.entries();
      while(entries.hasMoreElements())
      {
        ZipEntry entry = (ZipEntry)entries.nextElement();
        if(entry.getName().equalsIgnoreCase(MANIFEST_NAME)) continue;
        if(entry.isDirectory()) continue;
        // Names the ExtFileInfo marked duplicate go under its ext<index>/ prefix so they do not
        // clash with the same name from another JAR.
        addZipEntry(jar, entry, info.getModuleEntryPath(entry.getName()));
      }
    }
    finally
    {
      jar.close();
    }
  }

  public void addZipEntry(ZipFile jar, ZipEntry entry)
    throws IOException
  {
    addZipEntry(jar, entry, entry.getName());
  }
  public void addZipEntry(ZipFile jar, ZipEntry entry, String zipEntryPath)
    throws IOException
  {

    InputStream in = jar.getInputStream(entry);
    // getSize is the uncompressed length recorded in the archive; exactly that many bytes are read
    // into buf.
    int n = (int)entry.getSize();
    if (buf.length < n) buf = new byte[n];
    int i =0;
    while (i < n) i += in.read(buf, i, n-i);
    in.close();

    writeEntry(zipEntryPath, n, entry.getTime());
  }

  public void writeDefaultManifest()
    throws IOException
  {
    String manifest =
      "Manifest-Version: 1.0\n"+
      "Created-By: Tridium Niagara Devkit\n"+
      "Implementation-Vendor: " + module.vendor +"\n"+
      "Implementation-Version: " + module.vendorVersion +"\n";

    // getBytes uses the platform default charset; buf is not grown here, as it starts at 65000
    // bytes.
    byte[] bytes = manifest.getBytes();
    System.arraycopy(bytes, 0, buf, 0, bytes.length);
    // for modules that are signed, the manifest is written with an upper case path
    String entryName = module.oldMetaInfFlag ? "meta-inf/manifest.mf" : "META-INF/MANIFEST.MF";
    // Example: with oldMetaInfFlag set on a signed module, meta-inf/manifest.mf becomes
    // META-INF/MANIFEST.MF.
    if (module.signed)
      entryName = entryName.toUpperCase();
    writeEntry(entryName, bytes.length, System.currentTimeMillis());
  }

  public void close()
    throws IOException
  {
    out.flush();
    out.close();
  }

  /* Private Methods */
  private void writeEntry(String entryName, int size, long time)
    throws IOException
  {
    if (isVerbose) log("Adding " + entryName);

    // make sure we don't have a leading slash,
    // if we do remove it from the entry name
    if ( entryName.charAt(0) == '/' )
    {
      entryName = entryName.substring(1);
    }

    ZipEntry entry = new ZipEntry(entryName);
    entry.setSize(size);
    entry.setTime(time);

    try
    {
      // ZipOutputStream rejects a name already written with a ZipException, so the first entry of
      // a name wins; later ones are warned about and their bytes in buf are dropped.
      out.putNextEntry(entry);
    }
    // Let's just warn and continue if we get a zip exception.
    catch ( ZipException e )
    {
      log("WARNING: " + e);
      return;
    }

    // size must equal the bytes the caller placed in buf; buf is overwritten by the next add.
    out.write(buf, 0, size);
    out.closeEntry();
  }

  private void log(String s)
  {
    // Flushing after each line keeps the log in step with other console output.
    log.println(s);
    log.flush();
  }


  /* Fields */
  public static String MANIFEST_NAME;

  private ZipOutputStream out;

  private boolean isVerbose = false;
  private PrintWriter log = new PrintWriter(System.out);
  /**
   * Scratch buffer shared by all adds; replaced by a larger array when an entry exceeds it.
   */
  private byte[] buf = new byte[65000];
  private Module module;
  private static final String[] NO_IGNORES = new String[0];
}
