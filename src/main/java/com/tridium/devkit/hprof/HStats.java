/*
 * Runs an interactive console over a directory of heap snapshots, each a numbered subdirectory,
 * and prints per-class instance counts and byte totals read from precomputed statistics files.
 * main passes the base directory to console, which splits each input line on spaces and dispatches
 * to summary, stats, compare, types (the objects and arrays commands) or trace. Data loads nine
 * maps from a heap's stats.dat, and the mode constants choose whether the rooted, orphan or all
 * map is used. Tables are sorted in descending order through Result or Compare and printed in
 * fixed-width columns. Any exception from a command is printed and the loop keeps reading.
 */
package com.tridium.devkit.hprof;

import com.tridium.devkit.util.io.NumberCompressor;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.baja.nre.util.TextUtil;

public abstract class HStats
{
  /**
   * Mode selectors, produced by mode() from "all", "rooted" and "orphan"; stats and compare test
   * only ALL and ROOTED, so any other value selects the orphan maps.
   */
  final static int ALL    = 0;
  final static int ROOTED = 1;
  final static int ORPHAN = 2;
  
////////////////////////////////////////////////////////////////
// summary
////////////////////////////////////////////////////////////////   
  
  static void summary(File base)
    throws IOException
  {
    System.out.println();
    System.out.println("         Roots   Nodes     Classes  Total Bytes  Rooted       Orphan     ");
    System.out.println("         ------  --------  -------  -----------  -----------  -----------");
    
    // Every entry of base is read as a heap directory, in whatever order listFiles returns; an
    // entry without a stats.dat makes the Data constructor throw, which ends the whole summary.
    File[] files = base.listFiles();
    for(int i=0; i<files.length; ++i)
    {
      Data d = new Data(files[i]);
      
      // Both counts come from fileLen, which assumes one 8-byte record per entry in roots.dat and
      // index.dat.
      int roots  = fileLen(files[i], "roots.dat");
      int nodes  = fileLen(files[i], "index.dat");
      // The class column counts distinct class names in the rooted class map only.
      int classes = d.clsRooted.size();
      
      // Each column adds object bytes to array bytes; instance counts are not part of these
      // figures.
      int total  = occupying(d.objAll)    + occupying(d.arrAll);
      int rooted = occupying(d.objRooted) + occupying(d.arrRooted);
      int orphan = occupying(d.objOrphan) + occupying(d.arrOrphan);
      
      System.out.print("Heap " + files[i].getName() + ":  ");
      System.out.print(format(roots,  6)  + "  ");
      System.out.print(format(nodes,  8)  + "  ");
      System.out.print(format(classes,7)  + "  ");
      System.out.print(format(total,  11) + "  ");
      System.out.print(format(rooted, 11) + "  ");
      System.out.print(format(orphan, 11) + "  ");
      System.out.println();
    }
    
    System.out.println();
  }

  /**
   * Converts a file length to a record count by shifting right 3 bits (dividing by 8), so an
   * 800-byte file gives 100; the result is cast to int.
   */
  private static int fileLen(File base, String N)
    throws IOException
  {
    RandomAccessFile raf = new RandomAccessFile(new File(base, N), "r");
    int len = (int)(raf.length() >> 3);
    raf.close();
    return len;
  }
  
  /**
   * Adds the size field of every Stat in the map and ignores num; an empty map gives 0.
   */
  private static int occupying(Map x)
  {
    int total = 0;
    for(Iterator i = x.keySet().iterator(); i.hasNext();)
    {
      total += ((Stat)x.get(i.next())).size;
    }
    return total;
  }
  
  /**
   * Prints three columns for one map: the number of classes (width 7), the summed bytes (width 11)
   * and the summed instance counts (width 11).
   */
  private static void summarize(Map x)
  {
    int nodes = 0;
    int bytes = 0;
    for(Iterator i = x.keySet().iterator(); i.hasNext();)
    {
      Stat s = (Stat)x.get(i.next());
      
      nodes += s.num;
      bytes += s.size;
    }
    
    System.out.print(format(x.size(), 7) + " " + format(bytes, 11) + " " + format(nodes, 11));
  }
  
////////////////////////////////////////////////////////////////
// stats
////////////////////////////////////////////////////////////////  
  
  static void stats(File base, int mode, boolean bySize) 
    throws IOException
  {
    Data d = new Data(base);
    
    // The same mode picks the object map and the array map, so both tables describe the same
    // subset of the heap.
    Map o = mode==ALL ? d.objAll : ( mode==ROOTED ? d.objRooted : d.objOrphan );
    Map a = mode==ALL ? d.arrAll : ( mode==ROOTED ? d.arrRooted : d.arrOrphan );
    
    // Prints the object table first, then the array table; each is sorted on its own.
    printTable(bySize, o);
    printTable(bySize, a); 
  }
  
  /**
   * Reads one section of stats.dat: an int record count, then that many records of a UTF class
   * name, an int num and an int size. The Stat arguments are evaluated left to right, so the first
   * int becomes num. Sections carry no tags, so callers must read them in the order they were
   * written; a repeated class name replaces the earlier entry.
   */
  private static void readStats(RandomAccessFile raf, Map x)
    throws IOException
  {
    int nodes = raf.readInt();
    for(int i=0; i<nodes; ++i)
    {
      x.put(raf.readUTF(), new Stat(raf.readInt(), raf.readInt()));
    }
  }
  
  /**
   * Copies the map into Result objects and sorts them in descending order by size or by count, as
   * bySize selects; for example sizes 100 and 300 print as 300, then 100.
   */
  private static void printTable(boolean bySize, Map x)
  {
    Result[] a = new Result[x.size()];
    
    int n = 0;
    for(Iterator i = x.keySet().iterator(); i.hasNext();)
    {
      String cls = (String)i.next();
      Stat s = (Stat)x.get(cls);
      
      a[n++] = new Result(cls, s.num, s.size, bySize);
    }
    
    Arrays.sort(a);
    
    System.out.println();
    System.out.println("Size        Count       Class");
    System.out.println("----------- ----------- ----------------------------------------");
    for(int i=0; i<a.length; ++i)
    {
      System.out.println(format(a[i].size, 11) + " " + format(a[i].num, 11) + " " + a[i].cls);
    }
  }
  
////////////////////////////////////////////////////////////////
// types
////////////////////////////////////////////////////////////////    
  
  private static void types(File base, int h1, int h2, int t, String k, int m)
    throws IOException
  {
    // Heaps are subdirectories of base named by their decimal number.
    File b1 = new File(base, Integer.toString(h1));
    if ( !b1.exists() )
      throw new IllegalStateException(b1+" does not exist.");
    
    File b2 = new File(base, Integer.toString(h2));
    if ( !b2.exists() )
      throw new IllegalStateException(b2+" does not exist.");
    
    HProbe p1 = new HProbe(b1);
    HProbe p2 = new HProbe(b2);
    
    // TreeSets of Long node ids collapse duplicates and keep ascending order, so the nodes found
    // are printed sorted by id.
    final TreeSet x = new TreeSet();
    final Set y = new TreeSet();
    
    // Each handler records only the node id and ignores the rooted flag, index, type and size it
    // receives.
    HProbe.TypeHandler h = new HProbe.TypeHandler()
    {
      void handle(long node, boolean rooted, int index, int type, long size)
        throws IOException
      {
        x.add(new Long(node));
      }
    };

    HProbe.TypeHandler i = new HProbe.TypeHandler()
    {
      void handle(long node, boolean rooted, int index, int type, long size)
        throws IOException
      {
        y.add(new Long(node));
      }
    };    
    
    // t, k and m are passed to HProbe.types unchanged; the console passes 1 for objects or 2 for
    // arrays, the class-name argument and the parsed mode.
    p1.types(h, t, k, m);
    p2.types(i, t, k, m);
    
    // nodes present in the second heap but not in the first
    y.removeAll(x);
    
    System.out.println("Found " + y.size() + " nodes.");
    for(Iterator j = y.iterator(); j.hasNext();)
    {
      // Maps each node id back to its position in the second heap so that showNode can print that
      // node.
      p2.showNode(p2.findIndex(((Long)j.next()).longValue()));
    }
  }
    
////////////////////////////////////////////////////////////////
// compare  
////////////////////////////////////////////////////////////////  
  
  static void compare(File base, int id1, int id2, int mode, boolean bySize) 
    throws IOException
  {
    File b1 = new File(base, Integer.toString(id1));
    if ( !b1.exists() )
      throw new IllegalStateException(b1+" does not exist.");
    
    File b2 = new File(base, Integer.toString(id2));
    if ( !b2.exists() )
      throw new IllegalStateException(b2+" does not exist.");
    
    Data d1 = new Data(b1);
    Data d2 = new Data(b2);
    
    // Object maps are compared before array maps, and the same mode is applied to both heaps.
    compare(
      mode==ALL ? d1.objAll : ( mode==ROOTED ? d1.objRooted : d1.objOrphan ),
      mode==ALL ? d2.objAll : ( mode==ROOTED ? d2.objRooted : d2.objOrphan ),
      bySize, id1, id2
    );
    
    compare(
      mode==ALL ? d1.arrAll : ( mode==ROOTED ? d1.arrRooted : d1.arrOrphan ),
      mode==ALL ? d2.arrAll : ( mode==ROOTED ? d2.arrRooted : d2.arrOrphan ),
      bySize, id1, id2
    );
  }
  
  /**
   * Merges the two class maps into one Compare per class name. A class present in only one heap
   * gets 0 count and 0 size for the other; for example, a class of 40 bytes found only in the
   * first heap ends with size2 0 and a size diff of -40.
   */
  private static void compare(Map o1, Map o2, boolean bySize, int a, int b)
  {
    HashMap x = new HashMap();
      
    for(Iterator i = o1.keySet().iterator(); i.hasNext();)
    {
      String cls = (String)i.next();
      Stat s1 = (Stat)o1.get(cls);
      x.put(cls, new Compare(cls, s1.num, s1.size, 0, 0, bySize));
    }
      
    for(Iterator i = o2.keySet().iterator(); i.hasNext();)
    {    
      String cls = (String)i.next();
      Stat s2 = (Stat)o2.get(cls);
      
      Compare e = (Compare)x.get(cls);
      if ( e == null)
      {
        x.put(cls, new Compare(cls, 0, 0, s2.num, s2.size, bySize));
      }
      else
      {
        // A class already seen in the first heap keeps its first-heap figures and takes the second
        // heap's figures here.
        e.num2  = s2.num;
        e.size2 = s2.size;
      }
    }
    
    Compare[] results = new Compare[x.size()];
    
    int n = 0;
    for(Iterator i = x.keySet().iterator(); i.hasNext();)
    {
      String cls = (String)i.next();
      results[n++] = (Compare)x.get(cls);    
    }
    
    // Compare.compareTo sorts by the same diff that is printed, so the largest growth comes first
    // and the classes that shrank most come last.
    Arrays.sort(results);
    
    String sizeCount = bySize ? "Size Diff  " : "Count Diff ";
    
    System.out.println();
    System.out.println("Heap " + a +"                  Heap "+ b);
    System.out.println("======================= =======================");
    System.out.println("Size        Count       Size        Count       " + sizeCount + " Class");
    System.out.println("----------- ----------- ----------- ----------- ----------- -----------------------------------");
    
    for(int i=0; i<results.length; ++i)
    {
      // The diff is the second heap minus the first in the chosen metric, for example size1 100
      // and size2 250 give 150. Rows with a zero diff are not printed, so classes with no change
      // in that metric are left out.
      int diff = bySize ? results[i].size2 - results[i].size1 : results[i].num2 - results[i].num1;
      
      if ( diff != 0)
      {
        System.out.println(
          format(results[i].size1, 11) + " " + 
          format(results[i].num1,  11) + " " + 
          format(results[i].size2, 11) + " " + 
          format(results[i].num2,  11) + " " + 
          format(diff, 11) + " " + 
          results[i].cls);
      }
    }
    
    System.out.println();
    System.out.println();
  }
  
////////////////////////////////////////////////////////////////
// trace
////////////////////////////////////////////////////////////////   
  
  static void trace(File base, String f, int minCount, boolean showLib)
    throws IOException
  {
    System.out.println();
    System.out.println("Count       Method");
    System.out.println("----------- -----------------------------------");
    
    // The file holds records of a UTF method name followed by a compressed int sample count, with
    // no header count; reading continues until the file pointer reaches the file length.
    RandomAccessFile raf = new RandomAccessFile(new File(base, f), "r");
    while( raf.getFilePointer() < raf.length() )
    {
      String name    = raf.readUTF();
      int    samples = NumberCompressor.readInt(raf);
      
      // Unless showLib is true, names starting with java., com.sun. or sun. are hidden; the
      // minCount threshold is applied only to the names that pass this filter.
      if (showLib || !(
        name.startsWith("java.") ||
        name.startsWith("com.sun.") ||
        name.startsWith("sun."))
      )
      {
        if (samples >= minCount)
        {
          System.out.println(format(samples, 11) + " " + name);
        }
      }
    }
    raf.close();
  }
    
////////////////////////////////////////////////////////////////
// command line
////////////////////////////////////////////////////////////////  
  
  static int mode(String arg)
    throws Exception
  {
    // Matching is exact and case-sensitive; any other value throws, and the console's catch prints
    // the exception.
    if ( arg.equals("all"   ) ) return ALL;
    if ( arg.equals("rooted") ) return ROOTED;
    if ( arg.equals("orphan") ) return ORPHAN;
    throw new IllegalStateException("'" + arg + "' is an invalid value for mode");
  }

  private static boolean showLib(String arg)
    throws Exception
  {
    if ( arg.equals("true" ) ) return true;
    if ( arg.equals("false") ) return false;
    throw new IllegalStateException("'" + arg + "' is an invalid value for showLib");
  }

  private static boolean bySize(String arg)
    throws Exception
  {
    if ( arg.equals("size") ) return true;
    if ( arg.equals("count") ) return false;
    throw new IllegalStateException("'" + arg + "' is an invalid value for bySize");
  }
  
////////////////////////////////////////////////////////////////
// console
////////////////////////////////////////////////////////////////
  
  private static void console(File base) 
    throws IOException
  {
    // Reads commands until end of input makes readLine return null or until quit exits the JVM.
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
    
    for(;;)
    {
      System.out.print("-------------------------------------------------");     
      System.out.println("-------------------------------------------------");     
      System.out.print("% ");
      String line = in.readLine();
      if (line == null) return;
      try
      {
        // A line containing a space is split into words, where x[0] is the command. Too few
        // arguments raise an index exception, which the catch below reports.
        if ( line.indexOf(' ') != -1 )
        {
          String[] x = TextUtil.split(line, ' ');
          String cmd = x[0];
          if (cmd.equals("stats"))
          {
            File b = new File(base, x[1]);
            if ( !b.exists() )
              throw new IllegalStateException(b+" does not exist.");
            
            // stats and trace check the heap directory here, whereas compare and types check their
            // own directories.
            HStats.stats(b, HStats.mode(x[2]), HStats.bySize(x[3]));
          }
          else if (cmd.equals("trace"))
          {
            File b = new File(base, x[1]);
            if ( !b.exists() )
              throw new IllegalStateException(b+" does not exist.");
              
            // trace and samples use the same reader and differ only in the file they read.
            HStats.trace(b, "trace.dat", Integer.parseInt(x[2]), HStats.showLib(x[3]));
          }
          else if (cmd.equals("samples"))
          {
            File b = new File(base, x[1]);
            if ( !b.exists() )
              throw new IllegalStateException(b+" does not exist.");
              
            HStats.trace(b, "samples.dat", Integer.parseInt(x[2]), HStats.showLib(x[3]));
          }
          else if (cmd.equals("compare"))
          {
            HStats.compare(base, Integer.parseInt(x[1]), Integer.parseInt(x[2]), HStats.mode(x[3]), HStats.bySize(x[4]));
          }
          else if ( cmd.equals("objects") || cmd.equals("arrays") )
          {
            // type: 1 = objects, 2 = arrays
            HStats.types(base, Integer.parseInt(x[1]), Integer.parseInt(x[2]), cmd.equals("objects") ? 1 : 2, x[3], HStats.mode(x[4]) );
          }
          else
            System.out.println("Invalid command.");
        }
        else
        {
          // Lines with no space are single-word commands.
          if (line.equals("help"))
          {
            System.out.println("    summary");
            System.out.println("    stats   <heap> <mode> <order>");
            System.out.println("    compare <heap1> <heap2> <mode> <order>");
            System.out.println("    objects <heap1> <heap2> <cls> <mode>");
            System.out.println("    arrays  <heap1> <heap2> <cls> <mode>");
            System.out.println("    trace   <heap> <minCount> <showLib>");
            System.out.println("    samples <heap> <minCount> <showLib>");
            System.out.println("    quit");
            System.out.println();
            System.out.println("mode:    all|rooted|orphan");
            System.out.println("order:   size|count");
            System.out.println("showLib: true|false");
          }
          else if (line.equals("summary"))
            summary(base);
          else if (line.equals("quit"))
            System.exit(0);
          else
            System.out.println("Invalid command.");
        }
      }
      catch(Exception e)
      {
        // Printing the exception instead of rethrowing it keeps the session alive after a bad
        // command or argument.
        e.printStackTrace();
      }
    }
  }
  
////////////////////////////////////////////////////////////////
// Stats
////////////////////////////////////////////////////////////////  
    
  static class Data
  {
    /**
     * Reads nine sections from stats.dat in a fixed order (class, object, then array stats, each
     * as rooted, orphan, then all); this order must match the file's layout.
     */
    Data(File base)
      throws IOException
    {
      RandomAccessFile raf = new RandomAccessFile(new File(base, "stats.dat"), "r");
      HStats.readStats(raf, clsRooted);
      HStats.readStats(raf, clsOrphan);
      HStats.readStats(raf, clsAll);
      HStats.readStats(raf, objRooted);
      HStats.readStats(raf, objOrphan);
      HStats.readStats(raf, objAll);
      HStats.readStats(raf, arrRooted);
      HStats.readStats(raf, arrOrphan);
      HStats.readStats(raf, arrAll);
      raf.close();
    }

    /**
     * Each map is keyed by class name with a Stat value. Field initializers run before the
     * constructor body, so the maps already exist when readStats fills them.
     */
    Map clsRooted = new HashMap();
    Map clsOrphan = new HashMap();
    Map clsAll    = new HashMap();
    
    Map objRooted = new HashMap();
    Map objOrphan = new HashMap();
    Map objAll    = new HashMap();
    
    Map arrRooted = new HashMap();
    Map arrOrphan = new HashMap();
    Map arrAll    = new HashMap();
  }
  
  /**
   * Holds one class's instance count (num) and its total bytes (size).
   */
  static class Stat
  {
    Stat(int num, int size)
    {
      this.num  = num;
      this.size = size;
    }
    
    int num;
    int size;
  }
  
  static class Result implements Comparable
  {
    String cls;
    int num;
    int size;
    boolean bySize;
    
    Result(String cls, int num, int size, boolean bySize)
    {
      this.cls    = cls;
      this.num    = num;
      this.size   = size;
      this.bySize = bySize;
    }
    
    /**
     * Subtracts this object's value from the other's, so Arrays.sort gives descending order.
     */
    public int compareTo(Object o)
    {
      Result r = (Result)o;
      if (bySize)
        return r.size-size;
      else
        return r.num-num;
    }
  }
  
  static class Compare implements Comparable
  {  
    Compare(String cls, int num1, int size1, int num2, int size2, boolean bySize)
    {
      this.cls   = cls;
      this.num1  = num1;
      this.size1 = size1;
      this.num2  = num2;
      this.size2 = size2;
      this.bySize = bySize;
    }
    
    String cls;
    int num1;
    int size1;
    int num2;
    int size2;
    boolean bySize;
    
    /**
     * Orders by descending change in the chosen metric, for example diffs of 5 and -3 sort as 5,
     * then -3.
     */
    public int compareTo(Object o)
    {
      Compare e = (Compare)o;
      
      if (bySize)
        return (e.size2-e.size1) - (size2 - size1);
      else
        return (e.num2-e.num1) - (num2 - num1);
    }
  }

////////////////////////////////////////////////////////////////
// Utils 
////////////////////////////////////////////////////////////////
  
  private static String format(int i, int width)
  {
    // Formats the number with HBuild.FM and pads it on the left to the column width.
    return TextUtil.padLeft(HBuild.FM.format(i), width);
  }
  
  /**
   * Prints the usage text and exits with status 1.
   */
  private static void usage()
  {
    System.out.println();
    System.out.println("Usage: HStat <base_dir>");
    System.out.println();
    System.out.println("   <base_dir> base directory");    
   
    System.exit(1);
  }
  
////////////////////////////////////////////////////////////////
// Main
////////////////////////////////////////////////////////////////
  
  public static void main(String[] args)
    throws Exception
  {
 
    // Exactly one argument, the base directory, is required.
    if (args.length != 1) 
      usage();
    
    HStats.console(new File(args[0]));
  }
}
