package com.tridium.zwave.cmdclass;

import com.tridium.zwave.BZWaveDevice;
import com.tridium.zwave.messages.ZWaveInputStream;
import com.tridium.zwave.messages.ZWaveMessageConst;
import com.tridium.zwave.point.BZWavePointDeviceExt;
import com.tridium.zwave.point.BZWaveProxyExt;

import javax.baja.control.BControlPoint;
import javax.baja.control.BNumericPoint;
import javax.baja.driver.util.BPollFrequency;
import javax.baja.status.BStatusNumeric;
import javax.baja.status.BStatusValue;
import javax.baja.sys.Action;
import javax.baja.sys.BFacets;
import javax.baja.sys.BValue;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Z-Wave Basic Tariff Info command class.
 */
public class BCcBasicTariffInfo extends BPointCmdClassObject
  implements ZWaveMessageConst
{

/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Property "isDual"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>isDual</code> property.
   * @see com.tridium.zwave.cmdclass.BCcBasicTariffInfo#getIsDual()
   * @see com.tridium.zwave.cmdclass.BCcBasicTariffInfo#setIsDual(boolean v)
   */
  public static final Property isDual = newProperty(Flags.READONLY, false, null);
  
  /**
   * Get the <code>isDual</code> property.
   * @see com.tridium.zwave.cmdclass.BCcBasicTariffInfo#isDual
   */
  public boolean getIsDual() { return getBoolean(isDual); }
  
  /**
   * Set the <code>isDual</code> property.
   * @see com.tridium.zwave.cmdclass.BCcBasicTariffInfo#isDual
   */
  public void setIsDual(boolean v) { setBoolean(isDual, v, null); }

////////////////////////////////////////////////////////////////
// Property "totalNumberImportRates"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>totalNumberImportRates</code> property.
   * @see com.tridium.zwave.cmdclass.BCcBasicTariffInfo#getTotalNumberImportRates()
   * @see com.tridium.zwave.cmdclass.BCcBasicTariffInfo#setTotalNumberImportRates(int v)
   */
  public static final Property totalNumberImportRates = 
    newProperty(Flags.READONLY, 0, null);
  
  /**
   * Get the <code>totalNumberImportRates</code> property.
   * @see com.tridium.zwave.cmdclass.BCcBasicTariffInfo#totalNumberImportRates
   */
  public int getTotalNumberImportRates() { return getInt(totalNumberImportRates); }
  
  /**
   * Set the <code>totalNumberImportRates</code> property.
   * @see com.tridium.zwave.cmdclass.BCcBasicTariffInfo#totalNumberImportRates
   */
  public void setTotalNumberImportRates(int v) { setInt(totalNumberImportRates, v, null); }

////////////////////////////////////////////////////////////////
// Property "element1CurrentRateInUse"
////////////////////////////////////////////////////////////////
  
  /**
   * The rate currently in use.
   * @see com.tridium.zwave.cmdclass.BCcBasicTariffInfo#getElement1CurrentRateInUse()
   * @see com.tridium.zwave.cmdclass.BCcBasicTariffInfo#setElement1CurrentRateInUse(int v)
   */
  public static final Property element1CurrentRateInUse = 
    newProperty(Flags.READONLY, 0, null);
  
  /**
   * Get the <code>element1CurrentRateInUse</code> property.
   * The rate currently in use.
   * @see com.tridium.zwave.cmdclass.BCcBasicTariffInfo#element1CurrentRateInUse
   */
  public int getElement1CurrentRateInUse() { return getInt(element1CurrentRateInUse); }
  
  /**
   * Set the <code>element1CurrentRateInUse</code> property.
   * The rate currently in use.
   * @see com.tridium.zwave.cmdclass.BCcBasicTariffInfo#element1CurrentRateInUse
   */
  public void setElement1CurrentRateInUse(int v) { setInt(element1CurrentRateInUse, v, null); }

////////////////////////////////////////////////////////////////
// Property "element1RateConsumption"
////////////////////////////////////////////////////////////////
  
  /**
   * Total consumption at the current rate.
   * @see com.tridium.zwave.cmdclass.BCcBasicTariffInfo#getElement1RateConsumption()
   * @see com.tridium.zwave.cmdclass.BCcBasicTariffInfo#setElement1RateConsumption(long v)
   */
  public static final Property element1RateConsumption = 
    newProperty(Flags.READONLY, 0L, BFacets.makeNumeric(ZWaveMessageConst.WATT_HOUR, 0));
  
  /**
   * Get the <code>element1RateConsumption</code> property.
   * Total consumption at the current rate.
   * @see com.tridium.zwave.cmdclass.BCcBasicTariffInfo#element1RateConsumption
   */
  public long getElement1RateConsumption() { return getLong(element1RateConsumption); }
  
  /**
   * Set the <code>element1RateConsumption</code> property.
   * Total consumption at the current rate.
   * @see com.tridium.zwave.cmdclass.BCcBasicTariffInfo#element1RateConsumption
   */
  public void setElement1RateConsumption(long v) { setLong(element1RateConsumption, v, null); }

////////////////////////////////////////////////////////////////
// Property "timeNextRate"
////////////////////////////////////////////////////////////////
  
  /**
   * Time till next rate change.
   * @see com.tridium.zwave.cmdclass.BCcBasicTariffInfo#getTimeNextRate()
   * @see com.tridium.zwave.cmdclass.BCcBasicTariffInfo#setTimeNextRate(String v)
   */
  public static final Property timeNextRate = newProperty(Flags.READONLY, "", null);
  
  /**
   * Get the <code>timeNextRate</code> property.
   * Time till next rate change.
   * @see com.tridium.zwave.cmdclass.BCcBasicTariffInfo#timeNextRate
   */
  public String getTimeNextRate() { return getString(timeNextRate); }
  
  /**
   * Set the <code>timeNextRate</code> property.
   * Time till next rate change.
   * @see com.tridium.zwave.cmdclass.BCcBasicTariffInfo#timeNextRate
   */
  public void setTimeNextRate(String v) { setString(timeNextRate, v, null); }

////////////////////////////////////////////////////////////////
// Property "element2CurrentRateInUse"
////////////////////////////////////////////////////////////////
  
  /**
   * Currently in use for element 2.
   * @see com.tridium.zwave.cmdclass.BCcBasicTariffInfo#getElement2CurrentRateInUse()
   * @see com.tridium.zwave.cmdclass.BCcBasicTariffInfo#setElement2CurrentRateInUse(int v)
   */
  public static final Property element2CurrentRateInUse = 
    newProperty(Flags.READONLY, 0, null);
  
  /**
   * Get the <code>element2CurrentRateInUse</code> property.
   * Currently in use for element 2.
   * @see com.tridium.zwave.cmdclass.BCcBasicTariffInfo#element2CurrentRateInUse
   */
  public int getElement2CurrentRateInUse() { return getInt(element2CurrentRateInUse); }
  
  /**
   * Set the <code>element2CurrentRateInUse</code> property.
   * Currently in use for element 2.
   * @see com.tridium.zwave.cmdclass.BCcBasicTariffInfo#element2CurrentRateInUse
   */
  public void setElement2CurrentRateInUse(int v) { setInt(element2CurrentRateInUse, v, null); }

////////////////////////////////////////////////////////////////
// Property "element2RateConsumption"
////////////////////////////////////////////////////////////////
  
  /**
   * Total consumption for element 2.
   * @see com.tridium.zwave.cmdclass.BCcBasicTariffInfo#getElement2RateConsumption()
   * @see com.tridium.zwave.cmdclass.BCcBasicTariffInfo#setElement2RateConsumption(long v)
   */
  public static final Property element2RateConsumption = 
    newProperty(Flags.READONLY, 0L, BFacets.makeNumeric(ZWaveMessageConst.WATT_HOUR, 0));
  
  /**
   * Get the <code>element2RateConsumption</code> property.
   * Total consumption for element 2.
   * @see com.tridium.zwave.cmdclass.BCcBasicTariffInfo#element2RateConsumption
   */
  public long getElement2RateConsumption() { return getLong(element2RateConsumption); }
  
  /**
   * Set the <code>element2RateConsumption</code> property.
   * Total consumption for element 2.
   * @see com.tridium.zwave.cmdclass.BCcBasicTariffInfo#element2RateConsumption
   */
  public void setElement2RateConsumption(long v) { setLong(element2RateConsumption, v, null); }

////////////////////////////////////////////////////////////////
// Action "read"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>read</code> action.
   * @see com.tridium.zwave.cmdclass.BCcBasicTariffInfo#read()
   */
  public static final Action read = newAction(Flags.ASYNC, null);
  
  /**
   * Invoke the <code>read</code> action.
   * @see com.tridium.zwave.cmdclass.BCcBasicTariffInfo#read
   */
  public void read() { invoke(read, null, null); }

//////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
/*
  Report layout:
  
  Byte size   Name
  ------------------------------------------
  1 byte      Dual flag | Number import rates
  1 byte      Element 1 rate indicator
  4 bytes     Element 1 energy consumption
  3 bytes     Time until next rate change
  1 byte      (Optional) Element 2 rate indicator
  4 bytes     (Optional) Element 2 energy consumption
*/
  public static final Type TYPE = Sys.loadType(BCcBasicTariffInfo.class);

  public Type getType() { return TYPE; }
/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  /**
   * Default constructor.
   */
  public BCcBasicTariffInfo()
  {
  }

  /**
   * Report command number; processUpdate accepts only this command byte and ignores all others.
   */
  public int getCommandType() { return 2; }
  public int getAuxSelector() { return -1; }

  /**
   * Static, so every instance shares this one facets object.
   */
  static BFacets facets = BFacets.makeNumeric(0);
  
  public BFacets getReportFacets() { return facets; }
  
  /**
   * The object carries no single value of its own; the readings go to the rate consumption points,
   * so this always reports NaN.
   */
  public BStatusValue getValue() { return new BStatusNumeric(Double.NaN); }
  
  public static String ADD_NAME = "basicTariffInfo";
  public static String ADD_RATE_CONSUMPTION_NAME = "rateConsumption";
  public static String ADD_E2_RATE_CONSUMPTION_NAME = "e2RateConsumption";
  
  public String getDefaultAddName() { return ADD_NAME; }
  /**
   * Command class byte; doRead sends it as the first frame byte, and new proxy points are tied to
   * it.
   */
  public int getCommandClass() { return 54; }
  
	public Type getControlPointType() { return BNumericPoint.TYPE; }

  /**
   * The command class has been added to the device.
   *
   * @param dev The Z-Wave device we were added to.
   *
   */
  public void addCmdClass(BZWaveDevice dev, int instance)
  {
    // Instance 1 (or less) uses the plain name; instance 2 becomes "basicTariffInfo2". An existing
    // slot with that name is kept, not replaced.
    setMultiInstance(instance);
  	String name = ADD_NAME;
  	if(instance > 1)
  		name = name + instance;
  	if (dev.get(name) == null) dev.add(name, this);
    
    addRateConsumptionPoint(dev, instance, ADD_RATE_CONSUMPTION_NAME);
    
    // isDual starts false and is set only by a report, so the element 2 point is added here only
    // if a report has already marked this object dual.
    if(getIsDual())
    	addRateConsumptionPoint(dev, instance, ADD_E2_RATE_CONSUMPTION_NAME);
  }

  /**
   * If the instance is > 1, look for the point with an instance name. If  it does not exist, then
   * add it with the instance. Otherwise, set its instance so we can send it commands.
   * 
   */
  private final void addRateConsumptionPoint(BZWaveDevice dev, int instance, String basePointName)
  {
    // Point names follow the same suffix rule as addCmdClass, e.g. "rateConsumption3" for instance
    // 3.
    BZWavePointDeviceExt zwpe = dev.getPoints();
    String pointName = basePointName;
    if (instance > 1) pointName += instance;
    // An existing point is reused so user changes to it survive; it must be a control point with a
    // Z-Wave proxy, or the casts below throw.
    BValue bp = zwpe.get(pointName);
    if(bp == null)
		BZWavePointDeviceExt.addPoint(zwpe, pointName, BNumericPoint.TYPE, 
    getCommandClass(), 1, -1, 
    2, -1, instance, BPollFrequency.normal, BFacets.makeNumeric(ZWaveMessageConst.WATT_HOUR, 0));
    else
    	((BZWaveProxyExt) ((BControlPoint)bp).getProxyExt()).setInstance(instance);
  }
  
  public void processUpdate(BZWaveDevice dev, ZWaveInputStream in)
  {
    // The first data byte selects the command within the class.
    int cmd = in.readByte();
    // 2 = report
    if (cmd != 2)
    {
      BZWaveDevice.usLog.trace(dev.getNodeId() + ": Unsupported command for Basic Tariff Info: 0x"
        + Integer.toHexString(cmd));
      return;
    }
    
    try{      
        // Values land on the object found under this instance's name, or on this object if that
        // slot is missing or of another type. If the report runs short, the catch below ends
        // processing and no point is updated.
        BValue found = dev.get(getInstanceName(ADD_NAME, getMultiInstance()));
        BCcBasicTariffInfo cc = (found instanceof BCcBasicTariffInfo) ? (BCcBasicTariffInfo)found : this;
    
		    // Bit 7 is the dual flag and the low 4 bits the import rate count. Bits 4 to 6 are
		    // ignored, e.g. 0x83 gives dual with 3 rates.
		    int bits1 = in.readByte();
		    cc.setIsDual((bits1 & 0x80) != 0);
		    cc.setTotalNumberImportRates(bits1 & 0xF);
		    // Only the low 4 bits of the rate indicator are kept.
		    cc.setElement1CurrentRateInUse(in.readByte() & 0xF);
		    // Four bytes read as an unsigned count, stored in watt-hours per the property facets.
		    cc.setElement1RateConsumption(in.readU32());
		    // The three time bytes are joined in decimal without padding, e.g. 1, 30, 0 gives
		    // "1:30:0". All three at 255 means no change is scheduled.
		    int t1 = in.readByte();
		    int t2 = in.readByte();
		    int t3 = in.readByte();
		    if (t1 == 255 && t2 == 255 && t3 == 255)
		    {
		    	cc.setTimeNextRate("not used");
		    }
		    else
		   cc.setTimeNextRate(t1+":"+t2+":"+t3);
		
		    // Element 2 needs 5 more bytes (1 indicator plus 4 consumption). A dual report shorter
		    // than that leaves the element 2 values from the last report in place.
		    if (cc.getIsDual() && in.available() >= 5)
		    {
		    	cc.setElement2CurrentRateInUse(in.readByte() & 0xF);
		    	cc.setElement2RateConsumption(in.readU32());
		    }

		    // The name must match the one built in addRateConsumptionPoint, or updatePoint finds
		    // no proxy and only traces.
		    updatePoint(dev, getInstanceName(ADD_RATE_CONSUMPTION_NAME, getMultiInstance()), cc.getElement1RateConsumption());
		
		    if(cc.getIsDual())
		    	updatePoint(dev, getInstanceName(ADD_E2_RATE_CONSUMPTION_NAME, getMultiInstance()), cc.getElement2RateConsumption());
      }
      catch(Exception e)
      {
       BZWaveDevice.usLog.error(dev.getNodeId() + ": Basic Tariff Info report processing failed", e);
      }
  }
  
  /**
   * A missing proxy is only traced. Otherwise the value is pushed as an ok numeric status.
   */
  private final void updatePoint(BZWaveDevice dev, String pointName, long value)
  {
    BZWaveProxyExt proxy = getProxy(dev, pointName);
    if (proxy == null)
    {
      ptLog.trace("could not find proxy for: "+ dev.getName() + '.' + pointName);
      return;
    }
    ptLog.trace(proxy.getDevice().getDisplayName(null)
    + '.' + proxy.getParentPoint().getDisplayName(null)
    + " update = " + value);
    proxy.readOk(new BStatusNumeric(value));
  }

  //////////////////////////////////////////////////////////////////
  // Actions
  //////////////////////////////////////////////////////////////////
  
  //////////////////////////////////////////////////////////////////
  // Read
  
  public void doRead()
  {
    BZWaveDevice dev = getDevice();
    if (dev != null)
    {
      // Get frame: command class, then 1. The report comes back later through processUpdate.
      byte[] buf = new byte[2];
      buf[0] = (byte)getCommandClass();
      // 1 = get
      buf[1] = 1;

      sendCmd(dev.getNodeId(), buf);
    }
  }
}
