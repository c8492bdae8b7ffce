package javax.baja.report.grid;

import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Base of the components that define a grid of values for a report: resolved
 * against a root object, a grid gives its rows and columns as a GridModel.
 */
public abstract class BGrid
  extends BComponent
{
  public abstract GridModel resolve(BObject root, Context cx);

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BGrid.class);
}
