package com.tridium.build;

import com.tridium.build.xml.XElem;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Share models one of the <share> elements
 * of a module build file.
 *
 */
public class Share
  extends Resources
{

//////////////////////////////////////////////////////////////////////////
// Construction
//////////////////////////////////////////////////////////////////////////

  public Share(Module module, XElem xml)
  {
    super(module, xml);
    this.shareModule = xml.get("module");
    // Turns backslashes into '/' so it can be compared with zip entry folders. For example, a\b
    // becomes a/b.
    this.zipPath = packagePath.replace('\\', '/');
  }

//////////////////////////////////////////////////////////////////////////
// Share
//////////////////////////////////////////////////////////////////////////

  public boolean copyIfOutOfDate(File file, ZipFile zip, ZipEntry entry)
    throws IOException
  {
    // create directory if necessary
    if (!packageLib.exists()) packageLib.mkdirs();
    
    // check if zip is out of date
    boolean result = false;
    
    // lookup the dir name in zip entry
    String dirAndName = entry.getName();
    // For entry "a/b/c.gif", dir "a/b" must equal zipPath and "c.gif" must match the pattern.
    // Entries at the zip root are ignored.
    int slash = dirAndName.lastIndexOf('/');
    if (slash < 0) return result;
    String dir = dirAndName.substring(0, slash);
    if (!dir.equals(zipPath)) return result;
    String name = dirAndName.substring(slash+1);
    
    // check if name matches a FileSet
    if (!isMatch(name)) return result;
        
    // check if share is out of date with external module
    File locFile = new File(packageLib, name);
    // A missing local copy reports lastModified 0, so it is always copied. The time compared is
    // the given file's, not the entry's.
    if (locFile.lastModified() < file.lastModified())
    {
      result = true;
      log("Share [" + locFile + "]");
      
      // copy to local lib dir
      byte[] data = new byte[(int)entry.getSize()];
      // The whole entry is read into a buffer sized by its recorded size, then written over the
      // local file.
      DataInputStream in = new DataInputStream(zip.getInputStream(entry));
      in.readFully(data);
      in.close();
      OutputStream out = new FileOutputStream(locFile);
      out.write(data);
      out.close();
    }

    // return out of date indication
    return result;
  }
  
//////////////////////////////////////////////////////////////////////////
// Fields
//////////////////////////////////////////////////////////////////////////

  public final String shareModule;  // module
  public final String zipPath;      // simple path that we use to Java format
}
