/*
 * Tracks which glyphs on a wire sheet are selected, in the order they were selected, and turns
 * that list into components, links, bounds or a Subject. Each change refreshes the controller's
 * transfer states and repaints the pane. Around a reload, preLoad saves every selected glyph's
 * WsSelectedState and clears the list, and postLoad rebuilds a map from state keys to the new
 * glyphs, then selects the glyphs whose keys match. A separate registry hands out the smallest
 * free non-negative index to callers.
 */
package com.tridium.wiresheet;

import java.util.ArrayList;
import java.util.HashMap;

import javax.baja.gx.RectGeom;
import javax.baja.naming.BOrd;
import javax.baja.nre.util.Array;
import javax.baja.sys.BComponent;
import javax.baja.sys.BLink;
import javax.baja.ui.Subject;

public class WsSelection
  implements WsConst
{
/////////////////////////////////////////////////////////////////
// Access
/////////////////////////////////////////////////////////////////

  public synchronized Glyph[] get()
  {
    // Returns a copy of the list in selection order, so callers can go through it while the
    // selection changes.
    return (Glyph[])selection.toArray(new Glyph[selection.size()]);
  }

/////////////////////////////////////////////////////////////////
// Control
/////////////////////////////////////////////////////////////////

  public void select(Glyph g) 
  { 
    // A glyph that cannot be selected fails fast on either select or unselect, even if it is not
    // in the list.
    if (!g.isSelectable()) throw new IllegalStateException();
    synchronized(this)
    {
      // Selecting a glyph twice does nothing, so the list never holds duplicates.
      if (g.isSelected()) return;
      selection.add(g);
      g.setSelected(true);
      // A newly selected glyph is raised to the top of its parent's z-order.
      g.getParent().toTop(g);
    }
    // The change is announced outside the lock, so repaint and transfer updates do not run while
    // holding this monitor.
    selectionChanged();
  }
  
  public void unselect(Glyph g) 
  { 
    if (!g.isSelectable()) throw new IllegalStateException();
    synchronized(this)
    {
      if (!g.isSelected()) return;
      // The glyph is found by identity rather than equals, so only that exact glyph is removed.
      for(int i=0; i<selection.size(); ++i)
      {
        Object curGlyph = selection.get(i);
        if (curGlyph == g)
        {
          selection.remove(i);
          break;
        }
      }
      g.setSelected(false);
    }
    selectionChanged();
  }

  public void selectAll()
  {
    synchronized(this)
    {
      // The controller supplies every component glyph. Link glyphs are left out, so select-all
      // selects only components.
      ComponentGlyph[] all = ws.controller.getAllComponentGlyphs();
      for(int i=0; i< all.length; i++)
      {
        ComponentGlyph g = all[i];
        // Each select call also calls selectionChanged, so transfer states are refreshed once per
        // newly selected glyph and once more at the end.
        if(g.isSelectable()) select(g);
      }
    }
    selectionChanged();
  }

  public void unselectAll() 
  { 
    synchronized(this)
    {
      // Every glyph's flag is cleared before the list is emptied, so no glyph keeps showing as
      // selected.
      for(int i=0; i<selection.size(); ++i)
      {
        Glyph g = (Glyph)selection.get(i);
        g.setSelected(false);
      }
      selection.clear();
    }
    selectionChanged();
  }
  
  /**
   * This is the single place that keeps the controller's transfer states and the display in step
   * with the selection.
   */
  private final void selectionChanged() 
  { 
    ws.controller.updateTransferStates();
    this.ws.repaint();
  }

/////////////////////////////////////////////////////////////////
// ComponentGlyphs
/////////////////////////////////////////////////////////////////

  public ComponentGlyph[] getComponentGlyphs()
  {
    synchronized(this)
    {
      // Filters by runtime type and keeps selection order. Link glyphs are skipped.
      ArrayList cg = new ArrayList();
      for(int i=0; i<selection.size(); ++i)
        if (selection.get(i) instanceof ComponentGlyph)
          cg.add(selection.get(i));
      return (ComponentGlyph[])cg.toArray(new ComponentGlyph[cg.size()]);
    }
  }  
  
  public BComponent[] getComponents()
  {           
    // The result is parallel to getComponentGlyphs: one component per selected component glyph, in
    // the same order.
    ComponentGlyph[] selected = getComponentGlyphs();
    BComponent[] comps = new BComponent[selected.length];
    for(int i=0; i<comps.length; i++)
      comps[i] = selected[i].component;
    return comps;
  }

  public void setComponents(BComponent[] comps)
  {           
    unselectAll();
    for(int i=0; i<comps.length; ++i)
    {
      // Glyphs are looked up by handle ord. A component with no glyph on this sheet is skipped, so
      // the new selection may be smaller than comps.
      BOrd handleOrd = comps[i].getHandleOrd();
      ComponentGlyph g = ws.controller.toComponentGlyph(handleOrd);
      // The old selection was already cleared, so this replaces the selection rather than adding
      // to it.
      if (g != null) select(g);
    }
  }                            
  
  public Subject getSubject() { return new Subject(getComponents()); }
                        
/////////////////////////////////////////////////////////////////
// LinkGlyphs
/////////////////////////////////////////////////////////////////

  public LinkGlyph[] getLinkGlyphs()
  {
    synchronized(this)
    {      
      ArrayList lg = new ArrayList();
      for(int i=0; i<selection.size(); ++i)
        if (selection.get(i) instanceof LinkGlyph)
          lg.add(selection.get(i));
      return (LinkGlyph[])lg.toArray(new LinkGlyph[lg.size()]);                                
    }
  }
  
  public BLink[] getLinks()
  {           
    synchronized(this)
    {        
      ArrayList links = new ArrayList();
      for(int i=0; i<selection.size(); ++i)
      {
        // Two glyph kinds carry links: link-to-link glyphs expose a field and knob glyphs expose a
        // getter. Any other selected glyph adds nothing.
        if (selection.get(i) instanceof LinkLinkGlyph)
          links.add(((LinkLinkGlyph)selection.get(i)).link);
        else if (selection.get(i) instanceof LinkKnobGlyph)
          links.add(((LinkKnobGlyph)selection.get(i)).getLink());
      }
      return (BLink[])links.toArray(new BLink[links.size()]);
    }
  }                            
  
/////////////////////////////////////////////////////////////////
// Selected States
/////////////////////////////////////////////////////////////////

  public WsSelectedState[] saveSelectedStates()
  {
    // Each selected glyph makes its own state object, in selection order.
    Glyph[] g = get();
    WsSelectedState[] acc = new WsSelectedState[g.length];
    for(int i=0; i<g.length; ++i)
      acc[i] = g[i].saveSelectedState();
    return acc;
  }
  
  public void restoreSelectedStates(WsSelectedState[] acc)
  {
    unselectAll();
    for(int i=0; i<acc.length; ++i)
    {
      // The lookup depends on WsSelectedState's key-based equals and hashCode. byKey only holds
      // entries after postLoad has filled it.
      Glyph g = (Glyph)byKey.get(acc[i]);
      if (g != null) { select(g); g.restoreSelectedState(acc[i]); }
      else acc[i].cancelRestore();
    }
  }

/////////////////////////////////////////////////////////////////
// Find
/////////////////////////////////////////////////////////////////

  public Glyph getSelectableGlyphAt(int x, int y)
  { 
    // The hit test is done by the canvas's root glyph, so it can return any selectable glyph, not
    // only one already selected.
    return ws.getCanvas().getRootGlyph().getSelectableGlyphAt(x, y); 
  }
  
  public ResizeZone getResizeAt(double x, double y)
  {         
    // Only selected glyphs are checked for resize zones. The first zone found wins, in selection
    // order.
    for(int i=0; i<selection.size(); ++i)
    {
      Glyph g = (Glyph)selection.get(i);
      ResizeZone rz = g.getResizeAt(x, y); 
      if (rz != null)
        return rz;
    }
    return null;
  }
  
/////////////////////////////////////////////////////////////////
// RectGeom Bounds
/////////////////////////////////////////////////////////////////

  public RectGeom getSelectionPixelBounds()
  {   
    // Stays null when no component glyph is selected.
    RectGeom bounds = null;
    Glyph[] selected = this.get();
    for(int i=0; i<selected.length; ++i)
    {
      Glyph g = selected[i];
      // Link and other glyphs are skipped, so the bounds cover only selected components.
      if (!(g instanceof ComponentGlyph))
        continue;
      // The rectangle is built from the glyph's position and its pw and ph sizes, then merged into
      // the running bounds by RectGeom.bounds.
      RectGeom cur = new RectGeom(g.x, g.y, g.pw, g.ph);
      if (bounds == null)
        bounds = cur;
      else
        RectGeom.bounds(cur, bounds, bounds);
    }
    return bounds;
  }
  
/////////////////////////////////////////////////////////////////
// Load/Preset
/////////////////////////////////////////////////////////////////
  
  WsSelectedState[] preLoad()
  {
    // States must be captured before the clears below, because saving reads the current selection.
    WsSelectedState[] acc = saveSelectedStates();
    selection.clear();
    byKey.clear();
    return acc;
  }
  
  void postLoad(WsSelectedState[] acc)
  {
    // The key map is rebuilt from the new glyph tree before restoring, because preLoad emptied it.
    addToKeyMap(ws.getCanvas().rootGlyph);
    restoreSelectedStates(acc);
  }
  
  private final void addToKeyMap(Glyph g)
  {
    // Only selectable glyphs are keyed, but the walk still visits the children of glyphs that
    // cannot be selected.
    if (g.isSelectable())
    {
      WsSelectedState sk = g.saveSelectedState();
      // Two selectable glyphs that give equal keys would make a restore ambiguous, so the rebuild
      // stops with an exception.
      if (byKey.get(sk) != null)
        throw new IllegalStateException("Duplicate selection keys: " + sk);
      byKey.put(sk, g);
    }
    // Depth-first recursion over the whole glyph tree.
    Glyph[] children = g.getChildGlyphs();
    for(int i=0; i<children.length; ++i)
      addToKeyMap(children[i]);
  }

/////////////////////////////////////////////////////////////////
// Registry
/////////////////////////////////////////////////////////////////

  /**
   * Reserve and return the lowest standard selection index
   * that is not yet registered.
   */
  int registerNewStdSelectionIndex()
  {
    synchronized(selectionIndexArray)
    {
      // Scans upward from 0 and takes the first value not already held. Example: with 0, 1 and 3
      // registered, this reserves and returns 2.
      int i=0;
      while (true)
      {      
        Integer tmpInt = new Integer(i);
        if (!selectionIndexArray.contains(tmpInt))
        {
          selectionIndexArray.add(tmpInt);
          return tmpInt;
        }
        i++;
      }
    }
  }

  void registerStdSelectionIndex(int index)
  {
    synchronized(selectionIndexArray)
    {
      // Registering a value already held changes nothing, so each index appears at most once.
      Integer tmpInt = new Integer(index);
      if (!selectionIndexArray.contains(tmpInt))
        selectionIndexArray.add(tmpInt);
    }
  }

  void unregisterStdSelectionIndex(int index)
  {
    synchronized(selectionIndexArray)
    {
      Integer tmpInt = new Integer(index);
      // Removes the Integer equal to index, so a later registerNewStdSelectionIndex can reuse it.
      selectionIndexArray.remove(tmpInt);
    }
  }

  static Class loadClass(String classname, boolean isArrayType)
  {
    // Simple wrapper
    try
    {
      // For an array descriptor, Class.forName gives the array class. When isArrayType is false,
      // getComponentType then gives its element class.
      Class loadedClass = Class.forName(classname);
      if (!isArrayType)
        loadedClass = loadedClass.getComponentType();
      return loadedClass;
    }
    catch(ClassNotFoundException e)
    {
      String msg = e.getMessage();
      throw new NoClassDefFoundError(msg);
    }
  }

////////////////////////////////////////////////////////////////
// WsSelection construction
////////////////////////////////////////////////////////////////

  public WsSelection(BWireSheetPane ws)
  { 
    initialize();
    this.ws = ws; 
  }
  
  private final void initialize()
  {
    selection = new ArrayList();
    byKey = new HashMap();
    // integerClass is loaded on first use and reused after that. It names the element type of the
    // index registry's Array.
    selectionIndexArray = new Array(integerClass != null ? integerClass : (integerClass = loadClass("[Ljava.lang.Integer;", false)));
  }
  
  public final BWireSheetPane ws;
  /**
   * The selected glyphs, in the order they were selected, with no duplicates.
   */
  private ArrayList selection;
  /**
   * Maps a saved WsSelectedState to its glyph. It is filled only by postLoad and cleared by
   * preLoad.
   */
  private HashMap byKey;
  /**
   * Indices currently reserved through the registry methods. Access is guarded by locking on this
   * array, not on this object.
   */
  private Array selectionIndexArray;
  // cached Integer class, loaded on first use
  static Class integerClass;

}
