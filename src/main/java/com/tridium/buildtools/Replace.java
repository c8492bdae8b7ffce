/*
 * Rewrites files in place, replacing each occurrence of a literal string. Search walks the tree
 * and hands every line to doLine, which stores it in buffer, and lines containing the pattern to
 * doFind, which counts matches and swaps in the replaced line. A file is written back only when
 * its count is above zero, so files without a match are left untouched.
 */
package com.tridium.buildtools;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

/**
 * Replace searches files for occurances of a String
 * pattern and replaces the occurance with a new String.
 */
public class Replace
  extends Search
{ 
  /**
   * Constructor.
   */
  public Replace(String pattern, String to, String search)
  {
    super(pattern, search);
    this.to = to;
  }

  /**
   * Do file.
   */
  public void doFile(File file)
    throws Exception
  {
    buffer.removeAllElements();
    // Both buffer and count are per-file state, reset because one instance serves every file of
    // the walk.
    count = 0;
    super.doFile(file);
    if (count > 0) 
    {
      println(file + " (" + count + ")");
      doReplace(file);
    }
  }

  /**
   * Do line.
   */
  public void doLine(String line, int line_num)
  {
    buffer.addElement(line);
  }

  /**
   * Found match - save in buffer.
   */
  public void doFind(File file, String line, int line_num, boolean ignore)
  {
    // Every occurrence is counted and replaced.
    for (int i = line.indexOf(pattern); i >= 0; i = line.indexOf(pattern, i+Math.max(1, pattern.length()))) count++;
    // The count above steps past each match, so "aa" in "aaaa" counts 2 (at 0 and 2), the same
    // non-overlapping matches replace rewrites.
    String newLine = line.replace(pattern, to);
    // Search.doFile calls doLine before doFind for the same line, so the last element is that
    // line.
    buffer.setElementAt(newLine, buffer.size()-1);
  }
  
  /**
   * Replace file
   */
  public void doReplace(File file)
    throws IOException
  {
    PrintWriter out = new PrintWriter(new FileWriter(file));
    // print, not println: each buffered line keeps its own \r, \n or \r\n from Search's line
    // reader.
    for(int i=0; i<buffer.size(); ++i) out.print(buffer.elementAt(i));
    out.flush();
    out.close();
    // PrintWriter does not throw on write failure; checkError is the only signal.
    if (out.checkError()) throw new IOException("Error writing " + file);
  }
  
  /**
   * Command line entry point.
   */
  public static void main(String[] args)
    throws Exception
  {
    if (args.length < 2) { usage(); return; }
    String pat = args[0];
    String to = args[1];
    String s = null;
    if (args.length > 2) s = args[2];
    new Replace(pat, to, s).doIt();
  }
  
  /**
   * Usage message.
   */
  public static void usage()
  {
    println("");
    println("usage: replace <from> <to> [file | dir]");
    println("  <from>   String to search for");
    println("  <to>     String to replace with");
    println("  [file]   File to search");
    println("  [dir]    Directory to search");
    println("");
  }  
  
  protected String to;
  protected int count;
  protected Vector buffer = new Vector();  
}
