/*
 * Declares a Baja interface type whose implementers answer one boolean query, allowNonCumulative,
 * and TYPE registers the interface with Sys when the class loads.
 */
package com.tridium.seriestransform.functions;

import javax.baja.sys.BInterface;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public interface BITransformFunctionNode
  extends BInterface
{
  
  /**
   * Has no default body, so each implementer decides the answer.
   */
  public boolean allowNonCumulative();
  
////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  /**
   * Return the type.
   */
  public Type getType(); 
  
  /**
   * Return the type.
   */
  public static final Type TYPE = Sys.loadType(BITransformFunctionNode.class);
  
}
