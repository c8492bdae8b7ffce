// Stand-in for the host's files inside modules: a module: ord's target, a resource on the class path.
package javax.baja.file;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import javax.baja.naming.BOrd;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BModuleFile
  extends BObject
  implements BIFile
{
  public BModuleFile(URL url, BOrd ord)
  {
    this.url = url;
    this.ord = ord;
  }

  public InputStream getInputStream() throws IOException { return url.openStream(); }

  public OutputStream getOutputStream() throws IOException { throw new IOException("Read only: " + url); }

  public boolean isDirectory() { return false; }

  public String getFileName() { return url.getPath().substring(url.getPath().lastIndexOf('/') + 1); }

  public long getSize() { return -1; }
  public BOrd getOrdInHost() { return ord; }
  public BOrd getOrdInSession() { return ord; }
  public BObject asObject() { return this; }
  /**
   * Always null in this stub, unlike the host, where a module's files belong to that module's file
   * space.
   */
  public BFileSystem getFileSpace() { return null; }
  public FilePath getFilePath() { return new FilePath(url.getPath()); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BModuleFile.class);

  private final URL url;
  private final BOrd ord;
}
