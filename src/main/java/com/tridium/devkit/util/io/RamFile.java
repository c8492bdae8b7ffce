/*
 * Reads the whole file into one byte array when it is constructed. seek then moves the stream's
 * position, so the next DataInput read, such as HProbe's record reads, starts at that byte offset.
 */
package com.tridium.devkit.util.io;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * A file read whole into memory, read as DataInput from any position.
 */
public class RamFile
  extends DataInputStream
{
  public RamFile(File file)
    throws IOException
  {
    super(new Bytes(Files.readAllBytes(file.toPath())));
  }

  public void seek(long pos)
  {
    ((Bytes)in).seek((int)pos);
  }

  static class Bytes
    extends ByteArrayInputStream
  {
    Bytes(byte[] buf)
    {
      super(buf);
    }

    void seek(int pos)
    {
      this.pos = pos;
    }
  }
}
