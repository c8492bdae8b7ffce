/*
 * Models a class entry in the constant pool that points at a UTF-8 entry holding the class name.
 */
package com.tridium.devkit.disassemble.pool;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;

public class ClassEntry extends PoolEntry implements PoolEntryContainer
{
  public Utf8Entry name;
  
  public ClassEntry(Utf8Entry name) { this.name = name; }

  public String toString() { return "{" + getIndex() + ":C " + name + "}"; }
  
  /**
   * Written as tag 7 followed by the name entry's two-byte index, so the name must already have a
   * pool index.
   */
  public void write(DataOutput out) throws IOException
  { out.writeByte(7); out.writeShort(name.getIndex()); }      

  /**
   * Returns this entry first, then its name entry.
   */
  public Collection getPoolEntries()
  { return Arrays.asList(new PoolEntry[] { this, name }); }      
}
