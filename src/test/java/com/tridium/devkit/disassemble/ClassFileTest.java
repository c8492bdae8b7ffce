/*
 * compile writes a one-class source to a temp directory, compiles it at Java 8 level with the
 * system compiler and returns the class bytes, and read parses those bytes into a ClassFile. The
 * first test checks that writing a parsed class gives back the same bytes and that compactPool
 * prints one line per pool entry in use; the second checks input the model rejects.
 */
package com.tridium.devkit.disassemble;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertThrows;
import static org.testng.Assert.assertTrue;
import static org.testng.Assert.expectThrows;

import com.tridium.devkit.disassemble.pool.DoubleEntry;
import com.tridium.devkit.disassemble.pool.LongEntry;
import com.tridium.devkit.disassemble.pool.Utf8Entry;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import javax.tools.ToolProvider;

import org.testng.annotations.Test;

public class ClassFileTest {

  /** Compiles one class at Java 8 level in a temp dir and returns its bytes. */
  private static byte[] compile(String name, String body) throws Exception {
    // getSystemJavaCompiler returns null on a runtime without a compiler, so these tests need a
    // JDK.
    Path dir = Files.createTempDirectory("disasm");
    Path src = dir.resolve(name + ".java");
    Files.write(src, ("public class " + name + " { " + body + " }").getBytes("UTF-8"));
    // With null streams the compiler writes its messages to the standard streams; a result of 0
    // means the class compiled.
    int rc = ToolProvider.getSystemJavaCompiler().run(null, null, null,
        "-source", "8", "-target", "8", "-nowarn", "-d", dir.toString(), src.toString());
    assertEquals(rc, 0);
    return Files.readAllBytes(dir.resolve(name + ".class"));
  }

  private static ClassFile read(byte[] bytes) throws Exception {
    return ClassFile.read(new DataInputStream(new ByteArrayInputStream(bytes)));
  }

  @Test
  public void readWriteGivesSameBytesAndCompactPoolListsUsedEntries() throws Exception {
    // The body holds a string, a long and a float constant, a call and an annotation, so the pool
    // holds several kinds of entry.
    byte[] bytes = compile("Plain", "static final String NAME = \"n\"; static final long L = 5; static final float F = 1;"
        + " @Deprecated int twice(int x) { return x * 2 + Integer.bitCount(x); }");
    ClassFile cf = read(bytes);
    // 52.0 is the class file version the compiler writes for target 8.
    assertEquals(cf.majorVersion, 52);
    assertEquals(cf.minorVersion, 0);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    cf.write(new DataOutputStream(out));
    // Byte-for-byte equality shows write keeps the pool order and all other parts as read.
    assertEquals(out.toByteArray(), bytes);

    PrintStream old = System.out;
    ByteArrayOutputStream listing = new ByteArrayOutputStream();
    System.setOut(new PrintStream(listing, true));
    try {
      // compactPool prints its listing to System.out, so the stream is captured here and put back
      // in finally.
      cf.compactPool();
    }
    finally {
      System.setOut(old);
    }
    String text = listing.toString();
    assertTrue(text.contains(":U \"Plain\"}}") && text.contains(":S {") && text.contains(":U \"twice\"}"), text);
    // every entry is in use: the constants' values, the bytecode's method ref and the annotation's type
    int entries = 0;
    // Slot 0 of a pool is unused and long and double entries take two slots, so the loop skips the
    // slot after them; entries counts entries, not slots, to match one listing line each.
    for (int i = 1; i < cf.pool.size(); i++, entries++)
      if (cf.pool.get(i) instanceof LongEntry || cf.pool.get(i) instanceof DoubleEntry) i++;
    assertEquals(text.split("\n").length, entries, text);
  }

  @Test
  public void refusesWhatTheModelDoesNotHold() throws Exception {
    byte[] branchy = compile("Branchy", "int max(int a, int b) { return a > b ? a : b; }");
    // Code with a branch, compiled for Java 8, carries a StackMapTable attribute, which read
    // rejects with this message.
    IllegalStateException e = expectThrows(IllegalStateException.class, () -> read(branchy));
    assertEquals(e.getMessage(), "Unknown attribute type StackMapTable");
    // an entry that no pool has indexed has no index to write
    assertThrows(IllegalStateException.class, () -> new Utf8Entry("x").getIndex());
  }
}
