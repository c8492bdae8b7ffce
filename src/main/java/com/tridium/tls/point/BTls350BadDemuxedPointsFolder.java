/*
 * Exposes the fields of one TLS-350 message type as 23 child control points: two string points for
 * the start and end date-times, and 21 numeric points for volumes, fuel heights, fuel temperatures
 * and averages. Each point is a frozen property with a typed getter and setter. When the component
 * starts, started() gives every point a BTls350DemuxedProxyExt. All of these extensions use the
 * message type Tls350BirAdjDelMsgType and differ only in their BTlsAdjDelDataTypeEnum ordinal,
 * from 1 to 23. started() then gives each numeric point unit and precision facets, built from the
 * point's current facets through the inherited compareNumericFacets.
 */
package com.tridium.tls.point;

import com.tridium.tls.enums.BTls350DataTypeEnum;
import com.tridium.tls.enums.BTlsAdjDelDataTypeEnum;

import javax.baja.control.BNumericPoint;
import javax.baja.control.BStringPoint;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BFacets;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A point folder whose children are fixed by its property list. The ordinal each child gets in
 * started() is what links it to a field of the message. Adding a point therefore needs all three
 * of these: a property, a proxy-extension line with an unused ordinal, and, for a numeric point, a
 * facets line.
 */
public class BTls350BadDemuxedPointsFolder
        extends BTlsPointFolder
{
        ////////////////////////////////////////////////////////////////
//Properties
        ////////////////////////////////////////////////////////////////
        
        public BStringPoint getStartDateTime() { return (BStringPoint)get(startDateTime); }
        /**
         * Replaces the whole child string point, passing a null context. Any proxy extension on
         * the replaced point is lost until started() runs again.
         */
        public void setStartDateTime(BStringPoint v) 
        { 
                set(startDateTime, v, null); 
        }
        /**
         * Flags 0 and null facets. The default is a new BStringPoint, so a freshly built folder
         * already has a point here before started() adds its extension.
         */
        public static final Property startDateTime = newProperty(0, new BStringPoint(), null);
        
        public BStringPoint getEndDateTime() { return (BStringPoint)get(endDateTime); }
        public void setEndDateTime(BStringPoint v) 
        { 
                set(endDateTime, v, null); 
        }
        /**
         * Paired with startDateTime. started() maps this point to ordinal 2, and startDateTime to
         * 1.
         */
        public static final Property endDateTime = newProperty(0, new BStringPoint(), null);

        /**
         * The first of the 21 numeric properties. Each one defaults to a new BNumericPoint with no
         * facets, and started() later gives it gallon, inch or Fahrenheit facets.
         */
        public BNumericPoint getStartVolume() { return (BNumericPoint)get(startVolume); }
        public void setStartVolume(BNumericPoint v) 
        { 
                set(startVolume, v, null); 
        }
        public static final Property startVolume = newProperty(0, new BNumericPoint(), null);
        
        public BNumericPoint getEndVolume() { return (BNumericPoint)get(endVolume); }
        public void setEndVolume(BNumericPoint v) 
        { 
                set(endVolume, v, null); 
        }
        public static final Property endVolume = newProperty(0, new BNumericPoint(), null);

        /**
         * Gets ordinal 5 and gallon facets in started(). These are the same unit and precision as
         * the start and end volumes.
         */
        public BNumericPoint getAdjustedDelVolume() { return (BNumericPoint)get(adjustedDelVolume); }
        public void setAdjustedDelVolume(BNumericPoint v) 
        { 
                set(adjustedDelVolume, v, null); 
        }
        public static final Property adjustedDelVolume = newProperty(0, new BNumericPoint(), null);
        
        /**
         * Kept separate from adjustedDelVolume. It gets its own ordinal, 6, so each value is read
         * into its own point.
         */
        public BNumericPoint getAdjustedTcDelVolume() { return (BNumericPoint)get(adjustedTcDelVolume); }
        public void setAdjustedTcDelVolume(BNumericPoint v) 
        { 
                set(adjustedTcDelVolume, v, null); 
        }
        public static final Property adjustedTcDelVolume = newProperty(0, new BNumericPoint(), null);
        
        /**
         * One of two height points, each with inch facets. The start height gets ordinal 7 and the
         * end height gets 14, so each end field sits seven ordinals after its start counterpart.
         */
        public BNumericPoint getStartFuelHeight() { return (BNumericPoint)get(startFuelHeight); }
        public void setStartFuelHeight(BNumericPoint v) 
        { 
                set(startFuelHeight, v, null); 
        }
        public static final Property startFuelHeight = newProperty(0, new BNumericPoint(), null);
        
        /**
         * The first of six start temperature points, which take ordinals 8 to 13 in order.
         * startFuelTemp6 therefore maps to 13.
         */
        public BNumericPoint getStartFuelTemp1() { return (BNumericPoint)get(startFuelTemp1); }
        public void setStartFuelTemp1(BNumericPoint v) 
        { 
                set(startFuelTemp1, v, null); 
        }
        public static final Property startFuelTemp1 = newProperty(0, new BNumericPoint(), null);
        
        public BNumericPoint getStartFuelTemp2() { return (BNumericPoint)get(startFuelTemp2); }
        public void setStartFuelTemp2(BNumericPoint v) 
        { 
                set(startFuelTemp2, v, null); 
        }
        public static final Property startFuelTemp2 = newProperty(0, new BNumericPoint(), null);
        
        public BNumericPoint getStartFuelTemp3() { return (BNumericPoint)get(startFuelTemp3); }
        public void setStartFuelTemp3(BNumericPoint v) 
        { 
                set(startFuelTemp3, v, null); 
        }
        public static final Property startFuelTemp3 = newProperty(0, new BNumericPoint(), null);
        
        public BNumericPoint getStartFuelTemp4() { return (BNumericPoint)get(startFuelTemp4); }
        public void setStartFuelTemp4(BNumericPoint v) 
        { 
                set(startFuelTemp4, v, null); 
        }
        public static final Property startFuelTemp4 = newProperty(0, new BNumericPoint(), null);
        
        public BNumericPoint getStartFuelTemp5() { return (BNumericPoint)get(startFuelTemp5); }
        public void setStartFuelTemp5(BNumericPoint v) 
        { 
                set(startFuelTemp5, v, null); 
        }
        public static final Property startFuelTemp5 = newProperty(0, new BNumericPoint(), null);
        
        public BNumericPoint getStartFuelTemp6() { return (BNumericPoint)get(startFuelTemp6); }
        public void setStartFuelTemp6(BNumericPoint v) 
        { 
                set(startFuelTemp6, v, null); 
        }
        public static final Property startFuelTemp6 = newProperty(0, new BNumericPoint(), null);
        
        /**
         * Opens the end-of-period block. Its ordinals, 14 to 20, mirror the start block:
         * endFuelTemp1 gets 15 and endFuelTemp6 gets 20.
         */
        public BNumericPoint getEndFuelHeight() { return (BNumericPoint)get(endFuelHeight); }
        public void setEndFuelHeight(BNumericPoint v) 
        { 
                set(endFuelHeight, v, null); 
        }
        public static final Property endFuelHeight = newProperty(0, new BNumericPoint(), null);
        
        public BNumericPoint getEndFuelTemp1() { return (BNumericPoint)get(endFuelTemp1); }
        public void setEndFuelTemp1(BNumericPoint v) 
        { 
                set(endFuelTemp1, v, null); 
        }
        public static final Property endFuelTemp1 = newProperty(0, new BNumericPoint(), null);
        
        public BNumericPoint getEndFuelTemp2() { return (BNumericPoint)get(endFuelTemp2); }
        public void setEndFuelTemp2(BNumericPoint v) 
        { 
                set(endFuelTemp2, v, null); 
        }
        public static final Property endFuelTemp2 = newProperty(0, new BNumericPoint(), null);
        
        public BNumericPoint getEndFuelTemp3() { return (BNumericPoint)get(endFuelTemp3); }
        public void setEndFuelTemp3(BNumericPoint v) 
        { 
                set(endFuelTemp3, v, null); 
        }
        public static final Property endFuelTemp3 = newProperty(0, new BNumericPoint(), null);
        
        public BNumericPoint getEndFuelTemp4() { return (BNumericPoint)get(endFuelTemp4); }
        public void setEndFuelTemp4(BNumericPoint v) 
        { 
                set(endFuelTemp4, v, null); 
        }
        public static final Property endFuelTemp4 = newProperty(0, new BNumericPoint(), null);
        
        public BNumericPoint getEndFuelTemp5() { return (BNumericPoint)get(endFuelTemp5); }
        public void setEndFuelTemp5(BNumericPoint v) 
        { 
                set(endFuelTemp5, v, null); 
        }
        public static final Property endFuelTemp5 = newProperty(0, new BNumericPoint(), null);
        
        public BNumericPoint getEndFuelTemp6() { return (BNumericPoint)get(endFuelTemp6); }
        public void setEndFuelTemp6(BNumericPoint v) 
        { 
                set(endFuelTemp6, v, null); 
        }
        public static final Property endFuelTemp6 = newProperty(0, new BNumericPoint(), null);
        
        /**
         * Gets ordinal 21. It takes gallon facets, not the temperature facets used by the points
         * declared around it.
         */
        public BNumericPoint getTotDispensedDurDel() { return (BNumericPoint)get(totDispensedDurDel); }
        public void setTotDispensedDurDel(BNumericPoint v) 
        { 
                set(totDispensedDurDel, v, null); 
        }
        public static final Property totDispensedDurDel = newProperty(0, new BNumericPoint(), null);
        
        /**
         * The two averages get ordinals 22 and 23, the highest in the folder. Both take Fahrenheit
         * facets.
         */
        public BNumericPoint getStartFuelTempAvg() { return (BNumericPoint)get(startFuelTempAvg); }
        public void setStartFuelTempAvg(BNumericPoint v) 
        { 
                set(startFuelTempAvg, v, null); 
        }
        public static final Property startFuelTempAvg = newProperty(0, new BNumericPoint(), null);
        
        public BNumericPoint getEndFuelTempAvg() { return (BNumericPoint)get(endFuelTempAvg); }
        public void setEndFuelTempAvg(BNumericPoint v) 
        { 
                set(endFuelTempAvg, v, null); 
        }
        public static final Property endFuelTempAvg = newProperty(0, new BNumericPoint(), null);

////////////////////////////////////////////////////////////////
//Type
////////////////////////////////////////////////////////////////
        
        public Type getType() { return TYPE; }
        /**
         * Resolves a class by name for the static TYPE initializer. With componentClass false, it
         * loads the array class named by s and returns that array's element class. With true, it
         * returns the loaded class itself.
         */
        static Class classForName(String s, boolean componentClass)
        {
                // Class.forName throws a checked exception, which a static field initializer
                // cannot let through. The catch block below converts it.
                try                                                                
                {
                        Class c = Class.forName(s); 
                        // Example: "[Lcom.tridium.tls.point.BTls350BadDemuxedPointsFolder;" with
                        // false loads the one-dimensional array class. getComponentType() then
                        // yields BTls350BadDemuxedPointsFolder itself.
                        return componentClass ? c : c.getComponentType();     
                }                                                                  
                catch(ClassNotFoundException e) 
                { 
                        // Rethrows as an Error so the failure escapes the static initializer
                        // unwrapped. The ClassNotFoundException message is kept.
                        throw new NoClassDefFoundError(e.getMessage());    
                }                                                                  
        }
        /**
         * Registers this class with the Niagara type system once, when the class initializes.
         * getType() returns this shared instance for every folder.
         */
        public static final Type TYPE = Sys.loadType(classForName("[Lcom.tridium.tls.point.BTls350BadDemuxedPointsFolder;",false));

////////////////////////////////////////////////////////////////
//Kit
////////////////////////////////////////////////////////////////
        
@Override
public void started()
{
        // the numbers are ordinals in BTlsAdjDelDataTypeEnum
        getStartDateTime().setProxyExt(new BTls350DemuxedProxyExt(BTls350DataTypeEnum.Tls350BirAdjDelMsgType, 
                BDynamicEnum.make(1, BEnumRange.make(BTlsAdjDelDataTypeEnum.TYPE))));
        // Every extension uses the same message type, so the ordinal alone decides which field
        // feeds which point. Two points given the same number would both show the same field. Each
        // start builds new extensions, replacing any already on the points.
        getEndDateTime().setProxyExt(new BTls350DemuxedProxyExt(BTls350DataTypeEnum.Tls350BirAdjDelMsgType, 
                BDynamicEnum.make(2, BEnumRange.make(BTlsAdjDelDataTypeEnum.TYPE))));
        // Ordinals 3 and 4 take the start and end volumes. The four volume-type points, ordinals 3
        // to 6, are the same four that get gallon facets below.
        getStartVolume().setProxyExt(new BTls350DemuxedProxyExt(BTls350DataTypeEnum.Tls350BirAdjDelMsgType, 
                BDynamicEnum.make(3, BEnumRange.make(BTlsAdjDelDataTypeEnum.TYPE))));
        getEndVolume().setProxyExt(new BTls350DemuxedProxyExt(BTls350DataTypeEnum.Tls350BirAdjDelMsgType, 
                BDynamicEnum.make(4, BEnumRange.make(BTlsAdjDelDataTypeEnum.TYPE))));
        getAdjustedDelVolume().setProxyExt(new BTls350DemuxedProxyExt(BTls350DataTypeEnum.Tls350BirAdjDelMsgType, 
                BDynamicEnum.make(5, BEnumRange.make(BTlsAdjDelDataTypeEnum.TYPE))));
        getAdjustedTcDelVolume().setProxyExt(new BTls350DemuxedProxyExt(BTls350DataTypeEnum.Tls350BirAdjDelMsgType, 
                BDynamicEnum.make(6, BEnumRange.make(BTlsAdjDelDataTypeEnum.TYPE))));
        // From here to ordinal 13, the start height is followed by six start temperatures in index
        // order. For example, startFuelTemp1 is 8 and startFuelTemp4 is 11.
        getStartFuelHeight().setProxyExt(new BTls350DemuxedProxyExt(BTls350DataTypeEnum.Tls350BirAdjDelMsgType, 
                BDynamicEnum.make(7, BEnumRange.make(BTlsAdjDelDataTypeEnum.TYPE))));
        getStartFuelTemp1().setProxyExt(new BTls350DemuxedProxyExt(BTls350DataTypeEnum.Tls350BirAdjDelMsgType, 
                BDynamicEnum.make(8, BEnumRange.make(BTlsAdjDelDataTypeEnum.TYPE))));
        getStartFuelTemp2().setProxyExt(new BTls350DemuxedProxyExt(BTls350DataTypeEnum.Tls350BirAdjDelMsgType, 
                BDynamicEnum.make(9, BEnumRange.make(BTlsAdjDelDataTypeEnum.TYPE))));
        getStartFuelTemp3().setProxyExt(new BTls350DemuxedProxyExt(BTls350DataTypeEnum.Tls350BirAdjDelMsgType, 
                BDynamicEnum.make(10, BEnumRange.make(BTlsAdjDelDataTypeEnum.TYPE))));
        getStartFuelTemp4().setProxyExt(new BTls350DemuxedProxyExt(BTls350DataTypeEnum.Tls350BirAdjDelMsgType, 
                BDynamicEnum.make(11, BEnumRange.make(BTlsAdjDelDataTypeEnum.TYPE))));
        getStartFuelTemp5().setProxyExt(new BTls350DemuxedProxyExt(BTls350DataTypeEnum.Tls350BirAdjDelMsgType, 
                BDynamicEnum.make(12, BEnumRange.make(BTlsAdjDelDataTypeEnum.TYPE))));
        getStartFuelTemp6().setProxyExt(new BTls350DemuxedProxyExt(BTls350DataTypeEnum.Tls350BirAdjDelMsgType, 
                BDynamicEnum.make(13, BEnumRange.make(BTlsAdjDelDataTypeEnum.TYPE))));
        // The end block repeats the start layout at an offset of 7: height 14, then temperatures
        // 15 to 20.
        getEndFuelHeight().setProxyExt(new BTls350DemuxedProxyExt(BTls350DataTypeEnum.Tls350BirAdjDelMsgType, 
                BDynamicEnum.make(14, BEnumRange.make(BTlsAdjDelDataTypeEnum.TYPE))));
        getEndFuelTemp1().setProxyExt(new BTls350DemuxedProxyExt(BTls350DataTypeEnum.Tls350BirAdjDelMsgType, 
                BDynamicEnum.make(15, BEnumRange.make(BTlsAdjDelDataTypeEnum.TYPE))));
        getEndFuelTemp2().setProxyExt(new BTls350DemuxedProxyExt(BTls350DataTypeEnum.Tls350BirAdjDelMsgType, 
                BDynamicEnum.make(16, BEnumRange.make(BTlsAdjDelDataTypeEnum.TYPE))));
        getEndFuelTemp3().setProxyExt(new BTls350DemuxedProxyExt(BTls350DataTypeEnum.Tls350BirAdjDelMsgType, 
                BDynamicEnum.make(17, BEnumRange.make(BTlsAdjDelDataTypeEnum.TYPE))));
        getEndFuelTemp4().setProxyExt(new BTls350DemuxedProxyExt(BTls350DataTypeEnum.Tls350BirAdjDelMsgType, 
                BDynamicEnum.make(18, BEnumRange.make(BTlsAdjDelDataTypeEnum.TYPE))));
        getEndFuelTemp5().setProxyExt(new BTls350DemuxedProxyExt(BTls350DataTypeEnum.Tls350BirAdjDelMsgType, 
                BDynamicEnum.make(19, BEnumRange.make(BTlsAdjDelDataTypeEnum.TYPE))));
        getEndFuelTemp6().setProxyExt(new BTls350DemuxedProxyExt(BTls350DataTypeEnum.Tls350BirAdjDelMsgType, 
                BDynamicEnum.make(20, BEnumRange.make(BTlsAdjDelDataTypeEnum.TYPE))));
        // The remaining three ordinals, 21 to 23, go to the dispensed total and the two averages.
        // The range is therefore contiguous from 1 to 23 with no gaps.
        getTotDispensedDurDel().setProxyExt(new BTls350DemuxedProxyExt(BTls350DataTypeEnum.Tls350BirAdjDelMsgType, 
                BDynamicEnum.make(21, BEnumRange.make(BTlsAdjDelDataTypeEnum.TYPE))));
        getStartFuelTempAvg().setProxyExt(new BTls350DemuxedProxyExt(BTls350DataTypeEnum.Tls350BirAdjDelMsgType, 
                BDynamicEnum.make(22, BEnumRange.make(BTlsAdjDelDataTypeEnum.TYPE))));
        getEndFuelTempAvg().setProxyExt(new BTls350DemuxedProxyExt(BTls350DataTypeEnum.Tls350BirAdjDelMsgType, 
                BDynamicEnum.make(23, BEnumRange.make(BTlsAdjDelDataTypeEnum.TYPE))));
        
       // The facets for each numeric point are rebuilt on every start. A fixed unit-and-precision
       // set is combined with whatever compareNumericFacets derives from the facets already stored
       // on the point. The string points get no facets.
       getStartVolume().setFacets(BFacets.make(UNIT_GALLON_PRECISION_1, compareNumericFacets(getStartVolume().getFacets())));
       getEndVolume().setFacets(BFacets.make(UNIT_GALLON_PRECISION_1, compareNumericFacets(getEndVolume().getFacets())));
       getAdjustedDelVolume().setFacets(BFacets.make(UNIT_GALLON_PRECISION_1, compareNumericFacets(getAdjustedDelVolume().getFacets())));
       getAdjustedTcDelVolume().setFacets(BFacets.make(UNIT_GALLON_PRECISION_1, compareNumericFacets(getAdjustedTcDelVolume().getFacets())));

       // Height points use the inch set. The volume points above and the dispensed total use the
       // gallon set.
       getStartFuelHeight().setFacets(BFacets.make(UNIT_INCH_PRECISION_1, compareNumericFacets(getStartFuelHeight().getFacets())));
       // Each of the six start temperatures gets the same Fahrenheit set, one line per point. A
       // new temperature point needs its own line here.
       getStartFuelTemp1().setFacets(BFacets.make(UNIT_FAHRENHEIT_PRECISION_1, compareNumericFacets(getStartFuelTemp1().getFacets())));
       getStartFuelTemp2().setFacets(BFacets.make(UNIT_FAHRENHEIT_PRECISION_1, compareNumericFacets(getStartFuelTemp2().getFacets())));
       getStartFuelTemp3().setFacets(BFacets.make(UNIT_FAHRENHEIT_PRECISION_1, compareNumericFacets(getStartFuelTemp3().getFacets())));
       getStartFuelTemp4().setFacets(BFacets.make(UNIT_FAHRENHEIT_PRECISION_1, compareNumericFacets(getStartFuelTemp4().getFacets())));
       getStartFuelTemp5().setFacets(BFacets.make(UNIT_FAHRENHEIT_PRECISION_1, compareNumericFacets(getStartFuelTemp5().getFacets())));
       getStartFuelTemp6().setFacets(BFacets.make(UNIT_FAHRENHEIT_PRECISION_1, compareNumericFacets(getStartFuelTemp6().getFacets())));

       // The end block repeats the start block's unit choices: inch for the height, Fahrenheit for
       // the six temperatures.
       getEndFuelHeight().setFacets(BFacets.make(UNIT_INCH_PRECISION_1, compareNumericFacets(getEndFuelHeight().getFacets())));
       getEndFuelTemp1().setFacets(BFacets.make(UNIT_FAHRENHEIT_PRECISION_1, compareNumericFacets(getEndFuelTemp1().getFacets())));
       getEndFuelTemp2().setFacets(BFacets.make(UNIT_FAHRENHEIT_PRECISION_1, compareNumericFacets(getEndFuelTemp2().getFacets())));
       getEndFuelTemp3().setFacets(BFacets.make(UNIT_FAHRENHEIT_PRECISION_1, compareNumericFacets(getEndFuelTemp3().getFacets())));
       getEndFuelTemp4().setFacets(BFacets.make(UNIT_FAHRENHEIT_PRECISION_1, compareNumericFacets(getEndFuelTemp4().getFacets())));
       getEndFuelTemp5().setFacets(BFacets.make(UNIT_FAHRENHEIT_PRECISION_1, compareNumericFacets(getEndFuelTemp5().getFacets())));
       getEndFuelTemp6().setFacets(BFacets.make(UNIT_FAHRENHEIT_PRECISION_1, compareNumericFacets(getEndFuelTemp6().getFacets())));


       // The dispensed total is grouped with the volumes for units, not with the temperatures
       // declared next to it.
       getTotDispensedDurDel().setFacets(BFacets.make(UNIT_GALLON_PRECISION_1, compareNumericFacets(getTotDispensedDurDel().getFacets())));
       
       // The last two numeric points get Fahrenheit facets. This completes all 21 numeric
       // children; none of them keep the facets they were declared with.
       getStartFuelTempAvg().setFacets(BFacets.make(UNIT_FAHRENHEIT_PRECISION_1, compareNumericFacets(getStartFuelTempAvg().getFacets())));
       getEndFuelTempAvg().setFacets(BFacets.make(UNIT_FAHRENHEIT_PRECISION_1, compareNumericFacets(getEndFuelTempAvg().getFacets())));
       
}

}
