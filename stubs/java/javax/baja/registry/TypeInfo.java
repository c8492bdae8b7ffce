// Stand-in for the host's registry entry of a type: the type and an instance of it.
package javax.baja.registry;

import javax.baja.sys.BObject;
import javax.baja.sys.Type;

public class TypeInfo
{
  public TypeInfo(Type type) { this.type = type; }

  public Type getType() { return type; }
  public BObject getInstance() { return type.getInstance(); }

  private final Type type;
}
