package com.tridium.mbus.messages;

import java.util.ArrayList;

import com.tridium.mbus.BAbstractMbusNetwork;
import com.tridium.mbus.BMbusDevice;
import com.tridium.mbus.comm.MBusTxTimings;
import com.tridium.mbus.enums.BMbusFunction;
import com.tridium.mbus.enums.BMbusOrthogonalDescription;
import com.tridium.mbus.enums.BMbusUnit;
import com.tridium.mbus.utils.MbusDataDecoderIEC870;
import com.tridium.mbus.utils.MbusToolkit;

import javax.baja.status.BStatus;
import javax.baja.status.BStatusNumeric;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BAbsTime;

/**
 * An RSP_UD long frame (EN 13757-3, CI 0x72): the fixed header (identification, manufacturer,
 * version, medium, access number, status, signature) and the variable data records
 * (DIF DIFE... VIF VIFE... data). A DIF 0x0F or 0x1F starts the manufacturer specific data;
 * 0x1F also says more records follow: with multiple records allowed, further REQ_UD2s fetch
 * them, up to the given number of reads.
 */
public class MbusReceivedLongFrame
{
  public static final int CI_RESPONSE = 0x72;

  /**
   * One data record: where it sits, what it holds, and its value.
   */
  public static class Record
  {
    public int messageSlot;
    public BMbusFunction function;
    public int storage;
    public BMbusUnit unit;
    public int exponent;
    public BMbusOrthogonalDescription orthogonal = BMbusOrthogonalDescription.none;
    public String description = "";
    public BStatusValue value;
    public BAbsTime date;
  }

  public MbusReceivedLongFrame(MbusResponseMessage response, BAbstractMbusNetwork network, BMbusDevice device,
                               boolean allowMultipleRecords, int maxSpecialFunctionReads)
  {
    byte[] b = response.getBytes();
    primaryAddress = b[5] & 0xFF;
    if ((b[6] & 0xFF) != CI_RESPONSE || b.length < 21) return;
    StringBuffer s = new StringBuffer();
    int[] order = { 10, 9, 8, 7, 12, 11, 13, 14 };
    for (int i=0; i<order.length; ++i) s.append(MbusToolkit.toHex(b, order[i], 1));
    secondaryAddress = s.toString();
    status = b[16] & 0xFF;
    boolean more = parse(b, 0);
    for (int slot=1; more && allowMultipleRecords && slot<=maxSpecialFunctionReads; ++slot)
    {
      MbusReqUd2Message req = new MbusReqUd2Message(device, network);
      long t = MBusTxTimings.calculateTxRxTime(255, device.getBaudRate()) + MBusTxTimings.calculateTxRxTime(req, device.getBaudRate());
      MbusResponseMessage next = network.sendMBusSync(device.getTxTimingsReference(), "LongFrame", req, t);
      if (next == null || !next.getSuccessfulResponse() || next.getBytes().length < 21) break;
      more = parse(next.getBytes(), slot);
    }
    network.unlockSends("LongFrame");
  }

  /**
   * Reads the records of one frame; true when it ends with DIF 0x1F (more records follow).
   */
  private boolean parse(byte[] b, int slot)
  {
    int i = 19, end = b.length - 2;
    while (i < end)
    {
      int dif = b[i++] & 0xFF;
      if (dif == 0x2F) continue;
      if (dif == 0x0F || dif == 0x1F)
      {
        if (slot == 0) manufacturerIndex = i;
        return dif == 0x1F;
      }
      Record r = new Record();
      r.messageSlot = slot;
      r.function = BMbusFunction.make((dif >> 4) & 3);
      r.storage = (dif >> 6) & 1;
      int ext = dif, shift = 1;
      while ((ext & 0x80) != 0 && i < end)
      {
        ext = b[i++] & 0xFF;
        r.storage |= (ext & 0x0F) << shift;
        shift += 4;
      }
      int vif = b[i++] & 0xFF;
      if ((vif & 0x7F) == 0x7C)
      {
        int n = b[i++] & 0xFF;
        StringBuffer d = new StringBuffer();
        for (int k=n - 1; k>=0; --k) d.append((char)b[i + k]);
        r.description = d.toString();
        i += n;
      }
      r.unit = BMbusUnit.fromVif(vif & 0x7F);
      r.exponent = BMbusUnit.exponentOf(vif & 0x7F);
      ext = vif;
      while ((ext & 0x80) != 0 && i < end)
      {
        ext = b[i++] & 0xFF;
        if (r.orthogonal == BMbusOrthogonalDescription.none) r.orthogonal = BMbusOrthogonalDescription.fromVife(ext & 0x7F);
      }
      int coding = dif & 0x0F;
      int len = coding == 0x0D ? (b[i++] & 0xFF) : LENGTHS[coding];
      if (i + len > end) break;
      if ((r.unit == BMbusUnit.date && coding == 2) || (r.unit == BMbusUnit.dateAndTime && coding == 4))
      {
        r.date = MbusDataDecoderIEC870.decode(b, i, coding == 2 ? 16 : 32);
        r.value = new BStatusNumeric(r.date.getMillis(), BStatus.ok);
      }
      else if (coding == 5)
        r.value = new BStatusNumeric(Float.intBitsToFloat((int)MbusDataDecoderIEC870.integer(b, i, 4)), BStatus.ok);
      else if (coding >= 9 && coding != 0x0D)
        r.value = new BStatusNumeric(MbusDataDecoderIEC870.bcd(b, i, len), BStatus.ok);
      else if (coding != 0x0D)
        r.value = new BStatusNumeric(MbusDataDecoderIEC870.signed(b, i, len), BStatus.ok);
      if (r.unit == BMbusUnit.fabricationNumber && r.value != null)
        fabricationNumber = String.valueOf((long)((BStatusNumeric)r.value).getValue());
      i += len;
      if (r.value != null && coding != 0) records.add(r);
    }
    return false;
  }

  public Record[] getRecords() { return (Record[])records.toArray(new Record[records.size()]); }

  /**
   * The status byte's standard bits, as text: "ok" when none is set.
   */
  public String getStatus()
  {
    StringBuffer s = new StringBuffer();
    for (int i=0; i<STATUS.length; ++i)
      if ((status & (1 << i)) != 0) s.append(s.length() == 0 ? "" : ", ").append(STATUS[i]);
    return s.length() == 0 ? "ok" : s.toString();
  }

  public boolean getStatusBit5() { return (status & 0x20) != 0; }
  public boolean getStatusBit6() { return (status & 0x40) != 0; }
  public boolean getStatusBit7() { return (status & 0x80) != 0; }

  public int getPrimaryAddress() { return primaryAddress; }

  /**
   * "IIIIIIIIMMMMVVTT": identification number, manufacturer, version and medium, in hex.
   */
  public String getSecondaryAddress() { return secondaryAddress; }

  public String getFabricationNumber() { return fabricationNumber; }

  /**
   * The index in the frame of the first manufacturer specific byte, -1 without DIF 0x0F/0x1F.
   */
  public int getManufacturerIndex() { return manufacturerIndex; }

  private static final int[] LENGTHS = { 0, 1, 2, 3, 4, 4, 6, 8, 0, 1, 2, 3, 4, 0, 6, 0 };
  private static final String[] STATUS = { "busy", "application error", "power low", "permanent error", "temporary error" };

  private final ArrayList records = new ArrayList();
  private int primaryAddress;
  private String secondaryAddress = "";
  private String fabricationNumber = "";
  private int status;
  private int manufacturerIndex = -1;
}
