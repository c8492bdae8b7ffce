/*
 * Walks a method's bytecode array and reports each instruction to a Visitor, grouped by operand
 * shape. visitAll starts at pc 0, and opcode dispatches on the first byte to a handler. The
 * handler reads the operands, calls the matching Visitor method and returns how many operand bytes
 * follow the opcode; visitAll adds that count plus one for the opcode itself. Opcodes with special
 * layouts have their own handlers, and the rest go through normalOp, which picks the operand kind
 * from Jvm.OPCODE_ARGS. The u and s helpers decode big-endian unsigned and signed values from the
 * array.
 */
package com.tridium.devkit.disassemble.attrib;

import com.tridium.asm.Jvm;

import javax.baja.io.ByteBuffer;

public class CodeBuffer extends ByteBuffer
{
  public CodeBuffer(final byte[] buffer, final int length)
  {
    super(buffer, length);
  }

  public CodeBuffer(final byte[] bytes)
  {
    super(bytes);
  }

  public CodeBuffer(final int sizeHint)
  {
    super(sizeHint);
  }

  public CodeBuffer()
  {
  }

  /**
   * Every handler must return the exact operand length, since one wrong count misaligns every
   * later instruction.
   */
  public void visitAll(Visitor visitor) {
    final byte[] code = getBytes();
    for (int pc = 0; pc < code.length;) {
      pc += opcode(code, pc, visitor) + 1;
    }
  }

  private int opcode(final byte[] code, final int pc, Visitor visitor) {
    final int instr = u1(code, pc);
    switch (instr) {
      case 132: // iinc
        return iinc(code, pc, visitor);
      case 16: // bipush
        return bipush(code, pc, visitor);
      case 17: // sipush
        return sipush(code, pc, visitor);
      case 171: // lookupswitch
        return lookupswitch(code, pc, visitor);
      case 170: // tableswitch
        return tableswitch(code, pc, visitor);
      case 185: // invokeinterface
        return invokeInterface(code, pc, visitor);
      case 197: // multianewarray
        return multianewarray(code, pc, visitor);
      case 196: // wide
        return wide(code, pc, visitor);
      default:
        return normalOp(instr, code, pc, visitor);
    }
  }

  /**
   * iinc has a one-byte local index and a signed one-byte increment, so two operand bytes follow
   * it.
   */
  private int iinc(final byte[] code, final int pc, Visitor visitor) {
    visitor.iinc(u1(code, pc+1), s1(code, pc+2));
    return 2;
  }

  private int bipush(final byte[] code, final int pc, Visitor visitor) {
    visitor.bipush(s1(code, pc+1));
    return 1;
  }

  /**
   * The two-byte operand is signed, e.g. 0xFF 0xFE gives -2.
   */
  private int sipush(final byte[] code, final int pc, Visitor visitor) {
    visitor.sipush(s2(code, pc+1));
    return 2;
  }

  private int lookupswitch(final byte[] code, final int pc, Visitor visitor) {
    // operands start at the next four-byte boundary after the opcode
    final int align = 4 - (pc % 4);
    int advance = pc + align;
    final int defaultOffset = u4(code, advance);
    final int nentries = u4(code, advance+4);
    // Counts the padding plus the default and count words and eight bytes per key/offset pair;
    // e.g. pc 5 gives align 3 and operands at 8, and with two pairs advance2 = 3+8+16 = 27, so the
    // next instruction starts at 32.
    final int advance2 = align+8+(nentries*8);
    advance = advance+8;

    final int[] keys = new int[nentries];
    final int[] offsets = new int[nentries];
    for (int i = 0; i < offsets.length; i++) {
      keys[i] = u4(code, advance);
      offsets[i] = u4(code, advance+4);
      advance += 8;
    }

    visitor.lookupswitch(defaultOffset, keys, offsets);
    // One is taken off because visitAll adds one for the opcode.
    return advance2 - 1;
  }

  private int tableswitch(final byte[] code, final int pc, Visitor visitor) {
    // operands start at the next four-byte boundary after the opcode
    final int align = 4 - (pc % 4);
    int advance = pc + align;
    final int defaultOffset = u4(code, advance);
    final int low = u4(code, advance+4);
    final int high = u4(code, advance+8);
    final int nentries = high - low + 1;
    // E.g. at pc 0 align is 4, and low 1 with high 3 gives three offsets, so advance2 = 4+12+12 =
    // 28 and the next instruction starts at 28.
    final int advance2 = align+12+(nentries*4);
    advance = advance+12;

    final int[] offsets = new int[nentries];
    for (int i = 0; i < offsets.length; i++) {
      offsets[i] = u4(code, advance);
      advance += 4;
    }

    visitor.tableswitch(defaultOffset, low, high, offsets);
    return advance2 - 1;
  }

  /**
   * invokeinterface carries a two-byte index, a one-byte count and one more byte that is skipped,
   * hence 4.
   */
  private int invokeInterface(final byte[] code, final int pc, Visitor visitor) {
    visitor.invokeInterface(u2(code, pc+1), u1(code, pc+3));
    return 4;
  }

  private int multianewarray(final byte[] code, final int pc, Visitor visitor) {
    visitor.multianewarray(u2(code, pc+1), u1(code, pc+3));
    return 3;
  }

  /**
   * wide prefixes another opcode and widens its local index to two bytes. The returned count
   * includes the inner opcode: 3 for a load, store or ret, and 5 for iinc with its signed two-byte
   * increment; any other inner opcode throws.
   */
  private int wide(final byte[] code, final int pc, Visitor visitor) {
    final int op = u1(code, pc+1);
    final int index = u2(code, pc+2);
    switch (op) {
      case 21: // iload
      case 23: // fload
      case 25: // aload
      case 22: // lload
      case 24: // dload
      case 54: // istore
      case 56: // fstore
      case 58: // astore
      case 55: // lstore
      case 57: // dstore
      case 169: // ret
        visitor.wide(op, index);
        return 3;
      case 132: // iinc
        visitor.wide_iinc(index, s2(code, pc+4));
        return 5;
      default:
        throw new IllegalStateException();
    }
  }

  private int normalOp(final int instr, final byte[] code, final int pc, Visitor visitor) {
    // -1 marks an operand kind the switch does not handle, which then throws rather than guess a
    // length.
    int advance = -1;
    switch (Jvm.OPCODE_ARGS[instr]) {
      case 0: // noarg
        visitor.noOperand(instr);
        advance = 0;
        break;
      case 1: // 1 byte arg
        visitor.unsigned1(instr, u1(code, pc+1));
        advance = 1;
        break;
      case 2: // 2 byte arg
        visitor.unsigned2(instr, u2(code, pc+1));
        advance = 2;
        break;
      case 3: // 2 byte branch offset
        visitor.branch2(instr, s2(code, pc+1));
        advance = 2;
        break;
      case 4: // 4 byte branch offset
        visitor.branch4(instr, s4(code, pc+1));
        advance = 4;
        break;
    }

    if (advance == -1) throw new IllegalStateException();
    return advance;
  }

  /**
   * Java bytes are signed, so negative values are shifted into 0..255, e.g. -1 becomes 255.
   */
  private static int u1(final byte[] code, final int pc) {
    final int u1 = code[pc];
    return u1 >= 0 ? u1 : (256 + u1);
  }

  private static int u2(final byte[] code, final int pc) {
    return (u1(code, pc+0) << 8) | u1(code, pc+1);
  }

  /**
   * The top byte lands in bit 31, so the result has the same bits as s4 and signed switch keys and
   * offsets come out right, e.g. FF FF FF FE gives -2.
   */
  private static int u4(final byte[] code, final int pc) {
    return (u1(code, pc+0) << 24) | (u1(code, pc+1) << 16) | (u1(code, pc+2) << 8) | u1(code, pc+3);
  }

  private static int s1(final byte[] code, final int pc) {
    return code[pc];
  }

  // only the high byte carries the sign
  private static int s2(final byte[] code, final int pc) {
    return (code[pc+0] << 8) | u1(code, pc+1);
  }

  private static int s4(final byte[] code, final int pc) {
    return (code[pc+0] << 24) | (u1(code, pc+1) << 16) | (u1(code, pc+2) << 8) | u1(code, pc+3);
  }

  /**
   * One callback per operand shape; indexes arrive decoded as unsigned values and branch offsets
   * as signed ones.
   */
  public interface Visitor {
    void noOperand(int opcode);
    void unsigned1(int opcode, int index);
    void unsigned2(int opcode, int index);
    void branch2(int opcode, int offset);
    void branch4(int opcode, int offset);
    void iinc(int index, int amount);
    void bipush(int val);
    void sipush(int val);
    void lookupswitch(int defaultOffset, int[] keys, int[] offsets);
    void tableswitch(int defaultOffset, int low, int high, int[] offsets);
    void invokeInterface(int nameTypeIndex, int nargs);
    void multianewarray(int typeIndex, int dimensions);
    void wide_iinc(int index, int amount);
    void wide(int opcode, int index);
  }
}
