package com.tridium.seriestransform.binding;

import com.tridium.seriestransform.BTransformQuery;

import javax.baja.naming.BOrd;
import javax.baja.naming.OrdQuery;
import javax.baja.naming.OrdQueryList;

/**
 * Helpers of the transform bindings.
 */
public final class BindingUtil
{
  /**
   * The ord with its "transform:" query replaced by the given one, or with
   * the given one appended when it has none.
   */
  public static BOrd makeTransformQuery(BTransformQuery query, BOrd ord)
  {
    OrdQueryList queries = new OrdQueryList();
    boolean replaced = false;
    OrdQuery[] q = ord == null || ord.isNull() ? new OrdQuery[0] : ord.parse();
    for (int i = 0; i < q.length; i++)
    {
      boolean transform = q[i].getScheme().equals(query.getScheme());
      queries.add(transform ? query : q[i]);
      replaced |= transform;
    }
    if (!replaced) queries.add(query);
    return BOrd.make(queries.toArray());
  }
}
