package com.tridium.devkit.hprof;

import com.tridium.devkit.util.io.NumberCompressor;
import com.tridium.devkit.util.io.RamFile;

import java.io.File;
import java.io.IOException;

/**
 * Reads the nodes of one heap directory. nodes.dat holds one record per node: the node key
 * (compressed long), its type (byte: 0 class, 1 object, 2 array), whether it is reachable from a
 * root (boolean), its class name (UTF) and its size in bytes (compressed long). index.dat holds
 * the record offsets as 8-byte longs, sorted by node key (see QSort).
 */
class HProbe
{
  static final String[] TYPES = { "class", "object", "array" };

  HProbe(File baseDir)
    throws IOException
  {
    index = loadIndex(baseDir);
    nodes = new RamFile(new File(baseDir, "nodes.dat"));
  }

  static long[] loadIndex(File baseDir)
    throws IOException
  {
    File f = new File(baseDir, "index.dat");
    long[] index = new long[(int)(f.length() >> 3)];
    RamFile in = new RamFile(f);
    for (int i=0; i<index.length; ++i)
      index[i] = in.readLong();
    in.close();
    return index;
  }

  /**
   * Calls h for each node of the type and class, in key order: every one for ALL, the rooted
   * ones for ROOTED, else the orphans.
   */
  void types(TypeHandler h, int type, String cls, int mode)
    throws IOException
  {
    for (int i=0; i<index.length; ++i)
    {
      nodes.seek(index[i]);
      long node = NumberCompressor.readLong(nodes);
      int t = nodes.readByte();
      boolean rooted = nodes.readBoolean();
      if (t != type || !nodes.readUTF().equals(cls))
        continue;
      if (mode == HStats.ALL || rooted == (mode == HStats.ROOTED))
        h.handle(node, rooted, i, t, NumberCompressor.readLong(nodes));
    }
  }

  void showNode(int index)
    throws IOException
  {
    nodes.seek(this.index[index]);
    long node = NumberCompressor.readLong(nodes);
    String type = TYPES[nodes.readByte()];
    String state = nodes.readBoolean() ? "rooted" : "orphan";
    String cls = nodes.readUTF();
    long size = NumberCompressor.readLong(nodes);
    System.out.println("  " + node + "  " + type + " " + cls + "  " + HBuild.FM.format(size) + " bytes  " + state);
  }

  /**
   * The position of the node in index.dat, or -1 if the heap has no such node.
   */
  int findIndex(long node)
    throws IOException
  {
    int lo = 0;
    int hi = index.length-1;
    while (lo <= hi)
    {
      int mid = (lo+hi) >>> 1;
      nodes.seek(index[mid]);
      long key = NumberCompressor.readLong(nodes);
      if (key < node) lo = mid+1;
      else if (key > node) hi = mid-1;
      else return mid;
    }
    return -1;
  }

  abstract static class TypeHandler
  {
    abstract void handle(long node, boolean rooted, int index, int type, long size)
      throws IOException;
  }

  private long[] index;
  private RamFile nodes;
}
