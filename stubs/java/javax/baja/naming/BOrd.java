// Stand-in for the host's object resolution descriptor: queries "scheme:body" joined by '|'; get()
// resolves the last file: query to a local file ("!" is baja.home, "~" the user's home), a
// module://<module>/<path> query to the class path resource <path>.
package javax.baja.naming;

import java.io.File;
import java.net.URL;

import javax.baja.file.BLocalFile;
import javax.baja.file.BModuleFile;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BOrd
  extends BSimple
{
  public static BOrd make(String s) { return s.length() == 0 ? NULL : new BOrd(s); }

  public static BOrd make(OrdQuery q) { return make(q.getScheme() + ":" + q.getBody()); }

  private BOrd(String s) { this.s = s; }

  public boolean isNull() { return s.length() == 0; }

  /**
   * Resolve the ord to its target.
   */
  public BObject get()
  {
    String[] queries = s.split("\\|");
    String last = queries[queries.length - 1];
    if (last.startsWith("module://"))
    {
      URL url = BOrd.class.getClassLoader().getResource(last.substring(last.indexOf('/', 9) + 1));
      if (url == null) throw new BajaRuntimeException("Cannot resolve " + s);
      return new BModuleFile(url);
    }
    if (!last.startsWith("file:")) throw new BajaRuntimeException("Cannot resolve " + s);
    return new BLocalFile(toFile(last.substring(5)));
  }

  static File toFile(String path)
  {
    if (path.startsWith("!")) return new File(Sys.getBajaHome(), path.substring(1));
    if (path.startsWith("~")) return new File(System.getProperty("user.home"), path.substring(1));
    return new File(path);
  }

  public String encodeToString() { return s; }
  public BObject decodeFromString(String s) { return make(s); }

  public static final BOrd NULL = new BOrd("");
  public static final BOrd DEFAULT = NULL;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BOrd.class);

  private final String s;
}
