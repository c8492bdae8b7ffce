// Stand-in for the host's local file space: makes files at file paths.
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

  public static final BFileSystem INSTANCE = new BFileSystem();
}
