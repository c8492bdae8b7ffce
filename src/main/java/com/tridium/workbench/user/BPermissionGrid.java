/*
 * Shows a dialog grid where each permission category is a row and the second column holds six
 * toggle blocks: operator and admin read, write and invoke. It also turns the result back into a
 * new permissions map. open loads the categories, builds the grid from the current map and an
 * optional cap map, and returns save() only when OK is pressed. Row keeps each category's checked,
 * enabled and implied flags. Model, the two renderers and Controller all read the grid's shared
 * rows array and blockWidth. They offset table rows by one because slot 0 is never filled.
 */
package com.tridium.workbench.user;

import com.tridium.ui.theme.Theme;
import com.tridium.workbench.category.Category;

import javax.baja.gx.BBrush;
import javax.baja.gx.BColor;
import javax.baja.gx.BFont;
import javax.baja.gx.Graphics;
import javax.baja.gx.RectGeom;
import javax.baja.security.BPermissions;
import javax.baja.security.BPermissionsMap;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BDialog;
import javax.baja.ui.BWidget;
import javax.baja.ui.event.BMouseEvent;
import javax.baja.ui.table.BTable;
import javax.baja.ui.table.TableCellRenderer;
import javax.baja.ui.table.TableController;
import javax.baja.ui.table.TableHeaderRenderer;
import javax.baja.ui.table.TableModel;
import javax.baja.ui.util.UiLexicon;
import javax.baja.util.Lexicon;
import javax.baja.workbench.BWbShell;

/**
 * BPermissionGrid models a grid of
 * row:permissions combinations.
 */
public class BPermissionGrid
  extends BWidget
{

////////////////////////////////////////////////////////////////
// Fields
////////////////////////////////////////////////////////////////

  Model model;
  protected BTable table;

  /**
   * Map given to the constructor. save builds a fresh map from the rows rather than writing into
   * this one.
   */
  BPermissionsMap map;
  /**
   * Indexed by category index. Slot 0 is never filled, so table row r is rows[r+1] everywhere.
   */
  protected Row[] rows;
  /**
   * Width of one check block. Column 1 is this times CHECK_COUNT wide, and clicks are mapped to
   * blocks by dividing by it.
   */
  protected double blockWidth = 0; // computed in computePreferredSize()

  /**
   * Three operator blocks plus three admin blocks, indexed by OR through AI.
   */
  static final int CHECK_COUNT = 6;
  static final double CHECKW = 20;
  
  static final Lexicon lex = Lexicon.make(BPermissionGrid.class);
  static final String lexTitle    = lex.getText("permission.permissions");
  static final String lexCategory = lex.getText("category.category");
  static final String lexOperator = UiLexicon.bajaui.getText("security.operator");
  static final String lexAdmin    = UiLexicon.bajaui.getText("security.admin");
  /**
   * Letters for read, write and invoke, listed twice so that index i labels block i in both the
   * operator and admin halves.
   */
  static final String[] lexPermissions =
  {
    UiLexicon.bajaui.getText("security.r").trim(),
    UiLexicon.bajaui.getText("security.w").trim(),
    UiLexicon.bajaui.getText("security.i").trim(),
    UiLexicon.bajaui.getText("security.r").trim(),
    UiLexicon.bajaui.getText("security.w").trim(),
    UiLexicon.bajaui.getText("security.i").trim(),
  };
  
  protected static final BBrush headerGrid = BColor.make(50,50,50).toBrush();
  protected static final BBrush gridColor = Theme.table().getGridBrush();
  protected static final BBrush impliedColor = BColor.make(0xff999999).toBrush();

////////////////////////////////////////////////////////////////
// Class
////////////////////////////////////////////////////////////////

  public static BPermissionsMap open(BWbShell shell, BPermissionsMap map, BPermissionsMap maxMap)
  {
    // Uses the lexicon permissions title for the dialog.
    return open(shell, map, maxMap, lexTitle);
  }

  public static BPermissionsMap open(BWbShell shell, BPermissionsMap map, BPermissionsMap maxMap, String title)
  {
    try
    {
      // One category is loaded per map entry, and the constructor pairs cats[i] with map index i.
      Category[] cats = Category.load(shell, map.size()).categories;
      BPermissionGrid grid = new BPermissionGrid(cats, map, maxMap);
      // 3 = ok/cancel buttons, 1 = ok pressed
      if (BDialog.open(shell, title, grid, 3) != 1) return null;
      // Only OK yields a new map. Any other dialog result returns null.
      return grid.save();
    }
    catch(Throwable e)
    {
      // A failure in loading, building or saving is shown to the user and returned as null, the
      // same as cancel.
      BDialog.error(shell, BDialog.TITLE_ERROR, "Cannot config permissions", e);
      return null;
    }
  }

////////////////////////////////////////////////////////////////
// Constructor
////////////////////////////////////////////////////////////////

  public BPermissionGrid()
  {
    // The grid needs categories and a map, so the no-argument constructor is refused.
    throw new IllegalStateException();
  }

  public BPermissionGrid(Category[] cats, BPermissionsMap map, BPermissionsMap maxMap)
  {
    this.map = map;

    model = new Model(this);

    // create the table
    table = new BTable(model);
    table.setHeaderRenderer(new HeaderRenderer(this));
    table.setCellRenderer(new CellRenderer(this));
    table.setController(new Controller(this));
    table.setOptionsButtonVisible(false);

    // add rows
    rows = new Row[cats.length];
    // The loop starts at 1, leaving rows[0] null. save and Model skip that slot too.
    for(int i=1; i<rows.length; ++i)
    {
      // With no cap map, or no entry for this index, every bit may be enabled.
      BPermissions max = BPermissions.all;
      if (maxMap != null && maxMap.getPermissions(i) != null)
        max = maxMap.getPermissions(i);
      rows[i] = new Row(cats[i], map.getPermissions(i), max);
    }

    add("table", table);
  }

  public BPermissionsMap save()
  {
    // make new map from ui state
    BPermissions[] perms = new BPermissions[rows.length];
    // perms[0] stays null, matching the unused rows[0].
    for(int i=1; i<perms.length; ++i)
      perms[i] = BPermissions.make(rows[i].toMask());
    return BPermissionsMap.make(perms);
  }

  public Row[] getSelectedRows()
  {
    int[] sel = table.getSelection().getRows();
    Row[] result = new Row[sel.length];
    // Table selection indices are zero-based over the filled rows, hence the +1.
    for(int i=0; i<result.length; ++i) result[i] = rows[sel[i]+1];
    return result;
  }

  ////////////////////////////////////////////////////////////////
  // Layout
  ////////////////////////////////////////////////////////////////

  @Override
  public void computePreferredSize()
  {
    // determine block size
    double bw = blockWidth = CHECKW;

    BFont hf = Theme.table().getHeaderFont();
    double w1 = hf.width(lexOperator);
    double w2 = hf.width(lexAdmin);
    // Each group header spans three blocks, so a block must be at least a third of the wider group
    // label plus 10 px. For example, labels 60 and 40 wide give 70/3, truncated to 23.
    double w = Math.max(w1, w2)+10;
    bw = Math.max(bw, (int)(w/3));

    BFont cf = Theme.table().getCellFont();
    w = 0;
    for(int i=0; i<lexPermissions.length; ++i)
      w = Math.max(w, cf.width(lexPermissions[i])+10);
    // The block must also fit the widest letter plus 10. blockWidth is set before
    // table.computePreferredSize so the renderers report the new column 1 width.
    blockWidth = bw = Math.max(bw, w);

    table.computePreferredSize();
    double pw = table.getPreferredWidth();
    // The preferred width is clamped to 300..800, and the height is fixed at 300.
    pw = pw > 800 ? 800 : pw;
    pw = pw < 300 ? 300 : pw;
    setPreferredSize(pw, 300);
  }

  @Override
  public void doLayout(BWidget[] kids)
  {
    double w = getWidth();
    double h = getHeight();
    // The table is the only child and fills the whole grid.
    table.setBounds(0, 0, w, h);
  }

  ////////////////////////////////////////////////////////////////
  // Row
  ////////////////////////////////////////////////////////////////

  public static class Row 
  {
    public Row(Category cat, BPermissions perms, BPermissions max) 
    {
      this.index   = cat.index;
      this.display = cat.display;
      this.max     = max;
      setPermissions(perms);
    }
    
    public String toString() { return display; }
    
    /**
     * Packs the checks into BPermissions bits: operator read, write and invoke are 0x01, 0x02 and
     * 0x04, and admin is 0x10, 0x20 and 0x40. For example, operator read plus admin write gives
     * 0x21. Implied bits were cleared from checks, so they are left out.
     */
    public int toMask() 
    {
      int mask = 0;
      if (checks[OR]) mask |= 0x01;
      if (checks[OW]) mask |= 0x02;
      if (checks[OI]) mask |= 0x04;
      if (checks[AR]) mask |= 0x10;
      if (checks[AW]) mask |= 0x20;
      if (checks[AI]) mask |= 0x40;
      return mask;
    }

    public void setPermissions(BPermissions perms) 
    {
      checks[OR] = perms.hasOperatorRead();
      checks[OW] = perms.hasOperatorWrite();
      checks[OI] = perms.hasOperatorInvoke();
      checks[AR] = perms.hasAdminRead();
      checks[AW] = perms.hasAdminWrite();
      checks[AI] = perms.hasAdminInvoke();
      // An operator bit is editable if the cap allows it at operator or admin level, or if it is
      // already granted. An existing right can therefore always be cleared.
      enabled[OR] = max.hasOperatorRead()   || max.hasAdminRead()   || perms.hasOperatorRead();
      enabled[OW] = max.hasOperatorWrite()  || max.hasAdminWrite()  || perms.hasOperatorWrite();
      enabled[OI] = max.hasOperatorInvoke() || max.hasAdminInvoke() || perms.hasOperatorInvoke();
      // Admin bits depend only on the admin cap or an existing grant.
      enabled[AR] = max.hasAdminRead() || perms.hasAdminRead();
      enabled[AW] = max.hasAdminWrite() || perms.hasAdminWrite();
      enabled[AI] = max.hasAdminInvoke() || perms.hasAdminInvoke();
      calculateImplied();
    }

    public void setCheck(int index, boolean value)
    {      
      // Disabled blocks ignore the value, but implication is still recomputed.
      if (enabled[index]) checks[index] = value;
      calculateImplied();
    }
    
    /**
     * Marks bits covered by stronger ones. Operator write and admin read cover operator read.
     * Admin write covers operator read, operator write and admin read. Admin invoke covers
     * operator invoke.
     */
    public void calculateImplied()
    {
      for(int i=0; i<implied.length; ++i)
        implied[i] = false;
        
      if (checks[OW])  implied[OR] = true;
      if (checks[AR])  implied[OR] = true;
      if (checks[AW])
        implied[OR] = implied[OW] = implied[AR] = true;
      if (checks[AI])  implied[OI] = true;
      
      // Implied bits lose their explicit check, so a check stays on only where nothing covers it.
      // For example, with operator read checked, checking admin write clears it and toMask gives
      // 0x20. Unchecking admin write later leaves operator read unchecked.
      for(int i=0; i<implied.length; ++i)
        if (implied[i]) checks[i] = false;
    }

    public int index;
    public String display;
    public BPermissions max;
    public boolean[] enabled = new boolean[CHECK_COUNT];
    public boolean[] checks = new boolean[CHECK_COUNT];
    public boolean[] implied = new boolean[CHECK_COUNT];
  }

  ////////////////////////////////////////////////////////////////
  // Model
  ////////////////////////////////////////////////////////////////

  protected static class Model
    extends TableModel
  {
    protected Model(BPermissionGrid grid) { this.grid = grid; }

    /**
     * The count excludes the unused rows[0].
     */
    public int getRowCount() { return grid.rows.length-1; }
    public int getColumnCount() { return 2; }
    /**
     * HeaderRenderer paints its own header text, so this name is not drawn by it.
     */
    public String getColumnName(int col) { return "?"; }
    public Object getSubject(int row) { return grid.rows[row+1]; }
    /**
     * Both columns receive the whole Row, and the cell renderer draws it according to the column.
     */
    public Object getValueAt(int row, int col) { return grid.rows[row+1]; }

    private final BPermissionGrid grid;
  }

  ////////////////////////////////////////////////////////////////
  // Header Renderer
  ////////////////////////////////////////////////////////////////

  protected static class HeaderRenderer
    extends TableHeaderRenderer
  {
    protected HeaderRenderer(BPermissionGrid grid) { this.grid = grid; }
    /**
     * 35 px tall: group labels sit in the top band at baseline 15, and letters sit below at
     * baseline 31.
     */
    public double getHeaderHeight()  { return 35; }

    public double getPreferredHeaderWidth(Header h)
    {
      // Matches the cell width so the letters line up with the blocks. Column 0 gets 20 px more
      // than the default.
      if (h.column == 1) return grid.blockWidth*CHECK_COUNT;
      else return super.getPreferredHeaderWidth(h)+20;
    }

    public void paintHeader(Graphics g, Header h)
    {
      Theme.table().paintHeaderBackground(g, h, getBackground(h));
      BFont f = Theme.table().getHeaderFont();
      g.setFont(f);

      BBrush fg = getForeground(h);
      g.setBrush(fg);
      if (h.column == 0)
      {
        g.drawString(lexCategory, 5, 22);

        // sort icon
        if (getTable().getSortColumn() == h.column)
        {
          boolean sortUp = getTable().isSortAscending();
          Theme.table().paintSortIcon(g, h, sortUp);
        }
      }
      else
      {
        // operator and admin headers
        double w = f.width(lexOperator);
        // Centres the operator label over blocks 0-2 and the admin label over blocks 3-5.
        g.drawString(lexOperator, (grid.blockWidth*3-w)/2, 15);
        w = f.width(lexAdmin);
        g.drawString(lexAdmin, grid.blockWidth*3+(grid.blockWidth*3-w)/2, 15);

        // draw each individual header
        for(int i=0; i<CHECK_COUNT; ++i)
        {
          // get value to write
          double x = grid.blockWidth*i;
          String s = lexPermissions[i];
          w = f.width(s);

          // header cell
          g.setBrush(fg);
          g.drawString(s, x+2+(grid.blockWidth-w)/2, 31);

          // line on end
          g.setBrush(headerGrid);
          // Short divider to the right of each block, drawn in the letter band only.
          g.strokeLine(x + grid.blockWidth + 1, 19, x + grid.blockWidth + 1, 31);
        }

        // line between operator and admin
        g.setBrush(headerGrid);
        // Taller divider between the operator and admin halves.
        g.strokeLine(grid.blockWidth*3+1, 3, grid.blockWidth*3+1, 31);
      }
    }

    private final BPermissionGrid grid;
  }

  ////////////////////////////////////////////////////////////////
  // Controller
  ////////////////////////////////////////////////////////////////

  protected static class Controller
    extends TableController
  {
    protected Controller(BPermissionGrid grid) { this.grid = grid; }

    protected void headerPressed(BMouseEvent event, int col)
    {
      if (col != 1)
      {
        super.headerPressed(event, col);
        return;
      }
      RectGeom g = grid.table.getHeaderBounds(col);
      double x = event.getX()-g.x;
      double y = event.getY()-g.y;
      // Clicks in the group label band, the top 18 px, do nothing. Only the letter band toggles.
      if (y < 18) return;
      // For example, with blockWidth 23, an x of 80 gives block 3, admin read.
      int block = (int)(x/grid.blockWidth);
      if (block >= CHECK_COUNT) return;
      Row[] rows = grid.getSelectedRows();
      if (rows.length == 0) return;
      // The new value is the inverse of the first selected row's check, applied to every selected
      // row, so a mixed selection becomes uniform. Disabled blocks in any row stay unchanged.
      boolean val = !rows[0].checks[block];
      for(int i=0; i<rows.length; ++i)
        rows[i].setCheck(block, val);
      grid.repaint();
    }
    
    protected void cellPressed(BMouseEvent event, int row, int col)
    {
      if (col != 1)
      {
        super.cellPressed(event, row, col);
        return;
      }
      // Only x is used, since a block spans the whole cell height.
      RectGeom g = grid.table.getCellBounds(row, col);
      double x = event.getX()-g.x;
      int block = (int)(x/grid.blockWidth);
      if (block >= CHECK_COUNT) return;
      Row r = grid.rows[row+1];
      r.setCheck(block, !r.checks[block]);
      grid.repaint();
    }

    private final BPermissionGrid grid;
  }

  ////////////////////////////////////////////////////////////////
  // Cell Renderer
  ////////////////////////////////////////////////////////////////

  protected static class CellRenderer
    extends TableCellRenderer
  {
    public CellRenderer(BPermissionGrid grid) { this.grid = grid; }

    public double getPreferredCellWidth(Cell cell)
    {
      if (cell.column == 1) return grid.blockWidth*CHECK_COUNT;
      else return super.getPreferredCellWidth(cell);
    }

    public void paintCell(Graphics g, Cell cell)
    {
      Row row = (Row)cell.value;
      BTable t = getTable();
      BBrush fg = Theme.table().getTextBrush(t);
      BBrush bg = Theme.table().getControlBackground(t);
      // Selection colours apply to the category column only.
      if (cell.column == 0 && cell.selected)
      {
        fg = Theme.table().getSelectionForeground(t);
        bg = Theme.table().getSelectionBackground(t);
      }

      g.setBrush(bg);
      g.fillRect(0, 0, cell.width, cell.height);

      g.setBrush(fg);
      g.setFont(Theme.table().getCellFont());
      if (cell.column == 0)
      {
        g.drawString(row.display, 3, cell.height-3);
      }
      else if (cell.column == 1)
      {
        paintPermission(g, cell, row);
      }
    }

    public void paintPermission(Graphics g, Cell cell, Row row)
    {
      for(int i=0; i<row.checks.length; ++i)
      {
        // shade if disabled, paint check if set or implied
        double x = i*grid.blockWidth;
        boolean val = row.checks[i];
        boolean ival = row.implied[i];

        // A disabled block gets a filled square blockWidth tall, in the table's grid brush, or the
        // theme's grid brush if the table's is null.
        if (!row.enabled[i])
        {
          BBrush brush = getTable().getGridBrush();
          if (!brush.isNull()) g.setBrush(brush);
          else g.setBrush(Theme.table().getGridBrush());
          g.fillRect(x+1, 0, grid.blockWidth-1, grid.blockWidth);
        }

        if (val || ival)
        {
          // Implied checks are grey and explicit ones green. calculateImplied never leaves both
          // set for the same bit.
          if (ival)
            g.setBrush(impliedColor);
          else
            g.setBrush(BColor.make(0xff008000));

          // The check mark is six short strokes in a box about 7 by 6 px, centred horizontally in
          // the block and 5 px from the top.
          double sx = x + (grid.blockWidth - 6)/2;
          double sy = 5;
          g.strokeLine(sx, sy+4, sx+2, sy+6);
          g.strokeLine(sx+1, sy+4, sx+2, sy+5);
          g.strokeLine(sx+1, sy+3, sx+3, sy+5);
          g.strokeLine(sx+2, sy+4, sx+6, sy);
          g.strokeLine(sx+2, sy+5, sx+6, sy+1);
          g.strokeLine(sx+3, sy+5, sx+7, sy+1);
        }

        // separator
        g.setBrush(gridColor);
        g.strokeLine(x + grid.blockWidth, 0, x + grid.blockWidth, cell.height);
      }
    }

    private final BPermissionGrid grid;
  }
  /**
   * Block indices. The order matches lexPermissions and the on-screen block positions, with the
   * operator group first.
   */
  static final int OR = 0; // operator read
  static final int OW = 1; // operator write
  static final int OI = 2; // operator invoke
  static final int AR = 3; // admin read
  static final int AW = 4; // admin write
  static final int AI = 5; // admin invoke

  //region Type
  ////////////////////////////////////////////////////////////////
  // Type
  ////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPermissionGrid.class);
  //endregion Type
  
}
