package com.tridium.mbus.comm;

import com.tridium.mbus.enums.BMbusBaudRate;
import com.tridium.mbus.messages.MbusMessage;

import javax.baja.sys.BRelTime;

/**
 * Timings of M-Bus transfers: the wait after the line opens, retries, the reply timeout and the
 * gap between messages (ms).
 */
public class MBusTxTimings
{
  public BRelTime initalisationDelay = BRelTime.SECOND;
  public int retryTransmission = 2;
  public BRelTime responseTimeout = BRelTime.makeSeconds(2);
  public long intermessageDelay = 300;

  /**
   * Time on the line of the characters at the baud rate, in ms (11 bits a character: start, 8
   * data, even parity, stop), rounded up.
   */
  public static long calculateTxRxTime(int chars, BMbusBaudRate baudRate)
  {
    long baud = 300L << baudRate.getOrdinal();
    return (chars * 11L * 1000L + baud - 1) / baud;
  }

  public static long calculateTxRxTime(MbusMessage msg, BMbusBaudRate baudRate)
  {
    return calculateTxRxTime(msg.getBytes().length, baudRate);
  }
}
