/*
 * A command-line tool that takes two report URLs and an output path, otherwise printing usage.
 * Each report's table becomes Row records, which main merges by class name into Cls entries
 * holding before and after counts. These are written as CSV with deltas. A class present in only
 * one report keeps 0 on the other side, so its delta shows the full gain or loss.
 */
package com.tridium.devkit.jprof;

import com.tridium.html.util.HtmlParser;
import com.tridium.html.util.HtmlTag;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.baja.nre.util.Array;

/**
 * JDiff fetches two HTML based heap reports from the given URLs,
 * computes the per-class difference between them and writes
 * the result to a CSV file.
 */
public class JDiff
{
  /**
   * Prints the expected arguments and ends the JVM with status 0.
   */
  static void usage()
  {
    System.out.println("JDiff <host1> <host2> <outFile>");
    System.exit(0);
  }

  /**
   * Expects the layout HTML > BODY > TABLE. The first TR is skipped as a header, which is why the
   * array has trs.length-1 slots. In each later row, the first cell's link text is the class name,
   * and the second text node of cells two and three is parsed as the instance count and the byte
   * count.
   */
  static Row[] rows(URL url)
    throws Exception
  {
    HttpURLConnection c = (HttpURLConnection)url.openConnection();

    HtmlParser p = new HtmlParser();
    p.parse(c.getInputStream());
    HtmlTag table = p.getParseRoot().getTagNode("HTML")
      .getTagNode("BODY")
      .getTagNode("TABLE");
    HtmlTag[] trs = table.getTagNodes("TR");
    Row[] rows = new Row[trs.length-1];
    for(int i=1; i<trs.length; ++i)
    {
      HtmlTag[] tds = trs[i].getTagNodes("TD");
      Row row = new Row(
        tds[0].getTagNode("A").getTextNodes()[0].getText(),
        Integer.parseInt(tds[1].getTextNodes()[1].getText().trim()),
        Integer.parseInt(tds[2].getTextNodes()[1].getText().trim()));

      rows[i-1] = row;
    }

    return rows;
  }

  public static void main(String[] args)
    throws Exception
  {
    if (args.length != 3) usage();

    // first read the html files
    Row[] a = rows(new URL(args[0]));

    Row[] b = rows(new URL(args[1]));

    // now compute the diff
    Map<String, Cls> map = new HashMap<String, Cls>();
    // Entries from the first report fill only the before counts. A repeated class name replaces
    // the earlier entry.
    for(int i=0; i<a.length; ++i)
    {
      Row row = a[i];
      Cls c = new Cls(row.cls);
      map.put(c.name, c);
      c.instBefore = row.inst;
      c.bytesBefore = row.bytes;
    }
    for(int i=0; i<b.length; ++i)
    {
      Row row = b[i];
      Cls c = map.get(row.cls);
      // A class found only in the second report gets a new entry whose before counts stay 0.
      if (c == null) map.put(row.cls, c = new Cls(row.cls));
      c.instAfter = row.inst;
      c.bytesAfter = row.bytes;
    }

    // now write out CSV
    BufferedWriter out = new BufferedWriter(new FileWriter(new File(args[2])));
    out.write("Class, Instances Before, Instances After, Instance Delta, Bytes Before, Bytes After, Bytes Delta\n");
    // Values come from a HashMap, so the CSV row order follows the map, not class name or size.
    Array<Cls> base = new Array<JDiff.Cls>(Cls.class, map.values());
    for (int i = 0; i < base.size(); ++i)
    {
      Cls c = base.get(i);
      out.write(c.name + ", " +
          c.instBefore + ", " + c.instAfter + ", " + c.instDelta() + ", " +
          c.bytesBefore + ", " + c.bytesAfter + ", " + c.bytesDelta() + "\n");
    }
    out.close();
  }

  static class Row
  {
    Row(String cls, int inst, int bytes)
    {
      this.cls   = cls;
      this.inst  = inst;
      this.bytes = bytes;
    }

    final String cls;
    final int inst;
    final int bytes;
  }

  static class Cls
  {
    public Cls(String name)
    {
      this.name = name;
    }

    /**
     * For example, 120 instances before and 150 after give 30; a negative result means the count
     * shrank.
     */
    int instDelta() { return instAfter - instBefore; }
    int bytesDelta() { return bytesAfter - bytesBefore; }

    final String name;
    int instBefore;
    int instAfter;
    int bytesBefore;
    int bytesAfter;
  }


}
