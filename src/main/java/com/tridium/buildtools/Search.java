package com.tridium.buildtools;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;

/**
 * Search is an extendable search command that recursively
 * walks directories, examining each file and printing out
 * those lines that contain a String pattern.
 */
public class Search
{ 
  /**
   * Constructor.
   */
  public Search(String pattern, String search)
  {
    this.pattern = pattern;
    // Without a path, the search starts in the current directory. A path that does not exist ends
    // the program through fatal.
    if (search == null) 
      this.file = new File(".");
    else
    { 
      this.file = new File(search); 
      if (!file.exists()) fatal("File or dir does not exist: " + file);
    }
  }

  /**
   * Recursively search.
   */
  public void doIt()
    throws Exception
  {
    doIt(file);
  }

  /**
   * Recursively search.
   */
  public void doIt(File file)
    throws Exception
  {
    if (file.isDirectory())
    {
      String[] files = file.list();
      if (files == null) return;
      for(int i=0; i<files.length; ++i)
      {
        doIt(new File(file, files[i]));
      }
    }
    else
    {
      doFile(file);
    }
  }

  /**
   * Do file.
   */
  public void doFile(File file)
    throws Exception
  {
    // f is true only for the first match in a file.
    boolean f = true;
    readBuffer(file);
    String line;
    for(int i=0; (line = readLine()) != null; ++i)
    {
      // Line numbers are 1-based. doLine sees every line, and sees it before doFind is called for
      // that line; Replace depends on this order.
      doLine(line, i+1);
      if (line.indexOf(pattern) < 0) continue;
      doFind(file, line, i+1, f);
      f = false;
    }
  }
  
  private void readBuffer(File file)
    throws Exception
  {
    BufferedReader in = new BufferedReader(new FileReader(file));
    pos = 0;
    // The buffer is sized from the file length in bytes, then cut to the chars read. pos is reset
    // so each file is read from its start.
    buf = new char[(int)file.length()];
    int c, n=0;
    while ( (c = in.read()) >= 0)
      buf[n++] = (char)c;
    in.close();
    buf = Arrays.copyOf(buf, n);
  }
  
  /**
   * Returns the next line with its terminator included, or null once the buffer is used up. A CR
   * LF pair stays together as one terminator, and a lone CR or LF also ends a line. A last line
   * with no terminator is returned as is.
   */
  private String readLine()
    throws IOException
  {
    if (pos >= buf.length)
      return null;
    
    StringBuffer s = new StringBuffer();    
    while (pos < buf.length)
    {
      char c = buf[pos++];
      s.append(c);
      if (c == '\r' || c == '\n') 
      {
        if (pos < buf.length && c == '\r' && buf[pos] == '\n')
          s.append(buf[pos++]);
        break;
      }
    }
    return s.toString();   
  }

  /**
   * Do each line.  Subclasses should override.  The
   * default implementation does nothing.
   */
  public void doLine(String line, int line_num)
  {
  }

  /**
   * Do find.  Default implementation prints out the line,
   * truncating lines longer than 80 characters.  Subclasses
   * should override.
   */
  public void doFind(File file, String line, int line_num, boolean first)
  {
    // Truncation gives 77 characters plus "..." and a newline. A line normally ends with its own
    // terminator and print adds none.
    if (line.length() > 80) line = line.substring(0,77) + "...\n";
    print("["+file+','+line_num+"]  " + line);
  }

  /**
   * Command line entry point.  Arg 0 is pattern string to search for.
   * Arg 1 is optional directory to start search, or if file, the search
   * is isolated to that file.
   */
  public static void main(String[] args)
    throws Exception
  {
    if (args.length < 1) { usage(); return; }
    String pat = args[0];
    String s = null;
    if (args.length > 1) s = args[1];
    new Search(pat, s).doIt();
  }
  
  /**
   * Usage message.
   */
  public static void usage()
  {
    println("");
    println("usage: search <pattern> [file | dir]");
    println("  <pattern>   String to search for");
    println("  [file]      File to search");
    println("  [dir]       Directory to search");
    println("");
  }
  
  //////////////////////////////////////////////////////////////////////////
  // General
  //////////////////////////////////////////////////////////////////////////
  
  public static void println(String s) { System.out.println(s); }
  public static void print(String s) { System.out.print(s); System.out.flush(); }
  /**
   * Exits the JVM with status -1.
   */
  public static void fatal(String s) { System.out.println(s); System.exit(-1); }

  protected String pattern;
  protected File file;
  protected char[] buf;
  protected int pos;
}
