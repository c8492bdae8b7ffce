package com.tridium.dras.point;

import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFolder;

/**
 * BDrasProgram is the folder of a DRAS program under its device: it holds the program's event
 * point.
 */
public class BDrasProgram
  extends BFolder
{
  public static final Property programName = newProperty(1, "", null);

  public String getProgramName() { return getString(programName); }
  public void setProgramName(String v) { setString(programName, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDrasProgram.class);
}
