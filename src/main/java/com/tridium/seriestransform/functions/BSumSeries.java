/*
 * Sums one numeric field over every record of each listed series into a single output value.
 * applyFunction walks the source specs in order and splits each one into a series name and a field
 * name. It then folds every record through sumValues, which converts the value to the output units
 * and leaves the arithmetic to addValues. The running total is written to the output record once,
 * at the end.
 */
package com.tridium.seriestransform.functions;

import java.util.Iterator;
import java.util.Map;

import javax.baja.seriestransform.exceptions.TransformException;
import javax.baja.seriestransform.graph.BTransformFunction;
import javax.baja.sys.BComplex;
import javax.baja.sys.BDouble;
import javax.baja.sys.BFacets;
import javax.baja.sys.BFloat;
import javax.baja.sys.BInteger;
import javax.baja.sys.BLong;
import javax.baja.sys.BNumber;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.units.BUnit;
import javax.baja.util.Lexicon;

public class BSumSeries
  extends BTransformFunction
{

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  /**
   * Return the type.
   */
  public Type getType() { return TYPE; }

  /**
   * Return the type.
   */
  public static final Type TYPE = Sys.loadType(BSumSeries.class);

  /*- ---------------- Function Information ---------------- -*/

  public Type getReturnType()
  {
    return BNumber.TYPE;
  }

  public Type[] getArgumentTypes()
  {
    return new Type[]{BNumber.TYPE};
  }

  public String getFunctionName()
  {
    return FUNCTION_NAME;
  }

  public String getFunctionDesc()
  {
    return FUNCTION_DESC;
  }


  public void applyFunction(Map sources, String[] srcSpecs, Property outProperty, BComplex outputRecord)
    throws TransformException
  {

    // Stays null until a numeric value is seen, so an input with no records or no numbers passes
    // null to setRecordValue.
    BNumber sum = null;
    // Every value is converted into these output units before it is added.
    BUnit outUnit = getUnits(outProperty);
    for (int i = 0; i < srcSpecs.length; ++i)
    {
      String curSource = srcSpecs[i];
      String sourceName = getSeriesName(curSource);

      String propName = getFieldName(curSource);

      // Records of all listed series go into the same total, so a spec list naming two series
      // gives one grand sum, not one sum per series.
      Iterator seriesIterator = getSeriesRecords(sources, sourceName).iterator();

      while (seriesIterator.hasNext())
      {
        BComplex record = (BComplex)seriesIterator.next();
        BNumber newSum = sumValues(sum,
                                   record,
                                   record.getProperty(propName),
                                   outUnit);
        // A result equal to BDouble.NaN is dropped and the earlier total is kept, so one NaN
        // sample does not erase the sum.
        if (newSum != null && !newSum.equals(BDouble.NaN))
        {
          sum = newSum;
        }
      }
    }
    setRecordValue(outputRecord, outProperty, sum);
  }//end of apply function

////////////////////////////////////////////////////////////////
// Sum
////////////////////////////////////////////////////////////////

  protected BNumber sumValues(BNumber total, BComplex output, Property outProperty, BUnit outUnit)
  {

    BValue sourceValue = output.get(outProperty);

    BFacets facets = outProperty.getFacets();
    // Input units come from the source field's facets, and BUnit.NULL is used when there are no
    // facets.
    BUnit inUnit = facets != null ? (BUnit)facets.get("units", BUnit.NULL) : BUnit.NULL;

    // Values that are not a BNumber leave the total unchanged.
    if (sourceValue instanceof BNumber)
    {

      BNumber currValue = convertToUnits((BNumber)sourceValue, inUnit, outUnit);
      if (total == null)
      {
        total = currValue;
      }
      else
      {
        //addValues
        total = addValues(currValue, total);
      }
    }

    return total;
  }
  
  protected BNumber addValues(BNumber left, BNumber right)
  {  
    if (left == null || right == null ||
        Double.isNaN(left.getNumeric()) ||
        Double.isNaN(right.getNumeric()))
    {
      return BDouble.NaN;
    }
    //special casing of numbers...
    else if(left instanceof BDouble)
    {
      // The result type follows left, which sumValues passes as the current value: a BInteger
      // total of 3 plus a BDouble 2.5 gives BDouble 5.5.
      return BDouble.make(left.getDouble() + right.getDouble()); 
    }
    else if(left instanceof BFloat)
    {
      return BFloat.make(left.getFloat() + right.getFloat());
    }
    else if(left instanceof BLong)
    {
      // Long and int sums wrap on overflow, as Java arithmetic does.
      return BLong.make(left.getLong() + right.getLong());
    }
    else if(left instanceof BInteger)
    {
      return BInteger.make(left.getInt() + right.getInt());
    }
    else
    {
      //if it's some other implementation return double...
      return BDouble.make(left.getDouble() + right.getDouble());
    }
  }

////////////////////////////////////////////////////////////////
// Attributes
////////////////////////////////////////////////////////////////


  /** Static lexicon for messages. */
  protected static final Lexicon lex = Lexicon.make(BTransformFunction.class);

  /**
   * Looked up once at class load from the lexicon of BTransformFunction rather than from this
   * class.
   */
  private static final String FUNCTION_NAME = lex.getText("functions.name.sumSeries");
  private static final String FUNCTION_DESC = lex.getText("functions.desc.sumSeries");

}
