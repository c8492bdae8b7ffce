/*
 * Models the class-file SourceFile attribute, whose body is one constant-pool index naming the
 * source file. read resolves that index through the Pool, and write re-emits it with a fixed
 * length of two bytes. getPoolEntries returns the attribute name and the source file entry.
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
 * SourceFile
 *
 */
public class SourceFile extends Attribute
{
  /**
   * Construct.
   */
  public SourceFile(Utf8Entry name, int len, Utf8Entry sourcefile)
  {
    super(name, len);
    this.sourcefile = sourcefile;
  }
  
  /**
   * Read.
   */
  public static Attribute read(DataInput in, Pool pool, Utf8Entry name)
    throws IOException
  {
    int len = in.readInt();
    // The stream must sit just after the attribute's name index, which the caller has already
    // consumed and passes in as name.
    return new SourceFile(name, len, (Utf8Entry)pool.get(in.readUnsignedShort()));
  }
  
  /**
   * Write.
   */
  public void write(DataOutput out)
    throws IOException
  {
    out.writeShort(name.getIndex());
    
    // The body is exactly one two-byte index, so any other attributeLen is rejected before the
    // length is written.
    if(2 != attributeLen)
      throw new IllegalStateException();
    out.writeInt(2);
    
    out.writeShort(sourcefile.getIndex());
  }
  
  /**
   * Get pool entries
   */
  public Collection getPoolEntries()
  {
    Array col = new Array((poolEntryClass == null) ?
        poolEntryClass = loadClass("com.tridium.devkit.disassemble.pool.PoolEntry") : poolEntryClass);
    col.add(name);
    col.add(sourcefile);
    
    return col.list();
  }
  
  /**
   * Helper to load PoolEntry class.
   */
  static Class loadClass(String s)
  {
    try { return Class.forName(s);  }
    catch(ClassNotFoundException e) 
    { throw new NoClassDefFoundError(e.getMessage()); }
  }
  
  public Utf8Entry sourcefile;

  static Class poolEntryClass;
}
