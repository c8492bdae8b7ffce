package com.tridium.seriestransform;

import javax.baja.naming.BOrd;
import javax.baja.naming.OrdQuery;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The "transform:" ord query: the ord of the transform graph whose output a
 * binding shows, e.g. "transform:slot:/Graphs/Energy".
 */
public class BTransformQuery
  extends BStruct
  implements OrdQuery
{
  public static final Property graphOrd = newProperty(0, BOrd.NULL, null);
  public BOrd getGraphOrd() { return (BOrd)get(graphOrd); }
  public void setGraphOrd(BOrd v) { set(graphOrd, v, null); }

  public String getScheme() { return "transform"; }
  public String getBody() { return getGraphOrd().encodeToString(); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTransformQuery.class);
}
