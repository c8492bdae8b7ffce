// Stand-in for the host's category service: its categories are its BCategory children, and ordMap
// gives the categories of ords.
package javax.baja.category;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BCategoryService
  extends BComponent
{
  public static final Property ordMap = newProperty(0, BOrdToCategoryMap.DEFAULT, null);

  public BCategory[] getCategories() { return (BCategory[])getChildren(BCategory.class); }

  public void lease(int depth) {}

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BCategoryService.class);
}
