/*
 * Mirrors a parsed InterfaceConfiguration as a Baja component: a firmware version string plus one
 * read-only BStatusBoolean property for each (byte, bit) position that updateInterfaceConfig maps.
 * updateInterfaceConfig is the only place in this class that fills the properties, and it does so
 * through the typed setters. toString reads the same properties back and joins the names of those
 * currently true. Every flag starts false and the version starts empty, so until
 * updateInterfaceConfig runs with a non-null configuration, toString returns an empty string.
 */
package com.tridium.nx584.datatypes;

import com.tridium.nx584.messages.InterfaceConfiguration;

import javax.baja.status.BStatusBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Exposes the flags as component properties, so other code reads them through the getters or by
 * walking the property array, as toString does. Nothing here sends or requests anything; each
 * property only records what the last configuration passed to updateInterfaceConfig reported for
 * its bit.
 */
public class BNx6InterfaceConfiguration extends BComponent
{
  // Property definitions
  public static final Property firmwareVersion     = newProperty(Flags.READONLY, "", null);
  /**
   * Each flag property defaults to a false BStatusBoolean, and that is the value it keeps until
   * updateInterfaceConfig sets it. The READONLY flag keeps the value from being edited as a normal
   * writable property, while the setters below can still change it from code.
   */
  public static final Property interfaceConfigurationMessage = newProperty(Flags.READONLY, new BStatusBoolean(false), null);
  public static final Property zoneStatusMessage = newProperty(Flags.READONLY, new BStatusBoolean(false), null);  
  public static final Property zonesSnapshotMessage = newProperty(Flags.READONLY, new BStatusBoolean(false), null);
  public static final Property partitionStatusMessage = newProperty(Flags.READONLY, new BStatusBoolean(false), null);
  public static final Property partitionsSnapshotMessage = newProperty(Flags.READONLY, new BStatusBoolean(false), null); 
  public static final Property systemStatusMessage = newProperty(Flags.READONLY, new BStatusBoolean(false), null); 
  public static final Property x10MessageReceived = newProperty(Flags.READONLY, new BStatusBoolean(false), null); 
  public static final Property logEventMessage = newProperty(Flags.READONLY, new BStatusBoolean(false), null); 
  public static final Property keypadMessageReceived = newProperty(Flags.READONLY, new BStatusBoolean(false), null); 
  /**
   * The request group starts here. updateInterfaceConfig fills these from bytes 2 to 5, while the
   * message group above comes from bytes 0 and 1. The declaration order matters for toString,
   * which lists true flags in the order getPropertiesArray yields them.
   */
  public static final Property interfaceConfigurationRequest = newProperty(Flags.READONLY, new BStatusBoolean(false), null);
  public static final Property zoneNameRequest = newProperty(Flags.READONLY, new BStatusBoolean(false), null); 
  public static final Property zoneStatusRequest = newProperty(Flags.READONLY, new BStatusBoolean(false), null); 
  public static final Property zonesSnapshotRequest = newProperty(Flags.READONLY, new BStatusBoolean(false), null); 
  public static final Property partitionStatusRequest = newProperty(Flags.READONLY, new BStatusBoolean(false), null); 
  public static final Property partitionsSnapshotRequest = newProperty(Flags.READONLY, new BStatusBoolean(false), null); 
  public static final Property systemStatusRequest = newProperty(Flags.READONLY, new BStatusBoolean(false), null); 
  public static final Property sendX10Message = newProperty(Flags.READONLY, new BStatusBoolean(false), null); 
  public static final Property logEventRequest = newProperty(Flags.READONLY, new BStatusBoolean(false), null); 
  public static final Property sendKeypadTextMessage = newProperty(Flags.READONLY, new BStatusBoolean(false), null); 
  public static final Property keypadTerminalModeRequest = newProperty(Flags.READONLY, new BStatusBoolean(false), null);
  public static final Property programDataRequest = newProperty(Flags.READONLY, new BStatusBoolean(false), null); 
  public static final Property programDataCommand = newProperty(Flags.READONLY, new BStatusBoolean(false), null); 
  public static final Property userInformationRequestWithPin = newProperty(Flags.READONLY, new BStatusBoolean(false), null); 
  /**
   * The with-PIN and without-PIN variants are separate properties fed by adjacent bits, (4, 2) and
   * (4, 3) here, so either one can be true without the other.
   */
  public static final Property userInformationRequestWithoutPin = newProperty(Flags.READONLY, new BStatusBoolean(false), null);
  public static final Property setUserCodeCommandWithPin = newProperty(Flags.READONLY, new BStatusBoolean(false), null); 
  public static final Property setUserCodeCommandWithoutPin = newProperty(Flags.READONLY, new BStatusBoolean(false), null);
  public static final Property setUserAuthorizationCommandWithPin = newProperty(Flags.READONLY, new BStatusBoolean(false), null);
  public static final Property setUserAuthorizationCommandWithoutPin = newProperty(Flags.READONLY, new BStatusBoolean(false), null);
  public static final Property storeCommunicationEventCommand = newProperty(Flags.READONLY, new BStatusBoolean(false), null);
  public static final Property setClockCalendarCommand = newProperty(Flags.READONLY, new BStatusBoolean(false), null); 
  public static final Property primaryKeypadFunctionWithPin = newProperty(Flags.READONLY, new BStatusBoolean(false), null);
  public static final Property primaryKeypadFunctionWithoutPin = newProperty(Flags.READONLY, new BStatusBoolean(false), null);
  public static final Property secondaryKeypadFunction = newProperty(Flags.READONLY, new BStatusBoolean(false), null); 
  public static final Property zoneBypassToggle = newProperty(Flags.READONLY, new BStatusBoolean(false), null);
  
  
  //////////////////////////////////////////////////////////////////////////
  // getter/setter methods
  ////////////////////////////////////////////////////////////////////////// 
  
  public String getFirmwareVersion() { return getString(firmwareVersion); }  
  /**
   * The null context means the change is made without a caller context. updateInterfaceConfig
   * passes ic.firmwareVersion straight through, so whatever text that field holds, including an
   * empty string, replaces the previous version.
   */
  public void setFirmwareVersion(String v) { setString(firmwareVersion, v, null); }

  /**
   * Each getter casts the stored value to BStatusBoolean, so a value of any other type in this
   * property would make the getter throw ClassCastException. The setters here only ever store
   * BStatusBoolean values.
   */
  public BStatusBoolean getInterfaceConfigurationMessage() { return (BStatusBoolean) get(interfaceConfigurationMessage); }
  public void setInterfaceConfigurationMessage(BStatusBoolean v) { set(interfaceConfigurationMessage, v, null); }
  
  public BStatusBoolean getZoneStatusMessage() { return (BStatusBoolean) get(zoneStatusMessage); }
  public void setZoneStatusMessage(BStatusBoolean v) { set(zoneStatusMessage, v, null); }
  
  public BStatusBoolean getZonesSnapshotMessage() { return (BStatusBoolean) get(zonesSnapshotMessage); }
  public void setZonesSnapshotMessage(BStatusBoolean v) { set(zonesSnapshotMessage, v, null); }
  
  public BStatusBoolean getPartitionStatusMessage() { return (BStatusBoolean) get(partitionStatusMessage); }
  public void setPartitionStatusMessage(BStatusBoolean v) { set(partitionStatusMessage, v, null); }
  
  public BStatusBoolean getPartitionsSnapshotMessage() { return (BStatusBoolean) get(partitionsSnapshotMessage); }
  public void setPartitionsSnapshotMessage(BStatusBoolean v) { set(partitionsSnapshotMessage, v, null); }
  
  public BStatusBoolean getSystemStatusMessage() { return (BStatusBoolean) get(systemStatusMessage); }
  public void setSystemStatusMessage(BStatusBoolean v) { set(systemStatusMessage, v, null); }
  
  public BStatusBoolean getX10MessageReceived() { return (BStatusBoolean) get(x10MessageReceived); }
  public void setX10MessageReceived(BStatusBoolean v) { set(x10MessageReceived, v, null); }
  
  public BStatusBoolean getLogEventMessage() { return (BStatusBoolean) get(logEventMessage); }
  public void setLogEventMessage(BStatusBoolean v) { set(logEventMessage, v, null); }
  
  public BStatusBoolean getKeypadMessageReceived() { return (BStatusBoolean) get(keypadMessageReceived); }
  public void setKeypadMessageReceived(BStatusBoolean v) { set(keypadMessageReceived, v, null); }
  
  // 2
  public BStatusBoolean getInterfaceConfigurationRequest() { return (BStatusBoolean) get(interfaceConfigurationRequest); }  
  /**
   * The getters and setters from here to the next marker are for the properties filled from
   * configuration bytes 2 and 3. They follow the same pattern: cast on read, null context on
   * write.
   */
  public void setInterfaceConfigurationRequest(BStatusBoolean v) { set(interfaceConfigurationRequest, v, null); }
  
  public BStatusBoolean getZoneNameRequest() { return (BStatusBoolean) get(zoneNameRequest); }
  public void setZoneNameRequest(BStatusBoolean v) { set(zoneNameRequest, v, null); }
  
  public BStatusBoolean getZoneStatusRequest() { return (BStatusBoolean) get(zoneStatusRequest); }
  public void setZoneStatusRequest(BStatusBoolean v) { set(zoneStatusRequest, v, null); }
  
  public BStatusBoolean getZonesSnapshotRequest() { return (BStatusBoolean) get(zonesSnapshotRequest); }
  public void setZonesSnapshotRequest(BStatusBoolean v) { set(zonesSnapshotRequest, v, null); }
  
  public BStatusBoolean getPartitionStatusRequest() { return (BStatusBoolean) get(partitionStatusRequest); }
  public void setPartitionStatusRequest(BStatusBoolean v) { set(partitionStatusRequest, v, null); }
  
  public BStatusBoolean getPartitionsSnapshotRequest() { return (BStatusBoolean) get(partitionsSnapshotRequest); }
  public void setPartitionsSnapshotRequest(BStatusBoolean v) { set(partitionsSnapshotRequest, v, null); }
  
  public BStatusBoolean getSystemStatusRequest() { return (BStatusBoolean) get(systemStatusRequest); }
  public void setSystemStatusRequest(BStatusBoolean v) { set(systemStatusRequest, v, null); }
  
  public BStatusBoolean getSendX10Message() { return (BStatusBoolean) get(sendX10Message); }
  public void setSendX10Message(BStatusBoolean v) { set(sendX10Message, v, null); }
  
  public BStatusBoolean getLogEventRequest() { return (BStatusBoolean) get(logEventRequest); }
  public void setLogEventRequest(BStatusBoolean v) { set(logEventRequest, v, null); }
  
  public BStatusBoolean getSendKeypadTextMessage() { return (BStatusBoolean) get(sendKeypadTextMessage); }
  public void setSendKeypadTextMessage(BStatusBoolean v) { set(sendKeypadTextMessage, v, null); }
  
  public BStatusBoolean getKeypadTerminalModeRequest() { return (BStatusBoolean) get(keypadTerminalModeRequest); }
  public void setKeypadTerminalModeRequest(BStatusBoolean v) { set(keypadTerminalModeRequest, v, null); }
  
  // 4
  public BStatusBoolean getProgramDataRequest() { return (BStatusBoolean) get(programDataRequest); }
  /**
   * This group holds the byte 4 flags. updateInterfaceConfig uses all eight bits of byte 4, 0
   * through 7, one per property, from programDataRequest to setUserAuthorizationCommandWithoutPin.
   */
  public void setProgramDataRequest(BStatusBoolean v) { set(programDataRequest, v, null); }
  
  public BStatusBoolean getProgramDataCommand() { return (BStatusBoolean) get(programDataCommand); }
  public void setProgramDataCommand(BStatusBoolean v) { set(programDataCommand, v, null); }
  
  public BStatusBoolean getUserInformationRequestWithPin() { return (BStatusBoolean) get(userInformationRequestWithPin); }
  public void setUserInformationRequestWithPin(BStatusBoolean v) { set(userInformationRequestWithPin, v, null); }
  
  public BStatusBoolean getUserInformationRequestWithoutPin() { return (BStatusBoolean) get(userInformationRequestWithoutPin); }
  public void setUserInformationRequestWithoutPin(BStatusBoolean v) { set(userInformationRequestWithoutPin, v, null); }
  
  public BStatusBoolean getSetUserCodeCommandWithPin() { return (BStatusBoolean) get(setUserCodeCommandWithPin); }
  public void setSetUserCodeCommandWithPin(BStatusBoolean v) { set(setUserCodeCommandWithPin, v, null); }
  
  public BStatusBoolean getSetUserCodeCommandWithoutPin() { return (BStatusBoolean) get(setUserCodeCommandWithoutPin); }
  public void setSetUserCodeCommandWithoutPin(BStatusBoolean v) { set(setUserCodeCommandWithoutPin, v, null); }
  
  public BStatusBoolean getSetUserAuthorizationCommandWithPin() { return (BStatusBoolean) get(setUserAuthorizationCommandWithPin); }
  public void setSetUserAuthorizationCommandWithPin(BStatusBoolean v) { set(setUserAuthorizationCommandWithPin, v, null); }
  
  public BStatusBoolean getSetUserAuthorizationCommandWithoutPin() { return (BStatusBoolean) get(setUserAuthorizationCommandWithoutPin); }
  public void setSetUserAuthorizationCommandWithoutPin(BStatusBoolean v) { set(setUserAuthorizationCommandWithoutPin, v, null); }  
  
  // 5
  public BStatusBoolean getStoreCommunicationEventCommand() { return (BStatusBoolean) get(storeCommunicationEventCommand); }
  /**
   * This group holds the byte 5 flags. Only bits 2 to 7 of byte 5 are copied, starting with
   * storeCommunicationEventCommand at (5, 2), so bits 0 and 1 never reach any property.
   */
  public void setStoreCommunicationEventCommand(BStatusBoolean v) { set(storeCommunicationEventCommand, v, null); }  
  
  public BStatusBoolean getSetClockCalendarCommand() { return (BStatusBoolean) get(setClockCalendarCommand); }  
  public void setSetClockCalendarCommand(BStatusBoolean v) { set(setClockCalendarCommand, v, null); }
  
  public BStatusBoolean getPrimaryKeypadFunctionWithPin() { return (BStatusBoolean) get(primaryKeypadFunctionWithPin); }
  public void setPrimaryKeypadFunctionWithPin(BStatusBoolean v) { set(primaryKeypadFunctionWithPin, v, null); }
  
  public BStatusBoolean getPrimaryKeypadFunctionWithoutPin() { return (BStatusBoolean) get(primaryKeypadFunctionWithoutPin); }
  public void setPrimaryKeypadFunctionWithoutPin(BStatusBoolean v) { set(primaryKeypadFunctionWithoutPin, v, null); }

  public BStatusBoolean getSecondaryKeypadFunction() { return (BStatusBoolean) get(secondaryKeypadFunction); }
  public void setSecondaryKeypadFunction(BStatusBoolean v) { set(secondaryKeypadFunction, v, null); }
  
  public BStatusBoolean getZoneBypassToggle() { return (BStatusBoolean) get(zoneBypassToggle); }
  public void setZoneBypassToggle(BStatusBoolean v) { set(zoneBypassToggle, v, null); }
    
////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  public Type getType() { return TYPE; }
  /**
   * The static TYPE is registered through Sys.loadType for this class, and getType returns it,
   * tying each instance to its Baja type.
   */
  public static final Type TYPE = Sys.loadType(BNx6InterfaceConfiguration.class);
  
  /**
   * Builds a comma-separated list of the names of the status-boolean properties whose value is
   * true. Example: if only zoneStatusMessage and logEventRequest are true, the result is
   * "zoneStatusMessage,logEventRequest", with no spaces and no trailing comma. The cx argument is
   * not used.
   */
  public String toString(Context cx)
  {
	  StringBuffer s = new StringBuffer();
	  // The property array covers every property on the component, so the loop must filter out
	  // firmwareVersion and any other property whose type is not BStatusBoolean.
	  Property[] props = getPropertiesArray();
	  boolean isFirst = true;
	  for (int i = 0; i < props.length; i++) 
	  {
		// The type test runs first and the && stops on false, so the BStatusBoolean cast only runs
		// for properties declared with that type. getBoolean reads the boolean part of the value
		// and ignores the status.
		if (props[i].getType().is(BStatusBoolean.TYPE) && ((BStatusBoolean)get(props[i])).getBoolean())
		{
			// isFirst puts a comma before every name except the first one appended, so a single
			// true flag gives just its name.
			if (!isFirst) s.append(",");
			s.append(props[i].getName());
			isFirst = false;
		} 
	  }
	  // With no flags set, for example on a fresh component, nothing is appended and the result is
	  // the empty string.
	  return s.toString(); 	  
  }
  
  // Copies the firmware version and the supported-message bits (byte, bit) of the configuration
  public void updateInterfaceConfig(InterfaceConfiguration ic)
  {
	  // With a null configuration the method returns at once and leaves every property, the
	  // version included, as it was, so a null is not treated as "nothing supported".
	  if (ic == null) return;
	  
	  setFirmwareVersion(ic.firmwareVersion);
	  // Each call reads one (byte, bit) position through ic.isBitActive and wraps the result in a
	  // new BStatusBoolean. In byte 0 only bits 1 and 4 to 7 are copied, so bits 0, 2 and 3 have
	  // no property. Example: if isBitActive(0, 4) reports true, zoneStatusMessage becomes true
	  // and its name appears in toString.
	  setInterfaceConfigurationMessage(new BStatusBoolean(ic.isBitActive(0, 1)));
	  setZoneStatusMessage(new BStatusBoolean(ic.isBitActive(0, 4)));
	  setZonesSnapshotMessage(new BStatusBoolean(ic.isBitActive(0, 5)));
	  setPartitionStatusMessage(new BStatusBoolean(ic.isBitActive(0, 6)));
	  setPartitionsSnapshotMessage(new BStatusBoolean(ic.isBitActive(0, 7)));
	  // Byte 1 supplies bits 0 to 3 for the four remaining message flags. Bits 4 to 7 of byte 1
	  // are not read.
	  setSystemStatusMessage(new BStatusBoolean(ic.isBitActive(1, 0)));
	  setX10MessageReceived(new BStatusBoolean(ic.isBitActive(1, 1)));
	  setLogEventMessage(new BStatusBoolean(ic.isBitActive(1, 2)));
	  setKeypadMessageReceived(new BStatusBoolean(ic.isBitActive(1, 3)));
	  // Byte 2 starts the request flags. Bit 1 and bits 3 to 7 are copied, and bits 0 and 2 are
	  // not read.
	  setInterfaceConfigurationRequest(new BStatusBoolean(ic.isBitActive(2, 1)));
	  setZoneNameRequest(new BStatusBoolean(ic.isBitActive(2, 3)));
	  setZoneStatusRequest(new BStatusBoolean(ic.isBitActive(2, 4)));
	  setZonesSnapshotRequest(new BStatusBoolean(ic.isBitActive(2, 5)));
	  setPartitionStatusRequest(new BStatusBoolean(ic.isBitActive(2, 6)));
	  setPartitionsSnapshotRequest(new BStatusBoolean(ic.isBitActive(2, 7)));
	  // Byte 3 supplies bits 0 to 4. Bits 5 to 7 are not read, so keypadTerminalModeRequest at (3,
	  // 4) is the last flag taken from this byte.
	  setSystemStatusRequest(new BStatusBoolean(ic.isBitActive(3, 0)));
	  setSendX10Message(new BStatusBoolean(ic.isBitActive(3, 1)));
	  setLogEventRequest(new BStatusBoolean(ic.isBitActive(3, 2)));
	  setSendKeypadTextMessage(new BStatusBoolean(ic.isBitActive(3, 3)));
	  setKeypadTerminalModeRequest(new BStatusBoolean(ic.isBitActive(3, 4)));
	  // Byte 4 is read in full, bit 0 through bit 7, in the same order the properties are
	  // declared.
	  setProgramDataRequest(new BStatusBoolean(ic.isBitActive(4, 0)));
	  setProgramDataCommand(new BStatusBoolean(ic.isBitActive(4, 1)));
	  setUserInformationRequestWithPin(new BStatusBoolean(ic.isBitActive(4, 2)));
	  setUserInformationRequestWithoutPin(new BStatusBoolean(ic.isBitActive(4, 3)));
	  setSetUserCodeCommandWithPin(new BStatusBoolean(ic.isBitActive(4, 4)));
	  setSetUserCodeCommandWithoutPin(new BStatusBoolean(ic.isBitActive(4, 5)));
	  setSetUserAuthorizationCommandWithPin(new BStatusBoolean(ic.isBitActive(4, 6)));
	  setSetUserAuthorizationCommandWithoutPin(new BStatusBoolean(ic.isBitActive(4, 7)));
	  // Byte 5 supplies bits 2 to 7. Each setter replaces the old value, so a flag that was true
	  // from an earlier configuration becomes false when the new configuration reports its bit
	  // inactive.
	  setStoreCommunicationEventCommand(new BStatusBoolean(ic.isBitActive(5, 2)));
	  setSetClockCalendarCommand(new BStatusBoolean(ic.isBitActive(5, 3)));
	  setPrimaryKeypadFunctionWithPin(new BStatusBoolean(ic.isBitActive(5, 4)));
	  setPrimaryKeypadFunctionWithoutPin(new BStatusBoolean(ic.isBitActive(5, 5)));
	  setSecondaryKeypadFunction(new BStatusBoolean(ic.isBitActive(5, 6)));
	  // The properties are set one at a time, so a reader that runs between two of these calls can
	  // see some flags from the new configuration and some from the previous one.
	  setZoneBypassToggle(new BStatusBoolean(ic.isBitActive(5, 7)));
  }
}
