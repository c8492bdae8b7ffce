/*
 * Holds a class-file constant pool as an array indexed by slot, where slot 0 is unused and the
 * slot after a long or double is left empty. read parses the pool in three passes so that each
 * entry it builds can hold direct references to the entries it names: raw values and indexes
 * first, then entries pointing only at UTF-8 entries, then references pointing at class and
 * name-and-type entries. setIndexes runs on construction and again before write, so every entry
 * writes the slot it sits in.
 */
package com.tridium.devkit.disassemble.pool;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import javax.baja.nre.util.Array;

public class Pool
{
  public Pool(PoolEntry[] entries) { arr = new Array(entries); setIndexes(); }
  private Array arr;
    
  public static Pool read(DataInput in) throws IOException
  {
    // The count is one more than the slots in use, because slot 0 is never filled; a count of 1
    // gives an empty pool.
    int cnt = in.readUnsignedShort();
    PoolEntry[] entries = new PoolEntry[cnt];
    Xref[] xref = new Xref[cnt];
   
    // Phase 1 : read data
    for(int i=1; i<cnt; ++i)
    {
      // Each slot's tag and raw indexes are kept in an Xref so later passes can resolve them once
      // every target exists.
      xref[i] = new Xref(in.readByte());
      Xref x = xref[i];
      switch(x.tag)
      {
        case 1: entries[i] = new Utf8Entry(in.readUTF()); break;
        case 3: entries[i] = new IntegerEntry(in.readInt()); break;
        case 4: entries[i] = new FloatEntry(in.readFloat()); break;
        // A long or double also advances i past its second slot, which leaves both the entry and
        // the Xref there null.
        case 5: entries[i++] = new LongEntry(in.readLong()); break;
        case 6: entries[i++] = new DoubleEntry(in.readDouble()); break;                                    
        case 7: x.readIndexes(in, 1); break;
        case 8: x.readIndexes(in, 1); break;
        case 9: x.readIndexes(in, 2); break;                            
        case 10: x.readIndexes(in, 2); break;
        case 11: x.readIndexes(in, 2); break;
        case 12: x.readIndexes(in, 2); break;
        // An unknown tag stops the read, because its length in bytes cannot be known.
        default : throw new IllegalStateException();
      }
    }
    
    // Phase 2 : level 0 impl
    for(int i=1; i<cnt; ++i)
    {
      Xref x = xref[i];
      switch(x.tag)
      {
        // Only UTF-8 entries exist after pass 1, so only entries that point just at UTF-8 entries
        // are built here.
        case 7: entries[i] = new ClassEntry((Utf8Entry)entries[x.idx[0]]); break;
        case 8: entries[i] = new StringEntry((Utf8Entry)entries[x.idx[0]]); break;
        case 12: entries[i] = new NameAndTypeEntry((Utf8Entry)entries[x.idx[0]], 
                                                   (Utf8Entry)entries[x.idx[1]]); 
                 break;
        // Skips the empty second slot of a long or double, whose null Xref would otherwise fail on
        // its tag.
        case 5: i++; break;                            
        case 6: i++; break;
      }
    }   
    
    // Phase 3 : level 1 impl
    for(int i=1; i<cnt; ++i)
    {
      Xref x = xref[i];
      switch(x.tag)
      {
        // Runs after pass 2 because the class and name-and-type entries cast here are built there;
        // a target with any other tag fails with ClassCastException.
        case 9: entries[i] = new FieldrefEntry((ClassEntry)entries[x.idx[0]], 
                                               (NameAndTypeEntry)entries[x.idx[1]]); 
                break;
        case 10: entries[i] = new MethodrefEntry((ClassEntry)entries[x.idx[0]], 
                                                 (NameAndTypeEntry)entries[x.idx[1]]); 
                 break;
        case 11: entries[i] = new InterfaceMethodrefEntry((ClassEntry)entries[x.idx[0]], 
                                                          (NameAndTypeEntry)entries[x.idx[1]]); 
                 break; 
        case 5: i++; break;                            
        case 6: i++; break;       
      }
    }
   
    return new Pool(entries);
  }
    
  public void write(DataOutput out) throws IOException
  {
    // Indexes are recomputed first so that every index written matches the entry's current slot.
    setIndexes();
    
    // The written count is the array size with slot 0 included, matching what read expects.
    out.writeShort(size());
    for(int i=1; i<size(); ++i)
    {
      PoolEntry entry = get(i);
      entry.write(out);
      
      // Steps over the empty slot after a long or double, which get would reject.
      if ((entry instanceof LongEntry) || (entry instanceof DoubleEntry))
        ++i;
    }
  }  
  
  private void setIndexes()
  {
    for(int i=1; i<size(); ++i)
    {
      PoolEntry entry = get(i);
      entry.setIndex(i);
      
      if ((entry instanceof LongEntry) || (entry instanceof DoubleEntry))
        ++i;
    }
  }
        
  /**
   * Throws for slot 0 and for the slot after a long or double, since both hold null.
   */
  public PoolEntry get(int index) 
  { 
    PoolEntry entry =  (PoolEntry)arr.get(index); 
    if (entry == null)
      throw new IllegalStateException("no such entry: " + index);
    return entry;
  }
  
  public int size() { return arr.size(); }
    
  static class Xref
  {
    Xref(int tag)
    { this.tag =tag; }
    
    void readIndexes(DataInput in, int cnt) throws IOException
    {
      // One index for class and string tags, two for reference and name-and-type tags.
      idx = new int[cnt];
      for(int j=0; j<cnt; ++j)
        idx[j] = in.readUnsignedShort();
    }
    
    int tag;
    int[] idx;
  }
}
