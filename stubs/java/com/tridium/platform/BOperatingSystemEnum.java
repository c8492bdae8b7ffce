// Stand-in for the host's operating system enumeration: the platform's system is the setting
// "platform.os" (default: the JVM's os.name, lower case).
package com.tridium.platform;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BOperatingSystemEnum
  extends BFrozenEnum
{
  private BOperatingSystemEnum(int ordinal) { super(ordinal); }

  public static boolean isOS(BOperatingSystemEnum os)
  {
    return System.getProperty("platform.os", System.getProperty("os.name").toLowerCase()).startsWith(os.getTag());
  }

  public static final BOperatingSystemEnum linux = new BOperatingSystemEnum(0);
  public static final BOperatingSystemEnum qnx = new BOperatingSystemEnum(1);
  public static final BOperatingSystemEnum windows = new BOperatingSystemEnum(2);
  public static final BOperatingSystemEnum DEFAULT = linux;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BOperatingSystemEnum.class);
}
