// Stand-in for the host's local file space: makes files at file paths.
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
   * The directory at the path, made with its parents where missing.
   */
  public BLocalFile makeDir(FilePath path)
  {
    File dir = ((BLocalFile)BOrd.make(path.toString()).get()).getLocalFile();
    dir.mkdirs();
    return BLocalFile.make(dir);
  }

  public static final BFileSystem INSTANCE = new BFileSystem();
}
