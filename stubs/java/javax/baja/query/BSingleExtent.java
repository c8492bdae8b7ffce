// Stand-in for the host's query extent of one type: the rows are the components of that type.
package javax.baja.query;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BTypeSpec;

public class BSingleExtent
  extends BComponent
{
  public static final Property baseExtent = newProperty(0, BTypeSpec.DEFAULT, null);

  public BSingleExtent() {}

  public BSingleExtent(Type type) { set(baseExtent, BTypeSpec.make(type)); }

  public BTypeSpec getBaseExtent() { return (BTypeSpec)get(baseExtent); }
  public void setBaseExtent(BTypeSpec v) { set(baseExtent, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSingleExtent.class);
}
