// Stand-in for the host's local file system files: a file: ord's target, a file on this machine.
package javax.baja.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.baja.naming.BOrd;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BLocalFile
  extends BObject
  implements BIFile
{
  public BLocalFile(File file) { this.file = file; }

  /**
   * The file, or the directory, at the path.
   */
  public static BLocalFile make(File file)
  {
    return file.isDirectory() ? new BLocalDirectory(file) : new BLocalFile(file);
  }

  public File getLocalFile() { return file; }
  public BLocalFileStore getStore() { return new BLocalFileStore(file); }

  public InputStream getInputStream() throws IOException { return new FileInputStream(file); }

  public OutputStream getOutputStream() throws IOException
  {
    if (file.getParentFile() != null) file.getParentFile().mkdirs();
    return new FileOutputStream(file);
  }

  public boolean isDirectory() { return file.isDirectory(); }
  public String getFileName() { return file.getName(); }
  public long getSize() { return file.length(); }
  public BOrd getOrdInHost() { return getOrdInSession(); }
  public BOrd getOrdInSession() { return BOrd.make("file:" + file.getAbsolutePath()); }
  public BObject asObject() { return this; }
  public BFileSystem getFileSpace() { return BFileSystem.INSTANCE; }
  public FilePath getFilePath() { return new FilePath(file.getAbsolutePath()); }
  public String toString() { return file.getPath(); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BLocalFile.class);

  private final File file;
}
