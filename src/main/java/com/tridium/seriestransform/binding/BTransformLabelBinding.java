package com.tridium.seriestransform.binding;

import com.tridium.kitpx.BBoundLabelBinding;
import com.tridium.seriestransform.BTransformQuery;

import javax.baja.naming.BOrd;
import javax.baja.naming.OrdQuery;
import javax.baja.naming.OrdQueryList;
import javax.baja.sys.Action;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BTransformLabelBinding is a label binding used to bind to an output of a transform.
 * It keeps the transform part of its ord starting at the first "transform"
 * query, or uses its own query if the ord has none.
 * 
 */
public class BTransformLabelBinding
  extends BBoundLabelBinding
{
////////////////////////////////////////////////////////////////
//Components
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>query</code> property.
   * @see com.tridium.seriestransform.binding.BTransformLabelBinding#getQuery
   * @see com.tridium.seriestransform.binding.BTransformLabelBinding#setQuery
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
   * @see com.tridium.seriestransform.binding.BTransformLabelBinding#setTransformQuery()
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
  public static final Type TYPE = Sys.loadType(BTransformLabelBinding.class);

////////////////////////////////////////////////////////////////
//Query
////////////////////////////////////////////////////////////////

  // True while a change to query is applied, so the ord's first transform query is replaced.
  private boolean applyNewQuery;

  public void doSetTransformQuery()
  {
    BTransformQuery tQuery = getQuery();

    //Nothing to do if replaceOrd isn't properly set
    BOrd replaceOrd = tQuery.getGraphOrd();
    // Without a graph ord the binding's ord is left exactly as it is. BOrd.NULL is compared by
    // identity.
    if (replaceOrd == null || replaceOrd == BOrd.NULL)
    {
      return;
    }

    // Collects the queries to keep, in their original order.
    OrdQueryList queries = new OrdQueryList();
    BOrd inOrd = getOrd();
    // A null or BOrd.NULL ord contributes nothing, so the binding falls back to its own query
    // below.
    if (inOrd != null && inOrd != BOrd.NULL)
    {
      OrdQuery[] ordQueries = inOrd.parse();

      for (int i = 0; i < ordQueries.length; i++)
      {
        OrdQuery currQuery = ordQueries[i];
        // Once the first transform query is added the list is non-empty, so every later query is
        // kept whatever its scheme. All queries before it are dropped: for a|b|transform:x|c the
        // result is transform:x|c.
        if (currQuery.getScheme().equals("transform")
            || queries.size() > 0)
        {
          queries.add(queries.size() == 0 && applyNewQuery ? tQuery : currQuery);
        }
      }
    }
    // The ord has no transform query, so the binding's own query replaces the whole ord.
    if (queries.size() == 0)
    {
      queries.add(tQuery);
    }

    //set the binding
    setOrd(BOrd.make(queries.toArray()));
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
      applyNewQuery = true;
      try { doSetTransformQuery(); } finally { applyNewQuery = false; }
    }
    super.changed(p, c);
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
