package com.tridium.eibnetIp.datatypes;

import com.tridium.eibnetIp.EibnetConst;

import javax.baja.sys.BFacets;
import javax.baja.sys.BStruct;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Read-only set of seven service families: core, device management, tunneling, routing, remote
 * logging, remote configuration and object server. Each slot gets its own new BServiceFamily
 * default. A fresh instance therefore reports every family as not supported with version 1 until
 * the setters replace them. All seven use the ServiceFamilyFE field editor. Adding a family takes
 * a new slot with the same flags and facet, plus a typed getter and setter. The getters cast the
 * stored value to BServiceFamily, so storing any other type in these slots would make them throw
 * ClassCastException.
 */
public class BSupportedServices extends BStruct implements EibnetConst
{

////////////////////////////////////////////////////////////////
// Properties
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code core} property.
   * @see #getCore
   * @see #setCore
   */
  public static final Property core = newProperty(Flags.READONLY, new BServiceFamily(), BFacets.make("fieldEditor", "eibnetIp:ServiceFamilyFE"));

  /**
   * Slot for the {@code deviceManagement} property.
   * @see #getDeviceManagement
   * @see #setDeviceManagement
   */
  public static final Property deviceManagement = newProperty(Flags.READONLY, new BServiceFamily(), BFacets.make("fieldEditor", "eibnetIp:ServiceFamilyFE"));

  /**
   * Slot for the {@code tunneling} property.
   * @see #getTunneling
   * @see #setTunneling
   */
  public static final Property tunneling = newProperty(Flags.READONLY, new BServiceFamily(), BFacets.make("fieldEditor", "eibnetIp:ServiceFamilyFE"));

  /**
   * Slot for the {@code routing} property.
   * @see #getRouting
   * @see #setRouting
   */
  public static final Property routing = newProperty(Flags.READONLY, new BServiceFamily(), BFacets.make("fieldEditor", "eibnetIp:ServiceFamilyFE"));

  /**
   * Slot for the {@code remoteLogging} property.
   * @see #getRemoteLogging
   * @see #setRemoteLogging
   */
  public static final Property remoteLogging = newProperty(Flags.READONLY, new BServiceFamily(), BFacets.make("fieldEditor", "eibnetIp:ServiceFamilyFE"));

  /**
   * Slot for the {@code remoteConfiguration} property.
   * @see #getRemoteConfiguration
   * @see #setRemoteConfiguration
   */
  public static final Property remoteConfiguration = newProperty(Flags.READONLY, new BServiceFamily(), BFacets.make("fieldEditor", "eibnetIp:ServiceFamilyFE"));

  /**
   * Slot for the {@code objectServer} property.
   * @see #getObjectServer
   * @see #setObjectServer
   */
  public static final Property objectServer = newProperty(Flags.READONLY, new BServiceFamily(), BFacets.make("fieldEditor", "eibnetIp:ServiceFamilyFE"));

  //region Property "core"

  /**
   * Get the {@code core} property.
   * @see #core
   */
  public BServiceFamily getCore() { return (BServiceFamily)get(core); }

  /**
   * Set the {@code core} property.
   * @see #core
   */
  public void setCore(BServiceFamily v) { set(core, v, null); }

  //endregion Property "core"

  //region Property "deviceManagement"

  /**
   * Get the {@code deviceManagement} property.
   * @see #deviceManagement
   */
  public BServiceFamily getDeviceManagement() { return (BServiceFamily)get(deviceManagement); }

  /**
   * Set the {@code deviceManagement} property.
   * @see #deviceManagement
   */
  public void setDeviceManagement(BServiceFamily v) { set(deviceManagement, v, null); }

  //endregion Property "deviceManagement"

  //region Property "tunneling"

  /**
   * Get the {@code tunneling} property.
   * @see #tunneling
   */
  public BServiceFamily getTunneling() { return (BServiceFamily)get(tunneling); }

  /**
   * Set the {@code tunneling} property.
   * @see #tunneling
   */
  public void setTunneling(BServiceFamily v) { set(tunneling, v, null); }

  //endregion Property "tunneling"

  //region Property "routing"

  /**
   * Get the {@code routing} property.
   * @see #routing
   */
  public BServiceFamily getRouting() { return (BServiceFamily)get(routing); }

  /**
   * Set the {@code routing} property.
   * @see #routing
   */
  public void setRouting(BServiceFamily v) { set(routing, v, null); }

  //endregion Property "routing"

  //region Property "remoteLogging"

  /**
   * Get the {@code remoteLogging} property.
   * @see #remoteLogging
   */
  public BServiceFamily getRemoteLogging() { return (BServiceFamily)get(remoteLogging); }

  /**
   * Set the {@code remoteLogging} property.
   * @see #remoteLogging
   */
  public void setRemoteLogging(BServiceFamily v) { set(remoteLogging, v, null); }

  //endregion Property "remoteLogging"

  //region Property "remoteConfiguration"

  /**
   * Get the {@code remoteConfiguration} property.
   * @see #remoteConfiguration
   */
  public BServiceFamily getRemoteConfiguration() { return (BServiceFamily)get(remoteConfiguration); }

  /**
   * Set the {@code remoteConfiguration} property.
   * @see #remoteConfiguration
   */
  public void setRemoteConfiguration(BServiceFamily v) { set(remoteConfiguration, v, null); }

  //endregion Property "remoteConfiguration"

  //region Property "objectServer"

  /**
   * Get the {@code objectServer} property.
   * @see #objectServer
   */
  public BServiceFamily getObjectServer() { return (BServiceFamily)get(objectServer); }

  /**
   * Set the {@code objectServer} property.
   * @see #objectServer
   */
  public void setObjectServer(BServiceFamily v) { set(objectServer, v, null); }

  //endregion Property "objectServer"

  //region Type

  @Override
  public Type getType() { return TYPE; }
  /**
   * Kept after the seven slot fields so static initialization has created them before Sys.loadType
   * runs.
   */
  public static final Type TYPE = Sys.loadType(BSupportedServices.class);

  //endregion Type

}
