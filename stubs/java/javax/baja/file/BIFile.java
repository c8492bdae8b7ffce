// Stand-in for the host's file interface: a file's name, ord and streams.
package javax.baja.file;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.baja.naming.BOrd;
import javax.baja.sys.BInterface;
import javax.baja.sys.BObject;

public interface BIFile
  extends BInterface
{
  InputStream getInputStream() throws IOException;
  OutputStream getOutputStream() throws IOException;
  boolean isDirectory();
  String getFileName();
  long getSize();
  BOrd getOrdInHost();
  BOrd getOrdInSession();
  BObject asObject();
  BFileSystem getFileSpace();
  FilePath getFilePath();

  default void write(byte[] content)
    throws IOException
  {
    try (OutputStream out = getOutputStream()) { out.write(content); }
  }
}
