package com.tridium.devkit.util.io;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * DataOutput to a file through a buffer of bufSize bytes. With truncate the file is written
 * anew, else the output is appended to it.
 */
public class BufferedDataOutput
  extends DataOutputStream
{
  public BufferedDataOutput(File file, boolean truncate, int bufSize)
    throws IOException
  {
    super(new BufferedOutputStream(new FileOutputStream(file, !truncate), bufSize));
  }
}
