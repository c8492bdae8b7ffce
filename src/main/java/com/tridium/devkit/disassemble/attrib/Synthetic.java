/*
 * Models the class-file Synthetic attribute, which has no body. read consumes only the four-byte
 * length, and write emits the name index and a zero length. getPoolEntries returns just the
 * attribute name.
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
 * Synthetic
 *
 */
public class Synthetic extends Attribute
{
  public Synthetic(Utf8Entry name, int len)
  {
    super(name, len);
  }
  
  public static Attribute read(DataInput in,
                               Pool pool, Utf8Entry name) throws IOException
  {
    int len = in.readInt();  // must be 0
    // The length is stored as read without a check; the zero rule is enforced only in write.
    return new Synthetic(name, len);
  }
  
  public void write(DataOutput out)
    throws IOException
  {
    out.writeShort(name.getIndex());
    
    // A nonzero attributeLen would announce body bytes that write never emits, so it throws
    // instead.
    if(0 != attributeLen)
      throw new IllegalStateException();
    out.writeInt(0);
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
  
  static Class poolEntryClass;
}
