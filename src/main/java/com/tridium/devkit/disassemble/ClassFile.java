/*
 * Models a whole class file as its parsed parts: versions, constant pool, access flags, this and
 * super class, interfaces, fields, methods and attributes. read parses them in class-file order
 * from a DataInput, resolving indexes through the pool it reads first. write emits the same order
 * back using each entry's index. compactPool gathers the pool entries those parts reference.
 */
package com.tridium.devkit.disassemble;

import com.tridium.devkit.disassemble.attrib.AttributeArray;
import com.tridium.devkit.disassemble.pool.ClassEntry;
import com.tridium.devkit.disassemble.pool.ClassEntryArray;
import com.tridium.devkit.disassemble.pool.Pool;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

public class ClassFile
{
  public ClassFile(int majorVersion, int minorVersion,
                   Pool pool,
                   int accessFlags,
                   ClassEntry thisClass, ClassEntry superClass,
                   ClassEntryArray interfaces,
                   MemberArray fields,
                   MemberArray methods,
                   AttributeArray attribs)
  {
    this.majorVersion    = majorVersion;
    this.minorVersion    = minorVersion;
    this.pool                = pool;
    this.accessFlags     = accessFlags;
    this.thisClass       = thisClass;
    this.superClass      = superClass;
    this.interfaces      = interfaces;
    this.fields          = fields;
    this.methods         = methods;
    this.attribs         = attribs;
  }

  public static ClassFile read(DataInput in)
    throws IOException
  {
    int magic = in.readInt();
    // class file magic number
    if (magic != 0xCAFEBABE) throw new IOException("Invalid magic");
    // The minor version precedes the major in the stream, and write keeps that order.
    int minorVersion = in.readUnsignedShort();
    int majorVersion = in.readUnsignedShort();
    // The pool must be read before anything that refers to it, since every later index is resolved
    // through it.
    Pool pool = Pool.read(in);
    int accessFlags = in.readUnsignedShort();
    ClassEntry thisClass = (ClassEntry) pool.get(in.readUnsignedShort());
    int i = in.readUnsignedShort();
    // Index 0 means no superclass. It is stored as null and written back as 0.
    ClassEntry superClass = (i == 0) ? null : (ClassEntry) pool.get(i);
    ClassEntryArray interfaces = ClassEntryArray.read(in, pool);
    MemberArray fields = MemberArray.read(in, pool);
    MemberArray methods = MemberArray.read(in, pool);
    AttributeArray attribs = AttributeArray.read(in, pool);

    return new ClassFile(majorVersion, minorVersion,pool,
                         accessFlags,
                         thisClass, superClass,
                         interfaces,
                         fields,methods,
                         attribs);
  }

  public void write(DataOutput out)
    throws IOException
  {
    out.writeInt(0xCAFEBABE);
    out.writeShort(minorVersion);
    out.writeShort(majorVersion);
    pool.write(out);
    out.writeShort(accessFlags);
    out.writeShort(thisClass.getIndex());
    out.writeShort((superClass == null) ? 0 : superClass.getIndex());
    interfaces.write(out);
    fields.write(out);
    methods.write(out);
    attribs.write(out);
  }

  /**
   * Collects the entries referenced by the class, superclass, interfaces, each field and method,
   * and the class attributes into a TreeSet. The set drops duplicates and sorts by natural
   * ordering, so the entries must be mutually comparable. The result is printed to standard
   * output, and the pool field is left unchanged.
   */
  public void compactPool()
  {
    Set pooledEntries = new TreeSet();

    pooledEntries.addAll(this.thisClass.getPoolEntries());
    if (this.superClass != null)
       pooledEntries.addAll(this.superClass.getPoolEntries());
    pooledEntries.addAll(this.interfaces.getPoolEntries());

    for (int index = 0; index < this.fields.size(); index++)
       collectFromMember(this.fields.getMember(index), pooledEntries);

    for (int index = 0; index < this.methods.size(); index++)
       collectFromMember(this.methods.getMember(index), pooledEntries);

    pooledEntries.addAll(this.attribs.getPoolEntries());

    for(Iterator iter = pooledEntries.iterator(); iter.hasNext();)
      System.out.println(iter.next());
  }

  /**
   * A member contributes its name, its descriptor and everything its attributes reference.
   */
  private void collectFromMember(Member member, Set set)
  {
    set.add(member.name);
    set.add(member.descriptor);
    set.addAll(member.attribs.getPoolEntries());
  }

  public int majorVersion;
  public int minorVersion;
  public Pool pool;
  public int accessFlags;
  public ClassEntry thisClass;
  public ClassEntry superClass;
  public ClassEntryArray interfaces;
  public MemberArray fields;
  public MemberArray methods;
  public AttributeArray attribs;
}
