// Stand-in for the host's JVM opcode tables: only the members this project calls.
package com.tridium.asm;

public class Jvm
{
  // operand kind per opcode: 0 none, 1 u1, 2 u2, 3 branch2, 4 branch4; iinc, the switches,
  // invokeinterface, wide and multianewarray have a layout of their own and are left 0
  public static final int[] OPCODE_ARGS =
  {
    0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,  //   0 nop .. dconst_1
    1, 2, 1, 2, 2, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0, 0,  //  16 bipush, sipush, ldc, ldc_w, ldc2_w, iload .. aload
    0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,  //  32 xload_n, iaload, laload
    0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0,  //  48 xaload, istore .. astore
    0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,  //  64 xstore_n
    0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,  //  80 xastore, stack ops
    0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,  //  96 arithmetic
    0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,  // 112 arithmetic, shifts
    0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,  // 128 ior, lor, ixor, lxor, iinc, conversions
    0, 0, 0, 0, 0, 0, 0, 0, 0, 3, 3, 3, 3, 3, 3, 3,  // 144 conversions, compares, ifeq .. if_icmpeq
    3, 3, 3, 3, 3, 3, 3, 3, 3, 1, 0, 0, 0, 0, 0, 0,  // 160 if_icmpne .. jsr, ret, switches, returns
    0, 0, 2, 2, 2, 2, 2, 2, 2, 0, 0, 2, 1, 2, 0, 0,  // 176 getstatic .. invokestatic, new, newarray, anewarray
    2, 2, 0, 0, 0, 0, 3, 3, 4, 4, 0, 0, 0, 0, 0, 0,  // 192 checkcast, instanceof, ifnull, ifnonnull, goto_w, jsr_w
    0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
    0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
    0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
  };
}
