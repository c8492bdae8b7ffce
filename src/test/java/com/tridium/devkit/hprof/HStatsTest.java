/*
 * heap writes one heap directory in the layout HStats and HProbe read, from rows made by node and
 * a trace given as name/count pairs. The console test writes two heaps, feeds HStats.main a list
 * of commands on System.in and checks its output and error streams. The index test writes 300
 * nodes with random and repeated keys and checks through HProbe that the index QSort leaves is in
 * key order and finds every key.
 */
package com.tridium.devkit.hprof;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import com.tridium.devkit.util.io.BufferedDataOutput;
import com.tridium.devkit.util.io.NumberCompressor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import org.testng.annotations.Test;

public class HStatsTest
{
  /**
   * Writes one heap directory: nodes {key, type, rooted, class, size} in the given order, the
   * index sorted by QSort, the nine stats tables, the roots and a trace and samples file.
   */
  static File heap(File base, String id, Object[][] nodes, String[] trace)
    throws Exception
  {
    File dir = new File(base, id);
    dir.mkdirs();
    BufferedDataOutput n = new BufferedDataOutput(new File(dir, "nodes.dat"), true, 512);
    BufferedDataOutput x = new BufferedDataOutput(new File(dir, "index.dat"), true, 512);
    BufferedDataOutput r = new BufferedDataOutput(new File(dir, "roots.dat"), true, 512);
    for (Object[] o : nodes)
    {
      // Each index entry is the byte offset of its node in nodes.dat, taken before the node is
      // written; QSort then orders the entries by the nodes' keys.
      x.writeLong(n.size());
      // Key and size go through NumberCompressor, type as one byte, rooted as a boolean and the
      // class name through writeUTF.
      NumberCompressor.writeLong(n, (Long)o[0]);
      n.writeByte((Integer)o[1]);
      n.writeBoolean((Boolean)o[2]);
      n.writeUTF((String)o[3]);
      NumberCompressor.writeLong(n, (Integer)o[4]);
      // Only rooted nodes put their key in roots.dat.
      if ((Boolean)o[2]) r.writeLong((Long)o[0]);
    }
    // The files are closed, so their buffers are written out, before QSort reads them.
    n.close(); x.close(); r.close();
    new QSort(dir).sort();

    BufferedDataOutput s = new BufferedDataOutput(new File(dir, "stats.dat"), true, 512);
    for (int g=0; g<3; ++g) for (int m=0; m<3; ++m)
    {
      // A TreeMap keeps each table sorted by class name; c holds the count and the total size.
      Map<String, int[]> t = new TreeMap<>();
      for (Object[] o : nodes)
        if ((g == 0 || (Integer)o[1] == g) && (m == 2 || (Boolean)o[2] == (m == 0)))
        {
          int[] c = t.computeIfAbsent((String)o[3], k -> new int[2]);
          c[0]++;
          c[1] += (Integer)o[4];
        }
      s.writeInt(t.size());
      for (Map.Entry<String, int[]> e : t.entrySet())
      {
        s.writeUTF(e.getKey()); s.writeInt(e.getValue()[0]); s.writeInt(e.getValue()[1]);
      }
    }
    s.close();
    for (String f : new String[] { "trace.dat", "samples.dat" })
    {
      BufferedDataOutput o = new BufferedDataOutput(new File(dir, f), true, 512);
      for (int i=0; i<trace.length; i += 2)
      {
        o.writeUTF(trace[i]);
        // samples.dat gets the same names with each count times 1000, which the samples command
        // prints with grouping, as in 5,000.
        NumberCompressor.writeInt(o, Integer.parseInt(trace[i+1]) * (f.equals("trace.dat") ? 1 : 1000));
      }
      o.close();
    }
    return dir;
  }

  static Object[] node(long key, int type, boolean rooted, String cls, int size)
  {
    return new Object[] { key, type, rooted, cls, size };
  }

  /**
   * The timeout fails the test instead of hanging if the console keeps waiting after its input
   * ends.
   */
  @Test(timeOut = 20000)
  public void consoleAnswersCommandsUntilInputEnds()
    throws Exception
  {
    File base = Files.createTempDirectory("hstats").toFile();
    Object[][] one = {
      node(30, 1, true, "a.Foo", 24), node(10, 1, false, "a.Foo", 24), node(20, 2, true, "[I", 40) };
    Object[][] two = {
      node(50, 1, false, "a.Foo", 24), node(30, 1, true, "a.Foo", 24), node(10, 1, false, "a.Foo", 24),
      node(20, 2, true, "[I", 56), node(40, 1, true, "a.Foo", 24), node(45, 1, true, "a.Bar", 16) };
    heap(base, "1", one, new String[] { "a.Foo.run", "3" });
    heap(base, "2", two, new String[] { "a.Foo.run", "5", "java.lang.Thread.run", "9", "a.Bar.tick", "1" });

    String cmds = "summary\nstats 2 rooted count\ncompare 1 2 all count\nobjects 1 2 a.Foo all\n"
      + "objects 1 2 a.Foo orphan\narrays 1 2 [I all\ntrace 2 2 false\nsamples 2 1000 true\n"
      + "stats 3 all size\ncompare 1 2 most size\nfoo\n";
    ByteArrayOutputStream out = new ByteArrayOutputStream(), err = new ByteArrayOutputStream();
    InputStream oldIn = System.in;
    PrintStream oldOut = System.out, oldErr = System.err;
    System.setIn(new ByteArrayInputStream(cmds.getBytes()));
    System.setOut(new PrintStream(out, true));
    System.setErr(new PrintStream(err, true));
    try
    {
      // HStats.main reads its commands from the System.in set above, so it ends when that input
      // runs out.
      HStats.main(new String[] { base.getPath() });
    }
    finally
    {
      System.setIn(oldIn); System.setOut(oldOut); System.setErr(oldErr);
    }
    // \r is dropped so the checks hold whatever line separator the platform prints.
    String s = out.toString().replace("\r", ""), e = err.toString();
    // For heap 1 the figures trace as 2 rooted nodes (30 and 20) of 3, 2 classes, 24+24+40=88
    // bytes, 64 of them rooted and 24 in orphan node 10.
    assertTrue(s.contains("Heap 1:       2         3        2           88           64           24  \n"), s);
    // For heap 2: 4 rooted nodes (30, 20, 40, 45) of 6, 3 classes, 4*24+56+16=168 bytes, 120
    // rooted and 48 in orphans 50 and 10.
    assertTrue(s.contains("Heap 2:       4         6        3          168          120           48  \n"), s);
    // stats 2 rooted count
    assertTrue(s.contains("         48           2 a.Foo\n         16           1 a.Bar\n"), s);
    // compare 1 2 all count: growth of a.Foo and a.Bar; [I kept its count and is left out
    assertTrue(s.contains("         48           2          96           4           2 a.Foo\n"
      + "          0           0          16           1           1 a.Bar\n\n"), s);
    // objects 1 2 a.Foo all lists the a.Foo nodes of heap 2 whose keys are not in heap 1, in key
    // order: 40 and 50; 45 is a.Bar, so it is left out.
    assertTrue(s.contains("Found 2 nodes.\n  40  object a.Foo  24 bytes  rooted\n  50  object a.Foo  24 bytes  orphan\n"), s);
    // With mode orphan only node 50 remains.
    assertTrue(s.contains("Found 1 nodes.\n  50  object a.Foo  24 bytes  orphan\n"), s);
    assertTrue(s.contains("Found 0 nodes.\n"), s);
    // trace 2 2 false prints only a.Foo.run from heap 2's trace; java.lang.Thread.run and
    // a.Bar.tick, with its count of 1, are left out.
    assertTrue(s.contains("-\n          5 a.Foo.run\n---"), s);
    // samples 2 1000 true keeps all three lines, in the order written, with counts times 1000.
    assertTrue(s.contains("-\n      5,000 a.Foo.run\n      9,000 java.lang.Thread.run\n      1,000 a.Bar.tick\n---"), s);
    // stats 3 names a heap that was not written, and compare rejects mode most; both messages go
    // to stderr and the console keeps reading.
    assertTrue(e.contains(new File(base, "3") + " does not exist.") && e.contains("'most' is an invalid value for mode"), e);
    // the console ends with its input: the last prompt is the one that read nothing
    assertTrue(s.contains("% Invalid command.\n") && s.endsWith("-\n% ") && !e.contains("NullPointer"), s + e);
  }

  @Test
  public void sortedIndexFindsEveryNode()
    throws Exception
  {
    // A fixed seed gives the same keys on every run, spread about ±1e12 with both signs.
    Random rnd = new Random(7);
    Object[][] nodes = new Object[300][];
    for (int i=0; i<nodes.length; ++i)
      nodes[i] = node(i % 50 == 0 ? Long.MIN_VALUE : (long)(rnd.nextGaussian() * 1e12), 1, true, "X", 8);
    nodes[7][0] = nodes[8][0];
    File dir = heap(Files.createTempDirectory("qsort").toFile(), "1", nodes, new String[0]);
    HProbe p = new HProbe(dir);
    long[] keys = new long[nodes.length];
    // handle receives each node's position in the index, so keys ends up holding the keys in index
    // order.
    p.types(new HProbe.TypeHandler()
    {
      void handle(long node, boolean rooted, int index, int type, long size) { keys[index] = node; }
    }, 1, "X", HStats.ALL);
    for (int i=1; i<keys.length; ++i)
      assertTrue(keys[i-1] <= keys[i], i + ": " + keys[i-1] + " > " + keys[i]);
    // For a repeated key findIndex may give any of its positions; checking the key stored at that
    // position, not the position itself, allows that.
    for (Object[] o : nodes)
      assertEquals(keys[p.findIndex((Long)o[0])], ((Long)o[0]).longValue());
    // A key no node has gives -1.
    assertEquals(p.findIndex(12345), -1);
  }
}
