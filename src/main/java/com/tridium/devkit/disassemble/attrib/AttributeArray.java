/*
 * Reads and writes a class-file attribute table as a typed Array of Attribute objects. read takes
 * a u2 count and, for each attribute, resolves its name index through the already-read Pool and
 * hands the stream to the reader for that name, which consumes the attribute's length and body.
 * write emits the count and then lets each attribute write itself. getPoolEntries merges the pool
 * entries referenced by every attribute, so callers can see which constants the table uses.
 */
package com.tridium.devkit.disassemble.attrib;

import com.tridium.devkit.disassemble.pool.Pool;
import com.tridium.devkit.disassemble.pool.Utf8Entry;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import javax.baja.nre.util.Array;

public class AttributeArray
  extends Array
{

  public AttributeArray()
  {
    // The element class is looked up by name on first use and cached in attributeClass, so later
    // arrays skip the lookup.
    super(attributeClass == null?(attributeClass = loadClass("com.tridium.devkit.disassemble.attrib.Attribute" )):attributeClass);
  }

  public AttributeArray(Attribute attribs[])
  {
    super(attribs);
  }

  /**
   * Collecting into a HashSet means an entry referenced by several attributes, such as a shared
   * name string, appears once in the result.
   */
  public Collection getPoolEntries()
  {
    Set s = new HashSet();
    for(int i = 0; i < size(); i++)
    {
      s.addAll(getAttribute(i).getPoolEntries());
    }
    return s;
  }

  /**
   * The Pool must already be filled, since every name index is resolved through it before that
   * attribute's body is read.
   */
  public static AttributeArray read(DataInput in, Pool pool)
    throws IOException
  {
    // read space off attribute array
    Attribute attributes[] = new Attribute[in.readUnsignedShort()];

    // read each attribute
    for(int i = 0; i < attributes.length; i++)
    {
      // read name index and remap to pool
      Utf8Entry name = (Utf8Entry)pool.get(in.readUnsignedShort());

      // then by name read appropriate structure
      if(name.val.equals("Code"))
      {
        attributes[i] = Code.read(in, pool, name);
      }
      else
      if(name.val.equals("ConstantValue"))
      {
        attributes[i] = ConstantValue.read(in, pool, name);
      }
      else
      if(name.val.equals("Deprecated"))
      {
        attributes[i] = Deprecated.read(in, pool, name);
      }
      else
      if(name.val.equals("Exceptions"))
      {
        attributes[i] = Exceptions.read(in, pool, name);
      }
      else
      if(name.val.equals("InnerClasses"))
      {
        attributes[i] = InnerClasses.read(in, pool, name);
      }
      else
      if(name.val.equals("LineNumberTable"))
      {
        attributes[i] = LineNumberTable.read(in, pool, name);
      }
      else
      if(name.val.equals("LocalVariableTable"))
      {
        attributes[i] = LocalVariableTable.read(in, pool, name);
      }
      else
      if(name.val.equals("SourceFile"))
      {
        attributes[i] = SourceFile.read(in, pool, name);
      }
      else
      if(name.val.equals("Synthetic"))
      {
        attributes[i] = Synthetic.read(in, pool, name);
      }
      else
      if(name.val.equals("EnclosingMethod"))
      {
        attributes[i] = EnclosingMethod.read(in, pool, name);
      }
      else
      if(name.val.equals("Signature"))
      {
        attributes[i] = Signature.read(in, pool, name);
      }
      else
      if(name.val.equals("RuntimeVisibleAnnotations"))
      {
        attributes[i] = RuntimeVisibleAnnotations.read(in, pool, name);
      }
      else
      {
        // No branch skips an attribute by its length, so any name outside the twelve listed stops
        // the parse here rather than leaving the stream misaligned.
        throw new IllegalStateException("Unknown attribute type " + name.val);
      }
    }

    // wrap as attribute array
    return new AttributeArray(attributes);
  }

  public void write(DataOutput out)
    throws IOException
  {
    out.writeShort(size());
    for(int i = 0; i < size(); i++)
    {
      getAttribute(i).write(out);
    }
  }

  public Attribute getAttribute(int index)
  {
    return (Attribute)get(index);
  }

  static Class attributeClass;

  /**
   * A missing class is reported as NoClassDefFoundError, an unchecked error, so the constructor
   * need not declare ClassNotFoundException.
   */
  static Class loadClass(final String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
