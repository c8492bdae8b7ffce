package com.tridium.devkit.disassemble.attrib;

import com.tridium.devkit.disassemble.pool.ConstantValueEntry;
import com.tridium.devkit.disassemble.pool.Pool;
import com.tridium.devkit.disassemble.pool.PoolEntryContainer;
import com.tridium.devkit.disassemble.pool.Utf8Entry;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Collection;

import javax.baja.nre.util.Array;

/**
 * Attribute naming the pool entry that holds a field's constant value.
 */
public class ConstantValue
  extends Attribute
{

  public ConstantValue(Utf8Entry attribName, int attribLen, ConstantValueEntry constVal)
  {
    super(attribName, attribLen);
    this.constVal = constVal;
  }

  /**
   * The index must resolve to a ConstantValueEntry or the cast throws.
   */
  public static Attribute read(DataInput in, Pool pool, Utf8Entry attrName)
    throws IOException
  {
    // read attribute length
    int attribLen = in.readInt();

    // read index into constant pool
    ConstantValueEntry entry = (ConstantValueEntry)pool.get(in.readUnsignedShort());

    return new ConstantValue(attrName, attribLen, entry);
  }

  public void write(DataOutput out)
    throws IOException
  {
    // write name and assert length
    out.writeShort(name.getIndex());
    // The body is always a single two-byte index, so any other stored length throws instead of
    // being written.
    int dataLen = 2;
    if(dataLen != attributeLen)
      throw new IllegalStateException();

    // write
    out.writeInt(dataLen);
    out.writeShort(constVal.getIndex());
  }

  public Collection getPoolEntries()
  {
    // The entry class is looked up by name on first use and cached in poolEntryClass.
    Array a = new Array(poolEntryClass == null?(poolEntryClass = loadClass("com.tridium.devkit.disassemble.pool.PoolEntry" )):poolEntryClass);
    a.add(name);
    // A container adds itself and its nested entries; an int, long, float or double is added itself.
    if(constVal instanceof PoolEntryContainer)
      a.addAll(((PoolEntryContainer)constVal).getPoolEntries());
    else
      a.add(constVal);
    return a.list();
  }

  // constant pool entry for the constant value
  public ConstantValueEntry constVal;

  static Class poolEntryClass;


  static Class loadClass(final String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
