/*
 * Models the class-file LineNumberTable attribute, which pairs each bytecode start offset with a
 * source line number. read parses the records after the name index. write re-emits them with a
 * recomputed length that must match attributeLen. getPoolEntries reports only the attribute name,
 * since the records hold plain numbers.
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
 * LineNumberTable
 *
 */
public class LineNumberTable extends Attribute
{
  public LineNumberTable(Utf8Entry name, int len, Table[] table)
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
      int startPc = in.readUnsignedShort();
      int lineNumber = in.readUnsignedShort();
      tbl[i] = new Table(startPc, lineNumber);
    }

    return new LineNumberTable(name, len, tbl);
  }

  public void write(DataOutput out)
    throws IOException
  {
    out.writeShort(name.getIndex());

    // Each record is two two-byte fields, so 5 records give 2 + 5*4 = 22 bytes.
    int writeSize = 2 + table.size()*4;
    
    // A table changed after reading so that its size differs from attributeLen causes an
    // IllegalStateException after only the name index has been written.
    if(writeSize != attributeLen)
      throw new IllegalStateException();
    out.writeInt(writeSize);
    out.writeShort(table.size());

    for(int i=0; i<table.size(); ++i)
    {
      Table t = (Table)table.get(i);
      out.writeShort(t.startPc);
      out.writeShort(t.lineNumber);
    }
  }

  public Collection getPoolEntries()
  {
    Array col = new Array((poolEntryClass == null) ?
        poolEntryClass = loadClass("com.tridium.devkit.disassemble.pool.PoolEntry") : poolEntryClass);
    col.add(name);
    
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
    private Table(int startPc, int lineNumber)
    {
      this.startPc = startPc;
      this.lineNumber = lineNumber;
    }
    
    public int startPc;
    public int lineNumber;
  }

  public Array table;
  
  static Class poolEntryClass;
}
