/*
 * Sorts the node offsets in index.dat by a key read at each offset in nodes.dat, then rewrites
 * index.dat in that order. sort loads the offsets through HProbe.loadIndex and opens nodes.dat as
 * a RamFile. It then runs a randomized Hoare-partition quicksort that swaps only the offset array,
 * decoding a compressed long key from nodes.dat at each offset. The sorted offsets are written
 * back as 8-byte longs, and nodes.dat itself is not rewritten.
 */
package com.tridium.devkit.hprof;

import com.tridium.devkit.util.io.BufferedDataOutput;
import com.tridium.devkit.util.io.NumberCompressor;
import com.tridium.devkit.util.io.RamFile;

import java.io.File;
import java.io.IOException;
import java.util.Random;

class QSort
{
////////////////////////////////////////////////////////////////
// Sort
////////////////////////////////////////////////////////////////  
  
  QSort(File baseDir)
    throws IOException
  {
    this.baseDir = baseDir;
    rnd = new Random();
  }
  
  void sort()
    throws IOException
  {
    System.out.print("Sorting...");
    long t = System.currentTimeMillis();
      
    index = HProbe.loadIndex(baseDir);  
    nodes = new RamFile(new File(baseDir, "nodes.dat"));
      
    // Covers the whole array; an empty index gives r = -1, so no partitioning happens.
    randomizedQuicksort(0, index.length-1);
    
    nodes.close();
    
    BufferedDataOutput out = new BufferedDataOutput(new File(baseDir, "index.dat"), true, 1048576);
    for (int i=0; i<index.length; ++i)
      out.writeLong(index[i]);    
    out.close();
    
    // Releases the array after writing so it can be garbage-collected.
    index = null;
    
    System.out.println(HBuild.elapsed(t));
  }

  private void randomizedQuicksort(int p, int r)
    throws IOException
  {
    if ( p < r )
    {
      int q = randomizedPartition(p, r);
      // With Hoare partitioning the left part includes q, so the recursion uses p..q and not
      // p..q-1.
      randomizedQuicksort(p, q);
      randomizedQuicksort(q+1, r);
    }
  }
  
  private int randomizedPartition(int p, int r)
    throws IOException
  {
    // Picks the pivot as p + floor((r-p)*u) with u in [0,1), so r itself is never picked; for p=0
    // and r=4 the choice is one of 0..3. The pivot is swapped to p because partition reads its
    // pivot from there.
    swap(p, p+(int)((r-p)*rnd.nextDouble()));
    return partition(p, r);
  }
  
  private int partition(int p, int r)
    throws IOException
  {
    // j scans down past keys greater than x and i scans up past keys less than x. Each pair that
    // is out of place is swapped, until the scans cross. The returned j leaves keys at p..j no
    // greater than x and keys at j+1..r no less than x.
    long x = keyAt(p);
    int i = p-1;
    int j = r+1;

    for(;;)
    {
      do
        j--;
      while (keyAt(j) > x);
      
      do
        i++;
      while (keyAt(i) < x);
      
      if ( i < j )
        swap(i, j);
      else
        return j;
    }
  }

  /**
   * A node's sort key is the compressed long stored first at its offset in nodes.dat; each
   * comparison seeks to that offset and decodes the key again.
   */
  long keyAt(int index)
    throws IOException
  {
    nodes.seek(this.index[index]);
    return NumberCompressor.readLong(nodes);
  }
  
////////////////////////////////////////////////////////////////
// Util
////////////////////////////////////////////////////////////////

  private void swap(int i, int j)
    throws IOException
  {
    long t = index[i];
    index[i] = index[j];
    index[j] = t;
  }
  
////////////////////////////////////////////////////////////////
// attributes
////////////////////////////////////////////////////////////////  
  
    private File baseDir;
    private RamFile nodes;
    private long[]  index;

    private Random rnd = new Random();
}
