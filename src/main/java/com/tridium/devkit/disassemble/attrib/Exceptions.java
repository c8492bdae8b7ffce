/*
 * Models the Exceptions attribute, the list of class entries a method declares it throws. read
 * delegates to ClassEntryArray after the u4 length. write checks the length against the list size
 * before delegating back, and getPoolEntries combines the name with the list's entries.
 */
package com.tridium.devkit.disassemble.attrib;

import com.tridium.devkit.disassemble.pool.ClassEntryArray;
import com.tridium.devkit.disassemble.pool.Pool;
import com.tridium.devkit.disassemble.pool.Utf8Entry;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Collection;

import javax.baja.nre.util.Array;

public class Exceptions
  extends Attribute
{

  public Exceptions(Utf8Entry attribName, int attribLen, ClassEntryArray indexTable)
  {
    super(attribName, attribLen);
    this.indexTable = indexTable;
  }

  /**
   * The Pool must already be filled so that ClassEntryArray can resolve each class index.
   */
  public static Attribute read(DataInput in, Pool pool, Utf8Entry attrName)
    throws IOException
  {
    // read attribute length
    int attribLen = in.readInt();

    // read indexTable list
    ClassEntryArray indexTable = ClassEntryArray.read(in, pool);

    return new Exceptions(attrName, attribLen, indexTable);
  }

  public void write(DataOutput out)
    throws IOException
  {
    // write name and assert length
    out.writeShort(name.getIndex());
    // A u2 count plus one u2 class index each, e.g. three exceptions give 2 + 6 = 8 bytes; a
    // mismatch with the length read in throws, so the output never disagrees with its header.
    int dataLen = 2 + (indexTable.size()*2);
    if(dataLen != attributeLen)
      throw new IllegalStateException();

    // write
    out.writeInt(dataLen);
    indexTable.write(out);
  }

  public Collection getPoolEntries()
  {
    Array a = new Array(poolEntryClass == null?(poolEntryClass = loadClass("com.tridium.devkit.disassemble.pool.PoolEntry" )):poolEntryClass);
    a.add(name);
    a.addAll(indexTable.getPoolEntries());
    return a.list();
  }

  //Instances of class_info returned from constant pool
  public ClassEntryArray indexTable;

  static Class poolEntryClass;


  static Class loadClass(final String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
