/*
 * Runs Search.main over a temp directory with System.out captured as UTF-8 and compares the whole
 * printout. Files in subfolders are searched too, and each matching line prints as [file,line],
 * two spaces, then the line.
 */
package com.tridium.buildtools;

import static org.testng.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.testng.annotations.Test;

public class SearchTest
{
  @Test
  public void printsMatchingLines()
    throws Exception
  {
    Path dir = Files.createTempDirectory("search");
    Files.createDirectories(dir.resolve("sub"));
    File a = dir.resolve("sub/a.txt").toFile();
    // "foo " plus 90 x's makes a 94-char line; its printout is cut to the first 77 chars followed
    // by "...".
    String longLine = "foo " + new String(new char[90]).replace('\0', 'x');
    Files.write(a.toPath(), ("alpha foo\r\nbeta\n" + longLine + "\nlast foo").getBytes("UTF-8"));

    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    PrintStream old = System.out;
    System.setOut(new PrintStream(bytes, true, "UTF-8"));
    try
    {
      Search.main(new String[] { "foo", dir.toString() });
    }
    finally
    {
      System.setOut(old);
    }
    assertEquals(bytes.toString("UTF-8"),
      "[" + a + ",1]  alpha foo\r\n" +
      "[" + a + ",3]  " + longLine.substring(0, 77) + "...\n" +
      "[" + a + ",4]  last foo");
  }
}
