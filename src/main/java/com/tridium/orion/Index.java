package com.tridium.orion;

import javax.baja.rdb.ddl.BClustered;
import javax.baja.sys.Property;

/**
 * Index defines a database index over columns of an Orion object's table.
 */
public class Index
{
  /**
   * @param descending one flag per column, true for a descending column
   */
  public Index(String name, boolean unique, BClustered clustered, Property[] columns, boolean[] descending)
  {
    this.name = name;
    this.unique = unique;
    this.clustered = clustered;
    this.columns = columns;
    this.descending = descending;
  }

  public final String name;
  public final boolean unique;
  public final BClustered clustered;
  public final Property[] columns;
  public final boolean[] descending;
}
