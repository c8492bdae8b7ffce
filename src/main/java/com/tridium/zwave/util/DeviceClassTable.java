/*
 * Maps Z-Wave device type ids to the command classes each type must support. From that it derives
 * a default basic command class, the network's object for that class, and the control point a
 * device uses for it. Each lookup scans DEVICE_CLASS_INFO for the matching id, and the first
 * element of the matched array becomes the default class number. The network turns that number
 * into a BCmdClassObject, whose default name or control point type then finds or describes the
 * point under the device's points. Each helper returns null, or -1 for the class number, when a
 * step finds nothing.
 */
package com.tridium.zwave.util;

import com.tridium.zwave.BZWaveDevice;
import com.tridium.zwave.cmdclass.BCmdClassObject;
import com.tridium.zwave.cmdclass.BPointCmdClassObject;
import com.tridium.zwave.messages.ZWaveMessageConst;

import javax.baja.control.BControlPoint;
import javax.baja.sys.Type;

public class DeviceClassTable
  implements ZWaveMessageConst
{

////////////////////////////////////////////////////////////////
// Mandatory Command Classes
////////////////////////////////////////////////////////////////

  public static int[] MCC_AV_DOORBELL               =
    new int[] {48, 133, 114, 134};  

  public static int[] MCC_DISPLAY_GENERIC           =
    new int[] {32 };

  public static int[] MCC_SIMPLE_DISPLAY            =
    new int[] {147, 146, 114, 134};

  public static int[] MCC_THERMOSTAT_GENERIC        =
    new int[] {32 };

  public static int[] MCC_THERMOSTAT_HEATING        =
    new int[] {32 }; 

  /**
   * 64 is listed first, so id 0x0802 defaults to 64 rather than to 32, which comes last.
   */
  public static int[] MCC_THERMOSTAT_GENERAL        =
    new int[] {64, 114, 67, 32 };

  public static int[] MCC_THERMOSTAT_GENERAL_V2     =
    new int[] {64, 114, 134, 67, 32 };

  /**
   * 70 leads this array, so id 0x0803 defaults to 70.
   */
  public static int[] MCC_THERMOSTAT_SETBACK_SCHEDULE =
    new int[] {70, 114, 134, 143, 129, 32 };

  public static int[] MCC_THERMOSTAT_SETPOINT       =
    new int[] {67, 143, 114, 134, 32 };

  public static int[] MCC_THERMOSTAT_SETBACK        =
    new int[] {67, 71, 64, 114, 134, 32 };

  public static int[] MCC_WINDOW_COVERING_GENERIC   =
    new int[] {32 };

  public static int[] MCC_WINDOW_COVERING_SIMPLE    =
    new int[] {80, 32 };

  public static int[] MCC_REPEATER_SLAVE_GENERIC    =
    new int[] {32 };

  /**
   * An alias shares one array object with the field it copies. The fields are public and not
   * final, so writing an element through either name changes both.
   */
  public static int[] MCC_BASIC_REPEATER_SLAVE      = MCC_REPEATER_SLAVE_GENERIC;

  /**
   * The binary switch arrays put 37 first, so ids 0x1000 and 0x1001 default to 37.
   */
  public static int[] MCC_BINARY_SWITCH_GENERIC     =
    new int[] {37, 32};

  public static int[] MCC_BINARY_POWER_SWITCH       =
    new int[] {37, 32, 39};

  public static int[] MCC_BINARY_SCENE_SWITCH       =
    new int[] {37, 32, 39, 43, 44, 114};

  /**
   * Multilevel switches lead with 38, so id 0x1100 defaults to 38.
   */
  public static int[] MCC_MULTILEVEL_SWITCH_GENERIC =
    new int[] {38, 32};

  // Class B and class C motor control share the class A set
  public static int[] MCC_CLASS_A_MOTOR_CONTROL     =
    new int[] {38, 37, 32, 114, 134};

  /**
   * B and C refer to the same array as A, so 0x1105, 0x1106 and 0x1107 all default to 38.
   */
  public static int[] MCC_CLASS_B_MOTOR_CONTROL     = MCC_CLASS_A_MOTOR_CONTROL;
  public static int[] MCC_CLASS_C_MOTOR_CONTROL     = MCC_CLASS_A_MOTOR_CONTROL;

  public static int[] MCC_MULTILEVEL_POWER_SWITCH   =
    new int[] {38, 32, 39};

  public static int[] MCC_MULTIPOSITION_MOTOR       =
    new int[] {38, 32, 114, 134};

  public static int[] MCC_MULTILEVEL_SCENE_SWITCH   =
    new int[] {38, 32, 39, 43, 44, 114};

  public static int[] MCC_REMOTE_SWITCH_GENERIC    =
    new int[] {32 };

  public static int[] MCC_BINARY_REMOTE_SWITCH     =
    new int[] {37, 32};

  public static int[] MCC_MULTILEVEL_REMOTE_SWITCH =
    new int[] {38, 32};

  /**
   * The toggle remote switch arrays lead with 40 and 41, the defaults for 0x1203 and 0x1204.
   */
  public static int[] MCC_BINARY_TOGGLE_REMOTE_SWITCH =
    new int[] {40, 32 };

  public static int[] MCC_MULTILEVEL_TOGGLE_REMOTE_SWITCH =
    new int[] {41, 32 };

  public static int[] MCC_TOGGLE_SWITCH_GENERIC    =
    new int[] {32 };

  public static int[] MCC_BINARY_TOGGLE_SWITCH     =
    new int[] {40, 37, 32 };

  public static int[] MCC_MULTILEVEL_TOGGLE_SWITCH =
    new int[] {41, 38, 32 };

  public static int[] MCC_BINARY_SENSOR_GENERIC     =
    new int[] {48, 32 };

  public static int[] MCC_ROUTING_BINARY_SENSOR     = MCC_BINARY_SENSOR_GENERIC;

  public static int[] MCC_MULTILEVEL_SENSOR_GENERIC =
    new int[] {49, 32 };

  public static int[] MCC_ROUTING_MULTILEVEL_SENSOR = MCC_MULTILEVEL_SENSOR_GENERIC;

  /**
   * A one-element array is enough for lookups; id 0x4001 defaults to 118.
   */
  public static int[] MCC_DOOR_LOCK                 =
    new int[] {118};

  public static int[] MCC_ADV_DOOR_LOCK             =
    new int[] {118, 114, 134};

  /**
   * 152 is listed before 118 and 99, so id 0x4003 defaults to 152, not to the 99 that
   * BZWaveUserDeviceExt puts at the start of its frames.
   */
  public static int[] MCC_SECURE_KEYPAD_DOOR_LOCK   =
    new int[] {152, 118, 99, 114, 134 };

  public static int[] MCC_ENTRY_CONTROL_GENERIC     =
    new int[] {32 };

  public static int[] MCC_SEMI_INTEROPERABLE_GENERIC =
    new int[] {32, 114, 134, 136 };

  public static int[] MCC_ENERGY_PRODUCTION         =
    new int[] {144, 32, 114, 134, 136 };

  public static int[] MCC_METER_GENERIC             =
    new int[] {32 };

  public static int[] MCC_SIMPLE_METER              =
    new int[] {50, 114, 134 };

  public static int[] MCC_ADV_ENERGY_CONTROL        =
    new int[] {61, 60, 114, 134 };

  public static int[] MCC_PULSE_METER_GENERIC       =
    new int[] {53, 32 };

  public static int[] MCC_ALARM_SENSOR_GENERIC      =
    new int[] {32 };

  /**
   * The alarm sensor arrays lead with 156, which becomes the default for 0xa101 through 0xa105.
   */
  public static int[] MCC_BASIC_ROUTING_ALARM_SENSOR =
    new int[] {156, 133, 114, 134};

  public static int[] MCC_ROUTING_ALARM_SENSOR       =
    new int[] {156, 133, 114, 134, 128};

  public static int[] MCC_BASIC_ZENSOR_NET_ALARM_SENSOR =
    new int[] {156, 114, 134};

  public static int[] MCC_ZENSOR_NET_ALARM_SENSOR       =
    new int[] {156, 114, 134, 128};

  public static int[] MCC_ADV_ZENSOR_NET_ALARM_SENSOR   =
    new int[] {156, 133, 114, 134, 128};

  /**
   * The smoke sensor fields reuse the alarm sensor arrays, so 0xa106 through 0xa10a get the same
   * defaults as 0xa101 through 0xa105, in that order.
   */
  public static int[] MCC_BASIC_ROUTING_SMOKE_SENSOR = MCC_BASIC_ROUTING_ALARM_SENSOR;
  public static int[] MCC_ROUTING_SMOKE_SENSOR = MCC_ROUTING_ALARM_SENSOR;
  public static int[] MCC_BASIC_ZENSOR_NET_SMOKE_SENSOR = MCC_BASIC_ZENSOR_NET_ALARM_SENSOR;
  public static int[] MCC_ZENSOR_NET_SMOKE_SENSOR = MCC_ZENSOR_NET_ALARM_SENSOR;
  public static int[] MCC_ADV_ZENSOR_NET_SMOKE_SENSOR = MCC_ADV_ZENSOR_NET_ALARM_SENSOR;

  public static int[] MCC_AV_CONTROL_POINT          =
    new int[] {32 };

  public static int[] MCC_SATELLITE_RECEIVER        =
    new int[] {148, 114, 134 };

  public static int[] MCC_SATELLITE_RECEIVER_V2     =
    new int[] {148, 32, 114, 134 };

  public static int[] MCC_VENTILATION_GENERIC = 
    new int[] { 32 };

  /**
   * Id 0x1601 defaults to 55; the 32 on the next line belongs to the same array.
   */
  public static int[] MCC_RESIDENTIAL_HEAT_RECOVERY_VENT =
    new int[] { 55, 57, 114, 134,
                32 };

  public static int[] MCC_ZIP_GATEWAY_GENERIC =
    new int[] { 32 };

  /**
   * All six ZIP gateway and node ids map to the one-element array that holds 32.
   */
  public static int[] MCC_ZIP_NODE_GENERIC = MCC_ZIP_GATEWAY_GENERIC;






  /**
   * Ids are written in hex, and the entries of one group share the high byte, as with 0x1001 and
   * 0x1003 under Switch Binary. Entries are not in id order, which a linear scan does not need,
   * and each id appears once, so no entry hides another.
   */
  public static DeviceClassInfo DEVICE_CLASS_INFO[] =
  {
    // Audio/Video
    new DeviceClassInfo( 0x0312, MCC_AV_DOORBELL),
    new DeviceClassInfo( 0x0304, MCC_SATELLITE_RECEIVER),
    new DeviceClassInfo( 0x0311, MCC_SATELLITE_RECEIVER_V2),
    // Display
    new DeviceClassInfo( 0x0400, MCC_DISPLAY_GENERIC ),
    new DeviceClassInfo( 0x0401, MCC_SIMPLE_DISPLAY ),
    // Thermostat
    new DeviceClassInfo( 0x0800, MCC_THERMOSTAT_GENERIC ),
    new DeviceClassInfo( 0x0801, MCC_THERMOSTAT_HEATING ),
    new DeviceClassInfo( 0x0802, MCC_THERMOSTAT_GENERAL ),
    new DeviceClassInfo( 0x0803, MCC_THERMOSTAT_SETBACK_SCHEDULE ),
    new DeviceClassInfo( 0x0804, MCC_THERMOSTAT_SETPOINT ),
    new DeviceClassInfo( 0x0805, MCC_THERMOSTAT_SETBACK ),
    new DeviceClassInfo( 0x0806, MCC_THERMOSTAT_GENERAL_V2 ),
    // Window Covering
    new DeviceClassInfo( 0x0900, MCC_WINDOW_COVERING_GENERIC ),
    new DeviceClassInfo( 0x0901, MCC_WINDOW_COVERING_SIMPLE ),
    // Repeater Slave
    new DeviceClassInfo( 0x0f00, MCC_REPEATER_SLAVE_GENERIC ),
    new DeviceClassInfo( 0x0f01, MCC_BASIC_REPEATER_SLAVE ),
    // Switch Binary
    new DeviceClassInfo( 0x1000, MCC_BINARY_SWITCH_GENERIC ),
    new DeviceClassInfo( 0x1001, MCC_BINARY_POWER_SWITCH ),
    new DeviceClassInfo( 0x1003, MCC_BINARY_SCENE_SWITCH ),
    // Switch Multilevel
    new DeviceClassInfo( 0x1100, MCC_MULTILEVEL_SWITCH_GENERIC ), 
    new DeviceClassInfo( 0x1105, MCC_CLASS_A_MOTOR_CONTROL ),  
    new DeviceClassInfo( 0x1106, MCC_CLASS_B_MOTOR_CONTROL ),  
    new DeviceClassInfo( 0x1107, MCC_CLASS_C_MOTOR_CONTROL ),  
    new DeviceClassInfo( 0x1101, MCC_MULTILEVEL_POWER_SWITCH ),
    new DeviceClassInfo( 0x1103, MCC_MULTIPOSITION_MOTOR ),    
    new DeviceClassInfo( 0x1104, MCC_MULTILEVEL_SCENE_SWITCH ),
    // Remote Switch
    new DeviceClassInfo( 0x1200, MCC_REMOTE_SWITCH_GENERIC ),
    new DeviceClassInfo( 0x1201, MCC_BINARY_REMOTE_SWITCH ),
    new DeviceClassInfo( 0x1202, MCC_MULTILEVEL_REMOTE_SWITCH ),
    new DeviceClassInfo( 0x1203, MCC_BINARY_TOGGLE_REMOTE_SWITCH ),
    new DeviceClassInfo( 0x1204, MCC_MULTILEVEL_TOGGLE_REMOTE_SWITCH ),
    // Toggle Switch
    new DeviceClassInfo( 0x1300, MCC_TOGGLE_SWITCH_GENERIC ),
    new DeviceClassInfo( 0x1301, MCC_BINARY_TOGGLE_SWITCH ),
    new DeviceClassInfo( 0x1302, MCC_MULTILEVEL_TOGGLE_SWITCH ),
    // Sensor Binary
    new DeviceClassInfo( 0x2000, MCC_BINARY_SENSOR_GENERIC ),
    new DeviceClassInfo( 0x2001, MCC_ROUTING_BINARY_SENSOR ),
    // Sensor Multilevel
    new DeviceClassInfo( 0x2100, MCC_MULTILEVEL_SENSOR_GENERIC ),
    new DeviceClassInfo( 0x2101, MCC_ROUTING_MULTILEVEL_SENSOR ), 
    // Entry Control
    new DeviceClassInfo( 0x4000, MCC_ENTRY_CONTROL_GENERIC ),
    new DeviceClassInfo( 0x4001, MCC_DOOR_LOCK ),
    new DeviceClassInfo( 0x4002, MCC_ADV_DOOR_LOCK ),
    new DeviceClassInfo( 0x4003, MCC_SECURE_KEYPAD_DOOR_LOCK ),

    // Semi-Interoperable
    new DeviceClassInfo( 0x5000, MCC_SEMI_INTEROPERABLE_GENERIC ),
    new DeviceClassInfo( 0x5001, MCC_ENERGY_PRODUCTION ), 
    // Meter
    new DeviceClassInfo( 0x3100, MCC_METER_GENERIC ),
    new DeviceClassInfo( 0x3101, MCC_SIMPLE_METER ),
    new DeviceClassInfo( 0x3102, MCC_ADV_ENERGY_CONTROL ),
    // Alarm Sensor
    new DeviceClassInfo( 0xa100, MCC_ALARM_SENSOR_GENERIC ),
    new DeviceClassInfo( 0xa101, MCC_BASIC_ROUTING_ALARM_SENSOR ),
    new DeviceClassInfo( 0xa102, MCC_ROUTING_ALARM_SENSOR ),
    new DeviceClassInfo( 0xa103, MCC_BASIC_ZENSOR_NET_ALARM_SENSOR ),
    new DeviceClassInfo( 0xa104, MCC_ZENSOR_NET_ALARM_SENSOR ),
    new DeviceClassInfo( 0xa105, MCC_ADV_ZENSOR_NET_ALARM_SENSOR ),
    new DeviceClassInfo( 0xa106, MCC_BASIC_ROUTING_SMOKE_SENSOR ),
    new DeviceClassInfo( 0xa107, MCC_ROUTING_SMOKE_SENSOR ),
    new DeviceClassInfo( 0xa108, MCC_BASIC_ZENSOR_NET_SMOKE_SENSOR ),
    new DeviceClassInfo( 0xa109, MCC_ZENSOR_NET_SMOKE_SENSOR ),
    new DeviceClassInfo( 0xa10a, MCC_ADV_ZENSOR_NET_SMOKE_SENSOR ),
   
    // Ventilation
    new DeviceClassInfo( 0x1600, MCC_VENTILATION_GENERIC ),
    new DeviceClassInfo( 0x1601, MCC_RESIDENTIAL_HEAT_RECOVERY_VENT ),
  
    // ZIP/Gateway
    new DeviceClassInfo( 0x1400, MCC_ZIP_GATEWAY_GENERIC ),
    new DeviceClassInfo( 0x1402, MCC_ZIP_GATEWAY_GENERIC ),
    new DeviceClassInfo( 0x1401, MCC_ZIP_GATEWAY_GENERIC ),   
  
    // ZIP/Node
    new DeviceClassInfo( 0x1500, MCC_ZIP_NODE_GENERIC ),
    new DeviceClassInfo( 0x1502, MCC_ZIP_NODE_GENERIC ),
    new DeviceClassInfo( 0x1501, MCC_ZIP_NODE_GENERIC ),   
  };


  public static DeviceClassInfo getDeviceClassInfo(int deviceType)
  {
    // An id that is not in the table, such as 0x7000, runs through the whole scan and returns
    // null.
    for(int i=0; i<DEVICE_CLASS_INFO.length; i++)
    {
      if (DEVICE_CLASS_INFO[i].getId() == deviceType) return DEVICE_CLASS_INFO[i];
    }
    return null;
  }

  public static int getDefaultBasicCommandClass(int deviceType)
  {
    DeviceClassInfo dci = getDeviceClassInfo(deviceType);
    if (dci == null) return -1;
    // No array in the table is empty, so index 0 exists for every listed id; 0x1001 gives {37, 32,
    // 39} and returns 37.
    return dci.getManditoryCmdClasses()[0];
  }

  public static BCmdClassObject getDefaultCommandClassInstance(BZWaveDevice device, int type)
  {
    int cmdClass = getDefaultBasicCommandClass(type);
    // An unknown type yields -1 and stops here, before the network is asked.
    if (cmdClass < 0) return null;
    // The network, not the device, supplies the command class object for the class number.
    return device.getZWaveNetwork().getCommandClassInstance(cmdClass);
  }

  public static String getDefaultBasicCommandPointName(BZWaveDevice device, int type)
  {
    BCmdClassObject cco = getDefaultCommandClassInstance(device, type);
    // instanceof is false for null, so an unknown type and a class object that is not a
    // BPointCmdClassObject both give null.
    if (!(cco instanceof BPointCmdClassObject)) return null;
    return cco.getDefaultAddName();
  }

  public static BControlPoint getDefaultBasicCommandPoint(BZWaveDevice device, int type)
  {
    String pointName = getDefaultBasicCommandPointName(device, type);
    if (pointName == null) return null;
    BControlPoint point = null;
    try
    {
      // Any exception is swallowed and leaves point null, including a failed cast when the child
      // is not a BControlPoint.
      point = (BControlPoint)device.getPoints().get(pointName);
    }
    catch(Exception e)
    {
    }
    return point;
  }

  public static Type getDefaultBasicCommandPointType(BZWaveDevice device, int type)
  {
    DeviceClassInfo dci = getDeviceClassInfo(type);
    if (dci == null) return null;
    // A point type set on the DeviceClassInfo entry overrides the command class's own control
    // point type.
    Type t = dci.getBasicCmdClassPointType();
    if (t != null) return t;
    // With no override, the type comes from the default command class object, or is null when that
    // object is not a point class.
    BCmdClassObject cco = getDefaultCommandClassInstance(device, type);
    if (!(cco instanceof BPointCmdClassObject)) return null;
    return ((BPointCmdClassObject)cco).getControlPointType();
  }

}
