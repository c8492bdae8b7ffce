/*
 * A long constant entry, written as tag 5 and its eight bytes; it fills two pool slots, and Pool
 * skips the second.
 */
package com.tridium.devkit.disassemble.pool;

import java.io.DataOutput;
import java.io.IOException;

public class LongEntry extends ConstantValueEntry
{
  public LongEntry(long val) { this.val = val; }
  public long val;
  
  public String toString() { return "{" + getIndex() + ":L " + val + "}"; }
  
  public void write(DataOutput out) throws IOException
  { out.writeByte(5); out.writeLong(val); }
}
