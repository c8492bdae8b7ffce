// Stand-in for the host's manager entry of a type the user may add.
package javax.baja.workbench.mgr;

import javax.baja.registry.TypeInfo;
import javax.baja.sys.BComponent;
import javax.baja.sys.Type;

public class MgrTypeInfo
{
  public static MgrTypeInfo[] makeArray(TypeInfo[] types)
  {
    MgrTypeInfo[] a = new MgrTypeInfo[types.length];
    for (int i=0; i<a.length; ++i) a[i] = new MgrTypeInfo(types[i]);
    return a;
  }

  public static MgrTypeInfo make(Type type) { return new MgrTypeInfo(type.getTypeInfo()); }

  private MgrTypeInfo(TypeInfo type) { this.type = type; }

  public String getDisplayName() { return type.getType().getTypeName(); }
  public String toSlotName() { return type.getType().getTypeName(); }
  public Type getType() { return type.getType(); }
  public BComponent newInstance() { return (BComponent)type.getType().newInstance(); }

  public boolean equals(Object o) { return o instanceof MgrTypeInfo && ((MgrTypeInfo)o).getType() == getType(); }
  public int hashCode() { return getType().hashCode(); }
  public String toString() { return getDisplayName(); }

  private final TypeInfo type;
}
