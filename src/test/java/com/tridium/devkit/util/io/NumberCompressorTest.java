package com.tridium.devkit.util.io;

import static org.testng.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.testng.annotations.Test;

public class NumberCompressorTest
{
  @Test
  public void valuesRoundTripInSevenBitGroups()
    throws Exception
  {
    long[] longs = { 0, 127, 128, 300, -1, 1L << 40, Long.MAX_VALUE, Long.MIN_VALUE };
    int[] ints = { 5, -1, Integer.MAX_VALUE, Integer.MIN_VALUE };
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(b);
    for (long v : longs) NumberCompressor.writeLong(out, v);
    for (int v : ints) NumberCompressor.writeInt(out, v);
    // bytes: 1 1 2 2 10 6 9 10 for the longs, 1 5 5 5 for the ints
    assertEquals(b.size(), 41 + 16);
    DataInputStream in = new DataInputStream(new ByteArrayInputStream(b.toByteArray()));
    for (long v : longs) assertEquals(NumberCompressor.readLong(in), v);
    for (int v : ints) assertEquals(NumberCompressor.readInt(in), v);
    assertEquals(in.read(), -1);
  }
}
