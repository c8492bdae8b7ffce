package com.tridium.seriestransform.binding;

import com.tridium.seriestransform.BTransformQuery;

import javax.baja.naming.BOrd;
import javax.baja.sys.Action;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.table.binding.BTableBinding;

/**
 * BTransformTableBinding.
 *
 */
public class BTransformTableBinding
  extends BTableBinding
{
////////////////////////////////////////////////////////////////
//Components
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>query</code> property.
   * @see com.tridium.seriestransform.binding.BTransformTableBinding#getQuery
   * @see com.tridium.seriestransform.binding.BTransformTableBinding#setQuery
   */
  public static final Property query = newProperty(0, new BTransformQuery(), null);

  /**
   * Specify the query string to apply to bound object's ord.
   */
  public BTransformQuery getQuery() { return (BTransformQuery)get(query); }

  /**
   * Specify the query string to apply to bound object's ord.
   */
  public void setQuery(BTransformQuery v) { set(query, v, null); }

////////////////////////////////////////////////////////////////
//Action
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>setTransformQuery</code> action.
   * @see com.tridium.seriestransform.binding.BTransformTableBinding#setTransformQuery()
   */
  public static final Action setTransformQuery = newAction(0, null);

  /**
   * Set the query for this binding
   */
  public void setTransformQuery() { invoke(setTransformQuery, null, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  /**
   * Return the type.
   */
  public Type getType() { return TYPE; }

  /**
   * Return the type.
   */
  public static final Type TYPE = Sys.loadType(BTransformTableBinding.class);

////////////////////////////////////////////////////////////////
//Query
////////////////////////////////////////////////////////////////

  public void doSetTransformQuery()
  {
    BTransformQuery tQuery = getQuery();
    
    //Nothing to do if replaceOrd isn't properly set
    BOrd replaceOrd = tQuery.getGraphOrd();
    // Without a graph ord the binding's ord is left as it is. BOrd.NULL is compared by identity.
    if (replaceOrd == null || replaceOrd == BOrd.NULL)
    {
      return;
    }
    // The new ord is built from the query and the current ord. On a second call the current ord is
    // the one already rewritten here.
    setOrd(BindingUtil.makeTransformQuery(tQuery, getOrd()));
  }

////////////////////////////////////////////////////////////////
//Property Change
////////////////////////////////////////////////////////////////

  /**
   * Set the new query.
   * @param p the property that changed.
   * @param c the Context for the property change.
   */
  public void changed(Property p, Context c)
  {
    // Only a change to query rewrites the ord, and it does so before the superclass sees the
    // change.
    if (p == query)
    {
      doSetTransformQuery();
    }
    super.changed(p, c);
  }
////////////////////////////////////////////////////////////////
//Component
////////////////////////////////////////////////////////////////

  /**
   * Apply the transform query once started.
   */
  public void started() 
  {
    // The ord is rewritten only after the superclass has finished starting.
    super.started();
    doSetTransformQuery();
  }

////////////////////////////////////////////////////////////////
// Class Loading
////////////////////////////////////////////////////////////////

  static Class loadClass(String className, boolean isArray)
  {
    try
    {
      Class c = Class.forName(className);
      return isArray ? c : c.getComponentType();
    }
    catch (ClassNotFoundException e)
    {
      String msg = e.getMessage();
      // A missing class surfaces as an unchecked NoClassDefFoundError carrying only the original
      // message.
      throw new java.lang.NoClassDefFoundError(msg);
    }
  }

}
