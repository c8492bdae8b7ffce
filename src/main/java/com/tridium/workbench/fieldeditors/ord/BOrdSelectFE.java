/*
 * Field editor that edits an ord by picking it from a drop-down list built at load time.
 * doLoadValue resolves the queryOrd facet against the shell's active component: a directory adds
 * one item per file, a table adds one item per row using columns chosen by name, and the passed
 * value is then selected. Each item holds a label, an ord and an optional status; doSaveValue
 * returns the selected item's ord, and Renderer colors rows by their status. Choosing from the
 * drop-down marks the editor modified, as do selectFirstItem and a successful setSelectedOrd.
 */
package com.tridium.workbench.fieldeditors.ord;

import javax.baja.collection.BITable;
import javax.baja.collection.Column;
import javax.baja.collection.TableCursor;
import javax.baja.file.BIDirectory;
import javax.baja.file.BIFile;
import javax.baja.gx.BBrush;
import javax.baja.gx.BColor;
import javax.baja.gx.BImage;
import javax.baja.naming.BOrd;
import javax.baja.status.BStatus;
import javax.baja.sys.BComponent;
import javax.baja.sys.BIcon;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BListDropDown;
import javax.baja.ui.list.BList;
import javax.baja.ui.list.ListRenderer;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.workbench.BWbShell;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;

public final class BOrdSelectFE extends BWbFieldEditor
{

////////////////////////////////////////////////////////////////
// Ord Facets
////////////////////////////////////////////////////////////////

  public static final String QUERY_ORD_FACET = "queryOrd";

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  static Class bOrdSelectFEClass;
  public static final Type TYPE = Sys.loadType(bOrdSelectFEClass == null ? ( bOrdSelectFEClass = classForName( "com.tridium.workbench.fieldeditors.ord.BOrdSelectFE")) : bOrdSelectFEClass);

  protected BListDropDown dropDown = new BListDropDown() ;

  public BOrdSelectFE()
  {

    // event handlers
    linkTo(null,          dropDown, BListDropDown.listActionPerformed, setModified);

    // The renderer is replaced so that items carrying a status are drawn on that status's
    // background color.
    setContent(new BBorderPane(dropDown, 2, 0, 2, 0));
    dropDown.getList().setRenderer(new Renderer());

  } // end construtor

  protected void doSetReadonly(boolean readonly)
  {
    // Read-only only stops the list from opening; the current selection is still shown.
    dropDown.setDropDownEnabled(!readonly);
  }


  protected void doLoadValue(BObject object, Context context)
  {
    BOrd ord = BOrd.NULL;
    try
    {
      // The list is cleared first so a reload does not duplicate items. Any early return below
      // leaves it empty.
      dropDown.getList().removeAllItems();
      BComponent bc = null;
      BWbShell shell = BWbShell.getWbShell(this);
      if(shell != null) bc = shell.getActiveOrdTarget().getComponent();
      // Without a shell or an active component nothing is resolved, so the cleared list stays
      // empty and no value is selected.
      if(bc == null)    return;

      // A context without facets throws here. The catch below logs it and keeps the current value.
      if((context != null) && (context.getFacets()!= null))
        ord = BOrd.make(context.getFacets().gets(QUERY_ORD_FACET, ord.toString()));
      else
        throw new Exception( "queryOrd not specified in facets" );

      // Results that are neither a directory nor a table add no items, so the selection that
      // follows finds nothing.
      BObject bo = ord.get(bc);
      if( bo instanceof BIDirectory )
      {
        BIDirectory dir = (BIDirectory)bo;
        BIFile[] files = dir.listFiles();
        for( int i = 0; i < files.length; i++ )
        {
          // Each file item is labeled by file name and stores the file's session ord, with no
          // status.
          dropDown.getList().addItem(BImage.make(files[i].asObject().getIcon()),
                                      new ListItem(files[i].getFileName(),
                                                   files[i].getOrdInSession(),
                                                   null) );
        }

      }
      else
        if( bo instanceof BITable )
        {
          BITable table = (BITable)ord.get(bc);

          Column[] cols = table.getColumns().list();

          Column displayNameByUser = null;
          Column statusByUser = null;
          Column ordByUser = null;
          Column iconByUser =  null;
          Column idByUser = null;

          String colName = null;
          // Column roles are found by substring match, tested in order so the first match wins: a
          // name containing "icon" always becomes the icon column, even if it also names an ord.
          // Between columns of the same role the later one is kept, except that a plain name
          // column is taken only while no label column exists. Example: "name", "displayName",
          // "slotPathOrd" end with displayName as label and slotPathOrd as ord.
          for( int i = 0; i < cols.length; i++ )
          {
            colName = cols[i].getName();

            if(    (colName.indexOf("icon") > -1)
                || (colName.indexOf("icon.encodeToString") > -1) )
              iconByUser = cols[i];
            else
              if(    (colName.indexOf( "absoluteOrd" ) > -1)
                  || (colName.indexOf( "ordInHost") > -1)
                  || (colName.indexOf( "ordInSession") > -1)
                  || (colName.indexOf( "ordInSpace") > -1)
                  || (colName.indexOf( "handleOrd") > -1)
                  || (colName.indexOf( "slotPathOrd") > -1)
                  || (colName.indexOf( "navOrd") > -1)  )
                ordByUser = cols[i];
              else
                if( (colName.indexOf( "status.encodeToString") > -1) )
                  statusByUser = cols[i];
                else
                  if( (colName.indexOf( "id" ) > -1) )
                    idByUser = cols[i];
                  else
                    if( (colName.indexOf("displayName") > -1) )
                      displayNameByUser = cols[i];
                    else
                      if( (colName.indexOf("name") > -1) && (displayNameByUser == null) )
                        displayNameByUser = cols[i];

          } // for

          TableCursor c = (TableCursor)table.cursor();
          // Declared outside the row loop; it stays null for every row when no status column was
          // found.
          BStatus status = null;
          while(c.next())
          {
            String name = null;

            BImage icon = null;
            if(iconByUser != null)
              icon = BImage.make(c.getString(iconByUser));

            // With an id column every row becomes a history item labeled by its id, using the ord
            // "history:" plus the id and the standard history icon; the other columns are ignored.
            if(idByUser != null)                                      // handler for history databases
            {
              icon = BImage.make(BIcon.std("history.png"));
              dropDown.getList().addItem(icon,
                                           new ListItem(c.getString(idByUser),
                                                        BOrd.make("history:" + c.getString(idByUser)),
                                                        null));
            }
            else
            {
              // Both required-column checks run per row, so a table without rows adds nothing and
              // raises no error, while a table with rows stops at the first one.
              if(displayNameByUser == null)
                throw new Exception("displayName or name not specified in queryOrd");

              name = c.getString(displayNameByUser);

              if( statusByUser != null )
              {
                status = (BStatus)BStatus.DEFAULT.decodeFromString(c.getString(statusByUser));
                // The label becomes the row's name followed by its status flags in braces.
                name = name + " {" + status.flagsToString(context)+"}";
                // A disabled row gets a dimmed icon only when an icon column supplied one.
                if( status.isDisabled() )
                  if( icon != null ) icon = icon.getDisabledImage();
              }

              if(ordByUser == null)
                throw new Exception("ORD not specified in queryOrd");

              BOrd itemOrd = BOrd.make(c.getString(ordByUser));
              dropDown.getList().addItem(icon, new ListItem(name, itemOrd, status));
            }
          } // while
        } // if instanceof BITable

      // The cast means a non-ord value goes to the catch. When the value is not among the loaded
      // items nothing is selected; only the error path below appends the value as an extra item.
      selectOrd((BOrd)object);

    }
    catch(Exception e)
    {
      // Errors are logged; the editor keeps whatever items were added before the failure, and the
      // current value is kept selected so a later save does not replace it.
      System.out.println("Error in OrdSelectFE -> " + ord + "...");
      e.printStackTrace();
      // The value is appended as its own item only when it is a non-null ord that is not already
      // listed, so it can still be selected and saved unchanged.
      if((object instanceof BOrd) && !((BOrd)object).isNull() && !selectOrd((BOrd)object))
      {
        dropDown.getList().addItem(null, new ListItem(object.toString(), (BOrd)object, null));
        selectOrd((BOrd)object);
      }
    }
  }

  protected BObject doSaveValue(BObject object, Context context)
  {
    // With nothing selected, the null ord is saved.
    ListItem item = (ListItem)dropDown.getList().getSelectedItem();
    BOrd ord = BOrd.NULL;
    if(item != null)
      if(item.ord != null) ord = item.ord;
    return ord;
  }

  private boolean selectOrd(BOrd ord)
  {
    // The null ord never matches. Otherwise the first item whose ord equals the given one is
    // selected, and the result tells callers whether a match was found.
    if(ord.isNull()) return false;
    BList dropList = dropDown.getList();
    int ndx = -1;
    for(int i=0; i<dropList.getItemCount(); ++i)
    {
      ListItem item = (ListItem)dropList.getItem(i);
      if (item != null && item.ord.equals(ord))
      {
        ndx = i;
        break;
      }
    }

    if(ndx > -1)
    {
      dropList.setSelectedIndex(ndx); // set item at index
      return true;
    }

    return false;
  }

  public BOrd[] getOrdsFromList()
  {
    // Ords follow the list order, index for index.
    BOrd[] ordsInList = new BOrd[dropDown.getList().getItemCount()];
    for( int i = 0; i < ordsInList.length; i++ )
      ordsInList[i] = ((ListItem)dropDown.getList().getItem(i)).ord;

    return ordsInList;
  }

  public void selectFirstItem()
  {
    if(dropDown.getList().getItemCount() > 0)
    {
      dropDown.getList().setSelectedItem(dropDown.getList().getItem(0));
      // The editor is marked modified only when there was an item to select.
      setModified();
    }

  }

  public BOrd getSelectedOrd()
  {
    BOrd ord = BOrd.NULL;
    ListItem item = (ListItem)dropDown.getList().getSelectedItem();
    if(item != null) ord = item.ord;
    return  ord;

  }

  public void setSelectedOrd(BOrd ord)
  {
    // Only a found ord changes the selection and marks the editor modified; an unknown ord leaves
    // both untouched.
    if(selectOrd(ord)) setModified();
  }

  static Class classForName(String typeName)
  {
    try
    {
      return Class.forName(typeName);
    }
    catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
  }

////////////////////////////////////////////////////////////////
// Inner Classes
////////////////////////////////////////////////////////////////

  private static final class ListItem
  {
    ListItem(String label, BOrd ord, BStatus status)
    {
      this.label = label;
      this.ord = ord;
      this.status = status;
    }

    /**
     * The label is the text the list shows for the item.
     */
    public String toString() { return label; }

    private String label = null;
    private BOrd ord = null;
    private BStatus status = null;
  }

////////////////////////////////////////////////////////////////
// Inner Classes
////////////////////////////////////////////////////////////////

  private static class Renderer
    extends ListRenderer
  {
    public BBrush getBackground(Item item)
    {
      // Empty rows get no brush, so the list's default background shows.
      if ((item == null) || (item.value == null)) return null;

      ListItem li = (ListItem)item.value;
      if (li.status != null)
      {
        // Black serves as the marker for no color: when the returned color is black, no brush is
        // returned and the default background shows.
        BColor backColor = (BColor)li.status.getBackgroundColor(BColor.black);
        if(backColor == BColor.black) return null;
        return backColor.toBrush();
      }

      return null;
    }
  }


}
