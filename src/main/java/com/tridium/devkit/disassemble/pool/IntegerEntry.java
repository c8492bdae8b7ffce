/*
 * An int constant entry, written as tag 3 and the four bytes of the value; it takes a single pool
 * slot.
 */
package com.tridium.devkit.disassemble.pool;

import java.io.DataOutput;
import java.io.IOException;

public class IntegerEntry extends ConstantValueEntry
{
  public IntegerEntry(int val) { this.val = val; }
  public int val;
  
  public String toString() { return "{" + getIndex() + ":I " + val + "}"; }
  
  public void write(DataOutput out) throws IOException
  { out.writeByte(3); out.writeInt(val); }
}
