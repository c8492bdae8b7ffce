/*
 * Forwards fuel-data tables to a remote station and serves as the driver network for TLS devices
 * and device folders. sendFuelDataUpdate first resolves the remote station through the
 * NiagaraNetwork service, using the stationNameWebSupervisor property. It then finds a proxy point
 * for "CsMgrNetwork/fuelCentral" and engages that station's Fox client connection under
 * tlsInterest. Next it invokes the point's submitTlsReqCmd action with a request command, records
 * any failure text in lastCsMgrCommFailureCause, and disengages the connection. The network
 * service and the resolved station are cached in fields after the first successful lookup, and
 * every helper works against that cached station. Most trace output on the send path also requires
 * userData to contain "action".
 */
package com.tridium.tls;

import com.tridium.basicdriver.BBasicNetwork;
import com.tridium.csmgrbase.datatypes.BCsReqCmd;
import com.tridium.csmgrbase.datatypes.BCsRspValue;
import com.tridium.fox.sys.BFoxClientConnection;
import com.tridium.nd.BNiagaraNetwork;
import com.tridium.nd.BNiagaraStation;
import com.tridium.nd.point.BNiagaraProxyExt;
import com.tridium.tls.datatypes.BBirAdjustedDeliveryTable;
import com.tridium.tls.datatypes.BFuelDataUpdateParams;
import com.tridium.tls.datatypes.BInTankInventoryTable;
import com.tridium.tls.datatypes.BInTankStatusTable;
import com.tridium.tls.datatypes.BPriorityAlarmHistoryTable;
import com.tridium.tls.messages.TlsMessageConst;

import javax.baja.control.BControlPoint;
import javax.baja.control.BPointExtension;
import javax.baja.license.Feature;
import javax.baja.sys.Action;
import javax.baja.sys.BAction;
import javax.baja.sys.BComponent;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.IFuture;

/**
 * The TlsConsole is the driver network for TLS devices.
 */
public abstract class BTlsConsole extends BBasicNetwork implements TlsMessageConst
{
////////////////////////////////////////////////////////////////
// Property
////////////////////////////////////////////////////////////////
  public static final Property stationNameWebSupervisor = newProperty(64,"",null);
  /**
   * Used as the station name looked up in the NiagaraNetwork; when it is empty, sendFuelDataUpdate
   * only traces and returns a default response.
   */
  public String getStationNameWebSupervisor() { return getString(stationNameWebSupervisor); }
  public void setStationNameWebSupervisor(String v) { setString(stationNameWebSupervisor,v,null); }

  /**
   * Read-only status text. It is cleared when the response code is "OK", set to the response data
   * on any other code, and set to an abort message when the action slot never appears. An
   * exception during the send leaves it unchanged.
   */
  public static final Property lastCsMgrCommFailureCause = newProperty(Flags.READONLY,"",null);
  public String getLastCsMgrCommFailureCause() { return getString(lastCsMgrCommFailureCause); }
  public void setLastCsMgrCommFailureCause(String v) { setString(lastCsMgrCommFailureCause,v,null); }

  /**
   * Defaults to 24 hours.
   */
  public static final Property staleDataTime = newProperty(0,BRelTime.makeHours(24),null);
  public BRelTime getStaleDataTime() { return (BRelTime)get(staleDataTime); }
  public void setStaleDataTime(BRelTime v) { set(staleDataTime,v,null); }

  /**
   * Acts as a trace filter: most sendFuelDataUpdate trace lines are written only when tracing is
   * on and this string contains "action" anywhere, for example "debug,action".
   */
  public static final Property userData = newProperty(0,"",null);
  public String getUserData() { return getString(userData); }
  public void setUserData(String v) { setString(userData,v,null); }


////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public static final Type TYPE = Sys.loadType(BTlsConsole.class);

  public Type getType() { return TYPE; }

////////////////////////////////////////////////////////////////
// Lifecycle
////////////////////////////////////////////////////////////////

  public final Feature getLicenseFeature() 
  { 
    // License feature checked for this network, vendor "tridium", feature "tls".
    return Sys.getLicenseManager().getFeature("tridium", "tls"); 
  }
    
  public IFuture post(Action action, BValue arg, Context cx)
  {
    return super.post(action, arg, cx);
  }

  public void started() throws Exception 
  { 
    super.started(); 
  }

  public void stopped() throws Exception 
  {
    super.stopped(); 
  }

  /**
   * Devices created under this network are BTlsDevice, which in turn accepts only this network or
   * a BTlsDeviceFolder as its parent.
   */
  public Type getDeviceType() { return BTlsDevice.TYPE; }
  
  public Type getDeviceFolderType() { return BTlsDeviceFolder.TYPE; }
  
  public boolean isParentLegal(BComponent c) 
  { 
    return super.isParentLegal(c);
  }
  
  public boolean isChildLegal(BComponent c) 
  { 
    return super.isChildLegal(c);
  }

  /**
   * Returns a default BCsRspValue when the station name is empty, when the station or proxy point
   * is missing, when no connection can be engaged, when the action slot never appears, or when an
   * exception is thrown. An unsupported table type returns a "NOT_OK_DATA_ERROR" response, and
   * otherwise the method returns the remote action's response. The request carries a copy of
   * params, while the type check reads the original params.
   */
  public BCsRspValue sendFuelDataUpdate (BFuelDataUpdateParams params)
  {
      BCsRspValue rv = new BCsRspValue();
    
      // make a BFuelDataUpdateParams copy to capture the data
      BFuelDataUpdateParams pu = (BFuelDataUpdateParams)params.newCopy();
      // A null or empty name skips every remote step; only the trace at the end of the method
      // runs.
      String stationName = getStationNameWebSupervisor();
      if(stationName!=null && stationName.length()>0){
          
          //find the WebSupervisor NiagaraStation
          boolean isFound = getNiagaraStation(stationName);
          
          // Also caches the found station in ns, which the point search and
          // makeRemoteStationConnection depend on.
          if(isFound){
              
              //find the ProxyPoint representing the WebSupervisor TLS module
              //in remote station
 
              BControlPoint pt = getControlPointWithNiagaraProxyExtWithPointId("CsMgrNetwork/fuelCentral");
              // Null means no point on the station has a proxy extension whose point id ends with
              // the fuelCentral path.
              if(pt!=null){
                  
                  // need to get instance of ProxyPoint loaded for accurate invoke()
                  BControlPoint cpt = (BControlPoint)pt.loadSlots();
                  
                  // connection to the remote station for invoke() support
                  BFoxClientConnection ch = new BFoxClientConnection();
                  try{
                      BCsReqCmd cmd = new BCsReqCmd();
                      // The copy is attached as the request component, so the remote side receives
                      // the table data captured at this moment.
                      cmd.setReqComp(pu);               
                      
                      // Determine the webSupervisor dataRequest command code
                      // to be used based on the fuelData obj type.
                      if(params.getUpdateList().getType()==BPriorityAlarmHistoryTable.TYPE){
                          // Each supported table type maps to one request code. For example, a
                          // BInTankStatusTable update list is sent as "IN_TANK_STA_STATUS".
                          cmd.setReqCode("PRI_ALM_HIS_STATUS");
                      }
                      else if(params.getUpdateList().getType()==BBirAdjustedDeliveryTable.TYPE){
                          cmd.setReqCode("BIR_ADJ_DEL_STATUS");
                      }
                      else if(params.getUpdateList().getType()==BInTankInventoryTable.TYPE){
                          cmd.setReqCode("IN_TANK_INV_STATUS");
                      }
                      else if(params.getUpdateList().getType()==BInTankStatusTable.TYPE){
                          cmd.setReqCode("IN_TANK_STA_STATUS");
                      }
                      else{
                          // An unsupported type returns here, before any connection is engaged.
                          String msg = "data type match for "+ pu.getType() + " not found... cannot process update";
                          if(getLog().isTraceOn()) getLog().trace("TlsConsole sendFuelDataUpdate... " + msg);
                          rv = new BCsRspValue("NOT_OK_DATA_ERROR", msg);
                          return rv;                          
                      }
                      
                      
                      // get connection to remote station and
                      // engage WebSupervisor station connection.
                      
                      ch = makeRemoteStationConnection();
                      // Null means the station was not found or the engage call threw; the default
                      // response is returned and the finally block skips the disengage.
                      if(ch==null) return rv;
                      // The action slot may not be present yet on the loaded proxy point, so it is
                      // looked up again after each pause.
                      Slot pnSlot = cpt.getSlot("submitTlsReqCmd");
                      
                      // wait for the submitTlsReqCmd slot to appear,
                      // abort the invoke operation after a few tries
                      
                      int slrc = 0;
                      // The loop pauses 10 seconds, increments slrc and re-checks. The counter
                      // reaches 6 on the sixth pause, about 60 seconds in, and the method then
                      // aborts with the default response after recording the cause.
                      while(pnSlot==null){  
                          // try to pause local thread and reacquire slot
                          try{
                              Thread.sleep(10000);
                          }
                          catch (InterruptedException e){
                          }
                          
                          slrc++;                           
                          // check for abort
                          if(slrc>5){
                              String msg = " abort action... "+" ProxyPoint " + cpt.getName()+" submitTlsReqCmd slot ==null";
                              setLastCsMgrCommFailureCause(msg);
                              if(getLog().isTraceOn()&&getUserData().indexOf("action")!=-1) getLog().trace("TlsConsole sendFuelDataUpdate... " + msg);
                              return rv;
                          }                        
                          pnSlot = cpt.getSlot("submitTlsReqCmd");
                          if(getLog().isTraceOn()&&getUserData().indexOf("action")!=-1) getLog().trace("TlsConsole sendFuelDataUpdate... slrc="+slrc);
                      }
                      // Fetched by the same slot name once the slot exists, then invoked on the
                      // proxy point so the command runs in the remote station.
                      BAction pnAction = (BAction)cpt.get("submitTlsReqCmd");
                      
                      if(getLog().isTraceOn()&&getUserData().indexOf("action")!=-1){
                          getLog().trace("TlsConsole sendFuelDataUpdate... cpt="+cpt);
                          getLog().trace("TlsConsole sendFuelDataUpdate... cmd="+cmd);
                          getLog().trace("TlsConsole sendFuelDataUpdate... pnAction="+pnAction);
                      }
                      
                      // SEND data to WebSupervisor for processing
                      rv = (BCsRspValue)pnAction.invoke(cpt,cmd);
                      // Assumes invoke returned a non-null BCsRspValue; its response code drives
                      // the status update below.
                      if(getLog().isTraceOn()&&getUserData().indexOf("action")!=-1) getLog().trace("TlsConsole sendFuelDataUpdate... status update sent to WS... rv="+rv.getRspCode());
                      
                      
                      // examine statusUpdate result
                      // set the lastCsMgrCommFailureCause string property value

                      if(rv.getRspCode().equals("OK")){
                          // An empty string marks the last exchange with the remote station as
                          // successful.
                          setLastCsMgrCommFailureCause("");
                      }
                      else{
                          String msg = rv.getSimpleResponseData();
                          // The response's simple data becomes the visible failure cause.
                          setLastCsMgrCommFailureCause(msg);
                          if(getLog().isTraceOn()&&getUserData().indexOf("action")!=-1) getLog().trace("!cc! "+this.getName()+" sendOvenRecipesDlStatusUpdate response from CsMgr="+msg);
                      }
                      
                  }
                  catch (Exception ex){
                      // Errors are logged but do not touch lastCsMgrCommFailureCause; rv keeps its
                      // last assigned value.
                      getLog().error("e="+ex);
                      ex.printStackTrace();
                  }
                  finally{
                      // release connection
                      try{
                          // Releases the engage made under tlsInterest; errors while disengaging
                          // are ignored so they cannot replace the response.
                          if(ch!=null) endRemoteStationConnection(ch);
                      }
                      catch(Exception e){}
                  }                  
              }
              else{
                  if(getLog().isTraceOn()&&getUserData().indexOf("action")!=-1) getLog().trace("TlsConsole sendFuelDataUpdate... NiagaraStation point not configured");
              }
          }
          else{
              if(getLog().isTraceOn()&&getUserData().indexOf("action")!=-1) getLog().trace("TlsConsole sendFuelDataUpdate... Web Supervisor NiagaraStation not configured");
          }    
      }
      else{
          if(getLog().isTraceOn()&&getUserData().indexOf("action")!=-1) getLog().trace("TlsConsole sendFuelDataUpdate... Web Supervisor Station Name property not configured");
      }
      
      return rv;

  }

/**
   * Gets the Point with the NiagaraProxyExt whose point id ends with the pointId provided.
   * 
   * @param pointId
   * @return the matching point, or null if none is found
   */
  private final BControlPoint getControlPointWithNiagaraProxyExtWithPointId(String pointId)
  {
      
    // Scans every point of the cached station and each of its extensions, and returns the first
    // point whose BNiagaraProxyExt point id ends with pointId. For example, an id ending in
    // "/CsMgrNetwork/fuelCentral" matches "CsMgrNetwork/fuelCentral". The matched extension is
    // forced to update before the point is returned, and null means the station was not found or
    // nothing matched.
    BControlPoint value = null;
    if(getNiagaraStation(getStationNameWebSupervisor())){
      BControlPoint[] all = ns.getPoints().getPoints();  
      if(all!=null && all.length>0){
          for(int i=0; i<all.length;i++){
              BPointExtension[] exts = all[i].getExtensions();
              if(exts!=null && exts.length>0){
                  for(int e=0; e<exts.length; e++){
                      if(exts[e] instanceof BNiagaraProxyExt){
                          BNiagaraProxyExt pext = (BNiagaraProxyExt)exts[e];
                          String id = pext.getPointId();
                          
                          if(id.endsWith(pointId)){
                              pext.forceUpdate();
                              return all[i];
                          }
                      }
                      
                  }
              }
          }
      }
    }    
    return value;
  }

  /**
   * One interest instance created in the constructor. The same object must be passed to engage and
   * disengage so each engage is paired with its release.
   */
  BFoxClientConnection.Interest tlsInterest;

  /**
   * Looks up the NiagaraNetwork service lazily and caches it. If the service lookup yields null,
   * the lookup is retried on the next call.
   */
  public BNiagaraNetwork getNiagaraNetwork()
  {
    if (nn == null)
      nn = (BNiagaraNetwork)Sys.getService(BNiagaraNetwork.TYPE);
    return nn;
  }

  private BNiagaraNetwork nn;

  /**
   * Returns true at once when a station is already cached, whatever stationName is passed. A
   * station found once therefore stays in use for the life of this object, even if the property
   * changes. When no station is cached and the lookup finds none, it returns false and ns stays
   * null.
   */
  public boolean getNiagaraStation(String stationName){
    
    if (ns == null){
      ns = (BNiagaraStation)getNiagaraNetwork().getStation(stationName);
      if (ns == null){
        if(getLog().isTraceOn())getLog().trace("getNiagaraStation for <"+this+"> not found for stationName="+stationName);
        return false;
      }
      if(getLog().isTraceOn())getLog().trace("getNiagaraStation for <"+this+"> ns="+ns);    
      return true;
    }
    return true;    
    
  }


  /**
   * Shared by getNiagaraStation, the point search and the connection helpers; it is set only by a
   * successful station lookup.
   */
  private BNiagaraStation ns;

  /**
   * Returns the cached station's client connection after engaging it for tlsInterest without
   * retry. It returns null when the network service is missing, when the station is not found, or
   * when the engage throws; the engage error is logged.
   */
  private final BFoxClientConnection makeRemoteStationConnection()
    throws Exception
  {
    if(getLog().isTraceOn())getLog().trace("makeRemoteStationConnection for <"+this+"> find stationName="+getStationNameWebSupervisor());
      
     BFoxClientConnection ch = new BFoxClientConnection();
     if(getNiagaraNetwork()!=null){    
         boolean isFound = getNiagaraStation(getStationNameWebSupervisor());
          
          if(isFound){
              ch = ns.getClientConnection();
              try{
                  ch.engageNoRetry(tlsInterest, 60000L);
              }
              catch(Exception e){
                  getLog().error("makeRemoteStationConnection for <"+this+"> ns="+ns.getName()+ " attempt engage connection failed... Exception e="+e);
                  getLog().error("makeRemoteStationConnection for <"+this+"> ns="+ns.getName()+ " attempt engage connection failed... abort operation");
                 return null;
              }
          }
          else{
              return null;
          }
      }
      else{
          if(getLog().isTraceOn())getLog().trace("makeRemoteStationConnection for <"+this+"> nn==null... abort operation");
          return null;
      }
      return ch;
  }

  /**
   * Must receive the same connection returned by makeRemoteStationConnection so the tlsInterest
   * engage is released.
   */
  private final void endRemoteStationConnection(BFoxClientConnection ch)
    throws Exception
  {
    ch.disengage(tlsInterest);
  }


/**
 * This class is used for call backs from the FoxClientConnection and Tridium API.
 * It makes it easy to figure out where a call back came from. It does not contain any logic.
 */
static class TlsInterest implements BFoxClientConnection.Interest
{
      public String toString() { return "TlsInterest"; }
}


  private final void initTlsInterest() { tlsInterest = new TlsInterest(); }

  /**
   * Creating the interest here guarantees that tlsInterest is non-null before any send engages a
   * connection.
   */
  public BTlsConsole() { initTlsInterest(); }


}
