// Stand-in for the host's state of an archive descriptor.
package javax.baja.driver.util;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BDescriptorState
  extends BFrozenEnum
{
  private BDescriptorState(int ordinal) { super(ordinal); }

  public static final BDescriptorState idle = new BDescriptorState(0);
  public static final BDescriptorState pending = new BDescriptorState(1);
  public static final BDescriptorState inProgress = new BDescriptorState(2);
  public static final BDescriptorState DEFAULT = idle;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDescriptorState.class);
}
