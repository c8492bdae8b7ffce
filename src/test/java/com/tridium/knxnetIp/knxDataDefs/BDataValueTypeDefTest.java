/*
 * Checks how the KNX data point type catalogue converts between Niagara values and bus bytes. Each
 * CASES row drives a round trip: the value becomes CemiMessageData bytes and a bit size, then
 * converts back. The tests compare text with ".0" removed. Further tests cover the full 32-bit
 * scaled range, general status to BStatus bits, field masks, facets and enum tags, refusal of a
 * value out of range, and an integrity check that notices a changed bit offset.
 */
package com.tridium.knxnetIp.knxDataDefs;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import com.tridium.knxnetIp.comms.cemi.CemiMessageData;

import javax.baja.control.BBooleanPoint;
import javax.baja.control.BNumericPoint;
import javax.baja.nre.util.ByteArrayUtil;
import javax.baja.status.BStatus;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BDouble;
import javax.baja.sys.BInteger;
import javax.baja.sys.BLong;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;

import org.testng.annotations.Test;

public class BDataValueTypeDefTest
{
  /**
   * Shared by tests that only read from it; the scaled test builds its own catalogue because it
   * calls setScaledMaximum.
   */
  static final BKnxDataDefs defs = KnxDptCatalogue.make();

  /**
   * Each row: data point type, value, bytes on the wire (hex), size in bits.
   */
  static final Object[][] CASES =
  {
    { "DPST-1-1", BBoolean.TRUE, "01", 6 },                              // B, 1 bit
    { "DPST-21-1", BLong.make(0x12), "12", 8 },                          // B, 8 bits
    { "DPST-5-1", BDouble.make(100), "ff", 8 },                          // U, scaled
    { "DPST-5-3", BDouble.make(360), "ff", 8 },                          // U, scaled past 255
    { "DPST-7-1", BInteger.make(4660), "1234", 16 },                     // U
    { "DPST-8-1", BInteger.make(-2), "fffe", 16 },                       // V
    { "DPST-9-1", BDouble.make(21.0), "0c1a", 16 },                      // F16
    { "DPST-14-68", BDouble.make(-1.5), "bfc00000", 32 },                // F32
    { "DPST-20-102", BInteger.make(3), "03", 8 },                        // N
    { "DPST-4-1", BString.make("K"), "4b", 8 },                          // A
    { "DPST-15-0", BString.make("0a0b0c0d"), "0a0b0c0d", 32 },           // H
  };

  @Test
  public void encodesAndDecodesEachFormat()
  {
    for (int i = 0; i < CASES.length; i++)
    {
      BDataValueTypeDef def = defs.getDataValueTypeDef((String)CASES[i][0]);
      CemiMessageData d = def.bytesFromBValue((BValue)CASES[i][1], BStatus.ok);
      // The third argument names the row's data point type in failure messages.
      assertEquals(ByteArrayUtil.toHexString(d.data), CASES[i][2], (String)CASES[i][0]);
      assertEquals(d.sizeInBits, ((Integer)CASES[i][3]).intValue(), (String)CASES[i][0]);
      BValue back = def.bytesToBValue(d);
      // Removing ".0" lets "100.0" and "100" compare equal; "-1.5" has no ".0" and is unchanged.
      // The DPST-5-3 row must come back as 360, not 255.
      assertEquals(back.toString().replace(".0", ""), CASES[i][1].toString().replace(".0", ""), (String)CASES[i][0]);
    }
  }

  @Test
  public void scaledThirtyTwoBitUnsignedUsesTheFullRange()
  {
    BDataValueTypeDef def = KnxDptCatalogue.make().getDataValueTypeDef("DPST-12-1-F");
    // With a scaled maximum of 100, the value 100 maps to the top of the unsigned 32-bit range,
    // ffffffff, and decodes back to 100.0.
    def.setScaledMaximum("100");
    CemiMessageData d = def.bytesFromBValue(BDouble.make(100), BStatus.ok);
    assertEquals(ByteArrayUtil.toHexString(d.data), "ffffffff");
    assertEquals(((BDouble)def.bytesToBValue(d)).getDouble(), 100.0);
  }

  @Test
  public void generalStatusMapsToStatusBits()
  {
    BDataValueTypeDef status = defs.getDataValueTypeDef("DPST-202-1-F2");
    CemiMessageData d = new CemiMessageData();
    // Encoding DOWN|FAULT gives back 0003, so the 0x32 in the first byte does not survive a round
    // trip through BStatus.
    d.data = new byte[] { 0x32, 0x03 };
    d.sizeInBits = 16;
    assertEquals(((BStatus)status.bytesToBValue(d)).getBits(), BStatus.DOWN | BStatus.FAULT);
    assertEquals(ByteArrayUtil.toHexString(status.bytesFromBValue(BStatus.make(BStatus.DOWN | BStatus.FAULT), BStatus.ok).data), "0003");
  }

  @Test
  public void fieldsHaveMasksFacetsAndRanges()
  {
    // Masks cover the whole frame: field F2 of DPST-11-1 is 000f00 within the full 1f0f7f.
    assertEquals(ByteArrayUtil.toHexString(defs.getDataValueTypeDef("DPST-11-1-F2").getMask()), "000f00");
    assertEquals(ByteArrayUtil.toHexString(defs.getDataValueTypeDef("DPST-11-1").getMask()), "1f0f7f");
    assertEquals(ByteArrayUtil.toHexString(defs.getDataValueTypeDef("DPST-3-7-F1").getMask()), "08");
    assertEquals(ByteArrayUtil.toHexString(defs.getDataValueTypeDef("DPST-2-1-F1").getMask()), "02");
    // Defaults of -1 or null make a missing facet fail the equality rather than match by chance.
    assertEquals(defs.getDataValueTypeDef("DPST-5-1").getDefinedFacets(new BNumericPoint()).getd("max", -1), 100.0);
    assertEquals(defs.getDataValueTypeDef("DPST-1-1").getDefinedFacets(new BBooleanPoint()).gets("trueText", null), "On");
    assertEquals(defs.getDataValueTypeDef("DPST-9-1").getDefinedFacets(new BNumericPoint()).geti("precision", -1), 2);
    // Enum tags use the same $20 escaping as slot names; ordinal 4 is checked.
    assertEquals(defs.getDataValueTypeDef("DPST-20-102-F").getEnumRange().getTag(4), "Building$20Protection");
  }

  @Test(expectedExceptions = IllegalArgumentException.class)
  public void outOfRangeValueIsRefused()
  {
    // 32 is one past 31, the largest value 0x1f holds, and the full DPST-11-1 mask checked above
    // begins with 1f.
    defs.getDataValueTypeDef("DPST-11-1-F1").bytesFromBValue(BInteger.make(32), BStatus.ok);
  }

  @Test
  public void shippedCatalogueKeepsItsIntegrity()
  {
    BKnxStationDataDefs station = new BKnxStationDataDefs();
    // Moving one field's most significant bit offset must make the check fail, so any change to
    // the catalogue's field layout has to keep this test passing.
    assertTrue(station.isDataIntegrityGood(true));
    station.getKnxDefs().getDataValueTypeDef("DPST-9-1-F").setMSBitOffset(1);
    assertEquals(station.isDataIntegrityGood(true), false);
  }
}
