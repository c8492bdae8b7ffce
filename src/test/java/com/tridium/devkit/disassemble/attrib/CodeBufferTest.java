package com.tridium.devkit.disassemble.attrib;

import static org.testng.Assert.assertEquals;

import java.lang.reflect.Proxy;

import org.testng.annotations.Test;

public class CodeBufferTest {

  @Test
  public void switchesArePaddedAndTheWalkGoesOnAfterThem() {
    byte[] code = {
      (byte) 170, 0, 0, 0, 0, 0, 0, 40, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 40,  // 0: tableswitch 0..0
      (byte) 171, 0, 0, 0, 0, 0, 0, 20, 0, 0, 0, 1, 0, 0, 0, 7, 0, 0, 0, 20,  // 20: lookupswitch 7
      16, -2, 21, 4, (byte) 196, (byte) 132, 1, 0, -1, -1, (byte) 177          // 40: bipush, iload, wide iinc, return
    };
    StringBuilder seen = new StringBuilder();
    CodeBuffer.Visitor v = (CodeBuffer.Visitor) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class[] { CodeBuffer.Visitor.class }, (p, m, args) -> {
          seen.append(m.getName()).append(args[args.length - 1] instanceof int[] ? "" : ":" + args[args.length - 1]).append(' ');
          return null;
        });
    new CodeBuffer(code).visitAll(v);
    assertEquals(seen.toString(), "tableswitch lookupswitch bipush:-2 unsigned1:4 wide_iinc:-1 noOperand:177 ");
  }
}
