package com.tridium.knxnetIp.knxDataDefs;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Base of the components that make up the data definitions.
 */
public abstract class BKnxImportableComponent
  extends BComponent
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BKnxImportableComponent.class);
}
