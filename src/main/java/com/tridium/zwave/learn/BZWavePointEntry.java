package com.tridium.zwave.learn;

import com.tridium.zwave.enums.BZWaveDeviceType;
import com.tridium.zwave.enums.BZWavePointDataType;
import com.tridium.zwave.enums.BZWavePointType;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BZWavePointEntry describes how a ZWave point is read, written
 * and represented.
 *
 */

public class BZWavePointEntry
  extends BComponent
{
  /**
   * Leaves every slot at its declared default: unknown point and device types, numeric data type,
   * zero command class, zero read and write commands, zero byte indexes, a true value of 1, and a
   * NumericWritable point with a numeric proxy extension.
   */
  public BZWavePointEntry()
  {
    super();
  }
  
  /**
   * Fills all twelve slots. Six parameters are plain ints in a row (command class, read command,
   * write command, start index, end index, true value), so passing them in the wrong order still
   * compiles and produces a wrongly mapped point.
   */
  public BZWavePointEntry(
      String pn,
      BZWavePointType zPointType,
      BZWaveDeviceType deviceType,
      int commandClassId, 
      int readCommandId, 
      int writeCommandID, 
      BZWavePointDataType pointDataType,
      int dataStartIndex, 
      int dataEndIndex, 
      int booleanTrueValue, 
      String pointType,
      String pointProxyType)
  {
    setPointName(pn);
    setZwavePointType(zPointType);
    setDeviceType(deviceType);
    // The class and command ids are stored as raw ints. Nothing here checks their range or that
    // the commands belong to the class.
    setCommandClass(commandClassId);
    setReadCommand(readCommandId);
    setWriteCommand(writeCommandID);
    setPointDataType(pointDataType);
    // Start and end are byte positions into the point's data. They are stored as given, and
    // nothing here requires start to be at most end.
    setPointDataStartIndex(dataStartIndex);
    setPointDataEndIndex(dataEndIndex);
    // When passed explicitly, this replaces the slot default of 1.
    setPointBooleanTrueValue(booleanTrueValue);
    // pointType and pointProxyType are type specs in "module:Type" form, like the slot defaults
    // "control:NumericWritable" and "zwave:ZWaveNumericProxyExt". Nothing here checks that the
    // proxy type fits the point type or pointDataType.
    setPointType(pointType);
    setPointProxyType(pointProxyType);

  }
  
  //#region Properties

//////////////////////////////////////////////////////////////////
// Properties
//////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code pointName} property.
   * Used to define a BZWavePointEntry by name
   * @see com.tridium.zwave.learn.BZWavePointEntry#getPointName
   * @see com.tridium.zwave.learn.BZWavePointEntry#setPointName
   */
  public static final Property pointName = newProperty(0, "",null);

  /**
   * Get the {@code pointName} property.
   * Used to define a BZWavePointEntry by name
   * @see com.tridium.zwave.learn.BZWavePointEntry#pointName
   */
  public String getPointName() { return getString(pointName); }
  
  /**
   * Set the {@code pointName} property.
   * Used to define a BZWavePointEntry by name
   * @see com.tridium.zwave.learn.BZWavePointEntry#pointName
   */
  public void setPointName(String v) { setString(pointName, v, null); }

  /**
   * Slot for the {@code zwavePointType} property.
   * Define if this is a Runtime, Parameter or User Code Configured Entry
   * @see com.tridium.zwave.learn.BZWavePointEntry#getZwavePointType
   * @see com.tridium.zwave.learn.BZWavePointEntry#setZwavePointType
   */
  public static final Property zwavePointType = newProperty(0, BZWavePointType.unknown,null);

  /**
   * Get the {@code zwavePointType} property.
   * Define if this is a Runtime, Parameter or User Code Configured Entry
   * @see com.tridium.zwave.learn.BZWavePointEntry#zwavePointType
   */
  public BZWavePointType getZwavePointType() { return (BZWavePointType)get(zwavePointType); }
  
  /**
   * Set the {@code zwavePointType} property.
   * Define if this is a Runtime, Parameter or User Code Configured Entry
   * @see com.tridium.zwave.learn.BZWavePointEntry#zwavePointType
   */
  public void setZwavePointType(BZWavePointType v) { set(zwavePointType, v, null); }

  /**
   * Slot for the {@code deviceType} property.
   * Points belonging to a device category e.g "Thermostat, Sensor"
   * @see com.tridium.zwave.learn.BZWavePointEntry#getDeviceType
   * @see com.tridium.zwave.learn.BZWavePointEntry#setDeviceType
   */
  public static final Property deviceType = newProperty(0, BZWaveDeviceType.unknown,null);

  /**
   * Get the {@code deviceType} property.
   * Points belonging to a device category e.g "Thermostat, Sensor"
   * @see com.tridium.zwave.learn.BZWavePointEntry#deviceType
   */
  public BZWaveDeviceType getDeviceType() { return (BZWaveDeviceType)get(deviceType); }
  
  /**
   * Set the {@code deviceType} property.
   * Points belonging to a device category e.g "Thermostat, Sensor"
   * @see com.tridium.zwave.learn.BZWavePointEntry#deviceType
   */
  public void setDeviceType(BZWaveDeviceType v) { set(deviceType, v, null); }

  /**
   * Slot for the {@code commandClass} property.
   * E.g COMMAND_CLASS_BASIC		=		0x20
   * @see com.tridium.zwave.learn.BZWavePointEntry#getCommandClass
   * @see com.tridium.zwave.learn.BZWavePointEntry#setCommandClass
   */
  public static final Property commandClass = newProperty(0, 0,null);

  /**
   * Get the {@code commandClass} property.
   * E.g COMMAND_CLASS_BASIC		=		0x20
   * @see com.tridium.zwave.learn.BZWavePointEntry#commandClass
   */
  public int getCommandClass() { return getInt(commandClass); }
  
  /**
   * Set the {@code commandClass} property.
   * E.g COMMAND_CLASS_BASIC		=		0x20
   * @see com.tridium.zwave.learn.BZWavePointEntry#commandClass
   */
  public void setCommandClass(int v) { setInt(commandClass, v, null); }

  /**
   * Slot for the {@code readCommand} property.
   * E.g BASIC_COMMAND_GET         = 0x02,
   * @see com.tridium.zwave.learn.BZWavePointEntry#getReadCommand
   * @see com.tridium.zwave.learn.BZWavePointEntry#setReadCommand
   */
  public static final Property readCommand = newProperty(0, 0,null);

  /**
   * Get the {@code readCommand} property.
   * E.g BASIC_COMMAND_GET         = 0x02,
   * @see com.tridium.zwave.learn.BZWavePointEntry#readCommand
   */
  public int getReadCommand() { return getInt(readCommand); }
  
  /**
   * Set the {@code readCommand} property.
   * E.g BASIC_COMMAND_GET         = 0x02,
   * @see com.tridium.zwave.learn.BZWavePointEntry#readCommand
   */
  public void setReadCommand(int v) { setInt(readCommand, v, null); }

  /**
   * Slot for the {@code writeCommand} property.
   * E.g BASIC_COMMAND_SET         = 0x01,
   * @see com.tridium.zwave.learn.BZWavePointEntry#getWriteCommand
   * @see com.tridium.zwave.learn.BZWavePointEntry#setWriteCommand
   */
  public static final Property writeCommand = newProperty(0, 0,null);

  /**
   * Get the {@code writeCommand} property.
   * E.g BASIC_COMMAND_SET         = 0x01,
   * @see com.tridium.zwave.learn.BZWavePointEntry#writeCommand
   */
  public int getWriteCommand() { return getInt(writeCommand); }
  
  /**
   * Set the {@code writeCommand} property.
   * E.g BASIC_COMMAND_SET         = 0x01,
   * @see com.tridium.zwave.learn.BZWavePointEntry#writeCommand
   */
  public void setWriteCommand(int v) { setInt(writeCommand, v, null); }

  /**
   * Slot for the {@code pointDataType} property.
   * Defining how the bit data will be handled
   * @see com.tridium.zwave.learn.BZWavePointEntry#getPointDataType
   * @see com.tridium.zwave.learn.BZWavePointEntry#setPointDataType
   */
  public static final Property pointDataType = newProperty(0, BZWavePointDataType.numeric,null);

  /**
   * Get the {@code pointDataType} property.
   * Defining how the bit data will be handled
   * @see com.tridium.zwave.learn.BZWavePointEntry#pointDataType
   */
  public BZWavePointDataType getPointDataType() { return (BZWavePointDataType)get(pointDataType); }
  
  /**
   * Set the {@code pointDataType} property.
   * Defining how the bit data will be handled
   * @see com.tridium.zwave.learn.BZWavePointEntry#pointDataType
   */
  public void setPointDataType(BZWavePointDataType v) { set(pointDataType, v, null); }

  /**
   * Slot for the {@code pointDataStartIndex} property.
   * Byte Position of Start Data
   * @see com.tridium.zwave.learn.BZWavePointEntry#getPointDataStartIndex
   * @see com.tridium.zwave.learn.BZWavePointEntry#setPointDataStartIndex
   */
  public static final Property pointDataStartIndex = newProperty(0, 0,null);

  /**
   * Get the {@code pointDataStartIndex} property.
   * Byte Position of Start Data
   * @see com.tridium.zwave.learn.BZWavePointEntry#pointDataStartIndex
   */
  public int getPointDataStartIndex() { return getInt(pointDataStartIndex); }
  
  /**
   * Set the {@code pointDataStartIndex} property.
   * Byte Position of Start Data
   * @see com.tridium.zwave.learn.BZWavePointEntry#pointDataStartIndex
   */
  public void setPointDataStartIndex(int v) { setInt(pointDataStartIndex, v, null); }

  /**
   * Slot for the {@code pointDataEndIndex} property.
   * Byte Position of End Data
   * @see com.tridium.zwave.learn.BZWavePointEntry#getPointDataEndIndex
   * @see com.tridium.zwave.learn.BZWavePointEntry#setPointDataEndIndex
   */
  public static final Property pointDataEndIndex = newProperty(0, 0,null);

  /**
   * Get the {@code pointDataEndIndex} property.
   * Byte Position of End Data
   * @see com.tridium.zwave.learn.BZWavePointEntry#pointDataEndIndex
   */
  public int getPointDataEndIndex() { return getInt(pointDataEndIndex); }
  
  /**
   * Set the {@code pointDataEndIndex} property.
   * Byte Position of End Data
   * @see com.tridium.zwave.learn.BZWavePointEntry#pointDataEndIndex
   */
  public void setPointDataEndIndex(int v) { setInt(pointDataEndIndex, v, null); }

  /**
   * Slot for the {@code pointBooleanTrueValue} property.
   * define decimal value eg 255	that represents true
   * @see com.tridium.zwave.learn.BZWavePointEntry#getPointBooleanTrueValue
   * @see com.tridium.zwave.learn.BZWavePointEntry#setPointBooleanTrueValue
   */
  public static final Property pointBooleanTrueValue = newProperty(0, 1,null);

  /**
   * Get the {@code pointBooleanTrueValue} property.
   * define decimal value eg 255	that represents true
   * @see com.tridium.zwave.learn.BZWavePointEntry#pointBooleanTrueValue
   */
  public int getPointBooleanTrueValue() { return getInt(pointBooleanTrueValue); }
  
  /**
   * Set the {@code pointBooleanTrueValue} property.
   * define decimal value eg 255	that represents true
   * @see com.tridium.zwave.learn.BZWavePointEntry#pointBooleanTrueValue
   */
  public void setPointBooleanTrueValue(int v) { setInt(pointBooleanTrueValue, v, null); }

  /**
   * Slot for the {@code pointType} property.
   * eg control:NumericWritable
   * @see com.tridium.zwave.learn.BZWavePointEntry#getPointType
   * @see com.tridium.zwave.learn.BZWavePointEntry#setPointType
   */
  public static final Property pointType = newProperty(0, "control:NumericWritable",null);

  /**
   * Get the {@code pointType} property.
   * eg control:NumericWritable
   * @see com.tridium.zwave.learn.BZWavePointEntry#pointType
   */
  public String getPointType() { return getString(pointType); }
  
  /**
   * Set the {@code pointType} property.
   * eg control:NumericWritable
   * @see com.tridium.zwave.learn.BZWavePointEntry#pointType
   */
  public void setPointType(String v) { setString(pointType, v, null); }

  /**
   * Slot for the {@code pointProxyType} property.
   * e.g zwave:ZWaveNumericProxyExt
   * @see com.tridium.zwave.learn.BZWavePointEntry#getPointProxyType
   * @see com.tridium.zwave.learn.BZWavePointEntry#setPointProxyType
   */
  public static final Property pointProxyType = newProperty(0, "zwave:ZWaveNumericProxyExt",null);

  /**
   * Get the {@code pointProxyType} property.
   * e.g zwave:ZWaveNumericProxyExt
   * @see com.tridium.zwave.learn.BZWavePointEntry#pointProxyType
   */
  public String getPointProxyType() { return getString(pointProxyType); }
  
  /**
   * Set the {@code pointProxyType} property.
   * e.g zwave:ZWaveNumericProxyExt
   * @see com.tridium.zwave.learn.BZWavePointEntry#pointProxyType
   */
  public void setPointProxyType(String v) { setString(pointProxyType, v, null); }

  /**
   * @return The type for this Javabean.
   **/
  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BZWavePointEntry.class);

  //#endregion Properties

}
