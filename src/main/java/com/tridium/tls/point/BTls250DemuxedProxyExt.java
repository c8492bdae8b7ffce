package com.tridium.tls.point;

import com.tridium.tls.enums.BTls250DataTypeEnum;

import javax.baja.control.BBooleanPoint;
import javax.baja.control.BNumericPoint;
import javax.baja.control.BStringPoint;
import javax.baja.status.BStatusBoolean;
import javax.baja.status.BStatusNumeric;
import javax.baja.status.BStatusString;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BTls250DemuxedProxyExt is used to demux incoming tls250 bytes, i.e. grab a value.
 * Each point in an sts device has its own proxy ext.
 * The engineer must tell the driver what data its looking for.
 * The engineer will set the property msgType to the value Tls250InvRptMsgType (from the
 * BTLs250DataTypes enum).  This proxy ext also has a property called dataType.
 * It will be set to something like WtrVol, AirTemp, etc.
 *
 */
public class BTls250DemuxedProxyExt
   extends BTls250ProxyExt
{
   /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/
/*@ $com.tridium.tls.point.BTls250DemuxedProxyExt(3745003362)1.0$ @*/

  ////////////////////////////////////////////////////////////////
  // Property "msgType"
  ////////////////////////////////////////////////////////////////

        /**
         * Slot for the <code>msgType</code> property.
         * @see com.tridium.tls.point.BTls250DemuxedProxyExt#getMsgType
         * @see com.tridium.tls.point.BTls250DemuxedProxyExt#setMsgType
         */
        public static final Property msgType = newProperty(0, BTls250DataTypeEnum.None, null);

        /**
         * Get the <code>msgType</code> property.
         * @see com.tridium.tls.point.BTls250DemuxedProxyExt#msgType
         */
        public BTls250DataTypeEnum getMsgType() { return (BTls250DataTypeEnum)get(msgType); }

        /**
         * Set the <code>msgType</code> property.
         * @see com.tridium.tls.point.BTls250DemuxedProxyExt#msgType
         */
        public void setMsgType(BTls250DataTypeEnum v) { set(msgType, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "dataType"
  ////////////////////////////////////////////////////////////////

        /**
         * Slot for the <code>dataType</code> property.
         * @see com.tridium.tls.point.BTls250DemuxedProxyExt#getDataType
         * @see com.tridium.tls.point.BTls250DemuxedProxyExt#setDataType
         */
        public static final Property dataType = newProperty(0, BDynamicEnum.DEFAULT, null);

        /**
         * Get the <code>dataType</code> property.
         * @see com.tridium.tls.point.BTls250DemuxedProxyExt#dataType
         */
        public BDynamicEnum getDataType() { return (BDynamicEnum)get(dataType); }

        /**
         * Set the <code>dataType</code> property.
         * @see com.tridium.tls.point.BTls250DemuxedProxyExt#dataType
         */
        public void setDataType(BDynamicEnum v) { set(dataType, v, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTls250DemuxedProxyExt.class);


  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

   public BTls250DemuxedProxyExt()
   {
   }

   /**
    * Leaves dataType at its default; it must be set before updateValueFrom reads a meaningful
    * field.
    */
   public BTls250DemuxedProxyExt(BTls250DataTypeEnum msgType)
   {
      this.setMsgType(msgType);
   }

   public BTls250DemuxedProxyExt(BTls250DataTypeEnum msgType, BDynamicEnum dataType)
   {
      this.setMsgType(msgType);
      this.setDataType(dataType);
   }

   /**
    * Tls250InvRptMsgType points belong under the inventory-report demuxed device ext. Every other
    * message type uses the plain point device ext.
    */
   @Override
   public Type getDeviceExtType()
   {
      return getMsgType() == BTls250DataTypeEnum.Tls250InvRptMsgType
         ? BTls250IrDemuxedPointDeviceExt.TYPE
         : BTls250PointDeviceExt.TYPE;
   }


   /**
    * Left empty: this ext does no work of its own on start or stop, and values are pushed in
    * through updateValueFrom.
    */
   @Override
   public void started() throws Exception {
   }

   @Override
   public void stopped() throws Exception {
   }


   /**
    * Sets the parent point from one field of an already split message. A string point takes the
    * field as it is and a boolean point is true for "1"; a numeric point parses it.
    */
   public void updateValueFrom(String[] xtaf) {
      if (getParentPoint() instanceof BStringPoint || getParentPoint() instanceof BBooleanPoint) {
         int index = getDataType().getOrdinal();
         if (index < xtaf.length) {
            BStatusValue so = (BStatusValue) getReadValue().newCopy();
            if (so instanceof BStatusString) ((BStatusString) so).setValue(xtaf[index]);
            else ((BStatusBoolean) so).setValue(xtaf[index].equals("1"));
            this.readOk(so);
         }
      }
      else if (getParentPoint() instanceof BNumericPoint) {
         // the dataType ordinal selects the field to read
         int index = getDataType().getOrdinal();


         String myValueString = "";
         try {
            // An ordinal beyond the array leaves the point unchanged and logs nothing.
            if (index <xtaf.length) {

               myValueString = xtaf[index];

               // A non-numeric field throws here. Both the exception and the raw string are
               // logged, and the point keeps its previous value.
               double myDouble = Double.parseDouble(myValueString);
               // Works on a copy so the current read value is not changed before readOk accepts
               // the new one.
               BStatusNumeric so = (BStatusNumeric) getReadValue().newCopy();

               // Tracing happens only when the device's user data contains "poll".
               if ((isTraceOn()) && (device().getUserData().indexOf("poll") != -1)) {
                  getLog().trace(device().getName() + " : " + getParentPoint().getName() +  " :setValue... newest value = " + myDouble);
               }

               so.setValue(myDouble);
               this.readOk(so);
            }
         } catch ( NumberFormatException nfe) {
            getLog().error("BTls250DemuxedProxyExt updateValueFrom nfe=" + nfe);
            getLog().error("BTls250DemuxedProxyExt updateValueFrom myValueString=" + myValueString);
         } catch (Exception e) {
            getLog().error("BTls250DemuxedProxyExt updateValueFrom e=" + e);
            getLog().error("BTls250DemuxedProxyExt updateValueFrom myValueString=" + myValueString);
         }
      }
   }

}
