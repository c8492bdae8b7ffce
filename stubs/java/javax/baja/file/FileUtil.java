// Stand-in for the host's file helpers: only the members this project calls.
package javax.baja.file;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.IOException;
import java.nio.file.Files;

public final class FileUtil
{
  public static String readString(File file) throws IOException
  {
    return new String(Files.readAllBytes(file.toPath()), "UTF-8");
  }

  public static String readString(BIFile file) throws IOException
  {
    try (InputStream in = file.getInputStream())
    {
      ByteArrayOutputStream acc = new ByteArrayOutputStream();
      byte[] buf = new byte[4096];
      for (int n; (n = in.read(buf)) > 0; ) acc.write(buf, 0, n);
      return new String(acc.toByteArray(), "UTF-8");
    }
  }
}
