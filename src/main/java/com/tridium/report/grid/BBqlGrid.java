/*
 * Turns the query ord into a grid model by running each BQL query with an extra ordInSession
 * column, then resolving that column's values back into the objects behind each row. The parsed
 * ord is rewritten, resolved to a table, and the table's other columns give the grid's column
 * names, display names and formats. The row ords are resolved in one batch, and the private Model
 * serves one target per row. Every column of a row returns that same target, and the column's
 * format picks which value to show from it.
 */
package com.tridium.report.grid;

import javax.baja.bql.BqlQuery;
import javax.baja.collection.BITable;
import javax.baja.collection.ColumnList;
import javax.baja.naming.BOrd;
import javax.baja.naming.BatchResolve;
import javax.baja.naming.OrdQuery;
import javax.baja.naming.OrdTarget;
import javax.baja.naming.UnresolvedException;
import javax.baja.report.grid.BGrid;
import javax.baja.report.grid.GridModel;
import javax.baja.sys.BIcon;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFormat;

/**
 * BBqlGrid is a grid built from the rows of a BQL query.
 */
public class BBqlGrid extends BGrid
{
////////////////////////////////////////////////////////////////
// Property
////////////////////////////////////////////////////////////////

  /**
   * Slot for the query property.
   * @see #getQuery
   * @see #setQuery
   */
  public static final Property query = newProperty(0,BOrd.NULL, null);

  /**
   * Get the query property.
   * @see #query
   */
  public BOrd getQuery() {return (BOrd)get(query);}

  /**
   * Set the query property.
   * @see #query
   */
  public void setQuery(BOrd v) {set(query, v, null);}

////////////////////////////////////////////////////////////////
// Dynamic Fields
////////////////////////////////////////////////////////////////

  /**
   * Serialization type.
   */
  public Type getType() { return TYPE; }

////////////////////////////////////////////////////////////////
// Grid
////////////////////////////////////////////////////////////////
   /**
   * Get the model for this grid.
   */
  public GridModel resolve(BObject root, Context cx)
  {
    // get ord and parse it
    BOrd query = getQuery();
    // A null query gives an empty model with no columns and no targets, so getRowCount returns 0
    // and getColumnCount returns 0.
    if (query.isNull())
    {
      Model model = new Model();
      model.cols = new String[0];
      model.targets = new OrdTarget[0];
      return model;
    }
    OrdQuery[] queries = query.parse();

    // rewrite any bql: schemes so that they all have
    // ordInSession as the first column
    for (int i=0; i<queries.length; ++i)
    {
      // Only the parts with the bql scheme are rewritten, and all other parts of the ord pass
      // through unchanged.
      if (!"bql".equals(queries[i].getScheme())) continue;
      String old = queries[i].getBody();
      // The rewrite needs an explicit column list to splice into.
      if (old.startsWith("select *"))
        throw new IllegalArgumentException("You must explicitly specify columns for your query (do not use '*').");
      // Only the leading "select " is replaced, so a body of "select name, out" becomes "select
      // ordInSession,name, out".
      queries[i] = BqlQuery.make("select ordInSession," + old.substring("select ".length()));
    }

    // resolve the queries
    BITable table = (BITable)BOrd.make(queries).resolve(root).get();
    // Column 0 is the injected ordInSession, so the arrays are one shorter than the table and
    // table column i maps to grid column i-1, e.g. a 3-column table gives 2 grid columns.
    ColumnList cols = table.getColumns();
    Model model = new Model();
    model.cx = cx;
    model.cols = new String[cols.size()-1];
    model.names = new String[model.cols.length];
    model.formats = new BFormat[model.cols.length];
    for (int i = 1; i < cols.size(); i++)
    {
      model.cols[i-1]    = cols.get(i).getName();
      model.names[i-1]   = cols.get(i).getDisplayName(cx);
      // A column named out gets the format "%out%", which is later applied to the row's target
      // object.
      model.formats[i-1] = BFormat.make("%" + cols.get(i).getName() + "%");
    }

    // now create list of ords to resolve
    BOrd[] ords = new BOrd[table.size()];
    // ords[i] is built from row i's ordInSession value, which keeps each target aligned with its
    // table row.
    for (int i = 0; i < table.size(); i++)
      ords[i] = BOrd.make(table.get(i, cols.get(0)).toString());

    // now get the targets
    BatchResolve resolveOrds =  new BatchResolve(ords);
    try
    {
      model.targets = resolveOrds.resolve(root, cx).getTargets();
    }
    catch (UnresolvedException e)
    {
      // On a partial failure there is still one slot per row, and a row whose ord did not resolve
      // gets null, which getObjectAt passes on as null.
      model.targets = new OrdTarget[ords.length];
      for (int i = 0; i < model.targets.length; i++)
      {
        if (resolveOrds.isResolved(i))
          model.targets[i] = resolveOrds.getTarget(i);
        else
          model.targets[i] = null;
      }
    }

    return model;
  }

////////////////////////////////////////////////////////////////
// Inner Classes
////////////////////////////////////////////////////////////////

  /**
   * Grid model on top of a table ord.
   */
  private class Model extends GridModel
  {
    public int getRowCount()
    {
      // A grid with either no targets or no columns reports zero rows.
      if (targets.length == 0) return 0;
      if (cols.length == 0) return 0;
      return targets.length;
    }
    public int getColumnCount() { return cols.length; }
    public String getColumnName(int col) { return names[col]; }
    public BFormat getColumnFormat(int col){ return formats[col]; }

    public OrdTarget getTargetAt(int row, int col)
    {
      // col is ignored here, because every column of a row reads from that row's single target.
      return targets[row];
    }

    public BObject getObjectAt(int row, int col)
    {
      OrdTarget target = getTargetAt(row, col);
      return target == null ? null : target.get();
    }

    Context cx;
    String[] cols;
    String[] names;
    BFormat[] formats;
    OrdTarget[] targets;
  }

////////////////////////////////////////////////////////////////
// Define
////////////////////////////////////////////////////////////////

  public static final Type TYPE = Sys.loadType(BBqlGrid.class);
  private static final BIcon icon = BIcon.make("module://report/icons/bqlGrid.png");
  public BIcon getIcon() { return icon; }
}
