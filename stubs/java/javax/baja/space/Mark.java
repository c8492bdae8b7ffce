// Stand-in for the host's mark of a value to move: moveTo puts it under the target with the mark's
// name, out of its old parent.
package javax.baja.space;

import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;

public class Mark
{
  public Mark(BValue value, String name)
  {
    this.value = value;
    this.name = name;
  }

  public void moveTo(BObject target, Context cx)
  {
    if (value instanceof BComponent && ((BComponent)value).getParent() != null)
      ((BComponent)((BComponent)value).getParent()).remove((BComponent)value);
    ((BComponent)target).add(name, value, 0, null, cx);
  }

  private final BValue value;
  private final String name;
}
