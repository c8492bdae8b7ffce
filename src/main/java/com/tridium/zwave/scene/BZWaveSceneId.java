/*
 * Pairs a display name with a Z-Wave scene number as a struct value.
 */
package com.tridium.zwave.scene;

import javax.baja.sys.BFacets;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BZWaveSceneId
    extends BStruct
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  // Properties
  
  /*+ sceneName property +*/
  public static final Property sceneName = newProperty(0, "Scene?", null);
  public String getSceneName() { return getString(sceneName); }
  public void setSceneName(String v) { setString(sceneName, v, null); }
  
  /*+ sceneId property +*/
  public static final Property sceneId = newProperty(0, 0, BFacets.makeInt(1, 255));
  /**
   * The facets on sceneId give it an integer range of 1 to 255, which fits the single byte the
   * scene configuration classes send for a scene id; the name defaults to "Scene?".
   */
  public int getSceneId() { return getInt(sceneId); }
  public void setSceneId(int v) { setInt(sceneId, v, null); }

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  public Type getType() { return TYPE; }

/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  //////////////////////////////////////////////////////////////////
  // Type
  //////////////////////////////////////////////////////////////////
  
  public static final Type TYPE = Sys.loadType(BZWaveSceneId.class);

  

}
