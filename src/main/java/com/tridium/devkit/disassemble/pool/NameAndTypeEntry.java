/*
 * Pairs a member name with its type descriptor, both UTF-8 entries, and writes tag 12 followed by
 * their two indexes; field, method and interface method references point at it.
 */
package com.tridium.devkit.disassemble.pool;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;

public class NameAndTypeEntry extends PoolEntry implements PoolEntryContainer
{
  public NameAndTypeEntry(Utf8Entry name, Utf8Entry descriptor) 
  { this.name = name; this.descriptor = descriptor; }
  
  public Utf8Entry name;
  public Utf8Entry descriptor;    
   
  public String toString() { return "{" + getIndex() + ":NT " + name + "," + descriptor + "}"; }
  
  public void write(DataOutput out) throws IOException
  { out.writeByte(12); out.writeShort(name.getIndex()); out.writeShort(descriptor.getIndex()); }      

  /**
   * Returns this entry, then its name, then its descriptor.
   */
  public Collection getPoolEntries()
  { return Arrays.asList(new PoolEntry[] { this, name, descriptor }); }      
}
