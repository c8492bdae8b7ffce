// Stand-in for the host's manager entry of a type the user may add.
package javax.baja.workbench.mgr;

import javax.baja.registry.TypeInfo;
import javax.baja.sys.BComponent;

public class MgrTypeInfo
{
  public static MgrTypeInfo[] makeArray(TypeInfo[] types)
  {
    MgrTypeInfo[] a = new MgrTypeInfo[types.length];
    for (int i=0; i<a.length; ++i) a[i] = new MgrTypeInfo(types[i]);
    return a;
  }

  private MgrTypeInfo(TypeInfo type) { this.type = type; }

  public String getDisplayName() { return type.getType().getTypeName(); }
  public BComponent newInstance() { return (BComponent)type.getType().newInstance(); }

  private final TypeInfo type;
}
