package com.tridium.devkit.disassemble.attrib;

import com.tridium.devkit.disassemble.pool.ClassEntry;
import com.tridium.devkit.disassemble.pool.Pool;
import com.tridium.devkit.disassemble.pool.PoolEntry;
import com.tridium.devkit.disassemble.pool.PoolEntryContainer;
import com.tridium.devkit.disassemble.pool.Utf8Entry;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Collection;

import javax.baja.nre.util.Array;

/**
 * Code attribute: stack and local limits, method bytecode, exception handler table and nested
 * attributes.
 */
public class Code
  extends Attribute
{

  /**
   * Encapsulates a single entry for exceptions tables.
   *
   */
  public static class ExceptionTable
  {
    /**
     * Pc values are offsets into the bytecode. A null catchType stands for pool index 0.
     */
    private ExceptionTable(final int startPc, final int endPc, final int handlerPc, final ClassEntry catchType) {
      this.startPc = startPc;
      this.endPc = endPc;
      this.handlerPc = handlerPc;
      this.catchType = catchType;
    }

    // inclusive start ip
    public int startPc;

    // exclusive end ip
    public int endPc;

    // offset to handler
    public int handlerPc;

    // optional pool entry for the exception caught;
    // if null then this catch is an everything catch handler
    public ClassEntry catchType;
  }

  /**
   * attribLen is kept as read. write does not use it and recomputes the length from the contents
   * instead.
   */
  public Code(Utf8Entry attrName, int attribLen, int maxStack, int maxLocals, byte[] code, ExceptionTable[] exceptions, AttributeArray attribs)
  {
    super(attrName, attribLen);
    this.maxStack = maxStack;
    this.maxLocals = maxLocals;
    this.buffer = new CodeBuffer(code);
    this.exceptionTable = new Array(exceptions);
    this.attribs = attribs;
  }

  /**
   * Reads the body after the name index, which AttributeArray has already consumed. The order is:
   * length, max stack, max locals, code length and bytes, handler table, nested attributes.
   */
  public static Attribute read(DataInput in, Pool pool, Utf8Entry attrName)
    throws IOException
  {
    // read attribute length
    int attribLen = in.readInt();

    // read stack characteristics
    int maxStack = in.readUnsignedShort();
    int maxLocals = in.readUnsignedShort();

    // read bytecode buffer
    byte[] code = new byte[in.readInt()];
    // readFully either fills the whole array or throws EOFException.
    in.readFully(code, 0, code.length);

    // read exception array
    ExceptionTable[] exceptions = new ExceptionTable[in.readUnsignedShort()];
    for(int i=0; i<exceptions.length; ++i)
    {
      int startPc = in.readUnsignedShort();
      int endPc = in.readUnsignedShort();
      int handlerPc = in.readUnsignedShort();
      int catchTypeIndex = in.readUnsignedShort();
      // Index 0 means catch-all and is kept as null. Any other index must resolve to a ClassEntry.
      exceptions[i] = new ExceptionTable(startPc, endPc, handlerPc,
        catchTypeIndex == 0 ? null : (ClassEntry)pool.get(catchTypeIndex));
    }

    // read attributes
    AttributeArray attribs = AttributeArray.read(in, pool);

    Code c = new Code(attrName, attribLen, maxStack, maxLocals, code, exceptions, attribs);
    c.pool = pool;
    return c;
  }

  /**
   * The body is built in a scratch buffer first so its length is known before the length field is
   * written. For example, 10 code bytes with no handlers and no nested attributes give
   * 2+2+4+10+2+2 = 22.
   */
  public void write(DataOutput out)
    throws IOException
  {
    // write info
    CodeBuffer cb = new CodeBuffer();
    cb.writeShort(maxStack);
    cb.writeShort(maxLocals);
    cb.writeInt(buffer.getLength());
    cb.write(buffer.toByteArray(), 0, buffer.getLength());

    // write exception table
    cb.writeShort(exceptionTable.size());
    for(int i = 0; i < exceptionTable.size(); i++)
    {
      ExceptionTable table = (ExceptionTable)exceptionTable.get(i);
      cb.writeShort(table.startPc);
      cb.writeShort(table.endPc);
      cb.writeShort(table.handlerPc);
      // A null catchType is written as 0, mirroring read.
      cb.writeShort(table.catchType == null?0:table.catchType.getIndex());
    }

    // write attribs
    attribs.write(cb);

    // write total buffer
    out.writeShort(name.getIndex());
    out.writeInt(cb.getLength());
    out.write(cb.toByteArray(), 0, cb.getLength());
  }

  public Collection getPoolEntries()
  {
    // The entry class is looked up by name on first use and cached in poolEntryClass.
    Array a = new Array(poolEntryClass == null?(poolEntryClass = loadClass("com.tridium.devkit.disassemble.pool.PoolEntry" )):poolEntryClass);
    a.add(name);

    // add exceptions
    for(int i = 0; i < exceptionTable.size(); i++)
    {
      ExceptionTable table = (ExceptionTable)exceptionTable.get(i);
      if(table.catchType != null)
        a.addAll(table.catchType.getPoolEntries());
    }

    // visit byte code
    buffer.visitAll(new PoolEntryVisitor(pool, a));

    // add attributes
    a.addAll(attribs.getPoolEntries());

    return a.list();
  }

////////////////////////////////////////////////////////////////
// Data Members
////////////////////////////////////////////////////////////////

  // maximum depth of stack on executing frame
  public int maxStack;

  // maximum number of local variables
  public int maxLocals;

  // buffer for bytecode method code
  public CodeBuffer buffer;

  // exception table
  public Array exceptionTable;

  // nested attributes
  public AttributeArray attribs;

  // pool the bytecode's indexes refer to
  Pool pool;



////////////////////////////////////////////////////////////////
// PoolEntryVisitor
////////////////////////////////////////////////////////////////

  static class PoolEntryVisitor
    implements CodeBuffer.Visitor
  {
    PoolEntryVisitor(Pool pool, Array a) { this.pool = pool; this.a = a; }

    void add(int index)
    {
      PoolEntry e = pool.get(index);
      if (e instanceof PoolEntryContainer) a.addAll(((PoolEntryContainer)e).getPoolEntries()); else a.add(e);
    }

    public void noOperand(int opcode) {}
    // of the one-byte operands only ldc's is a pool index; every two-byte one (ldc_w, ldc2_w,
    // field and method refs, new, anewarray, checkcast, instanceof) is
    public void unsigned1(int opcode, int index) { if (opcode == 18) add(index); }
    public void unsigned2(int opcode, int index) { add(index); }
    public void branch2(int opcode, int offset) {}
    public void branch4(int opcode, int offset) {}
    public void iinc(int index, int amount) {}
    public void bipush(int val) {}
    public void sipush(int val) {}
    public void lookupswitch(int defaultOffset, int[] keys, int[] offsets) {}
    public void tableswitch(int defaultOffset, int low, int high, int[] offsets) {}
    public void invokeInterface(int nameTypeIndex, int nargs) { add(nameTypeIndex); }
    public void multianewarray(int typeIndex, int dimensions) { add(typeIndex); }
    public void wide_iinc(int index, int amount) {}
    public void wide(int opcode, int index) {}

    private Pool pool;
    private Array a;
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
