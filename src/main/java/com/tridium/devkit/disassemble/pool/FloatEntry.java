/*
 * A float constant entry, written as tag 4 and the four bytes of the value; it takes a single pool
 * slot.
 */
package com.tridium.devkit.disassemble.pool;

import java.io.DataOutput;
import java.io.IOException;

public class FloatEntry extends ConstantValueEntry
{
  public FloatEntry(float val) { this.val = val; }
  public float val;
  
  public String toString() { return "{" + getIndex() + ":F " + val + "}"; }
  
  public void write(DataOutput out) throws IOException
  { out.writeByte(4); out.writeFloat(val); }
}
