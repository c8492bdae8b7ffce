/*
 * Defines a query node that carries two integer properties, offset and limit, each defaulting to
 * zero and read or written through the paired getters and setters below.
 */
package com.tridium.orion.sql;

import javax.baja.query.BQueryNode;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BPage
  extends BQueryNode
{

////////////////////////////////////////////////////////////////
// Properties
////////////////////////////////////////////////////////////////

  /*+ 
   * Offset
   +*/
  public static final Property offset = newProperty(0, 0, null);
  public int getOffset() { return getInt(offset); }
  /**
   * The null third argument passes no context with the change.
   */
  public void setOffset(int v) { setInt(offset, v, null); } 

  /*+
   * Limit
   +*/
  public static final Property limit = newProperty(0, 0, null);
  public int getLimit() { return getInt(limit); }
  public void setLimit(int v) { setInt(limit, v, null); } 
  
////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  /**
   * getType returns this static TYPE, so every BPage reports the same registered type.
   */
  public static final Type TYPE = Sys.loadType(BPage.class);

////////////////////////////////////////////////////////////////
// Constructors
////////////////////////////////////////////////////////////////  
  
  public BPage()
  {
  }
  
  /**
   * Stores both values through the setters, so they are held as component properties rather than
   * plain fields.
   */
  public BPage(int offset, int limit)
  {
    this.setOffset(offset);
    this.setLimit(limit);
  }
}
