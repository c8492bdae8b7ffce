/*
 * Builds a table of categories indexed by each category's own index, read from the category
 * service that is resolved against the shell's active ord target. load stores each service
 * category whose status is ok, then fills every remaining slot from 1 upward with a generic
 * placeholder labeled from the lexicon. Result carries the table together with the service, which
 * is null when the lookup or the reading failed.
 */
package com.tridium.workbench.category;

import javax.baja.category.BCategory;
import javax.baja.category.BCategoryMode;
import javax.baja.category.BCategoryService;
import javax.baja.naming.BOrd;
import javax.baja.sys.BObject;
import javax.baja.util.Lexicon;
import javax.baja.workbench.BWbShell;

public class Category
{

////////////////////////////////////////////////////////////////
// Main methods
////////////////////////////////////////////////////////////////

  public static Result load(BWbShell shell)
  {
    return load(shell, 8);
  }

  public static Result load(BWbShell shell, int size)
  {
    // Sizes below 8 become 9; the table can still grow further below when a category index does
    // not fit.
    if (size < 8) size = 9;

    Result res = new Result();
    res.categories = new Category[size];
    try
    {
      BObject activeTarget = shell.getActiveOrdTarget().get();
      BOrd serviceOrd = BOrd.make("service:baja:CategoryService");
      res.service     = (BCategoryService)serviceOrd.get(activeTarget);
      res.service.lease(1);
      BCategory[] list  = res.service.getCategories();
      // With indexes 2, 5 and 12 and a size of 8, maxIndex ends at 12, so the table is replaced by
      // one of length 13 before any slot is filled.
      int maxIndex = 0;
      for(int i=0; i<list.length; ++i)
        maxIndex = Math.max(list[i].getIndex(), maxIndex);
      if (maxIndex >= res.categories.length)
        res.categories = new Category[maxIndex+1];
      for(int i=0; i<list.length; ++i)
      {
        BCategory cat = list[i];
        // Categories whose status is not ok are skipped and later appear as generic placeholders
        // in their slot.
        if (cat.getStatus().isOk())
        {
          int n = cat.getIndex();
          res.categories[n] = new Category(n, cat);
        }
      }
    }
    catch(Exception e)
    {
      // Categories stored before the failure stay in the table; only the service reference is
      // dropped.
      res.service = null;
    }

    // The loop starts at 1, so slot 0 stays null unless the service returned a category with index
    // 0.
    for(int i=1; i<res.categories.length; ++i)
      if (res.categories[i] == null)
        res.categories[i] = new Category(i, null);
    return res;
  }

////////////////////////////////////////////////////////////////
// Constructor
////////////////////////////////////////////////////////////////

  public Category(int index, BCategory category)
  {
    this.index    = index;
    this.category = category;
    // Placeholders keep the default union mode; only real categories take their own mode and
    // display name.
    if (category == null)
      display = lex.getText("category.generic", new Object[] { String.valueOf(index)});
    else
    {
      display = category.getDisplayName(null);
      mode    = category.getMode();
    }
  }

////////////////////////////////////////////////////////////////
// fields
////////////////////////////////////////////////////////////////

  public int index;
  public String display;
  public BCategory category;
  public BCategoryMode mode  = BCategoryMode.union;

////////////////////////////////////////////////////////////////
// Result
////////////////////////////////////////////////////////////////

  public static class Result
  {
    public BCategoryService service;
    public Category[] categories;
  }

////////////////////////////////////////////////////////////////
// Class
////////////////////////////////////////////////////////////////

  static  final Lexicon lex = Lexicon.make(Category.class);

}
