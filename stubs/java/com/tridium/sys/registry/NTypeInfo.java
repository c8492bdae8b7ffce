// Stand-in for the host registry's own entry of a loaded type.
package com.tridium.sys.registry;

import javax.baja.registry.TypeInfo;
import javax.baja.sys.Type;

public class NTypeInfo
  extends TypeInfo
{
  public NTypeInfo(Type type) { super(type); }
}
