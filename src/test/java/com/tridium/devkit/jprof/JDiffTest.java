/*
 * page builds an HTML heap report with one table row per class from name, instance count and bytes
 * triples, with a bar div or image set on lines of their own before each number. The test serves a
 * before and an after report from a temp directory over a local HTTP server, runs JDiff.main on
 * the two URLs and a CSV path, and checks the header and the rows, sorted first so the check does
 * not depend on the order JDiff writes them.
 */
package com.tridium.devkit.jprof;

import static org.testng.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import org.testng.annotations.Test;

import standin.FileWebServer;

public class JDiffTest
{
  static String page(String... rows)
  {
    StringBuilder s = new StringBuilder("<!DOCTYPE html>\n<html><head><title>Heap</title></head>\n<body>\n<h1>Heap</h1>\n"
      + "<table border=1>\n<tr><th>Class</th><th>Instances</th><th>Bytes</th></tr>\n");
    // rows is read three at a time; a missing third value would throw
    // ArrayIndexOutOfBoundsException.
    for (int i=0; i<rows.length; i += 3)
      s.append("<tr><td><a href=\"cls?n=").append(rows[i]).append("\">").append(rows[i])
       .append("</a></td>\n<td>\n  <div class=\"bar\" style=\"width:4px\"></div>\n  ").append(rows[i+1])
       .append("\n</td>\n<td>\n  <img src=\"bar.png\"><br/>\n  ").append(rows[i+2]).append("\n</td></tr>\n");
    return s.append("</table>\n<!-- end -->\n</body></html>\n").toString();
  }

  @Test
  public void diffsTwoServedReports()
    throws Exception
  {
    File dir = Files.createTempDirectory("jdiff").toFile();
    Files.write(new File(dir, "before.html").toPath(), page("a.Foo", "4", "96", "a.Gone", "10", "160", "[I", "2", "48").getBytes());
    Files.write(new File(dir, "after.html").toPath(), page("[I", "2", "40", "a.Foo", "10", "240", "a.New", "3", "36").getBytes());
    File csv = new File(dir, "out.csv");
    // Port 0 lets the system pick a free port, which is read back through getAddress to build the
    // URLs.
    HttpServer server = FileWebServer.start(dir, 0);
    try
    {
      String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
      JDiff.main(new String[] { url + "before.html", url + "after.html", csv.getPath() });
    }
    finally
    {
      // stop(0) closes the server at once, also when main throws.
      server.stop(0);
    }
    List<String> lines = Files.readAllLines(csv.toPath());
    assertEquals(lines.remove(0), "Class, Instances Before, Instances After, Instance Delta, Bytes Before, Bytes After, Bytes Delta");
    Collections.sort(lines);
    // A class in only one report gets 0 on the other side, so a.Gone goes 10 to 0 with deltas -10
    // and -160; each delta is after minus before, as in a.Foo's 240-96=144.
    assertEquals(lines.toString(), "[[I, 2, 2, 0, 48, 40, -8, a.Foo, 4, 10, 6, 96, 240, 144, "
      + "a.Gone, 10, 0, -10, 160, 0, -160, a.New, 0, 3, 3, 0, 36, 36]");
  }
}
