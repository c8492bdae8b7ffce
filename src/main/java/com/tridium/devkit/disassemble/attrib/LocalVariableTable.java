/*
 * Models the class-file LocalVariableTable attribute. Each record gives the bytecode range where a
 * local variable is live, its name and descriptor from the constant pool, and its local slot
 * index. read parses the records after the name index, and write re-emits them with a recomputed
 * length. getPoolEntries lists the attribute name plus every record's name and descriptor.
 */
package com.tridium.devkit.disassemble.attrib;

import com.tridium.devkit.disassemble.pool.Pool;
import com.tridium.devkit.disassemble.pool.Utf8Entry;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Collection;

import javax.baja.nre.util.Array;

/**
 * LocalVariableTable
 *
 */
public class LocalVariableTable extends Attribute
{
  public LocalVariableTable(Utf8Entry name, int len, Table[] table)
  {
    super(name, len);
    this.table = new Array(table);
  }
  
  public static Attribute read(DataInput in,
                               Pool pool, Utf8Entry name) throws IOException
  {
    int len = in.readInt();

    Table[] tbl = new Table[in.readUnsignedShort()];
    for (int i=0; i<tbl.length; ++i)
    {
      int             startpc        = in.readUnsignedShort();
      // The variable's range starts at startpc and spans localLen bytes of code.
      int             localLen       = in.readUnsignedShort();
      // Name and descriptor indexes are looked up with no zero check, and write and getPoolEntries
      // use both fields directly, so each record needs real pool entries here.
      Utf8Entry   nameIdx        = (Utf8Entry)pool.get(in.readUnsignedShort());
      Utf8Entry   descriptIdx    = (Utf8Entry)pool.get(in.readUnsignedShort());
      int             idx            = in.readUnsignedShort();
      tbl[i] = new Table(startpc, localLen, nameIdx, descriptIdx, idx);
    }

    return new LocalVariableTable(name, len, tbl);
  }

  
  public void write(DataOutput out)
    throws IOException
  {
    out.writeShort(name.getIndex());
    
    // table size = header
    //              numRecords (2 byte)
    //              table
    // table size = 10 * num records
    int writeSize = 2 + table.size()*10;
    // A table changed after reading so that its size no longer matches attributeLen makes write
    // throw before the length is emitted.
    if(writeSize != attributeLen)
      throw new IllegalStateException();
    out.writeInt(writeSize);
    out.writeShort(table.size());

    for(int i=0; i<table.size(); ++i)
    {
      Table t = (Table)table.get(i);
      out.writeShort(t.startPc);
      out.writeShort(t.len);
      out.writeShort(t.name.getIndex());
      out.writeShort(t.descriptor.getIndex());
      out.writeShort(t.idx);
    }
  }

  public Collection getPoolEntries()
  {
    Array col = new Array((poolEntryClass == null) ?
        poolEntryClass = loadClass("com.tridium.devkit.disassemble.pool.PoolEntry") : poolEntryClass);
    col.add(name);
    
    for(int i=0; i<table.size(); ++i)
    {
      Table t = (Table)table.get(i);
      col.add(t.name);
      col.add(t.descriptor);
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
    private Table(int startPc, 
                  int len, 
                  Utf8Entry name, 
                  Utf8Entry descriptor, 
                  int idx)
    {
      this.startPc = startPc;
      this.len = len;
      this.name = name;
      this.descriptor = descriptor;
      this.idx = idx;
    }
    
    public int         startPc;
    public int         len;
    public Utf8Entry   name;
    public Utf8Entry   descriptor;
    public int         idx;
  }
  
  public Array table;
  
  static Class poolEntryClass;
}
