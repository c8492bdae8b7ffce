// Stand-in for the central station manager's request: a request code and the component it carries.
package com.tridium.csmgrbase.datatypes;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BCsReqCmd
  extends BComponent
{
  public static final Property reqCode = newProperty(0, "", null);
  public static final Property reqComp = newProperty(0, new BComponent(), null);

  public String getReqCode() { return getString(reqCode); }
  public void setReqCode(String v) { setString(reqCode, v, null); }
  public BComponent getReqComp() { return (BComponent)get(reqComp); }
  public void setReqComp(BComponent v) { set(reqComp, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BCsReqCmd.class);
}
