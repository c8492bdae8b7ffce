/*
 * Keeps one M-Bus meter's settings and last-read state as framework properties, and pings it over
 * the owning network. MbusMessage reads addressMode, primaryAddress, fcBitInUse and fcBitState
 * whenever it builds a frame, and it flips fcBitState on each counted request, so the device and
 * every request sent to it share that state. doPing builds one request according to the address
 * mode and sends it synchronously under a lock key of the device's own. It releases the key and
 * then reports success or failure.
 */
package com.tridium.mbus;

import com.tridium.mbus.comm.MBusTxTimings;
import com.tridium.mbus.enums.BMbusAddressing;
import com.tridium.mbus.enums.BMbusBaudRate;
import com.tridium.mbus.messages.MbusMessage;
import com.tridium.mbus.messages.MbusResponseMessage;
import com.tridium.mbus.messages.MbusSndNkeMessage;
import com.tridium.mbus.messages.MbusSndUdMessage;

import javax.baja.driver.BDevice;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * An M-Bus meter on the network: how it is addressed and read, and what its last reply said.
 */
public class BMbusDevice
  extends BDevice
{
  public static final Property modelName = newProperty(0, "", null);
  /**
   * Used as the A field when addressMode is primary; in any other mode MbusMessage addresses 253
   * (0xFD) and this value is not sent.
   */
  public static final Property primaryAddress = newProperty(0, 0, null);
  public static final Property secondaryAddress = newProperty(0, "", null);
  /**
   * Only primary is tested for, so secondary and secondaryExtended both address 0xFD and both ping
   * with SND_UD.
   */
  public static final Property addressMode = newProperty(0, BMbusAddressing.primary, null);
  public static final Property cycleQuantity = newProperty(0, 1, null);
  public static final Property resetRequired = newProperty(0, true, null);
  public static final Property fcBitInUse = newProperty(0, false, null);
  /**
   * Read and flipped by countedControl on each request while fcBitInUse is true: a true state adds
   * FCB (0x20) to that request and leaves false for the next; with fcBitInUse false it is left
   * untouched.
   */
  public static final Property fcBitState = newProperty(0, false, null);
  /**
   * MBusTxTimings takes the bit rate as 300 << ordinal: the default baud2400 (ordinal 3) gives
   * 2400, about 4.6 ms per 11-bit character.
   */
  public static final Property baudRate = newProperty(0, BMbusBaudRate.baud2400, null);
  public static final Property txRxMbusConfig = newProperty(0, new BMbusConfig(), null);
  public static final Property readoutModeNumber = newProperty(0, 0, null);
  public static final Property allowMultipleRecords = newProperty(0, false, null);
  public static final Property maxSpecialFunctionReads = newProperty(0, 0, null);
  public static final Property fabricationNumber = newProperty(0, "", null);
  public static final Property mbusMeterStatusDescription = newProperty(0, "", null);
  public static final Property manufacturerStatusBit5 = newProperty(0, false, null);
  public static final Property manufacturerStatusBit6 = newProperty(0, false, null);
  public static final Property manufacturerStatusBit7 = newProperty(0, false, null);

  public String getModelName() { return getString(modelName); }
  public void setModelName(String v) { setString(modelName, v, null); }

  public int getPrimaryAddress() { return getInt(primaryAddress); }
  public void setPrimaryAddress(int v) { setInt(primaryAddress, v, null); }

  public String getSecondaryAddress() { return getString(secondaryAddress); }
  public void setSecondaryAddress(String v) { setString(secondaryAddress, v, null); }

  public BMbusAddressing getAddressMode() { return (BMbusAddressing)get(addressMode); }
  public void setAddressMode(BMbusAddressing v) { set(addressMode, v, null); }

  public int getCycleQuantity() { return getInt(cycleQuantity); }
  public void setCycleQuantity(int v) { setInt(cycleQuantity, v, null); }

  public boolean getResetRequired() { return getBoolean(resetRequired); }
  public void setResetRequired(boolean v) { setBoolean(resetRequired, v, null); }

  public boolean getFcBitInUse() { return getBoolean(fcBitInUse); }
  public void setFcBitInUse(boolean v) { setBoolean(fcBitInUse, v, null); }

  public boolean getFcBitState() { return getBoolean(fcBitState); }
  public void setFcBitState(boolean v) { setBoolean(fcBitState, v, null); }

  public BMbusBaudRate getBaudRate() { return (BMbusBaudRate)get(baudRate); }
  public void setBaudRate(BMbusBaudRate v) { set(baudRate, v, null); }

  public BMbusConfig getTxRxMbusConfig() { return (BMbusConfig)get(txRxMbusConfig); }
  public void setTxRxMbusConfig(BMbusConfig v) { set(txRxMbusConfig, v, null); }

  public int getReadoutModeNumber() { return getInt(readoutModeNumber); }
  public void setReadoutModeNumber(int v) { setInt(readoutModeNumber, v, null); }

  public boolean getAllowMultipleRecords() { return getBoolean(allowMultipleRecords); }
  public void setAllowMultipleRecords(boolean v) { setBoolean(allowMultipleRecords, v, null); }

  public int getMaxSpecialFunctionReads() { return getInt(maxSpecialFunctionReads); }
  public void setMaxSpecialFunctionReads(int v) { setInt(maxSpecialFunctionReads, v, null); }

  public String getFabricationNumber() { return getString(fabricationNumber); }
  public void setFabricationNumber(String v) { setString(fabricationNumber, v, null); }

  public String getMbusMeterStatusDescription() { return getString(mbusMeterStatusDescription); }
  public void setMbusMeterStatusDescription(String v) { setString(mbusMeterStatusDescription, v, null); }

  public boolean getManufacturerStatusBit5() { return getBoolean(manufacturerStatusBit5); }
  public void setManufacturerStatusBit5(boolean v) { setBoolean(manufacturerStatusBit5, v, null); }

  public boolean getManufacturerStatusBit6() { return getBoolean(manufacturerStatusBit6); }
  public void setManufacturerStatusBit6(boolean v) { setBoolean(manufacturerStatusBit6, v, null); }

  public boolean getManufacturerStatusBit7() { return getBoolean(manufacturerStatusBit7); }
  public void setManufacturerStatusBit7(boolean v) { setBoolean(manufacturerStatusBit7, v, null); }

  /**
   * The timings of this meter's transfers: its own override (set by its BMbusConfig) or the
   * network's.
   */
  public MBusTxTimings getTxTimingsReference()
  {
    // The volatile field is read once, so the null check and the returned value see the same
    // object even if another thread changes it in between.
    MBusTxTimings t = networkTxTimings;
    // The cast throws ClassCastException when the parent network is not a BAbstractMbusNetwork.
    return t != null ? t : ((BAbstractMbusNetwork)getNetwork()).getTxTimings();
  }

  /**
   * Ping the meter with the shortest telegram it answers: the link reset (SND_NKE) at its primary
   * address, or the selection by its secondary address; its single-character reply (E5) is the
   * answer. Either leaves the frame count bit set for the next request.
   */
  public void doPing()
  {
    BAbstractMbusNetwork net = (BAbstractMbusNetwork)getNetwork();
    // Primary mode pings with SND_NKE; every other mode sends SND_UD.
    MbusMessage msg = getAddressMode() == BMbusAddressing.primary
      ? (MbusMessage)new MbusSndNkeMessage(this, net, 0) : new MbusSndUdMessage(this, net);
    // Built from the component handle so each device gets its own key; the same string must reach
    // unlockSends below.
    String lock = "ping" + getHandle();
    // Budget of 2 reply characters plus the request's bytes, each rounded up: at 2400 baud, (22000
    // + 2399) / 2400 = 10 ms plus (55000 + 2399) / 2400 = 23 ms for a 5-byte frame, 33 ms in all.
    long txRxTime = MBusTxTimings.calculateTxRxTime(2, getBaudRate()) + MBusTxTimings.calculateTxRxTime(msg, getBaudRate());
    MbusResponseMessage rsp = net.sendMBusSync(getTxTimingsReference(), lock, msg, txRxTime);
    // Released before the reply is looked at, so all three outcomes below run with the key already
    // freed.
    net.unlockSends(lock);
    // No reply is tested first, then a collision flagged on the response; only otherwise is the
    // ping a success.
    if (rsp == null) pingFail("No response from meter");
    else if (rsp.getCollisionDetected()) pingFail("Secondary address selection collision");
    else
    {
      // Set before pingOk so that the next counted request carries FCB.
      setFcBitState(true);
      pingOk();
    }
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BMbusDevice.class);

  /**
   * Null, its initial value, means the network's timings are used; volatile so a write from
   * another thread is seen by getTxTimingsReference.
   */
  volatile MBusTxTimings networkTxTimings;
}
