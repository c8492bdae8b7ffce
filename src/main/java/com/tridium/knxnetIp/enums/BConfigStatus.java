package com.tridium.knxnetIp.enums;

import javax.baja.sys.BBitString;

/**
 * Base of the config-status bit strings: an int of fault bits whose instances are shared through a
 * lookup table per subclass, made reflectively on first use.
 */
public abstract class BConfigStatus
  extends BBitString
{
  protected BConfigStatus(int bits) { this.bits = bits; }

  public int getBits() { return bits; }

  public abstract BConfigStatus make(int bits);
  public abstract boolean isConfigFault();
  protected abstract int getNumberOfConfigStatusBits();

  protected static BConfigStatus make(int bits, BConfigStatus[] lookup, Class cls)
  {
    synchronized (lookup)
    {
      if (lookup[bits] == null)
      {
        try
        {
          lookup[bits] = (BConfigStatus)cls.getConstructor(new Class[] { int.class }).newInstance(new Object[] { Integer.valueOf(bits) });
        }
        catch (Exception e)
        {
          throw new IllegalStateException("Cannot make " + cls.getName() + ": " + e);
        }
      }
      return lookup[bits];
    }
  }

  protected int bits;
}
