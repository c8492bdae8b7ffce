package com.tridium.knxnetIp.util;

import javax.baja.sys.BInterface;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Implemented by components whose includeInTrace flag the trace actions in this package read and
 * set.
 */
public interface BIIncludeInTrace
  extends BInterface
{
  //IncludeInTrace property interface methods
  public boolean getIncludeInTrace();
  public abstract void setIncludeInTrace( boolean v );

  ////////////////////////////////////////////////////////////////
  // Type
  ////////////////////////////////////////////////////////////////

  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  public static final Type TYPE = Sys.loadType(BIIncludeInTrace.class);

  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/


}
