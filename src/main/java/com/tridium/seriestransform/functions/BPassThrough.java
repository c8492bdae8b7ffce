package com.tridium.seriestransform.functions;

import java.util.Iterator;
import java.util.Map;

import javax.baja.seriestransform.exceptions.TransformException;
import javax.baja.seriestransform.graph.BTransformFunction;
import javax.baja.sys.BComplex;
import javax.baja.sys.BFacets;
import javax.baja.sys.BNumber;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.units.BUnit;
import javax.baja.util.Lexicon;

/**
 * BPassThrough.
 *
 */
public class BPassThrough
  extends BTransformFunction
{
    public Type getType() { return TYPE; }

    public static final Type TYPE = Sys.loadType(BPassThrough.class);


  /*- ---------------- Function Information ---------------- -*/

    public String getFunctionDesc()
    {
      return FUNCTION_DESC;
    }

    public String getFunctionName()
    {
      return FUNCTION_NAME;
    }

    public Type getReturnType()
    {
      return BValue.TYPE;
    }

    public Type[] getArgumentTypes()
    {
      return new Type[] { BValue.TYPE };
    }
    
    public boolean isCumulative()
    {
      return false;
    }
    

  /*- ---------------- Application Information ---------------- -*/

    /**
     * Copies the field of the first record found in the listed series,
     * converting numbers to the units of the output property.
     */
    public void applyFunction(Map sources, String[] srcSpecs, Property outProperty, BComplex outputRecord)
      throws TransformException
    {
      BFacets facets = outProperty.getFacets();
      // The target unit comes from the output property's units facet. It is BUnit.NULL when there
      // are no facets or no units.
      BUnit unit1 = facets != null ? (BUnit)facets.get("units", BUnit.NULL) : BUnit.NULL;
      
      //take the value from the first listed series that has a record
      Iterator seriesIterator;
      // Series are tried in srcSpecs order, and the first one with any record decides the value.
      for (int i = 0; i < srcSpecs.length; ++i)
      {
        String curSource = srcSpecs[i];
        String sourceName = getSeriesName(curSource);
        String propName = getFieldName(curSource);

        seriesIterator = getSeriesRecords(sources, sourceName).iterator();


        // A series with no records is skipped.
        if (seriesIterator.hasNext())
        {
          //our list must have an entry
          BComplex currentRecord = (BComplex)seriesIterator.next();
          // Only the first record of the series is read.
          BValue out = currentRecord.get(propName);
          
          //special casing of numbers...
          if (out instanceof BNumber)
          {
            // Only numbers are converted; other values are copied unchanged. The source unit comes
            // from the field's own units facet.
            facets = currentRecord.getProperty(propName).getFacets();
            BUnit unit0 = facets != null ? (BUnit)facets.get("units", BUnit.NULL) : BUnit.NULL;
            out = convertToUnits((BNumber)out, unit0, unit1);
          }
      
          setRecordValue(outputRecord, outProperty, out);
          // Later series are not consulted once one has a record. If no series has a record,
          // outputRecord is left unchanged.
          break;
        }
      }//end of for source names
    }

////////////////////////////////////////////////////////////////
// Attributes
////////////////////////////////////////////////////////////////

    /** Static lexicon for messages. */
    private static final Lexicon lex = Lexicon.make(BPassThrough.class);

  private static final String FUNCTION_NAME = lex.getText("functions.name.passthrough");
  private static final String FUNCTION_DESC = lex.getText("functions.desc.passthrough");


}
