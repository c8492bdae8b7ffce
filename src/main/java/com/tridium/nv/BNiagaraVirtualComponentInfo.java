package com.tridium.nv;

import javax.baja.naming.BOrd;
import javax.baja.status.BIStatus;
import javax.baja.status.BStatus;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.BStruct;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BNiagaraVirtualComponentInfo is a simple abstraction containing basic information about a
 * virtual component, such as its type spec, status, and the last known cause of failure
 * if it was not resolved properly.
 */
public class BNiagaraVirtualComponentInfo extends BStruct
  implements BIStatus
{

////////////////////////////////////////////////////////////////
// Properties
////////////////////////////////////////////////////////////////
  
  public final static Property status = newProperty(257, BStatus.ok, null);
  /**
   * Until a resolved type is stored, the type spec defaults to a plain baja:Component.
   */
  public final static Property typeSpec = newProperty(257, "baja:Component", null);
  /*
   *  This is the base ORD used to join the component's slot (children) OrdTargets.
   */
  public final static Property slotOrd = newProperty(257, BOrd.NULL, null);
  /**
   * Empty by default; the fieldWidth facet only sizes the editor field for long failure messages.
   */
  public final static Property lastFailureCause = newProperty(257, "", 
                            BFacets.make("fieldWidth", 60));
  public final static Property gateway = newProperty(257, BOrd.NULL, null);

  /**
   * The status property always holds a BStatus, so the cast matches the default set above.
   */
  public BStatus getStatus() { return (BStatus) get(status); }
  public void setStatus(BStatus v) { set(status, v, null); }

  public String getTypeSpec() { return getString(typeSpec); }
  public void setTypeSpec(String v) { setString(typeSpec, v, null); }

  public BOrd getSlotOrd() { return (BOrd) get(slotOrd); }
  public void setSlotOrd(BOrd v) { set(slotOrd, v, null); }
  
  public String getLastFailureCause() { return getString(lastFailureCause); }
  public void setLastFailureCause(String v) { setString(lastFailureCause, v, null); }

  public BOrd getGateway() { return (BOrd) get(gateway); }
  public void setGateway(BOrd v) { set(gateway, v, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BNiagaraVirtualComponentInfo.class);
  
  public String toString( Context cx ) 
  { 
      // Only the status is reported, so the type spec, slot ORD, failure cause and gateway never
      // appear in this string.
      return "vStatus: " + propertyValueToString( status, cx ); 
  }
  
  public BIcon getIcon()     { return icon; }
  private static final BIcon icon = BIcon.std("glasses.png");
  
  /**
   * Returns the slot ORD with the given slot name appended.
   */
  BOrd formSlotOrd( String slotName )
  {
    // Appends slotName to the slot ORD through NiagaraVirtualUtil; while slotOrd is still at its
    // default BOrd.NULL, the result is built on that null base ORD.
    return NiagaraVirtualUtil.addSlotNameToOrd( getSlotOrd(), slotName );
  }

}
