/*
 * Holds the text of a UTF-8 pool entry, written as tag 1 followed by the two-byte length and
 * modified UTF-8 bytes that writeUTF produces.
 */
package com.tridium.devkit.disassemble.pool;

import java.io.DataOutput;
import java.io.IOException;

public class Utf8Entry extends PoolEntry
{
  public Utf8Entry(String val) { this.val = val; }
  public String val;
  
  public String toString() { return "{" + getIndex() + ":U \"" + val + "\"}"; }
  
  public void write(DataOutput out) throws IOException
  {
    out.writeByte(1);
    out.writeUTF(val);
  }      
}
