package com.tridium.report.grid;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.baja.agent.AgentList;
import javax.baja.naming.BOrd;
import javax.baja.naming.BatchResolve;
import javax.baja.naming.OrdTarget;
import javax.baja.naming.UnresolvedException;
import javax.baja.report.BReportService;
import javax.baja.report.grid.BGrid;
import javax.baja.report.grid.GridModel;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BIcon;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFormat;

/**
 * BComponentGrid defines a grid composed of the specified slots
 * from the specified components.
 */
public class BComponentGrid extends BGrid
{
////////////////////////////////////////////////////////////////
// Property
////////////////////////////////////////////////////////////////

  /**
   * Slot for the template property.
   * @see #getTemplate
   * @see #setTemplate
   */
  public static final Property template = newProperty(0,BOrd.NULL, null);

  /**
   * Get the template ord.
   * @see #template
   */
  public BOrd getTemplate() {return (BOrd)get(template);}

  /**
   * Set the template ord.
   * @see #template
   */
  public void setTemplate(BOrd v) {set(template, v, null);}

  /**
   * Slot for the query property.
   * @see #getQuery
   * @see #setQuery
   */
  public static final Property query = newProperty(0,BOrd.NULL, null);

  /**
   * Get the query ord.
   * @see #query
   */
  public BOrd getQuery() {return (BOrd)get(query);}

  /**
   * Set the query ord.
   * @see #query
   */
  public void setQuery(BOrd v) {set(query, v, null);}

////////////////////////////////////////////////////////////////
//  Dynamic Fields
////////////////////////////////////////////////////////////////

  /** Serialization type. */
  public Type getType() { return TYPE; }

////////////////////////////////////////////////////////////////
//  GridModel resolve
////////////////////////////////////////////////////////////////
   /**
   * Resolve and get the model for this grid.
   */
  public GridModel resolve(BObject root, Context cx)
  {
    ArrayList labels = new ArrayList();
    ArrayList formats = new ArrayList();
    ArrayList ords = new ArrayList();
    BOrd ord = null;

    // collect the column labels and formats,
    // then the component ords of each row
    BCompGridRow[] rows = getRows();
    BCompGridColumn[] columns = getColumns();

    for (int i=0; i<columns.length; i++)
    {
      labels.add(columns[i].getDisplayName());
      formats.add(columns[i].getFormat());
    }

    for (int i=0; i<rows.length; i++)
    {
      // A single BCompGridRow may contribute several component ords, so grid rows follow
      // components, not BCompGridRow children.
      BOrd[] resolve = rows[i].getOrds(root, cx);
      for (int j=0; j<resolve.length; j++)
      {
        ords.add(resolve[j]);
      }
    }
    
    // Now that we have all the base ords of the components in the grid...append all
    // the slot ords to the component ord.
    BOrd[] slotOrds = new BOrd[ords.size() * columns.length];
    int index=0;
    for (int i=0; i<ords.size(); i++)
    {
      ord = (BOrd)ords.get(i);
      for (int j=0; j<columns.length; j++)
      {
        BOrd slotOrd = columns[j].getOrd();
        // Each cell ord is the component ord joined with the column's slot ord, then normalized
        // before the batch resolve.
        BOrd normal = BOrd.make(ord,slotOrd).normalize();
        slotOrds[index++]=normal;
      }
    }

    Model model = new Model();
    model.names = (String[])labels.toArray(new String[labels.size()]);
    model.formats = (BFormat[])formats.toArray(new BFormat[formats.size()]);
    BatchResolve resolveOrds =  new BatchResolve(slotOrds);

    // now get the slot value targets for each combination
    // of component and slot, or just the slots resolved.
    try
    {
      // On success every entry has a target, so the loops below dereference targets without null
      // checks.
      model.targets = resolveOrds.resolve(root, cx).getTargets();
      
      //Lease all the components for this batch resolve
      if( cx == null || ! BBoolean.TRUE.equals( cx.getFacet( BComponentGrid.SKIP_LEASE ) ) )
      {
        List targetsList = new LinkedList();
        for (int i=0; i<model.targets.length; i++)
        {
          BObject target = model.targets[i].get();
          // Only targets that are components are leased. Plain slot values are skipped.
          if( target instanceof BComponent ) targetsList.add( target );
        }
        BComponent.lease( (BComponent[])targetsList.toArray( new BComponent[0] ), 1, 3000L );
      }
      
      if (BReportService.log.isTraceOn())
      {
        BReportService.log.trace("BComponentGrid values resolved as follows: ");
        for (int i=0; i<model.targets.length; i++)
          BReportService.log.trace(model.targets[i].toString());
      }
    }
    catch ( UnresolvedException e )
    {
      if (BReportService.log.isTraceOn())
      {
        BReportService.log.trace("BComponent Grid Values failed to resolve: " + e.getMessage());
      }
      // On a partial failure no lease is taken. Unresolved cells hold null, and getObjectAt
      // returns null for them.
      model.targets = new OrdTarget[slotOrds.length];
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
//  Children
////////////////////////////////////////////////////////////////

  /**
   * Get the component grid rows.
   */
  public BCompGridRow[] getRows()
  {
    return (BCompGridRow[]) getChildren(BCompGridRow.class);
  }

  /**
   * Get the grid columns.
   */
  public BCompGridColumn[] getColumns()
  {
    return (BCompGridColumn[]) getChildren(BCompGridColumn.class); 
  }

////////////////////////////////////////////////////////////////
// Agent
////////////////////////////////////////////////////////////////

  /** Get the agents for this component. */
  public AgentList getAgents(Context cx)
  {
    AgentList list = super.getAgents(cx);
    // toTop moves an agent to the front. Calling GridTable last leaves it first, with
    // GridLabelPane second.
    list.toTop("report:GridLabelPane");
    list.toTop("report:GridTable");
    return list;
  }

////////////////////////////////////////////////////////////////
// Inner Classes
////////////////////////////////////////////////////////////////

  /**
   * Grid model on top of a table ord.
   */
  private class Model extends GridModel
  {
    private Model()
    {
    }

    public int getRowCount()
    {
      if (targets.length == 0) return 0;
      if (names.length == 0) return 0;
      // Targets hold columns.length cells per component, so 6 targets with 3 columns gives 2 rows.
      // Zero columns gives zero rows rather than a divide by zero.
      return targets.length / names.length;
    }

    public int getColumnCount() { return names.length; }

    public String getColumnName(int col) { return names[col]; }

    public BFormat getColumnFormat(int col) { return formats[col]; }

    public OrdTarget getTargetAt(int row, int col)
    {
      // This is the same component-major layout used when slotOrds was built. For example, row 1,
      // col 2 with 3 columns is index 5.
      int n = row * names.length + col;
      return targets[n];
    }

    public BObject getObjectAt(int row, int col)
    {
      OrdTarget target = getTargetAt(row, col);
      return target == null ? null : target.get();
    }

    String[] names;
    BFormat[] formats;
    OrdTarget[] targets;

  }

////////////////////////////////////////////////////////////////
// Define
////////////////////////////////////////////////////////////////

  public static final Type TYPE = Sys.loadType(BComponentGrid.class);
  private static final BIcon icon = BIcon.make("module://report/icons/componentGrid.png");
  public BIcon getIcon() { return icon; }

////////////////////////////////////////////////////////////////
// Attribute Name
////////////////////////////////////////////////////////////////
  
  /**
   * This context attribute can be used to turn off the leasing of components when a ComponentGrid is resolved.
   */
  public static final String SKIP_LEASE = "skipSynchronousLease";
  
}
