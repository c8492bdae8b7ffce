package com.tridium.zwave.learn;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BNetworkSceneEntry is used to define devices assigned to a scene
 * 
 */

public final class BNetworkSceneEntry
  extends BComponent
{
  /**
   * Leaves both slots at their defaults, an empty name and node id 0.
   */
  public BNetworkSceneEntry()
  {
  }

  public BNetworkSceneEntry(String sceneName, int nodeId)
  {
    // The scene name is stored in nodeName, which according to its slot documentation names the
    // scene, not the node.
    setNodeName(sceneName);
    // The id is stored as given, with no range check made here.
    setNodeId(nodeId);
  }

  //#region Properties

//////////////////////////////////////////////////////////////////
// Properties
//////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code nodeName} property.
   * Defines a scene by name
   * @see com.tridium.zwave.learn.BNetworkSceneEntry#getNodeName
   * @see com.tridium.zwave.learn.BNetworkSceneEntry#setNodeName
   */
  public static final Property nodeName = newProperty(8, "",null);

  /**
   * Get the {@code nodeName} property.
   * Defines a scene by name
   * @see com.tridium.zwave.learn.BNetworkSceneEntry#nodeName
   */
  public final String getNodeName() { return getString(nodeName); }
  
  /**
   * Set the {@code nodeName} property.
   * Defines a scene by name
   * @see com.tridium.zwave.learn.BNetworkSceneEntry#nodeName
   */
  public final void setNodeName(String v) { setString(nodeName, v, null); }

  /**
   * Slot for the {@code nodeId} property.
   * defines a node Id which contains scene configuration items
   * @see com.tridium.zwave.learn.BNetworkSceneEntry#getNodeId
   * @see com.tridium.zwave.learn.BNetworkSceneEntry#setNodeId
   */
  public static final Property nodeId = newProperty(8, 0,null);

  /**
   * Get the {@code nodeId} property.
   * defines a node Id which contains scene configuration items
   * @see com.tridium.zwave.learn.BNetworkSceneEntry#nodeId
   */
  public final int getNodeId() { return getInt(nodeId); }
  
  /**
   * Set the {@code nodeId} property.
   * defines a node Id which contains scene configuration items
   * @see com.tridium.zwave.learn.BNetworkSceneEntry#nodeId
   */
  public final void setNodeId(int v) { setInt(nodeId, v, null); }

  /**
   * @return The type for this Javabean.
   **/
  public final Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BNetworkSceneEntry.class);

  //#endregion Properties

}
