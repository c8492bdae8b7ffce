package com.tridium.zwave.util;

import javax.baja.sys.Type;

/**
 * A generic/specific device class (generic in the high byte) and the command classes it must
 * support, the basic one first.
 */
public class DeviceClassInfo
{
  public DeviceClassInfo(int id, int[] manditoryCmdClasses)
  {
    this.id = id;
    this.manditoryCmdClasses = manditoryCmdClasses;
  }

  public int getId() { return id; }
  public int[] getManditoryCmdClasses() { return manditoryCmdClasses; }

  /**
   * The point type of the basic command class when the class itself does not give it: none here,
   * so the command class's control point type is used.
   */
  public Type getBasicCmdClassPointType() { return null; }

  private final int id;
  private final int[] manditoryCmdClasses;
}
