// Stand-in for the host's local file space: makes files and directories at file paths.
package javax.baja.file;

import java.io.File;
import java.io.IOException;

import javax.baja.naming.BOrd;
import javax.baja.sys.Context;

public class BFileSystem
{
  /**
   * An empty file at the path, with its folders made.
   */
  public BIFile makeFile(FilePath path, Context cx)
    throws IOException
  {
    BLocalFile f = (BLocalFile)BOrd.make(path).get();
    f.getOutputStream().close();
    return f;
  }

  /**
   * The file at the path, made empty (with its folders) when there is none.
   */
  public BIFile makeFile(FilePath path)
    throws IOException
  {
    BIFile f = findFile(path);
    return f != null ? f : makeFile(path, null);
  }

  /**
   * The file at the path, or null when there is none.
   */
  public BIFile findFile(FilePath path)
  {
    BLocalFile f = (BLocalFile)BOrd.make(path).get();
    return f.getLocalFile().exists() ? f : null;
  }

  public BLocalFile makeDir(FilePath path)
  {
    java.io.File dir = ((BLocalFile)BOrd.make(path).get()).getLocalFile();
    dir.mkdirs();
    return BLocalFile.make(dir);
  }

  public void move(FilePath from, FilePath to)
    throws IOException
  {
    java.io.File f = ((BLocalFile)BOrd.make(from).get()).getLocalFile();
    if (!f.renameTo(((BLocalFile)BOrd.make(to).get()).getLocalFile())) throw new IOException("Cannot move " + f + " to " + to);
  }

  /**
   * The directory at the path, made with its parents where missing.
   */
  public BIFile makeDir(FilePath path, Context cx)
    throws IOException
  {
    java.io.File dir = ((BLocalFile)BOrd.make(path).get()).getLocalFile();
    if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("Cannot make directory " + dir);
    return BLocalFile.make(dir);
  }

  public static final BFileSystem INSTANCE = new BFileSystem();
}
