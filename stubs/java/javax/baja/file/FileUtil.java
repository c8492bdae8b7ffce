// Stand-in for the host's file helpers: only the members this project calls.
package javax.baja.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public final class FileUtil
{
  public static String readString(File file) throws IOException
  {
    return new String(Files.readAllBytes(file.toPath()), "UTF-8");
  }
}
