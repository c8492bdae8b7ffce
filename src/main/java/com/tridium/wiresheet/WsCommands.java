/*
 * Builds the wire sheet's view commands and exposes them for placement in a menu and a toolbar.
 * The constructor only stores the sheet pane, and init must run before the menu, toolbar or
 * command fields are used, because init creates every command and reads the shell. Each command
 * object is created once and shared, so the menu and toolbar hold the same instances. The option
 * toggles keep their checked state in step with BWsOptions and repaint the sheet when that state
 * changes.
 */
package com.tridium.wiresheet;

import com.tridium.wiresheet.commands.ArrangeCommand;
import com.tridium.wiresheet.commands.DeleteLinksCommand;
import com.tridium.wiresheet.commands.EditLinkCommand;
import com.tridium.wiresheet.commands.SelectAllCommand;
import com.tridium.wiresheet.commands.ZoomInCommand;
import com.tridium.wiresheet.commands.ZoomOutCommand;
import com.tridium.wiresheet.commands.ZoomResetCommand;

import javax.baja.sys.Property;
import javax.baja.ui.BMenu;
import javax.baja.ui.BSeparator;
import javax.baja.ui.BToolBar;
import javax.baja.ui.BWidgetShell;
import javax.baja.ui.Command;
import javax.baja.ui.ToggleCommand;
import javax.baja.ui.util.UiLexicon;

public class WsCommands
  implements WsConst
{
    
  /**
   * Must run once after construction. Until it runs, wsShell, wsOptions and every command field
   * are null.
   */
  public void init()
  { 
    // The shell is read before any toggle is created, because WsToggleCommand's constructor reads
    // wsShell to choose its owner.
    this.wsShell = ws.getShell(); 
    // The toggles below read their initial state from wsOptions, so it must be set before they are
    // built.
    this.wsOptions = BWsOptions.make();

    // create all the commands

    this.arrange         = new ArrangeCommand(ws);
    // Selection and link commands take the pane itself, so they do not depend on whether a shell
    // exists.
    this.selectAll       = new SelectAllCommand(ws);
    this.deleteLinks     = new DeleteLinksCommand(ws);
    this.editLink        = new EditLinkCommand(ws);
    
    this.zoomIn          = new ZoomInCommand(ws);
    this.zoomOut         = new ZoomOutCommand(ws);
    this.zoomReset       = new ZoomResetCommand(ws);
    
    // Each toggle is labelled "commands." plus the option property's name, and starts checked or
    // unchecked from the stored option value.
    this.showThumbnail     = new OptionToggle(BWsOptions.showThumbnail);
    this.showGrid          = new OptionToggle(BWsOptions.showGrid);
    this.showStatusColors     = new OptionToggle(BWsOptions.showStatusColors);

    // update the current transfer states (enabled, disabled, etc.)
    
    ws.controller.updateTransferStates();
  }                                                
  
////////////////////////////////////////////////////////////////
// BMenu
////////////////////////////////////////////////////////////////
  
  public BMenu[] getViewMenus()
  {     
    // A new menu is built on every call, but the command objects added to it are the shared
    // fields, so their enabled and selected states show in every copy.
    final BMenu viewMenu = UiLexicon.bajaui.buildMenu("menu.wireSheet.label");    
    
    // The string passed to add is the child's name within the menu, so names must be unique per
    // menu; that is why the separators are named "sep1" and "sep2".
    viewMenu.add("deleteLinks", this.deleteLinks);
    viewMenu.add("sep1", new BSeparator());

    viewMenu.add("arrange", this.arrange);
    viewMenu.add("selectAll", this.selectAll);
    viewMenu.add("sep2", new BSeparator());
    
    // These three are OptionToggle items, so picking one flips the stored option and repaints the
    // sheet.
    viewMenu.add("showThumbnail", this.showThumbnail);
    viewMenu.add("showGrid", this.showGrid);
    viewMenu.add("showStatusColors", this.showStatusColors);
    
    return new BMenu[] { viewMenu };  
  }                  
                        
////////////////////////////////////////////////////////////////
// BToolBar
////////////////////////////////////////////////////////////////

  static boolean lastThumbnailVisible = true;
  
  /**
   * Like getViewMenus, this builds a fresh toolbar on each call from the same shared command
   * instances.
   */
  public BToolBar getViewToolBar()
  {                
    // Only the zoom commands and link deletion are placed here; arrange, select-all and the option
    // toggles appear only in the menu.
    BToolBar toolBar = new BToolBar();      
    
    toolBar.add("zoomIn", this.zoomIn);
    toolBar.add("zoomOut", this.zoomOut);
    toolBar.add("zoomReset", this.zoomReset);
    
    toolBar.add("sep1", new BSeparator());
    toolBar.add("delLinks", this.deleteLinks);
        
    return toolBar;  
  }
  
////////////////////////////////////////////////////////////////
// WsToggleCommand
////////////////////////////////////////////////////////////////

  public class WsToggleCommand extends ToggleCommand
  {
    /**
     * The owner is the shell when one exists, otherwise the pane, so toggles still have an owner
     * when the sheet has no shell.
     */
    public WsToggleCommand(String name)
    {
      // bind the command to the shell; if there is no shell, use the sheet pane
      
      super((wsShell != null) ? wsShell : ws,
               UiLexicon.bajaui.module, name);
    }
  }
  
////////////////////////////////////////////////////////////////
// WsCommand
////////////////////////////////////////////////////////////////

  public class WsCommand extends Command
  {
    /**
     * Unlike WsToggleCommand, this passes wsShell as it stands, which is null if init has not yet
     * run.
     */
    public WsCommand(String name)
    {
      super(wsShell,
               UiLexicon.bajaui.module, name);
    }
  }
  
////////////////////////////////////////////////////////////////
// OptionToggles
////////////////////////////////////////////////////////////////

  public class OptionToggle extends WsToggleCommand
  {
    /**
     * Because the constructor calls the overridden setSelected, building a toggle also writes the
     * option value back to wsOptions and repaints the sheet.
     */
    public OptionToggle(Property prop)
    {
      super("commands." + prop.getName());

      // prop is assigned before setSelected is called, because the override uses prop to store the
      // option.
      this.prop = prop;
      setSelected(wsOptions.getBoolean(prop));
    }

    /**
     * Every change, whether from the user or from code, updates the command's state, stores the
     * option in wsOptions, and repaints the sheet.
     */
    public void setSelected(boolean state)
    {
      super.setSelected(state);
      wsOptions.setBoolean(prop, state);
      ws.repaint();
    }

    Property prop;
  }

////////////////////////////////////////////////////////////////
// WsCommands - member data
////////////////////////////////////////////////////////////////

  public WsCommands(BWireSheetPane ws)
  {
    this.ws = ws;
  }
  
  /**
   * The pane that owns these commands. It is set once in the constructor and passed to every
   * command built in init.
   */
  public final BWireSheetPane ws;
  public BWidgetShell wsShell; 
  /**
   * The options object shared by the three toggles; each toggle reads from it and writes to it
   * through its own Property.
   */
  public BWsOptions wsOptions;
  
  public SelectAllCommand selectAll;
  public DeleteLinksCommand deleteLinks;
  public EditLinkCommand editLink;

  public ZoomInCommand zoomIn;
  public ZoomOutCommand zoomOut;
  public ZoomResetCommand zoomReset;

  /**
   * Each OptionToggle is tied to one BWsOptions property.
   */
  public OptionToggle showThumbnail;
  public OptionToggle showGrid;
  public OptionToggle showStatusColors;
  
  public ArrangeCommand arrange;

}
