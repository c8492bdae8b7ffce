// Stand-in for the host's projection column of an expression, under an alias.
package com.tridium.query;

import com.tridium.query.expression.BField;

import javax.baja.query.BProjectionColumn;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BProjCol
  extends BProjectionColumn
{
  public static final Property expression = newProperty(0, BField.DEFAULT, null);
  public static final Property alias = newProperty(0, "", null);

  public BProjCol() {}

  public BProjCol(BField field) { set(expression, field); }

  public BField getExpression() { return (BField)get(expression); }
  public String getAlias() { return getString(alias); }
  public void setAlias(String v) { setString(alias, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BProjCol.class);
}
