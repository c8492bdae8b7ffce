/*
 * Models the class-file RuntimeVisibleAnnotations attribute as a list of Annotation objects. read
 * takes a count and hands each annotation's bytes to Annotation.read. write sums each annotation's
 * size to rebuild the length, then delegates to Annotation.write. getPoolEntries merges every
 * annotation's pool entries with the attribute name.
 */
package com.tridium.devkit.disassemble.attrib;

import com.tridium.devkit.disassemble.Annotation;
import com.tridium.devkit.disassemble.pool.Pool;
import com.tridium.devkit.disassemble.pool.Utf8Entry;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Collection;

import javax.baja.nre.util.Array;

/**
 * RuntimeVisibleAnnotations
 *
 */
public class RuntimeVisibleAnnotations extends Attribute
{
  public RuntimeVisibleAnnotations(Utf8Entry name, int len, Annotation[] table)
  {
    super(name, len);
    this.annotations = new Array(table);
  }
  
  public static RuntimeVisibleAnnotations read(DataInput in,
                                               Pool pool, Utf8Entry name)
    throws IOException
  {
    int len = in.readInt();
    
    // The count is an unsigned two-byte value; zero gives an empty list.
    Annotation[] tbl = new Annotation[in.readUnsignedShort()];
    for (int i=0; i<tbl.length; ++i)
    {
      tbl[i] = Annotation.read(in, pool);
    }
    
    return new RuntimeVisibleAnnotations(name, len, tbl);
  }

  public void write(DataOutput out)
    throws IOException
  {
    out.writeShort(name.getIndex());
    
    // calculate size
    int writeSize = 0;
    for(int i=0; i<annotations.size(); ++i)
    {
      // Annotations vary in length, so the total comes from each one's size; two annotations of 6
      // and 10 bytes give 6 + 10 + 2 = 18.
      writeSize += ((Annotation)annotations.get(i)).size();
    }
    writeSize += 2; //header 2 bytes numAnnotations
    
    if(writeSize != attributeLen)
      throw new IllegalStateException();
    // After the check above, attributeLen equals the computed writeSize.
    out.writeInt(attributeLen);
    
    out.writeShort(annotations.size());
    for(int i=0; i<annotations.size(); ++i)
    {
      Annotation an = (Annotation)annotations.get(i);
      an.write(out);
    }
  }

  public Collection getPoolEntries()
  {
    Array col = new Array((poolEntryClass == null) ?
        poolEntryClass = loadClass("com.tridium.devkit.disassemble.pool.PoolEntry") : poolEntryClass);
    col.add(name);
    
    for(int i=0; i<annotations.size(); ++i)
    {
      Annotation an = (Annotation)annotations.get(i);
      if(an != null)
      {
        col.addAll(an.getPoolEntries());
      }
    }
    
    return col.list();
  }
  
  static Class loadClass(String s)
  {
    try { return Class.forName(s);  }
    catch(ClassNotFoundException e) 
    { throw new NoClassDefFoundError(e.getMessage()); }
  }
  

  Array annotations;
  
  static Class poolEntryClass;
}
