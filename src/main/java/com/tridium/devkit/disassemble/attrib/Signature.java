package com.tridium.devkit.disassemble.attrib;

import com.tridium.devkit.disassemble.pool.Pool;
import com.tridium.devkit.disassemble.pool.Utf8Entry;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Collection;

import javax.baja.nre.util.Array;

/**
 * Signature
 *
 * a signature is a string that is a subset of the legal grammar
 * for a java class or method to allow for support polymorphic /
 * templates like constructs in bytecode verify.
 *
 */
public class Signature extends Attribute
{
  /**
   * Construct.
   */
  public Signature(Utf8Entry name, int len, Utf8Entry signature)
  {
    super(name, len);
    this.signature = signature;
  }
  
  /**
   * Read.
   */
  public static Attribute read(DataInput in, Pool pool, Utf8Entry name)
    throws IOException
  {
    int len = in.readInt();
    // The body is one pool index, so a valid length is always 2.
    return new Signature(name, len, (Utf8Entry)pool.get(in.readUnsignedShort()));
  }
  
  /**
   * Write.
   */
  public void write(DataOutput out)
    throws IOException
  {
    out.writeShort(name.getIndex());
    
    // Throws unless the stored length is exactly 2, the size of the single index written below.
    if(2 != attributeLen)
      throw new IllegalStateException();
    out.writeInt(2);
    
    out.writeShort(signature.getIndex());
  }
  
  /**
   * Get pool entries
   */
  public Collection getPoolEntries()
  {
    // Both the attribute name and the signature string are pool entries.
    Array col = new Array((poolEntryClass == null) ?
        poolEntryClass = loadClass("com.tridium.devkit.disassemble.pool.PoolEntry") : poolEntryClass);
    col.add(name);
    col.add(signature);
    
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
  
  public Utf8Entry signature;

  static Class poolEntryClass;
}
