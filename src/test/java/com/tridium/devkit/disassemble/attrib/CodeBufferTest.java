/*
 * Walks a hand-built bytecode array with CodeBuffer.visitAll and a Code.PoolEntryVisitor over a
 * small Pool, and checks that exactly the entries named by ldc and ldc2_w are collected, in that
 * order. Both switches must be stepped over with their padding and tables, and the other
 * instructions by their full lengths, for the walk to reach the pool indexes after them.
 */
package com.tridium.devkit.disassemble.attrib;

import static org.testng.Assert.assertEquals;

import com.tridium.devkit.disassemble.pool.IntegerEntry;
import com.tridium.devkit.disassemble.pool.LongEntry;
import com.tridium.devkit.disassemble.pool.Pool;
import com.tridium.devkit.disassemble.pool.PoolEntry;

import java.util.Arrays;

import javax.baja.nre.util.Array;

import org.testng.annotations.Test;

public class CodeBufferTest {

  @Test
  public void switchesArePaddedAndTheWalkGoesOnToThePoolIndexesAfterThem() {
    byte[] code = {
      (byte) 170, 0, 0, 0, 0, 0, 0, 40, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 40,  // 0: tableswitch 0..0
      (byte) 171, 0, 0, 0, 0, 0, 0, 20, 0, 0, 0, 1, 0, 0, 0, 7, 0, 0, 0, 20,  // 20: lookupswitch 7
      16, -2, 21, 4, (byte) 196, (byte) 132, 1, 0, -1, -1,                     // 40: bipush, iload 4, wide iinc
      18, 1, 20, 0, 2, (byte) 177                                              // 50: ldc #1, ldc2_w #2, return
    };
    // The pool array leaves slot 0 and the slot after the long empty, as a class file pool does.
    PoolEntry i = new IntegerEntry(5), l = new LongEntry(7);
    Array found = new Array(PoolEntry.class);
    new CodeBuffer(code).visitAll(new Code.PoolEntryVisitor(new Pool(new PoolEntry[] { null, i, l, null }), found));
    assertEquals(found.list(), Arrays.asList(i, l));
  }
}
