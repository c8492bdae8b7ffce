// Stand-in for the host's transform function: applied by the engine to the records of its source series
// ("series.field" specs) to set one field of an output record; helpers for series, fields and units.
package javax.baja.seriestransform.graph;

import java.util.List;
import java.util.Map;

import javax.baja.seriestransform.BSeriesTransformTable;
import javax.baja.seriestransform.exceptions.TransformException;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDouble;
import javax.baja.sys.BFacets;
import javax.baja.sys.BFloat;
import javax.baja.sys.BNumber;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.units.BUnit;

public abstract class BTransformFunction
  extends BComponent
{
  public abstract Type getReturnType();
  public abstract Type[] getArgumentTypes();
  public abstract String getFunctionName();
  public abstract String getFunctionDesc();
  public boolean isCumulative() { return true; }

  public abstract void applyFunction(Map sources, String[] srcSpecs, Property outProperty, BComplex outputRecord)
    throws TransformException;

  public String getSeriesName(String spec) { return spec.substring(0, spec.indexOf('.')); }
  public String getFieldName(String spec) { return spec.substring(spec.indexOf('.') + 1); }

  /**
   * The records of the named series among the sources (name to series table).
   */
  public List getSeriesRecords(Map sources, String seriesName)
    throws TransformException
  {
    BSeriesTransformTable t = (BSeriesTransformTable)sources.get(seriesName);
    if (t == null) throw new TransformException("No series " + seriesName);
    return t.getRecords();
  }

  public BUnit getUnits(Property p)
  {
    BFacets f = p.getFacets();
    return f == null ? BUnit.NULL : (BUnit)f.get("units", BUnit.NULL);
  }

  /**
   * The number in the out unit; a float stays a float, any other number becomes a double.
   */
  public BNumber convertToUnits(BNumber v, BUnit in, BUnit out)
  {
    if (in.equals(out)) return v;
    double d = in.convertTo(out, v.getDouble());
    return v instanceof BFloat ? (BNumber)BFloat.make((float)d) : BDouble.make(d);
  }

  /**
   * Set the output record's field; no value leaves it as it is.
   */
  public void setRecordValue(BComplex record, Property p, BValue v)
  {
    if (v != null) record.set(p, v);
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTransformFunction.class);
}
