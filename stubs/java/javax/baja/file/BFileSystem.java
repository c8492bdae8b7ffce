// Stand-in for the host's local file space: finds and makes files and directories at file paths ("!" is
// baja.home, "^" the running station's home <baja.home>/stations/<station name>, "~" the user's home).
package javax.baja.file;

import java.io.File;
import java.io.IOException;

import javax.baja.sys.Context;
import javax.baja.sys.Sys;

public class BFileSystem
{
  /**
   * An empty file at the path, with its folders made.
   */
  public BIFile makeFile(FilePath path, Context cx)
    throws IOException
  {
    BLocalFile f = new BLocalFile(toFile(path));
    f.getOutputStream().close();
    return f;
  }

  /**
   * The file at the path, made empty (with its folders) when there is none.
   */
  public BIFile makeFile(FilePath path)
    throws IOException
  {
    BIFile f = findFile(path);
    return f != null ? f : makeFile(path, null);
  }

  /**
   * The file or directory at the path, or null when there is none.
   */
  public BIFile findFile(FilePath path)
  {
    File f = toFile(path);
    return f.exists() ? BLocalFile.make(f) : null;
  }

  public BLocalFile makeDir(FilePath path)
  {
    File dir = toFile(path);
    dir.mkdirs();
    return BLocalFile.make(dir);
  }

  public void move(FilePath from, FilePath to)
    throws IOException
  {
    File f = toFile(from);
    if (!f.renameTo(toFile(to))) throw new IOException("Cannot move " + f + " to " + to);
  }

  /**
   * The directory at the path, made with its parents where missing.
   */
  public BIFile makeDir(FilePath path, Context cx)
    throws IOException
  {
    File dir = toFile(path);
    if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("Cannot make directory " + dir);
    return BLocalFile.make(dir);
  }

  private static File toFile(FilePath path)
  {
    String body = path.getBody();
    if (body.startsWith("!")) return new File(Sys.getBajaHome(), body.substring(1));
    if (body.startsWith("^")) return new File(Sys.getBajaHome(), "stations/" + Sys.getStation().getStationName() + "/" + body.substring(1));
    if (body.startsWith("~")) return new File(System.getProperty("user.home"), body.substring(1));
    return new File(body);
  }

  public static final BFileSystem INSTANCE = new BFileSystem();
}
