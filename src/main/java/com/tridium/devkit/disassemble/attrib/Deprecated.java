/*
 * Models the Deprecated attribute, which carries no data beyond its name and length. read consumes
 * only the u4 length, write emits the name index and a zero length, and getPoolEntries reports
 * just the name entry.
 */
package com.tridium.devkit.disassemble.attrib;

import com.tridium.devkit.disassemble.pool.Pool;
import com.tridium.devkit.disassemble.pool.Utf8Entry;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Collection;

import javax.baja.nre.util.Array;

public class Deprecated
  extends Attribute
{
  public Deprecated(Utf8Entry attribName, int attribLen)
  {
    super(attribName, attribLen);
  }

  public static Attribute read(DataInput in, Pool pool, Utf8Entry attrName)
    throws IOException
  {
    // read attribute length
    int attribLen = in.readInt();
    return new Deprecated(attrName, attribLen);
  }

  public void write(DataOutput out)
    throws IOException
  {
    out.writeShort(name.getIndex());
    int dataLen = 0;
    // An attribute read with a nonzero length could not be written back as it was read, so write
    // throws instead of emitting a different length.
    if(dataLen != attributeLen)
      throw new IllegalStateException();
    out.writeInt(dataLen);
  }

  public Collection getPoolEntries()
  {
    Array a = new Array(poolEntryClass == null?(poolEntryClass = loadClass("com.tridium.devkit.disassemble.pool.PoolEntry" )):poolEntryClass);
    a.add(name);
    return a.list();
  }

  static Class poolEntryClass;


  static Class loadClass(final String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
