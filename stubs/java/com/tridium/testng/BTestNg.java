// Stand-in for the host's base type of TestNG tests: only the members this project calls.
package com.tridium.testng;

import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BTestNg
  extends BObject
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTestNg.class);
}
