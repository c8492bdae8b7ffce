/*
 * A double constant entry, written as tag 6 and its eight bytes; it fills two pool slots, and Pool
 * skips the second.
 */
package com.tridium.devkit.disassemble.pool;

import java.io.DataOutput;
import java.io.IOException;

public class DoubleEntry extends ConstantValueEntry
{
  public DoubleEntry(double val) { this.val = val; }
  public double val;
  
  public String toString() { return "{" + getIndex() + ":D " + val + "}"; }
  
  public void write(DataOutput out) throws IOException
  { out.writeByte(6); out.writeDouble(val); }
}
