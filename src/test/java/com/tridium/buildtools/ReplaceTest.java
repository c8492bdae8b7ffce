/*
 * Runs Replace.main with a search text, its replacement and a directory or file, then reads the
 * file back as UTF-8 to check that every match on every line is rewritten and each line keeps its
 * own ending.
 */
package com.tridium.buildtools;

import static org.testng.Assert.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.testng.annotations.Test;

public class ReplaceTest
{
  @Test
  public void rewritesMatchingLines()
    throws Exception
  {
    Path dir = Files.createTempDirectory("replace");
    Path a = dir.resolve("a.txt");
    // The first line ends in CRLF and the others in LF, and both endings must come through
    // unchanged.
    Files.write(a, "foo bar foo\r\nbaz\nfoo\n".getBytes("UTF-8"));
    Replace.main(new String[] { "foo", "ZZ", dir.toString() });
    assertEquals(new String(Files.readAllBytes(a), "UTF-8"), "ZZ bar ZZ\r\nbaz\nZZ\n");
  }

  @Test
  public void multibyteTextGetsNoTrailingNuls()
    throws Exception
  {
    Path f = Files.createTempDirectory("replace").resolve("u.txt");
    // é and ü take two bytes each in UTF-8, so byte and char counts differ; the expected text ends
    // right after the last newline.
    Files.write(f, "caf\u00e9 foo\n\u00fc\u00fc\n".getBytes("UTF-8"));
    Replace.main(new String[] { "foo", "ZZ", f.toString() });
    assertEquals(new String(Files.readAllBytes(f), "UTF-8"), "caf\u00e9 ZZ\n\u00fc\u00fc\n");
  }
}
