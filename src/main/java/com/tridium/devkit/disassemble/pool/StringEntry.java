/*
 * A string constant entry that points at a UTF-8 entry holding the text, written as tag 8 and that
 * entry's index; getPoolEntries returns both entries.
 */
package com.tridium.devkit.disassemble.pool;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;

public class StringEntry extends ConstantValueEntry implements PoolEntryContainer
{
  public StringEntry(Utf8Entry string) { this.string = string; }
  
  public Utf8Entry string;
  
  public String toString() { return "{" + getIndex() + ":S " + string + "}"; }
  
  public void write(DataOutput out) throws IOException
  { out.writeByte(8); out.writeShort(string.getIndex()); }  
  
  public Collection getPoolEntries()
  { return Arrays.asList(new PoolEntry[] { this, string }); }      
}
