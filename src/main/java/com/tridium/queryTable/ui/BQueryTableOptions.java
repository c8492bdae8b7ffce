/*
 * Keeps one projection per query row type in the user's options: key turns a query into a slot
 * name, getProjection reads that slot, and setProjection and removeProjection replace or drop it,
 * then save.
 */
package com.tridium.queryTable.ui;

import com.tridium.queryTable.QueryUtil;

import javax.baja.query.BProjection;
import javax.baja.query.BQuery;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.options.BOptions;
import javax.baja.ui.options.BUserOptions;

/**
 * The user's own query table columns: a projection per row type, kept in the
 * user's options.
 */
public class BQueryTableOptions
  extends BUserOptions
{
  public static BQueryTableOptions make()
  {
    return (BQueryTableOptions)BOptions.load(TYPE);
  }

  public BProjection getProjection(BQuery query, Context cx)
  {
    BValue p = get(key(query));
    return p instanceof BProjection ? (BProjection)p : null;
  }

  public void setProjection(BQuery query, BProjection projection, Context cx)
  {
    String key = key(query);
    // Drops the old slot first so add finds the name free; the stored value is a copy, not the
    // caller's object.
    if (get(key) != null) remove(key);
    add(key, projection.newCopy(true));
    save();
  }

  public void removeProjection(BQuery query)
  {
    String key = key(query);
    if (get(key) == null) return;
    remove(key);
    save();
  }

  private static String key(BQuery query)
  {
    // Every character outside letters, digits and underscore becomes an underscore: a row type
    // encoded as baja:Component gives rows_baja_Component.
    return "rows_" + QueryUtil.getRowType(query).encodeToString().replaceAll("[^A-Za-z0-9_]", "_");
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BQueryTableOptions.class);
}
