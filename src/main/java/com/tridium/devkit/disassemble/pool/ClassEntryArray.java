/*
 * Holds an ordered list of class entries read from and written as a two-byte count followed by one
 * two-byte pool index per entry. read resolves each index against a Pool that is already built, so
 * the pool must be read first, while write emits each entry's index as it stands at that moment.
 */
package com.tridium.devkit.disassemble.pool;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Collection;
import java.util.HashSet;

import javax.baja.nre.util.Array;

public class ClassEntryArray implements PoolEntryContainer
{
  public ClassEntryArray(ClassEntry[] entries) { arr = new Array(entries); }
  private Array arr;
  
  public Collection getPoolEntries()
  { 
    // The HashSet drops repeats by identity, since PoolEntry does not override equals, so a name
    // entry shared by two classes is returned once and the order is not kept.
    HashSet set = new HashSet();    
    for(int i=0; i<size(); ++i)
      set.addAll(get(i).getPoolEntries());
    return set;
  }
    
  public static ClassEntryArray read(DataInput in, Pool pool) throws IOException 
  {
    ClassEntry[] entries = new ClassEntry[in.readUnsignedShort()];
    for(int i=0; i<entries.length; ++i)
      entries[i] = (ClassEntry)pool.get(in.readUnsignedShort());
    return new ClassEntryArray(entries);
  }
      
  public void write(DataOutput out) throws IOException
  {
    out.writeShort(size());
    for(int i=0; i<size(); ++i)
      out.writeShort(get(i).getIndex());      
  }
  
  public ClassEntry get(int index) { return (ClassEntry)arr.get(index); }
  public int size() { return arr.size(); }      
}
