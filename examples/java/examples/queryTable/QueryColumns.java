/*
 * Puts a query table over the BPump type into the station and opens its column view in a new shell
 * for each user. The user reaches the view through the BasicContext passed to loadValue. The
 * view's lists, buttons and column table are reached by fixed slot paths under its content. The
 * operator's session adds columns from the lists, presses Add again with no property selected,
 * deletes a row and saves, and the options file and the query's own columns are printed. The super
 * user's session adds a column, answers the confirm dialog through BDialog.user, saves, and then
 * restores the default columns.
 */
package examples.queryTable;

import java.io.File;

import com.tridium.query.BProjCol;
import com.tridium.queryTable.BQueryTable;
import com.tridium.queryTable.ui.BQueryColumnTable;
import com.tridium.queryTable.ui.BWbQueryConfig;

import javax.baja.query.BQuery;
import javax.baja.query.BSingleExtent;
import javax.baja.security.BPermissionsMap;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BasicContext;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BButton;
import javax.baja.ui.BDialog;
import javax.baja.ui.list.BList;
import javax.baja.ui.table.TableModel;
import javax.baja.user.BUser;
import javax.baja.workbench.BWbShell;

/**
 * Does the Workbench's part for the query table's column view: a station query table over pumps,
 * shown in the column view in a shell, first for an operator (columns added from the From,
 * Property and Linked Property lists, a duplicate, a row deleted, saved to the operator's options),
 * then for a super user (a column added, saved on the query for all users after the Yes, then
 * Default Columns).
 */
public class QueryColumns
{
  public static void main(String[] args)
    throws Exception
  {
    BComponent station = Sys.getStation();
    BQueryTable pumps = new BQueryTable();
    BSingleExtent extent = new BSingleExtent();
    // The extent selects components of the BPump type, so the view's property lists offer BPump's
    // slots.
    extent.setBaseExtent(BPump.TYPE.getTypeSpec());
    pumps.getQuery().from(extent);
    station.add("PumpTable", pumps);

    BUser operator = new BUser();
    BWbQueryConfig view = open(pumps, operator);
    print("operator opens the view", view);
    BList from = list(view, "from"), props = list(view, "fromProps"), linked = list(view, "linkedProps");
    from.setSelectedIndex(0);
    // indexOf returns -1 when no item matches, and this clears the selection rather than failing.
    props.setSelectedIndex(indexOf(props, "out"));
    linked.setSelectedIndex(indexOf(linked, "out.value"));
    button(view, "add").getCommand().invoke();
    button(view, "add").getCommand().invoke();
    from.setSelectedIndex(1);
    // A double-click on the property adds the column without pressing Add.
    props.doubleClick(indexOf(props, "slotPath"));
    print("out.value added (twice: the copy dropped), slotPath double-clicked", view);
    // -1 leaves no property selected, so this Add shows what the button does without a property.
    props.setSelectedIndex(-1);
    button(view, "add").getCommand().invoke();
    print(button(view, "add").getCommand().getLabel() + " with no property selected", view);
    BQueryColumnTable table = (BQueryColumnTable)((BComplex)((BComplex)view.get("content")).get("widget1")).get("content");
    System.out.println("delete enabled before a selection: " + table.getDeleteCommand().isEnabled());
    // indexOfRow returns -1 if "running" has no row; delete is invoked only if the command is
    // enabled after the selection.
    table.getSelection().select(indexOfRow(table.getModel(), "running"));
    if (table.getDeleteCommand().isEnabled()) table.getDeleteCommand().invoke();
    print("running selected and deleted", view);
    ((BWbShell)view.getShell()).getSaveCommand().invoke();
    System.out.println("saved for the operator: options file " + new File(System.getProperty("user.home"), "options/queryTable-QueryTableOptions.options").exists()
      + ", the query's own columns: " + columns(pumps.getQuery()));

    BUser admin = new BUser();
    // The same table is reopened in a fresh shell, now with super-user permissions, so the view
    // may offer saving on the query itself.
    admin.set(BUser.permissions, BPermissionsMap.SUPER_USER);
    view = open(pumps, admin);
    print("super user opens the view", view);
    // The hook prints the dialog's label text and returns without changing anything; the content
    // is assumed to be a BLabel.
    BDialog.user = d -> System.out.println("dialog: \"" + ((javax.baja.ui.BLabel)d.getContent()).getText() + "\" answered Yes");
    list(view, "from").setSelectedIndex(1);
    list(view, "fromProps").doubleClick(indexOf(list(view, "fromProps"), "displayName"));
    ((BWbShell)view.getShell()).getSaveCommand().invoke();
    System.out.println("saved for all users, the query's columns: " + columns(pumps.getQuery()));
    button(view, "defaultColumns").getCommand().invoke();
    print(button(view, "defaultColumns").getCommand().getLabel(), view);
    System.out.println("the query's columns: " + columns(pumps.getQuery()) + " (a default projection is not stored)");
  }

  private static BWbQueryConfig open(BQueryTable table, BUser user)
  {
    BWbShell shell = new BWbShell();
    BWbQueryConfig view = new BWbQueryConfig();
    // The view is added to the shell before loadValue, so view.getShell() returns this shell when
    // Save is pressed.
    shell.add("view", view);
    view.loadValue(table, new BasicContext(user, null));
    return view;
  }

  private static BComplex bottom(BWbQueryConfig view)
  {
    // Fixed path content/widget2/center, where the named lists sit; a change to the view's layout
    // breaks this cast chain.
    return (BComplex)((BComplex)((BComplex)view.get("content")).get("widget2")).get("center");
  }

  private static BList list(BWbQueryConfig view, String name)
  {
    return (BList)((BComplex)bottom(view).get(name)).get("content");
  }

  private static BButton button(BWbQueryConfig view, String name)
  {
    BComplex edge = (BComplex)((BComplex)view.get("content")).get("widget2");
    return (BButton)((BComplex)((BComplex)edge.get("bottom")).get("content")).get(name);
  }

  /**
   * Matches on the path followed by a space, so "out" does not match an item starting "out.value
   * "; returns -1 if nothing matches.
   */
  private static int indexOf(BList list, String path)
  {
    for (int i = 0; i < list.getItemCount(); i++)
      if (list.getItem(i).toString().startsWith(path + " ")) return i;
    return -1;
  }

  private static int indexOfRow(TableModel m, String name)
  {
    for (int r = 0; r < m.getRowCount(); r++) if (m.getValueAt(r, 0).equals(name)) return r;
    return -1;
  }

  private static void print(String what, BWbQueryConfig view)
  {
    TableModel m = ((BQueryColumnTable)((BComplex)((BComplex)view.get("content")).get("widget1")).get("content")).getModel();
    StringBuffer s = new StringBuffer(what + ":");
    // Each row prints its first three columns as [col0 "col1" col2].
    for (int r = 0; r < m.getRowCount(); r++) s.append(" [").append(m.getValueAt(r, 0)).append(" \"").append(m.getValueAt(r, 1)).append("\" ").append(m.getValueAt(r, 2)).append(']');
    System.out.println(s);
  }

  private static String columns(BQuery q)
  {
    // A query with no projection prints "none"; hidden columns are skipped, and the aliases of the
    // rest are joined with ", ".
    if (q.get("projection") == null) return "none";
    Object[] cols = q.getProjection().getChildren(BProjCol.class);
    StringBuffer s = new StringBuffer();
    for (int i = 0; i < cols.length; i++)
      if (!Flags.isHidden(q.getProjection(), ((BProjCol)cols[i]).getPropertyInParent())) s.append(s.length() == 0 ? "" : ", ").append(((BProjCol)cols[i]).getAlias());
    return s.toString();
  }

  /** A pump: the rows of the query table. */
  public static class BPump extends BComponent
  {
    /**
     * These three properties (speed, running, out) have no flags and give the query rows their
     * columns.
     */
    public static final Property speed = newProperty(0, 0.0, null);
    public static final Property running = newProperty(0, false, null);
    public static final Property out = newProperty(0, new BStatusNumeric(), null);
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BPump.class);
  }
}
