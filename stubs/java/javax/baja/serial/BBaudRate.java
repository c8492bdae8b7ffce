// Stand-in for the host's base of serial baud rate enumerations.
package javax.baja.serial;

import javax.baja.sys.BFrozenEnum;

public abstract class BBaudRate
  extends BFrozenEnum
{
  protected BBaudRate(int ordinal) { super(ordinal); }
}
