/*
 * Top of the mesh driver's tree: it names BDustDeviceFolder and BSmartMeshClient as its folder and
 * device types, checks the license feature and owns a BDustThreadPool. Actions posted to the
 * network, and Runnables handed to enqueue by its clients, run on that pool rather than on the
 * caller's thread. A lexicon for this type is loaded on first use and kept in a static field.
 */
package com.tridium.dust;

import com.tridium.dust.util.BDustThreadPool;

import javax.baja.alarm.BAlarmSourceInfo;
import javax.baja.driver.BDeviceNetwork;
import javax.baja.driver.ping.BPingHealth;
import javax.baja.driver.point.BTuningPolicyMap;
import javax.baja.license.Feature;
import javax.baja.sys.Action;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.IFuture;
import javax.baja.util.Invocation;
import javax.baja.util.Lexicon;

public class BDustNetwork
  extends BDeviceNetwork
{

  public static final Property alarmSourceInfo = newProperty(Flags.HIDDEN, new BAlarmSourceInfo(), null);
  
  public static final Property health = newProperty(Flags.HIDDEN, new BPingHealth(), null);
  
  /**
   * Every post and enqueue goes through this pool, so replacing the slot changes where later work
   * runs.
   */
  public static final Property threadPool = newProperty(0, new BDustThreadPool(), null);
  
  public static final Property tuningPolicies = newProperty(0, new BTuningPolicyMap(), null);

  public BDustThreadPool getThreadPool() { return (BDustThreadPool)get(threadPool); }
  public void setThreadPool(BDustThreadPool v) { set(threadPool, v, null); }
  
  public BTuningPolicyMap getTuningPolicies() { return (BTuningPolicyMap)get(tuningPolicies); }
  public void setTuningPolicies(BTuningPolicyMap v) { set(tuningPolicies, v, null); }
  
//////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////// 

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDustNetwork.class);
  
//////////////////////////////////////////////////////////////////
// Devices
////////////////////////////////////////////////////////////////// 

  public final Type getDeviceFolderType() { return BDustDeviceFolder.TYPE; }
  
  public final Type getDeviceType() { return BSmartMeshClient.TYPE; }
  
//////////////////////////////////////////////////////////////////
// Driver Framework
////////////////////////////////////////////////////////////////// 

  public final Feature getLicenseFeature()
  {
    return Sys.getLicenseManager().getFeature("tridium", "dust");
  }
  
//////////////////////////////////////////////////////////////////
// Utility
////////////////////////////////////////////////////////////////// 

  public String lex(String key)
  {
    // The lexicon is made once from the type's class and then shared by every network instance,
    // because the field is static.
    if (lexicon == null) lexicon = Lexicon.make(getType().getTypeClass());
    return lexicon.getText(key);
  }
  
//////////////////////////////////////////////////////////////////
// Thread Pooling
////////////////////////////////////////////////////////////////// 

  public final IFuture post(final Action a, BValue arg, Context cx)
  {
    // Wraps the action in an Invocation and queues it. The caller gets null instead of a future,
    // so no result or completion is reported back.
    enqueue(new Invocation(this, a, arg, cx));
    return null;
  }
  
  public final void enqueue(Runnable r)
  {
    // Devices call this to run their actions and notification events on the network's pool.
    getThreadPool().post(r);
  }
  
  static Lexicon lexicon;
}
