package com.tridium.orion;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BOrionObject is the base of the components that Orion stores as rows
 * of a database table: their types are OrionTypes.
 */
public abstract class BOrionObject
  extends BComponent
{
  /**
   * The facet key marking the property that holds an object's unique id;
   * its value is the facets of the id column.
   */
  public static final String ID_KEY = "id";

  static
  {
    Type.setFactory(BOrionObject.class, OrionType::new);
  }

  /**
   * The type of this object within its Orion space; an object in no
   * space has its own type.
   */
  public Type getTypeFromSpace(Type type)
  {
    return type;
  }

  /**
   * The indexes of this object's table.
   */
  public Index[] getIndexes()
  {
    return new Index[0];
  }

  public static final Type TYPE = Sys.loadType(BOrionObject.class);
}
