// Stand-in for the host platform's on-board I/O service: the I/O processors on the board, each at
// a hardware address (0 to 7), their identity, state, universal-input types, values and counts.
package com.tridium.platform.ndio;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BNdioPlatformService
  extends BComponent
{
  public abstract int getFirmwareIntfNum(int hdwrAddress) throws Exception;
  public abstract int getFirmwareBuildNum(int hdwrAddress) throws Exception;
  public abstract int readConfigCode(int hdwrAddress) throws Exception;
  public abstract int readIoType(int hdwrAddress) throws Exception;
  public abstract int readIoConfigState(int hdwrAddress) throws Exception;
  public abstract boolean isProcessorOk(int hdwrAddress) throws Exception;
  public abstract int getErrorFlags(int hdwrAddress) throws Exception;
  public abstract int readUIType(int hdwrAddress, int index) throws Exception;
  public abstract void writeUIType(int hdwrAddress, int index, int uiType) throws Exception;
  public abstract int readValue(int hdwrAddress, int ioType, int index) throws Exception;
  public abstract void writeValue(int hdwrAddress, int ioType, int index, int value) throws Exception;
  public abstract long readUICount(int hdwrAddress, int index) throws Exception;
  public abstract long readUICountDelta(int hdwrAddress, int index) throws Exception;
  /** Outputs fall back to 0 when the station has not talked to the board for this long. */
  public abstract void setKeepAliveTimeout(long millis) throws Exception;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BNdioPlatformService.class);
}
