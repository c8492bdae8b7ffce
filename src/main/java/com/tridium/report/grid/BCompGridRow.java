package com.tridium.report.grid;

import javax.baja.collection.BITable;
import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A row of a component grid: the ord of one component, or of a query whose
 * first column holds the ord of each component (one grid row each).
 */
public class BCompGridRow
  extends BComponent
{
  public static final Property ord = newProperty(0, BOrd.NULL, null);
  public BOrd getOrd() { return (BOrd)get(ord); }
  public void setOrd(BOrd v) { set(ord, v, null); }

  public BOrd[] getOrds(BObject root, Context cx)
  {
    BOrd o = getOrd();
    if (o.isNull()) return new BOrd[0];
    BObject target = o.resolve(root).get();
    if (!(target instanceof BITable)) return new BOrd[] { o };
    BITable table = (BITable)target;
    BOrd[] ords = new BOrd[table.size()];
    for (int i = 0; i < ords.length; i++)
      ords[i] = BOrd.make(table.get(i, table.getColumns().get(0)).toString());
    return ords;
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BCompGridRow.class);
}
