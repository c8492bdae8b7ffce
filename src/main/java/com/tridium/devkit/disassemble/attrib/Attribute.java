package com.tridium.devkit.disassemble.attrib;

import com.tridium.devkit.disassemble.pool.PoolEntryContainer;
import com.tridium.devkit.disassemble.pool.Utf8Entry;

import java.io.DataOutput;
import java.io.IOException;

/**
 * Base for one class-file attribute. Subclasses write the name index, a four-byte length, then
 * their own data.
 */
public abstract class Attribute implements PoolEntryContainer
{

  public Attribute(Utf8Entry name, int attributeLen)
  {
    this.name = name;
    this.attributeLen = attributeLen;
  }

  public abstract void write(DataOutput out)
    throws IOException;

  // the pool entry for this attribute's name
  public Utf8Entry name;

  // the amount of data which follows
  public int attributeLen;

}
