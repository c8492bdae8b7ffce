package com.tridium.knxnetIp.knxDataDefs;

import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

import javax.baja.sys.BComponent;

/**
 * Integrity check value of the data definitions: a CRC-32 over the strings added in order (each
 * ended by a separator; an empty string adds nothing), recursing into IDataIntegrity children.
 */
public final class DataIntegrityCalculator
{
  public void update(String s)
  {
    if (s == null || s.isEmpty()) return;
    crc.update(s.getBytes(StandardCharsets.UTF_8));
    crc.update(0);
  }

  public void update(BComponent c)
  {
    BComponent[] kids = c.getChildComponents();
    for (int i = 0; i < kids.length; i++)
    {
      if (kids[i] instanceof IDataIntegrity) ((IDataIntegrity)kids[i]).calcDataIntegrity(this);
    }
  }

  public String getValue() { return Long.toHexString(crc.getValue()); }

  private final CRC32 crc = new CRC32();
}
