// Stand-in for a web server: serves the files of one folder over HTTP on 127.0.0.1 (the report pages JDiff fetches).
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class FileWebServer
{
  // serves dir at http://127.0.0.1:port/ (port 0: a free one); a path with no file answers 404
  public static HttpServer start(File dir, int port)
    throws IOException
  {
    HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    s.createContext("/", x ->
    {
      File f = new File(dir, x.getRequestURI().getPath());
      boolean found = f.isFile() && f.getCanonicalPath().startsWith(dir.getCanonicalPath());
      byte[] body = found ? Files.readAllBytes(f.toPath()) : ("no such page: " + x.getRequestURI()).getBytes("UTF-8");
      x.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
      x.sendResponseHeaders(found ? 200 : 404, body.length);
      x.getResponseBody().write(body);
      x.close();
    });
    s.start();
    return s;
  }

  // FileWebServer <folder>, on the port that the setting standin.http.port names (8080 if none)
  public static void main(String[] args)
    throws IOException
  {
    HttpServer s = start(new File(args[0]), Integer.getInteger("standin.http.port", 8080));
    System.out.println("Serving " + args[0] + " at http://127.0.0.1:" + s.getAddress().getPort() + "/");
  }
}
