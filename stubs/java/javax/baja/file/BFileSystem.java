// Stand-in for the host's local file space: makes files and directories at file paths.
package javax.baja.file;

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
