/*
 * Models the EnclosingMethod attribute: a class pool entry and an optional name-and-type entry.
 * read resolves both u2 indices through the Pool, treating a method index of 0 as no enclosing
 * method. write emits the name index, a length of 4 and the two indices, writing 0 back for a null
 * method. getPoolEntries reports the name plus whatever the class and method entries report.
 */
package com.tridium.devkit.disassemble.attrib;

import com.tridium.devkit.disassemble.pool.ClassEntry;
import com.tridium.devkit.disassemble.pool.NameAndTypeEntry;
import com.tridium.devkit.disassemble.pool.Pool;
import com.tridium.devkit.disassemble.pool.Utf8Entry;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Collection;

import javax.baja.nre.util.Array;

public class EnclosingMethod
  extends Attribute
{

  public EnclosingMethod(Utf8Entry attribName, int attribLen, ClassEntry clazz, NameAndTypeEntry method)
  {
    super(attribName, attribLen);
    this.clazz = clazz;
    this.method = method;
  }

  public static Attribute read(DataInput in, Pool pool, Utf8Entry attrName)
    throws IOException
  {
    // read attribute length
    int attribLen = in.readInt();

    // read indices into constant pool
    int classIndex = in.readUnsignedShort();
    int methodIndex = in.readUnsignedShort();
    ClassEntry clazz = (ClassEntry)pool.get(classIndex);
    // Index 0 is never looked up, so a class enclosed in no method gets null here instead of a
    // pool entry.
    NameAndTypeEntry method = methodIndex == 0?null:(NameAndTypeEntry)pool.get(methodIndex);

    return new EnclosingMethod(attrName, attribLen, clazz, method);
  }

  public void write(DataOutput out)
    throws IOException
  {
    // write name and assert length
    out.writeShort(name.getIndex());
    // Two u2 indices make four bytes; if the stored length differs, the data would not round-trip,
    // so write throws.
    int dataLen = 4;
    if(dataLen != attributeLen)
      throw new IllegalStateException();

    // write
    out.writeInt(dataLen);
    out.writeShort(clazz.getIndex());
    out.writeShort(method == null?0:method.getIndex());
  }

  public Collection getPoolEntries()
  {
    Array a = new Array(poolEntryClass == null?(poolEntryClass = loadClass("com.tridium.devkit.disassemble.pool.PoolEntry" )):poolEntryClass);
    a.add(name);
    a.addAll(clazz.getPoolEntries());
    if(method != null)
      a.addAll(method.getPoolEntries());
    return a.list();
  }

  // constant pool entry for the enclosing class
  public ClassEntry clazz;

  // constant pool entry for the enclosing method, or null if none
  public NameAndTypeEntry method;

  static Class poolEntryClass;


  static Class loadClass(final String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
