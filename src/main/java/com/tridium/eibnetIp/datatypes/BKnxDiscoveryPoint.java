package com.tridium.eibnetIp.datatypes;

import com.tridium.eibnetIp.BGroupAddressFolder;
import com.tridium.eibnetIp.enums.BKnxDimensionEnum;
import com.tridium.eibnetIp.enums.BKnxPriorityEnum;

import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Editable component describing a discovered group point: its name, main and middle group text,
 * group address folder, data type, priority and polling options. Unlike the structs in this
 * package, every slot has flags 0, so none is read-only and users can change all of them. As a
 * BComponent rather than a BStruct, it holds the BGroupAddressFolder as a child, shown with the
 * GroupAddressFolderFE field editor. Defaults are depth 2, empty groupName, mainGroup "main",
 * middleGroup "middle", dataType unknown_1bit and priority low, with both polling flags off and
 * hideActions on. No facets limit depth or the group strings, so any int and any text, including
 * empty, is accepted. The getters cast the stored value, so storing another type through a plain
 * set on these slots would make them throw ClassCastException.
 */
public class BKnxDiscoveryPoint extends BComponent
{

////////////////////////////////////////////////////////////////
// Properties
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code depth} property.
   * @see #getDepth
   * @see #setDepth
   */
  public static final Property depth = newProperty(0, 2, null);

  /**
   * Slot for the {@code groupName} property.
   * @see #getGroupName
   * @see #setGroupName
   */
  public static final Property groupName = newProperty(0, "", null);

  /**
   * Slot for the {@code mainGroup} property.
   * @see #getMainGroup
   * @see #setMainGroup
   */
  public static final Property mainGroup = newProperty(0, "main", null);

  /**
   * Slot for the {@code middleGroup} property.
   * @see #getMiddleGroup
   * @see #setMiddleGroup
   */
  public static final Property middleGroup = newProperty(0, "middle", null);

  /**
   * Slot for the {@code groupAddresses} property.
   * @see #getGroupAddresses
   * @see #setGroupAddresses
   */
  public static final Property groupAddresses = newProperty(0, new BGroupAddressFolder(), BFacets.make("fieldEditor", "eibnetIp:GroupAddressFolderFE"));

  /**
   * Slot for the {@code dataType} property.
   * @see #getDataType
   * @see #setDataType
   */
  public static final Property dataType = newProperty(0, BKnxDimensionEnum.unknown_1bit, null);

  /**
   * Slot for the {@code priority} property.
   * @see #getPriority
   * @see #setPriority
   */
  public static final Property priority = newProperty(0, BKnxPriorityEnum.low, null);

  /**
   * Slot for the {@code pollEnable} property.
   * @see #getPollEnable
   * @see #setPollEnable
   */
  public static final Property pollEnable = newProperty(0, false, null);

  /**
   * Slot for the {@code pollAfterWrite} property.
   * @see #getPollAfterWrite
   * @see #setPollAfterWrite
   */
  public static final Property pollAfterWrite = newProperty(0, false, null);

  /**
   * Slot for the {@code hideActions} property.
   * @see #getHideActions
   * @see #setHideActions
   */
  public static final Property hideActions = newProperty(0, true, null);

  //region Property "depth"

  /**
   * Get the {@code depth} property.
   * @see #depth
   */
  public int getDepth() { return getInt(depth); }

  /**
   * Set the {@code depth} property.
   * @see #depth
   */
  public void setDepth(int v) { setInt(depth, v, null); }

  //endregion Property "depth"

  //region Property "groupName"

  /**
   * Get the {@code groupName} property.
   * @see #groupName
   */
  public String getGroupName() { return getString(groupName); }

  /**
   * Set the {@code groupName} property.
   * @see #groupName
   */
  public void setGroupName(String v) { setString(groupName, v, null); }

  //endregion Property "groupName"

  //region Property "mainGroup"

  /**
   * Get the {@code mainGroup} property.
   * @see #mainGroup
   */
  public String getMainGroup() { return getString(mainGroup); }

  /**
   * Set the {@code mainGroup} property.
   * @see #mainGroup
   */
  public void setMainGroup(String v) { setString(mainGroup, v, null); }

  //endregion Property "mainGroup"

  //region Property "middleGroup"

  /**
   * Get the {@code middleGroup} property.
   * @see #middleGroup
   */
  public String getMiddleGroup() { return getString(middleGroup); }

  /**
   * Set the {@code middleGroup} property.
   * @see #middleGroup
   */
  public void setMiddleGroup(String v) { setString(middleGroup, v, null); }

  //endregion Property "middleGroup"

  //region Property "groupAddresses"

  /**
   * Get the {@code groupAddresses} property.
   * @see #groupAddresses
   */
  public BGroupAddressFolder getGroupAddresses() { return (BGroupAddressFolder)get(groupAddresses); }

  /**
   * Set the {@code groupAddresses} property.
   * @see #groupAddresses
   */
  public void setGroupAddresses(BGroupAddressFolder v) { set(groupAddresses, v, null); }

  //endregion Property "groupAddresses"

  //region Property "dataType"

  /**
   * Get the {@code dataType} property.
   * @see #dataType
   */
  public BKnxDimensionEnum getDataType() { return (BKnxDimensionEnum)get(dataType); }

  /**
   * Set the {@code dataType} property.
   * @see #dataType
   */
  public void setDataType(BKnxDimensionEnum v) { set(dataType, v, null); }

  //endregion Property "dataType"

  //region Property "priority"

  /**
   * Get the {@code priority} property.
   * @see #priority
   */
  public BKnxPriorityEnum getPriority() { return (BKnxPriorityEnum)get(priority); }

  /**
   * Set the {@code priority} property.
   * @see #priority
   */
  public void setPriority(BKnxPriorityEnum v) { set(priority, v, null); }

  //endregion Property "priority"

  //region Property "pollEnable"

  /**
   * Get the {@code pollEnable} property.
   * @see #pollEnable
   */
  public boolean getPollEnable() { return getBoolean(pollEnable); }

  /**
   * Set the {@code pollEnable} property.
   * @see #pollEnable
   */
  public void setPollEnable(boolean v) { setBoolean(pollEnable, v, null); }

  //endregion Property "pollEnable"

  //region Property "pollAfterWrite"

  /**
   * Get the {@code pollAfterWrite} property.
   * @see #pollAfterWrite
   */
  public boolean getPollAfterWrite() { return getBoolean(pollAfterWrite); }

  /**
   * Set the {@code pollAfterWrite} property.
   * @see #pollAfterWrite
   */
  public void setPollAfterWrite(boolean v) { setBoolean(pollAfterWrite, v, null); }

  //endregion Property "pollAfterWrite"

  //region Property "hideActions"

  /**
   * Get the {@code hideActions} property.
   * @see #hideActions
   */
  public boolean getHideActions() { return getBoolean(hideActions); }

  /**
   * Set the {@code hideActions} property.
   * @see #hideActions
   */
  public void setHideActions(boolean v) { setBoolean(hideActions, v, null); }

  //endregion Property "hideActions"

  //region Type

  @Override
  public Type getType() { return TYPE; }
  /**
   * Placed after the slot fields because static fields initialize in order and the type is built
   * from those slots.
   */
  public static final Type TYPE = Sys.loadType(BKnxDiscoveryPoint.class);

  //endregion Type

}
