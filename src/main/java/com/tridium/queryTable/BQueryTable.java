package com.tridium.queryTable;

import javax.baja.query.BQuery;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A table of the rows a query finds: the query's extent gives the rows, its
 * projection the columns.
 */
public class BQueryTable
  extends BComponent
{
  public static final Property query = newProperty(0, new BQuery(), null);
  public BQuery getQuery() { return (BQuery)get(query); }
  public void setQuery(BQuery v) { set(query, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BQueryTable.class);
}
