// Stand-in for the host's query field expression: a property path of the row, e.g. "out.value".
package com.tridium.query.expression;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BField
  extends BSimple
{
  public BField(String path) { this.path = path; }

  public String getPath() { return path; }

  public String encodeToString() { return path; }
  public BObject decodeFromString(String s) { return new BField(s); }

  public static final BField DEFAULT = new BField("");

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BField.class);

  private final String path;
}
