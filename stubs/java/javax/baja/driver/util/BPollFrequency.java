// Stand-in for the host's poll rate class of a pollable: fast, normal or slow.
package javax.baja.driver.util;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BPollFrequency
  extends BFrozenEnum
{
  private BPollFrequency(int ordinal) { super(ordinal); }

  public static final BPollFrequency fast = new BPollFrequency(0);
  public static final BPollFrequency normal = new BPollFrequency(1);
  public static final BPollFrequency slow = new BPollFrequency(2);
  public static final BPollFrequency DEFAULT = normal;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPollFrequency.class);
}
