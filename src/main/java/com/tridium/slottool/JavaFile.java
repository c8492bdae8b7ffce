package com.tridium.slottool;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

/**
 * JavaFile is a java source file holding a slot block: its names,
 * the block, and the generated region after the block.
 */
public class JavaFile
  implements Constants
{

////////////////////////////////////////////////////////////////
// Construction
////////////////////////////////////////////////////////////////

  public JavaFile(File file)
    throws IOException
  {
    this.file = file;
    this.text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    int beg = text.indexOf(TOKENS[0]);
    int end = (beg < 0) ? -1 : text.indexOf(TOKENS[1], beg);
    if (end < 0) return;
    blockEnd = end + TOKENS[1].length();
    bajaCode = text.substring(beg, blockEnd);
    for (int i=text.indexOf('\n'); i>=0 && i<beg; i=text.indexOf('\n', i+1)) ++bajaLine;
  }

////////////////////////////////////////////////////////////////
// Access
////////////////////////////////////////////////////////////////

  public File getFile() { return file; }

  /**
   * The class name: the file name less ".java".
   */
  public String getName()
  {
    String name = file.getName();
    return name.endsWith(".java") ? name.substring(0, name.length()-5) : name;
  }

  /**
   * The name in the package statement, or "" if there is none.
   */
  public String getPackageName()
  {
    Matcher m = PACKAGE.matcher(text);
    return m.find() ? m.group(1) : "";
  }

  /**
   * The slot block with its markers, or null if the file has none.
   */
  public String getBajaCode() { return bajaCode; }

  /**
   * The file's line on which the slot block starts.
   */
  public int getBajaLine() { return bajaLine; }

  /**
   * The CRC-32 of the slot block.
   */
  public long getBajaChecksum()
  {
    CRC32 crc = new CRC32();
    crc.update(bajaCode.getBytes(StandardCharsets.UTF_8));
    return crc.getValue();
  }

  /**
   * The stamp in the generated region, as "pkg.Class(checksum)1.0",
   * or null if there is no region or no stamp in it.
   */
  public String getStamp()
  {
    int beg = regionStart(), end = regionEnd();
    if (end < 0) return null;
    beg = text.indexOf(TOKENS[2], beg);
    if (beg < 0 || beg > end) return null;
    beg += TOKENS[2].length();
    end = text.indexOf(TOKENS[3], beg);
    return (end < 0) ? null : text.substring(beg, end);
  }

////////////////////////////////////////////////////////////////
// Generated region
////////////////////////////////////////////////////////////////

  /**
   * Puts the region in place of the old one; without one the region
   * goes on its own line after the block's end.
   */
  public void setRegion(String region)
  {
    int beg = regionStart(), end = regionEnd();
    if (end >= 0)
    {
      text = text.substring(0, beg) + region + text.substring(end);
    }
    else
    {
      int eol = text.indexOf('\n', blockEnd);
      eol = (eol < 0) ? text.length() : eol+1;
      text = text.substring(0, eol) + region + "\n" + text.substring(eol);
    }
  }

  public void save()
    throws IOException
  {
    Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
  }

  /** Start of the begin marker after the block, or -1. */
  private int regionStart()
  {
    return text.indexOf(TOKENS[44], blockEnd);
  }

  /** End of the end marker after regionStart, or -1. */
  private int regionEnd()
  {
    int beg = regionStart();
    int end = (beg < 0) ? -1 : text.indexOf(TOKENS[45], beg);
    return (end < 0) ? -1 : end + TOKENS[45].length();
  }

////////////////////////////////////////////////////////////////
// Attributes
////////////////////////////////////////////////////////////////

  private static final Pattern PACKAGE = Pattern.compile("^\\s*package\\s+([\\w.]+)\\s*;", Pattern.MULTILINE);

  private File file;
  private String text;
  private String bajaCode;
  private int blockEnd;
  private int bajaLine = 1;
}
