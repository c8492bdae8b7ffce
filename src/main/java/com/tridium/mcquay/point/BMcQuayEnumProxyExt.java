/*
 * Proxy extension for enum-valued McQuay points that turns a raw read response into a status enum.
 * The enumType property selects which of six McQuay enum types interprets the raw integer.
 * setOutValue builds that enum and stores it as enumValue. It also gives the parent point facets
 * with that enum's full range and reports the read as successful. Error responses are ignored, and
 * an exception during conversion reports a read failure and logs it.
 */
package com.tridium.mcquay.point;

import com.tridium.mcquay.enums.BMcQuayCompressorAlarm1Enum;
import com.tridium.mcquay.enums.BMcQuayCompressorAlarm2Enum;
import com.tridium.mcquay.enums.BMcQuayCompressorAlarm3Enum;
import com.tridium.mcquay.enums.BMcQuayCompressorAlarm4Enum;
import com.tridium.mcquay.enums.BMcQuayCurrentAlarmEnum;
import com.tridium.mcquay.enums.BMcQuayMainEnum;
import com.tridium.mcquay.enums.BMcQuayUnitStatusEnum;
import com.tridium.mcquay.messages.McQuayReadResponse;

import javax.baja.status.BStatusEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BFacets;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BMcQuayEnumProxyExt extends BMcQuayProxyExt
{

/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Property "enumValue"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>enumValue</code> property.
   * Output property for Enum StatusEnum type data points.
   */
  public static final Property enumValue = newProperty(0, new BStatusEnum(), null);

  //  Accessor Methods

  public BStatusEnum getEnumValue() { return (BStatusEnum)get(enumValue); }
  public void setEnumValue(BStatusEnum v) { set(enumValue, v, null); }

////////////////////////////////////////////////////////////////
// Property "enumType"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>enumType</code> property.
   * The type of Enum data point that this proxy represents.
   */
  public static final Property enumType = newProperty(0, BMcQuayMainEnum.McquayCurrentAlarm, null);

  //  Accessor Methods

  public BMcQuayMainEnum getEnumType() { return (BMcQuayMainEnum)get(enumType); }
  public void setEnumType(BMcQuayMainEnum v) { set(enumType, v, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BMcQuayEnumProxyExt.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  @Override
  public void started() throws Exception
  {
    super.started();

    // When the parent point is not running, this prints a notice to standard output.
    if ( !isRunning() )
    {
      System.out.println("The control point is not running - return");
      return;
    }
  }

  @Override
  public void setOutValue(McQuayReadResponse mrsp)
  {
    // A response flagged as an error leaves the value, the facets and the read status untouched.
    if (!mrsp.isError())
    {
      try
      {
        int value = mrsp.getValue();
        
        BMcQuayCompressorAlarm1Enum mqE1;
        BMcQuayCompressorAlarm2Enum mqE2;
        BMcQuayCompressorAlarm3Enum mqE3;
        BMcQuayCompressorAlarm4Enum mqE4;
        BMcQuayCurrentAlarmEnum mqAE;
        BMcQuayUnitStatusEnum mqUSE;
        BEnumRange er;
        
        // The ordinal, not the enum instance, selects the case, and an ordinal above 5 matches no
        // case, so the response is dropped with no read status. For example, ordinal 3 with raw
        // value v yields BMcQuayCompressorAlarm2Enum.make(v).
        switch(this.getEnumType().getOrdinal())
        {
            case 0:
              mqAE = BMcQuayCurrentAlarmEnum.make(value);
              setEnumValue(new BStatusEnum(mqAE));
              // Facets come from the chosen enum's type, so the parent point's range lists every
              // tag of that enum and not just the current one; this is done before readOk.
              er = BEnumRange.make(BMcQuayCurrentAlarmEnum.TYPE);
              this.getParentPoint().setFacets(BFacets.makeEnum(er));
              readOk(new BStatusEnum(mqAE)) ;
              break;

            case 1:
              mqUSE = BMcQuayUnitStatusEnum.make(value);
              setEnumValue(new BStatusEnum(mqUSE));
              er = BEnumRange.make(BMcQuayUnitStatusEnum.TYPE);
              this.getParentPoint().setFacets(BFacets.makeEnum(er));
              readOk(new BStatusEnum(mqUSE));
              break;
              
            case 2:
              mqE1 = BMcQuayCompressorAlarm1Enum.make(value);
              setEnumValue(new BStatusEnum(mqE1));
              er = BEnumRange.make(BMcQuayCompressorAlarm1Enum.TYPE);
              this.getParentPoint().setFacets(BFacets.makeEnum(er));
              readOk(new BStatusEnum(mqE1)) ;
              break;
              
            case 3:
              mqE2 = BMcQuayCompressorAlarm2Enum.make(value);
              setEnumValue(new BStatusEnum(mqE2));
              er = BEnumRange.make(BMcQuayCompressorAlarm2Enum.TYPE);
              this.getParentPoint().setFacets(BFacets.makeEnum(er));
              readOk(new BStatusEnum(mqE2)) ;
              break;
              
           case 4:
              mqE3 = BMcQuayCompressorAlarm3Enum.make(value);
              setEnumValue(new BStatusEnum(mqE3));
              er = BEnumRange.make(BMcQuayCompressorAlarm3Enum.TYPE);
              this.getParentPoint().setFacets(BFacets.makeEnum(er));
              readOk(new BStatusEnum(mqE3)) ;
              break;
              
           case 5:
              mqE4 = BMcQuayCompressorAlarm4Enum.make(value);
              setEnumValue(new BStatusEnum(mqE4));
              er = BEnumRange.make(BMcQuayCompressorAlarm4Enum.TYPE);
              this.getParentPoint().setFacets(BFacets.makeEnum(er));
              readOk(new BStatusEnum(mqE4)) ;
              break;
        }
      } catch (Exception e)
      {
       // Any exception from the conversion or the facet update turns the read into a failure and
       // is also logged through the shared read log.
       readFail("Exception in setout value");
       this.mcQuayReadLog.error("Exception in McQuayEnumProxyExt-->setOutValue()");
      }
    }
  }

}
