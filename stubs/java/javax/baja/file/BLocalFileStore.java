// Stand-in for the host's store of a file on this machine's file system.
package javax.baja.file;

import java.io.File;

public class BLocalFileStore
{
  public BLocalFileStore(File file) { this.file = file; }

  public File getLocalFile() { return file; }

  private final File file;
}
