/*
 * Base class for the wire sheet's interaction states. The controller keeps one current state and
 * sends keyboard, mouse and paint events to it. Every event method here does nothing, so a
 * subclass overrides only the events it handles and calls transition to pass control to the next
 * state. It also supplies helpers that subclasses share: mapping points to the canvas, pulsing the
 * viewport during drags, and snapping positions to the grid.
 */
package com.tridium.wiresheet;

import javax.baja.gx.Graphics;
import javax.baja.gx.Point;
import javax.baja.ui.event.BKeyEvent;
import javax.baja.ui.event.BMouseEvent;
import javax.baja.ui.event.BMouseWheelEvent;

public abstract class WsState
  implements WsConst
{

////////////////////////////////////////////////////////////////
// Transition
////////////////////////////////////////////////////////////////

  public void transition(WsState newState)
  {
    // Delegates to the pane's controller rather than the cached one, so it always acts on
    // ws.controller.
    ws.controller.transition(newState);
  }

////////////////////////////////////////////////////////////////
// Events
////////////////////////////////////////////////////////////////

  public void keyPressed(BKeyEvent event) {}
  public void keyReleased(BKeyEvent event) {}
  public void keyTyped(BKeyEvent event) {}

  public void mousePressed(BMouseEvent event) {}
  public void mouseReleased(BMouseEvent event) {}
  public void mouseEntered(BMouseEvent event) {}
  public void mouseExited(BMouseEvent event) {}
  public void mouseMoved(BMouseEvent event) {}
  public void mouseDragged(BMouseEvent event) {}
  public void mousePulsed(BMouseEvent event) {}
  public void mouseWheel(BMouseWheelEvent event) {}

  /**
   * A hook for painting transient effects for this state. By default it paints nothing.
   */
  public void paintFx(Graphics g) {}

////////////////////////////////////////////////////////////////
// Utils
////////////////////////////////////////////////////////////////

  public Point translateToCanvasPane(BMouseEvent event)
  {                                                               
    // Uses the event's x and y as the point to convert.
    return translateToCanvasPane(new Point(event.getX(), event.getY()));
  }                                               

  public Point translateToCanvasPane(Point p)
  {                                               
    // The point is mapped by the scroll pane's translateFromChild, with the canvas as the child.
    return ws.getScrollPane().translateFromChild(ws.getCanvas(), p);
  }

  public boolean pulseViewport(BMouseEvent event)                                 
  { 
    // The result is the controller's answer for the event position.
    return ws.controller.pulseViewport(event.getX(), event.getY()); 
  }  
  
  public double snapToGrid(double pos)
  {               
    // IEEEremainder rounds the quotient to the nearest integer, so rem is the signed distance from
    // the nearest grid line. With a wixel of 10, pos 23 gives rem 3 and returns 20, and pos 27
    // gives rem -3 and returns 30.
    double rem = Math.IEEEremainder(pos, ws.grid.wixel);
    if (rem > ws.grid.wixel / 2)
      return pos - rem + ws.grid.wixel;
    else
      return pos - rem;                                                                    
  }                                                                                                               
  
////////////////////////////////////////////////////////////////
// WsState
////////////////////////////////////////////////////////////////

  protected WsState(BWireSheetPane ws)
  {
    // Reads ws.controller and ws.selection now, so both must already be set on the pane when a
    // state is built this way.
    this.ws = ws;
    this.controller = ws.controller;
    this.selection = ws.selection;
  }

  protected WsState(BWireSheetPane ws, WsController controller)
  {
    // Takes the controller as given instead of reading ws.controller. The selection is still read
    // from the pane.
    this.ws = ws;
    this.controller = controller;
    this.selection = ws.selection;
  }
  
  protected final BWireSheetPane ws;
  protected final WsController controller;
  protected final WsSelection selection;

}
