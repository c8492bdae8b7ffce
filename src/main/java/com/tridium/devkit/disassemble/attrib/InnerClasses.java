/*
 * Models the class-file InnerClasses attribute as a list of Table records, each holding an inner
 * class, its outer class, its simple name and its access flags. read parses the body from a stream
 * already past the name index and resolves each index through the Pool. write emits the name
 * index, a recomputed length and every record. getPoolEntries gathers all constant-pool entries
 * the attribute refers to.
 */
package com.tridium.devkit.disassemble.attrib;

import com.tridium.devkit.disassemble.pool.ClassEntry;
import com.tridium.devkit.disassemble.pool.Pool;
import com.tridium.devkit.disassemble.pool.Utf8Entry;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Collection;

import javax.baja.nre.util.Array;

/**
 * InnerClasses
 *
 */
public class InnerClasses extends Attribute
{
  public InnerClasses(Utf8Entry name, int len, Table[] table)
  {
    super(name, len);
    this.table = new Array(table);
  }
  
  public static Attribute read(DataInput in,
                               Pool pool, Utf8Entry name) throws IOException
  {
    int len = in.readInt();

    // The count is an unsigned two-byte value, so 0 to 65535 records; zero gives an empty table.
    Table[] tbl = new Table[in.readUnsignedShort()];
    for (int i=0; i<tbl.length; ++i)
    {
      int innerIdx = in.readUnsignedShort();
      int outerIdx = in.readUnsignedShort();
      int nameIdx = in.readUnsignedShort();
      int flags = in.readUnsignedShort();
      // An index of 0 marks an absent entry, such as no outer class or no simple name, and is kept
      // as null instead of being looked up; write turns each null back into 0.
      tbl[i] = new Table(innerIdx == 0 ? null : (ClassEntry)pool.get(innerIdx),
                         outerIdx == 0 ? null : (ClassEntry)pool.get(outerIdx),
                         nameIdx == 0 ? null : (Utf8Entry)pool.get(nameIdx), flags);
    }

    return new InnerClasses(name, len, tbl);
  }

  public void write(DataOutput out)
    throws IOException
  {
    out.writeShort(name.getIndex());
    
    // table size = header
    //              numRecords (2 byte)
    //              table
    // table size = 8 * num records
    int writeSize = 2 + table.size()*8;
    // If records were added or removed after reading so the size no longer matches attributeLen,
    // write throws instead of emitting a wrong length.
    if(writeSize != attributeLen)
      throw new IllegalStateException();
    out.writeInt(writeSize);
    out.writeShort(table.size());

    for(int i=0; i<table.size(); ++i)
    {
      Table t = (Table)table.get(i);
      out.writeShort(t.innerCls == null ? 0 : t.innerCls.getIndex());
      out.writeShort(t.outerCls == null ? 0 : t.outerCls.getIndex());
      out.writeShort(t.innerName == null ? 0 : t.innerName.getIndex());
      out.writeShort(t.innerFlags);
    }
  }

  public Collection getPoolEntries()
  {
    // PoolEntry is resolved by name once and cached in poolEntryClass for later calls.
    Array col = new Array((poolEntryClass == null) ?
        poolEntryClass = loadClass("com.tridium.devkit.disassemble.pool.PoolEntry") : poolEntryClass);
    col.add(name);
    
    for(int i=0; i<table.size(); ++i)
    {
      Table t = (Table)table.get(i);
      
      if(t.innerCls != null)
        col.addAll(t.innerCls.getPoolEntries());
      
      if(t.outerCls != null)
        col.addAll(t.outerCls.getPoolEntries());
      
      if(t.innerName != null)
        col.add(t.innerName);
    }
    
    return col.list();
  }
  
  static Class loadClass(String s)
  {
    try { return Class.forName(s);  }
    catch(ClassNotFoundException e) 
    { throw new NoClassDefFoundError(e.getMessage()); }
  }

  public static class Table
  {
    private Table(ClassEntry innerCls,
                  ClassEntry outerCls,
                  Utf8Entry name, 
                  int innerFlags)
    {
      this.innerCls = innerCls;
      this.outerCls = outerCls;
      this.innerName = name;
      this.innerFlags = innerFlags;
    }
    
    public ClassEntry  innerCls;
    public ClassEntry  outerCls;
    public Utf8Entry   innerName;
    public int         innerFlags;
  }
  
  public Array table;
  
  static Class poolEntryClass;
}
