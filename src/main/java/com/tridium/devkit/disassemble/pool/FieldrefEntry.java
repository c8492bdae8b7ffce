/*
 * A field reference entry that links a class entry and a name-and-type entry, and is written as
 * tag 9 followed by the indexes of those two entries.
 */
package com.tridium.devkit.disassemble.pool;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Collection;

import javax.baja.nre.util.Array;

public class FieldrefEntry extends PoolEntry implements PoolEntryContainer
{
  public FieldrefEntry(ClassEntry cls, NameAndTypeEntry nameAndType) 
  { this.cls = cls; this.nameAndType = nameAndType; }
  
  public ClassEntry cls;
  public NameAndTypeEntry nameAndType;    
   
  public String toString() { return "{" + getIndex() + ":FR " + cls + "," + nameAndType + "}"; }
  
  public void write(DataOutput out) throws IOException
  { out.writeByte(9); out.writeShort(cls.getIndex()); out.writeShort(nameAndType.getIndex()); }      

  public Collection getPoolEntries()
  { 
    // The PoolEntry class is loaded by name once, cached in the static field and passed to Array
    // as its element type.
    Array arr = new Array(poolEntryClass==null?poolEntryClass = loadClass("com.tridium.devkit.disassemble.pool.PoolEntry"):poolEntryClass);
    arr.add(this);
    arr.addAll(cls.getPoolEntries());
    arr.addAll(nameAndType.getPoolEntries());
    return arr.list();
  }
  
  static Class poolEntryClass;
  static Class loadClass(String name)
  {
    // A missing class is rethrown as NoClassDefFoundError so callers need not handle a checked
    // exception.
    try { return Class.forName(name); }
    catch(ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
  }  
}
