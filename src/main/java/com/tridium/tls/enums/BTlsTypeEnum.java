/*
 * Enumerates two fixed values, tls250 at ordinal 0 and tls350 at 1, with make methods that recover
 * either from its ordinal or tag through the range shared by the type.
 */
package com.tridium.tls.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BTlsTypeEnum
extends BFrozenEnum
{
  /**
   * Each int equals the ordinal its instance is built with, which make(int) relies on; the
   * constructor is private, so tls250 and tls350 are the only instances.
   */
  public static final int TLS_250 = 0;
  public static final int TLS_350 = 1;
  public static final BTlsTypeEnum tls250 = new BTlsTypeEnum(TLS_250);
  public static final BTlsTypeEnum tls350 = new BTlsTypeEnum(TLS_350);
  
  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/
  
  public final Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTlsTypeEnum.class);
  
  
  ////////////////////////////////////////////////////////////////
  // fromInt
  ////////////////////////////////////////////////////////////////
  public static final BTlsTypeEnum make(int ordinal)
  {
  	// tls250 is only a handle to the shared range; make(1) returns tls350.
  	return (BTlsTypeEnum)tls250.getRange().get(ordinal, false);
  }
  
  ////////////////////////////////////////////////////////////////
  // fromString
  ////////////////////////////////////////////////////////////////
  public static final BTlsTypeEnum make(String name)
  {
  	// Resolves by tag in the same range rather than by number.
  	return (BTlsTypeEnum)tls250.getRange().get(name);
  }
  
  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
  
  private BTlsTypeEnum(int ordinal)
  {
    super(ordinal);
  }
}
