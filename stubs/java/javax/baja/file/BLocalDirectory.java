// Stand-in for the host's local directories: its files in name order.
package javax.baja.file;

import java.io.File;
import java.util.Arrays;

public class BLocalDirectory
  extends BLocalFile
  implements BIDirectory
{
  public BLocalDirectory(File file) { super(file); }

  public BIFile[] listFiles()
  {
    File[] files = getLocalFile().listFiles();
    Arrays.sort(files);
    BIFile[] acc = new BIFile[files.length];
    for (int i=0; i<files.length; ++i) acc[i] = make(files[i]);
    return acc;
  }
}
