/*
 * Declares a Baja component whose properties hold a template file ord (its facets limit targets to
 * baja:IFile), a MIME type that defaults to text/html, a nested BVelocityContext child and a
 * profiling flag. Each getter and setter reads or writes its own slot through the component
 * property store, passing a null context.
 */
package com.tridium.velocity;

import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BVelocityDoc extends BComponent {
  // property definitions

  public static final Property templateFile = newProperty(0, BOrd.NULL, BFacets.make("targetType", "baja:IFile"));
  public static final Property mimeType = newProperty(0, "text/html", null);
  /**
   * The default BVelocityContext instance is built once, when the class initializes.
   */
  public static final Property velocityContext = newProperty(0, new BVelocityContext(), null);
  public static final Property useProfile = newProperty(0, false, null);

  public BOrd getTemplateFile() { return (BOrd)get(templateFile); }
  public void setTemplateFile(BOrd v) { set(templateFile, v, null); }

  public String getMimeType() { return getString(mimeType); }
  public void setMimeType(String v) { setString(mimeType, v, null); }

  public BVelocityContext getVelocityContext() { return (BVelocityContext)get(velocityContext); }
  public void setVelocityContext(BVelocityContext v) { set(velocityContext, v, null); }

  public boolean getUseProfile() { return getBoolean(useProfile); }
  public void setUseProfile(boolean v) { setBoolean(useProfile, v, null); }


  // type definition

  public Type getType() { return TYPE; }
  /**
   * getType returns this registered type.
   */
  public static final Type TYPE = Sys.loadType(BVelocityDoc.class);

  // icon

  public BIcon getIcon() { return icon; }
  private static final BIcon icon;

  /**
   * The final icon field is assigned exactly once, here, when the class loads.
   */
  static
  {
    icon = BIcon.std("doc.png");
  }
}
