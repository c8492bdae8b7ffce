package com.tridium.tls.messages;

/**
 * Parses the TLS-250 inventory report. After the tank digit come the read time (YYMMDDHHmm), one
 * digit each for leak test, power reset, external input, product, active, configured, unused and
 * delivery in process, then fuel level (5 digits, hundredths of an inch), volume (6, gallons),
 * temperature (4, tenths of a degree), ullage (6, gallons) and water level (4, hundredths of an
 * inch).
 */
public class Tls250InventoryReportResponse extends Tls250Response
implements TlsMessageConst
{
  /**
   * The fields as text, indexed by the BTlsInvRptDataTypeEnum ordinals; empty when the reply was
   * short or for another function.
   */
  public String[] getValues() { return values; }

  public TlsInputStream readResponse(byte[] buf)
  {
    TlsInputStream tis = super.readResponse(buf);
    if (tis.available() < 43 || !functionCode.equals(TLS250_INVENTORY)) return tis;

    values = new String[15];
    values[0] = tis.readDateTime(true).encodeToString();
    values[1] = Integer.toString(tank);
    for (int i = 2; i < 10; i++)
      values[i] = Integer.toString(tis.readAsciiInt(1));
    values[10] = Float.toString(tis.readAsciiFloat(5, 100));
    values[11] = Float.toString(tis.readAsciiFloat(6, 1));
    values[12] = Float.toString(tis.readAsciiFloat(4, 10));
    values[13] = Float.toString(tis.readAsciiFloat(6, 1));
    values[14] = Float.toString(tis.readAsciiFloat(4, 100));
    return tis;
  }

  private String[] values = new String[0];
}
