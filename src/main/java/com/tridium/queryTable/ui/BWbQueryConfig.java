/*
 * A Workbench view that edits a BQueryTable's query: its row type, which projection columns it
 * shows and where those columns are stored. doLoadValue builds a column table from a working copy
 * of the query, plus three cascading lists (source, property, linked property) wired through
 * hidden actions, so each selection refills the next list. AddColumn turns the current list
 * selections into a BProjCol inside ColumnModel. doSaveValue rebuilds a projection from that model
 * on a fresh query of the chosen row type. The saveToOptions flag, set by the setModified link and
 * cleared on load or reset, decides whether the projection goes to BQueryTableOptions or into the
 * query itself.
 */
package com.tridium.queryTable.ui;

import com.tridium.query.BProjCol;
import com.tridium.query.expression.BField;
import com.tridium.queryTable.BQueryTable;
import com.tridium.queryTable.QueryUtil;
import com.tridium.queryTable.TypeSpecPath;

import java.util.Iterator;

import javax.baja.gx.BInsets;
import javax.baja.naming.BISession;
import javax.baja.naming.BOrd;
import javax.baja.query.BProjection;
import javax.baja.query.BProjectionColumn;
import javax.baja.query.BQuery;
import javax.baja.query.BSingleExtent;
import javax.baja.sys.Action;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BLink;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.SlotCursor;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BButton;
import javax.baja.ui.BDialog;
import javax.baja.ui.BLabel;
import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.enums.BOrientation;
import javax.baja.ui.event.BMouseEvent;
import javax.baja.ui.list.BList;
import javax.baja.ui.list.ListController;
import javax.baja.ui.list.ListRenderer;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.ui.pane.BSplitPane;
import javax.baja.ui.table.BTable;
import javax.baja.ui.table.TableModel;
import javax.baja.ui.table.TableSelection;
import javax.baja.ui.util.BTitlePane;
import javax.baja.user.BUser;
import javax.baja.user.BUserService;
import javax.baja.util.Array;
import javax.baja.util.BTypeSpec;
import javax.baja.util.Lexicon;
import javax.baja.util.TextUtil;
import javax.baja.workbench.BWbShell;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;
import javax.baja.workbench.view.BWbComponentView;

public class BWbQueryConfig extends BWbComponentView
{
  /**
   * Hidden actions used only as link targets, so widget events run the matching do* handlers
   * through invoke.
   */
  public static final Action rowTypeChanged = newAction(Flags.HIDDEN, null);
  public static final Action fromTypeChanged = newAction(Flags.HIDDEN, null);
  public static final Action fromPropChanged = newAction(Flags.HIDDEN, null);
  public static final Action linkedPropChanged = newAction(Flags.HIDDEN, null);
  public static final Action handleSetModified = newAction(Flags.HIDDEN, null);

  public static final Type TYPE = Sys.loadType(BWbQueryConfig.class);

  /**
   * Column indexes of ColumnModel, used by both getColumnName and getValueAt.
   */
  public static final int PNAME = 0;
  public static final int ALIAS = 1;
  public static final int ON = 2;

  public void rowTypeChanged() { invoke(rowTypeChanged, null, null); }
  public void fromTypeChanged() { invoke(fromTypeChanged, null, null); }
  public void fromPropChanged() { invoke(fromPropChanged, null, null); }
  public void linkedPropChanged() { invoke(linkedPropChanged, null, null); }
  public void handleSetModified() { invoke(handleSetModified, null, null); }

  public Type getType() { return TYPE; }

  public void doLoadValue(BObject value, Context cx)
  {
    // A query with no extent gets a BComponent single extent before the working copy is made, so
    // buildRowTypeChoice always has an extent to read.
    BQuery query = ((BQueryTable)value).getQuery();
    if(!query.hasExtent())
      query.from(new BSingleExtent(BComponent.TYPE));
    BQuery workingQuery = QueryUtil.getWorkingCopy(query, cx);
    split = new BSplitPane(BOrientation.vertical, 50.0);
    // The column table is built from the working copy, not the stored query, so edits stay local
    // until save.
    columnTable = makeColumnTable(workingQuery, cx);
    linkTo(columnTable, BTable.tableModified, setModified);
    BTitlePane tpane = BTitlePane.makePane("Columns", columnTable, "columns");
    split.setWidget1(tpane);
    BEdgePane epane = new BEdgePane();
    BGridPane gpane = new BGridPane(2);
    gpane.setHalign(BHalign.left);
    gpane.add("label", new BLabel("Row Type"));
    rowTypeChoice = buildRowTypeChoice(workingQuery, cx);
    linkTo(rowTypeChoice, BWbFieldEditor.setModified, rowTypeChanged);
    linkTo(rowTypeChoice, BWbFieldEditor.setModified, setModified);
    gpane.add("choice", rowTypeChoice);
    BBorderPane bpane = new BBorderPane(gpane, BInsets.make(4, 4, 4, 2));
    epane.setTop(bpane);
    BEqualPane eqp = new BEqualPane();
    fromList = buildFromList();
    eqp.add("from", new BTitlePane("From", fromList));
    linkTo(fromList, BList.selectionModified, fromTypeChanged);
    fromPropList = buildFromPropList();
    eqp.add("fromProps", new BTitlePane("Property", fromPropList));
    linkTo(fromPropList, BList.selectionModified, fromPropChanged);
    linkedPropList = buildLinkedPropList();
    eqp.add("linkedProps", new BTitlePane("Linked Property", linkedPropList));
    linkTo(linkedPropList, BList.selectionModified, linkedPropChanged);
    // From here on, every setModified fired by this view runs doHandleSetModified, which marks the
    // columns for saving to options.
    setModifiedLink = linkTo(this, setModified, handleSetModified);
    epane.setCenter(eqp);
    BGridPane pp = new BGridPane(2);
    pp.add("add", new BButton(addCmd = new AddColumn(), true, true));
    pp.add("defaultColumns", new BButton(defaultColumns = new DefaultColumnsCommand(), true, true));
    epane.setBottom(new BBorderPane(pp, BInsets.make(4, 4, 4, 4)));
    split.setWidget2(epane);
    setContent(split);
    // Fills the source list from the row type just loaded; the property lists stay empty until a
    // source is selected.
    rowTypeChanged();
    // Reset after all wiring so the flag reflects only whether the options already hold a
    // projection for this query.
    saveToOptions = false;
    BQueryTableOptions opts = BQueryTableOptions.make();
    if(opts.getProjection(((BQueryTable)getCurrentValue()).getQuery(),
                          getCurrentContext()) != null)
      saveToOptions = true;
  }

  public BObject doSaveValue(BObject value, Context cx) throws Exception
  {
    BQueryTable qt = (BQueryTable)value;
    BQuery query = qt.getQuery();
    BQuery wc = qt.getQuery();
    wc.lease(4);
    // The chosen row type becomes the base extent of the table's query whatever happens to the
    // projection below.
    BTypeSpec spec = (BTypeSpec)rowTypeChoice.saveValue();
    ((BSingleExtent)wc.get("extent")).setBaseExtent(spec);
    // build the projection from scratch on a fresh query of the chosen row type
    BQuery newQuery = QueryUtil.makeQuery(spec);
    BProjection newProjection = newQuery.getProjection();
    Array oldProps = new Array(Property.class);
    SlotCursor c = newProjection.getProperties();
    while(c.next(BProjCol.class))
      oldProps.add(c.property());
    for(Iterator i = oldProps.iterator(); i.hasNext(); )
      newProjection.remove((Property)i.next(), cx);
    BProjCol cols[] = columnModel.getColumns();
    for(int i = 0; i < cols.length; ++i)
    {
      // Each column is stored under a slot name derived from its display name and is a deep copy,
      // so the model's objects are not reparented.
      newProjection.add(TextUtil.fromFriendly(cols[i].getAlias()), cols[i].newCopy(true));
    }
    // Columns hidden from the editor were skipped on load, so they are added back here.
    QueryUtil.addHiddenColumns(newQuery);
    BQueryTableOptions opts = BQueryTableOptions.make();
    // When the result matches the default projection, nothing is stored: the options entry and any
    // projection slot on the query are removed.
    if(QueryUtil.isDefaultProjection(newQuery))
    {
      opts.removeProjection(newQuery);
      if(query.get("projection") != null)
        query.remove("projection");
      return query;
    }
    BProjectionColumn pcs[] = (BProjectionColumn[])newProjection.getChildren(BProjectionColumn.class);
    // A super user saving to options is asked to confirm; a dialog result of 4 switches to saving
    // into the query instead.
    if(saveToOptions && isSuperUser(getCurrentContext()))
    {
      Lexicon lexicon = Lexicon.make(BWbQueryConfig.class);
      if(BDialog.confirm(this, "", new BLabel(lexicon.getText("saveColumnsForAllUsersQuestion")), 12) == 4)
        saveToOptions = false;
    }
    if(saveToOptions)
    {
      // An empty projection clears the options entry rather than storing an empty one.
      if(pcs.length > 0)
        opts.setProjection(newQuery, newProjection, getCurrentContext());
      else
        opts.removeProjection(newQuery);
    } else
    {
      // Saving into the query also drops any options entry, so the query's own projection is the
      // one in effect.
      opts.removeProjection(query);
      query.select((BProjection)newProjection.newCopy(true));
    }
    return query;
  }

  /**
   * Runs on every setModified of this view through the link made in doLoadValue.
   */
  public void doHandleSetModified(Context context)
  {
    saveToOptions = true;
  }

  /**
   * Checks the context user first; failing that, a BFacets context's "username" is looked up in
   * the station's UserService. Any failure in that lookup, or no usable context, answers false.
   */
  public boolean isSuperUser(Context cx)
  {
    BUser user = cx == null ? null : cx.getUser();
    if(user != null)
    {
      return (user).getPermissions().isSuperUser();
    }
    if(cx instanceof BFacets)
    {
      String userName = ((BFacets)cx).gets("username", null);
      BISession session = getCurrentValueSession();
      try
      {
        BUserService service = (BUserService)BOrd.make("station:|service:baja:UserService").get((BObject)session);
        service.loadSlots();
        user = service.getUser(userName);
        user.loadSlots();
        return user.getPermissions().isSuperUser();
      } catch(Exception e)
      {
        return false;
      }
    }
    if(cx == null)
    {
      return false;
    }
    return false;
  }

  public void addColumn() { addCmd.invoke(); }

  /**
   * Fills a ColumnModel with deep copies of the query's visible BProjCol columns; hidden ones are
   * left out of the editor.
   */
  private final BQueryColumnTable makeColumnTable(BQuery query, Context cx)
  {
    columnModel = new ColumnModel(query);
    query.getProjection().lease();
    SlotCursor x = query.getProjection().getProperties();
    while(x.next(BProjCol.class))
    {
      BProjCol col = (BProjCol)x.get();
      if (Flags.isHidden(query.getProjection(), col.getPropertyInParent()))
      {
         continue;
      }
      columnModel.addColumn((BProjCol)col.newCopy(true));
    }
    BQueryColumnTable ct = new BQueryColumnTable(columnModel);
    // ColumnSelection keeps the table's delete control in step with the selection.
    ct.setSelection(new ColumnSelection());
    return ct;
  }

  /**
   * The editor starts at baja:Component and shows the query's base extent when one exists; if
   * reading it fails, the default stays. It is read-only when the query's extent property is.
   */
  private final BWbFieldEditor buildRowTypeChoice(BQuery query, Context context)
  {
    BTypeSpec rowType = BTypeSpec.make("baja:Component");
    BWbFieldEditor wbe = BWbFieldEditor.makeFor(BTypeSpec.DEFAULT);
    if((query.getExtent() != null) &&
       Flags.isReadonly(query, query.getProperty("extent")))
      wbe.setReadonly(true);
    try
    {
      if(query.getExtent() != null)
      {
        query.getExtent().lease();
        rowType = ((BSingleExtent)query.getExtent()).getBaseExtent();
      }
    } catch(Exception e)
    {
      e.printStackTrace();
    }
    // showAbstract lets abstract types be picked as the row type.
    wbe.loadValue(rowType, BFacets.make("showAbstract", true));
    return wbe;
  }

  public void doRowTypeChanged()
  {
    try
    {
      updateFromList((BTypeSpec)rowTypeChoice.saveValue());
    } catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  private final BList buildFromList()
  {
    BList list = new BList();
    list.setRenderer(new ListRenderer() {
      public final String getItemText(ListRenderer.Item item)
      {
        return super.getItemText(item);
      }

    });
    return list;
  }

  /**
   * The source list always holds two entries for a non-null type: the row type spec itself and the
   * string "columns", which updateFromPropList tells apart by type.
   */
  private final void updateFromList(BTypeSpec rowType)
  {
    fromList.removeAllItems();
    fromList.getSelection().deselectAll();
    if(rowType == null)
      return;
    fromList.addItem(rowType);
    fromList.addItem("columns");
  }

  public void doFromTypeChanged()
  {
    updateFromPropList(fromList.getSelectedItem());
  }

  private final BList buildFromPropList()
  {
    BList list = new BList();
    list.setController(new LController());
    list.setRenderer(new ListRenderer() {
      public final String getItemText(ListRenderer.Item item)
      {
        return item.value.toString();
      }

    });
    return list;
  }

  /**
   * A BTypeSpec lists each property of an instance of that type as a TypeSpecPath of property type
   * and name; an abstract type yields an empty list since it is not instantiated. The "columns"
   * entry lists QueryUtil's standard columns instead.
   */
  private final void updateFromPropList(Object newItem)
  {
    fromPropList.removeAllItems();
    fromPropList.getSelection().deselectAll();
    if(newItem == null)
      return;
    else if(newItem instanceof BTypeSpec)
    {
      BTypeSpec type = (BTypeSpec)newItem;
      if(type.getResolvedType().isAbstract())
        return;
      BComponent instance = (BComponent)type.getInstance();
      Property props[] = instance.getPropertiesArray();
      for(int i = 0; i < props.length; ++i)
      {
        TypeSpecPath ts = new TypeSpecPath(props[i].getType().getTypeSpec(),
                                           props[i].getName());
        fromPropList.addItem(ts);
      }
    } else if(newItem.toString().equals("columns"))
    {
      TypeSpecPath cols[] = QueryUtil.getStandardColumns();
      for(int i = 0; i < cols.length; ++i)
      {
        fromPropList.addItem(cols[i]);
      }
    }
  }

  public void doFromPropChanged()
  {
    updateLinkedPropList(fromPropList.getSelectedItem());
  }

  private final BList buildLinkedPropList()
  {
    BList list = new BList();
    list.setController(new LController());
    list.setRenderer(new ListRenderer() {
      public final String getItemText(ListRenderer.Item item)
      {
        return item.value.toString();
      }

    });
    return list;
  }

  /**
   * Lists the properties one level below the selected property, with paths joined by a dot; for
   * example a property "out" with child "value" becomes "out.value". Simple values have no
   * properties, so the list stays empty.
   */
  private final void updateLinkedPropList(Object newItem)
  {
    linkedPropList.removeAllItems();
    linkedPropList.getSelection().deselectAll();
    if(newItem == null)
      return;
    TypeSpecPath ts = (TypeSpecPath)newItem;
    BObject instance = ts.typeSpec.getInstance();
    if(instance instanceof BSimple)
      return;
    Property props[] = ((BComplex)instance).getPropertiesArray();
    for(int i = 0; i < props.length; ++i)
    {
      TypeSpecPath localTs = new TypeSpecPath(props[i].getType().getTypeSpec(),
                                              ts.path + '.' + props[i].getName());
      linkedPropList.addItem(localTs);
    }
  }

  public void doLinkedPropChanged()
  {
  }

  /**
   * Enables delete only when at least one row is selected.
   */
  private class ColumnSelection extends TableSelection
  {
    public void updateTable()
    {
      ((BQueryColumnTable)getTable()).setDeleteEnabled(isEmpty() == false);
      super.updateTable();
    }

  }


  /**
   * Keeps two arrays, visibleColumns backing the table rows and allColumns returned for saving;
   * each add, delete or reset changes both the same way.
   */
  class ColumnModel extends TableModel
  {
    private BQuery query;

    public void addColumn(BProjCol col)
    {
      visibleColumns.add(col);
      allColumns.add(col);
      updateTable();
    }

    /**
     * Linear search by equivalent(), not identity, so a newly built column matching an existing
     * one is found.
     */
    public BProjCol getExisting(BProjCol col)
    {
      for(int i = 0; i < allColumns.size(); ++i)
      {
        BProjCol t = (BProjCol)allColumns.get(i);
        if(t.equivalent(col))
          return t;
      }
      return null;
    }

    public boolean exists(BProjCol col)
    {
      BProjCol other = getExisting(col);
      boolean ret = false;
      if(other != null)
        ret = true;
      return ret;
    }

    /**
     * Resets both arrays to the default columns for the row type now chosen in the editor. If it
     * differs from the query's row type, defaults come from a copy of the query with that extent,
     * leaving the working query as it was. Default columns with path "in" are skipped.
     */
    public void defaultColumns() throws Exception
    {
      visibleColumns.clear();
      allColumns.clear();
      BTypeSpec rowType = (BTypeSpec)rowTypeChoice.saveValue();
      BQuery q = query;
      if(!QueryUtil.getRowType(q).equals(rowType))
      {
        q = (BQuery)query.newCopy(true);
        ((BSingleExtent)q.getExtent()).setBaseExtent(rowType);
      }
      TypeSpecPath ts[] = QueryUtil.getDefaultColumns(q);
      for(int i = 0; i < ts.length; ++i)
      {
        if(!(ts[i].path.equals("in")))
        {
          BProjCol col = QueryUtil.makeColumn(query, ts[i]);
          allColumns.add(col);
          visibleColumns.add(col);
        }
      }
      updateTable();
    }

    /**
     * Subjects are collected before removal because removing shifts rows: with rows 1 and 2
     * selected, removing row 1 first would move the old row 2 to row 1.
     */
    public void deleteSelection()
    {
      int rows[] = getSelection().getRows();
      BProjCol cols[] = new BProjCol[rows.length];
      for(int i = 0; i < rows.length; ++i)
        cols[i] = (BProjCol)getSubject(rows[i]);
      for(int i = 0; i < cols.length; ++i)
      {
        visibleColumns.remove(cols[i]);
        allColumns.remove(cols[i]);
        BWbQueryConfig.this.setModified();
      }
      updateTable();
      getSelection().deselectAll();
    }

    /**
     * Rows map directly to visibleColumns indexes.
     */
    public Object getSubject(int row)
    {
      return visibleColumns.get(row);
    }

    public BProjCol[] getColumns()
    {
      // Returns a typed array of allColumns in order, which is the order doSaveValue adds them.
      return (BProjCol[])allColumns.trim();
    }

    public int getColumnCount()
    {
      return 3;
    }

    public String getColumnName(int col)
    {
      switch(col)
      {
      case PNAME:
        return "Name";
      case ALIAS:
        return "Display Name";
      case ON:
        return "Column Type";
      default:
        return "Error-" + col;
      }
    }

    public int getRowCount()
    {
      return visibleColumns.size();
    }

    public Object getValueAt(int row, int col)
    {
      BProjCol projCol = (BProjCol)visibleColumns.get(row);
      switch(col)
      {
      case PNAME:
        return QueryUtil.getColumnName(projCol);
      case ALIAS:
        return projCol.getAlias();
      case ON:
        {
          // The "typeSpec" property is added by AddColumn; columns without it show as baja:String.
          BTypeSpec spec = (BTypeSpec)projCol.get("typeSpec");
          if(spec != null)
            return spec;
          else
            return BTypeSpec.make("baja:String");
        }
      default:
        return "Error-" + row + 'x' + col;
      }
    }

    private final void initColumns()
    {
      visibleColumns = new Array(BProjCol.class);
      allColumns = new Array(BProjCol.class);
    }

    public ColumnModel(BQuery q)
    {
      initColumns();
      this.query = q;
    }

    private Array visibleColumns;
    private Array allColumns;

  }

  /**
   * Double-clicking an item in either property list adds a column, the same as the add button.
   */
  private class LController extends ListController
  {
    protected void itemDoubleClicked(BMouseEvent event, int item)
    {
      addColumn();
    }

  }


  private class AddColumn extends Command
  {

    /**
     * Needs a source and a property selected; a linked property, when selected, replaces both the
     * path and type. The display name comes from the path through TextUtil.toFriendly, and a
     * column equivalent to one already present is not added.
     */
    public CommandArtifact doInvoke()
    {
      Object fromSelection = fromList.getSelectedItem();
      TypeSpecPath type = (TypeSpecPath)fromPropList.getSelectedItem();
      TypeSpecPath linked = (TypeSpecPath)linkedPropList.getSelectedItem();
      if(fromSelection == null || type == null)
        return null;
      BTypeSpec typeSpec = type.typeSpec;
      String path = type.path;
      if(linked != null)
      {
        path = linked.path;
        typeSpec = linked.typeSpec;
      }
      String alias = TextUtil.toFriendly(path);
      BField field = new BField(path);
      BProjCol col = new BProjCol(field);
      col.setAlias(alias);
      col.add("typeSpec", typeSpec);
      if(!columnModel.exists(col))
        columnModel.addColumn(col);
      return null;
    }

    public AddColumn()
    {
      super(BWbQueryConfig.this, TYPE.getModule(), "command.addColumn");
    }
  }


  private class DefaultColumnsCommand extends Command
  {

    /**
     * A super user gets the model reset to defaults; anyone else has the stored options projection
     * removed and the view reloaded. Either way the flag is then cleared so the shell's save
     * command stores into the query, and the view reloads from the saved value.
     */
    public CommandArtifact doInvoke()
      throws Exception
    {
      BQuery query = ((BQueryTable)getCurrentValue()).getQuery();
      if(isSuperUser(getCurrentContext()))
      {
        columnModel.defaultColumns();
      } else
      {
        BQueryTableOptions opts = BQueryTableOptions.make();
        opts.removeProjection(query);
        loadValue(getCurrentValue(), getCurrentContext());
      }
      saveToOptions = false;
      ((BWbShell)getShell()).getSaveCommand().invoke();
      loadValue(getCurrentValue(), getCurrentContext());
      return null;
    }

    public DefaultColumnsCommand()
    {
      super(BWbQueryConfig.this, TYPE.getModule(),
            "command.defaultColumns");
    }
  }


  public BWbQueryConfig()
  {
    saveToOptions = false;
  }

  private BSplitPane split;
  private BQueryColumnTable columnTable;
  private BWbFieldEditor rowTypeChoice;
  private BList fromList;
  private BList fromPropList;
  private BList linkedPropList;
  private BLink setModifiedLink;
  private Command addCmd;
  private Command defaultColumns;
  private ColumnModel columnModel;
  /**
   * Decides in doSaveValue whether the projection goes to the shared options or into the query;
   * set by doHandleSetModified and cleared on load and default reset.
   */
  private boolean saveToOptions;

}
