/*
 * Holds one field or method entry of a class file: access flags, name and descriptor entries, and
 * its attributes. read parses them from a DataInput through the pool, and write emits them back in
 * the same order.
 */
package com.tridium.devkit.disassemble;

import com.tridium.devkit.disassemble.attrib.AttributeArray;
import com.tridium.devkit.disassemble.pool.Pool;
import com.tridium.devkit.disassemble.pool.Utf8Entry;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class Member
{
  public Member(int accessFlags, Utf8Entry name, Utf8Entry descriptor, AttributeArray attribs)
  {
    this.accessFlags    = accessFlags;
    this.name           = name;
    this.descriptor     = descriptor;
    this.attribs        = attribs;
  }

  public static Member read(DataInput in, Pool pool)
    throws IOException
  {
    // Layout is a u2 access flags value, a u2 name index and a u2 descriptor index, then the
    // attribute table. write keeps this order.
    int accessFlags       = in.readUnsignedShort();
    Utf8Entry name        = (Utf8Entry) pool.get(in.readUnsignedShort());
    Utf8Entry descriptor  = (Utf8Entry) pool.get(in.readUnsignedShort());
    AttributeArray attribs   = AttributeArray.read(in, pool);

    return new Member(accessFlags, name, descriptor, attribs);

  }

  public void write(DataOutput out)
    throws IOException
  {
    out.writeShort(accessFlags);
    out.writeShort(name.getIndex());
    out.writeShort(descriptor.getIndex());
    attribs.write(out);
  }

  public int accessFlags;
  public Utf8Entry name;
  public Utf8Entry descriptor;
  public AttributeArray attribs;
}
