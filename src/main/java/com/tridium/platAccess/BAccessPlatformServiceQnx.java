/*
 * Runs the access-control platform service on QNX hosts by starting an external daemon process and
 * forwarding port, discovery, polling and request calls to native methods in the plataccess
 * library. Each public wrapper traces the call, and the two buffer methods check the reply size
 * first. Only open loads the native library, so it must run before the other native wrappers. The
 * test actions share one port handle plus the UID and type kept from the last discovery, so they
 * expect the order open, config, discover, then set-address or ping.
 */
package com.tridium.platAccess;

import com.tridium.platform.BOperatingSystemEnum;
import com.tridium.sys.NreLib;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import javax.baja.nre.util.ByteArrayUtil;
import javax.baja.sys.Action;
import javax.baja.sys.BInteger;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BAccessPlatformServiceQnx
    extends BAccessPlatformService
{
  /*-
  class BAccessPlatformServiceQnx
  {
    properties
    {
    }

    actions
    {
      openTest();
      configTest();
      discoverTest();
      setLogicalAddressTest(addr:BInteger) default { addr = BInteger.make(1); }
      pingTest();
      enablePollingTest(addr:BInteger) default { addr = BInteger.make(1); }
      disablePollingTest(addr:BInteger) default { addr = BInteger.make(1); }
      waitForStatusChangeTest();
    }
  }
  -*/


////////////////////////////////////////////////////////////////
// BAccessPlatformServiceQnx
////////////////////////////////////////////////////////////////

public static final Action openTest = newAction(0, null);

public void openTest() { invoke(openTest, null, null); }

public static final Action configTest = newAction(0, null);

public void configTest() { invoke(configTest, null, null); }

public static final Action discoverTest = newAction(0, null);

public void discoverTest() { invoke(discoverTest, null, null); }

public static final Action setLogicalAddressTest = newAction(0, BInteger.make(1), null);

public void setLogicalAddressTest(BInteger addr) { invoke(setLogicalAddressTest, addr, null); }

public static final Action pingTest = newAction(0, null);

public void pingTest() { invoke(pingTest, null, null); }

public static final Action enablePollingTest = newAction(0, BInteger.make(1), null);

public void enablePollingTest(BInteger addr) { invoke(enablePollingTest, addr, null); }

public static final Action disablePollingTest = newAction(0, BInteger.make(1), null);

public void disablePollingTest(BInteger addr) { invoke(disablePollingTest, addr, null); }

public static final Action waitForStatusChangeTest = newAction(0, null);

public void waitForStatusChangeTest() { invoke(waitForStatusChangeTest, null, null); }

public static final Type TYPE = Sys.loadType(classForName("[Lcom.tridium.platAccess.BAccessPlatformServiceQnx;", false));

public Type getType() { return TYPE; }

  //override - only QNX (excluding TITAN hosts) evaluates true
  public boolean isValidPlatform()
  {
    // True only when the OS is QNX and the host model is not TITAN, compared ignoring case.
    boolean isVald = false;
    if ( BOperatingSystemEnum.isOS( BOperatingSystemEnum.qnx ) &&
          !NreLib.getHostModel().equalsIgnoreCase("TITAN"))
       isVald = true;
    return isVald;
  }

  protected synchronized boolean loadLibraries()
  {
    // nativesLoaded is static, so the library loads once per class, and synchronized keeps two
    // callers from loading it at once; a failed load is logged, the flag stays false and a later
    // call tries again.
    if( nativesLoaded) return true;

    try
    {
      System.loadLibrary("plataccess");
      nativesLoaded = true;
    }
    catch(Throwable t)
    {
      log.error("Unable load platAccess native", t);
    }
    return nativesLoaded;
  }

  public void serviceStarted()
      throws Exception
  {
     //start up the daemon
     int cpuNum = 2;
     // The device path defaults to /dev/actrl1 and can be overridden by a system property; if it
     // exists the daemon is taken as already running, no process is started and actrld stays null.
     File f = new File( System.getProperty("platAccess.device", "/dev/actrl1"));
     if( f.exists() )
         log.message("access daemon already running");
     else
        actrld = Runtime.getRuntime().exec( new StringBuffer(System.getProperty("platAccess.daemon", "/proc/boot/actrld")).append(" -n ").append(cpuNum ).toString());
     super.serviceStarted();
  }

  public void serviceStopped()
      throws Exception
  {
    // Only a daemon this instance started is destroyed; one found already running is left alone.
    if( actrld != null)
    {
      actrld.destroy();
      actrld = null;
    }
    super.serviceStopped();
  }

  public int open(int serialPortNum)
  {
    log.trace("open()");
    // Loading happens here, so a missing library surfaces as a RuntimeException on the first open.
    if( !loadLibraries())
        throw new RuntimeException("Cannot load access natives");
    int result = open0( serialPortNum);
    log.trace(new StringBuffer("opened, fd = ").append( result ).toString());
    return result;
  }

  public void close(int fd)
  {
    log.trace("close()");
    close0( fd );
  }

  public void setPortParams(int fd, String portName, int baudRate)
  {
     log.trace( new StringBuffer().append( "setPortParams ").append( portName ).append( " baudrate ").append( baudRate).toString());
     setPortParams0( fd, portName, baudRate);
  }

  //run a discovery cycle on a known port
  public Vector discover(int fd)
  {
    log.trace("discover entry");
    // The native call appends one element per found device; doDiscoverTest treats each element as
    // a byte array.
    Vector results = new Vector(AccessConst.MAX_DEVICES);
    discover0( fd, results);
    log.trace(new StringBuffer("discover returned ").append(results.size()).toString());
    return results;
  }

  //Turn on polling for a node
  public void enablePolling(int fd, int address)
  {
     log.trace(new StringBuffer("enable polling ").append( address ).toString());
    enablePolling0( fd, address);
  }

  //Turn off polling for a node
  public void disablePolling(int fd, int address)
  {
    log.trace(new StringBuffer("disable polling ").append( address ).toString());
    disablePolling0( fd, address);
  }

  //this call blocks until there is a status change that needs to be
  //handled, such as a credential, action from 1-wire device communicating
  //with an aggegate interface, etc.
  public void waitForStatusChange(int fd, byte[] reply)
  {
    log.trace("waitForStatusChange entry");
    // The native side writes into reply, so it must hold at least MAX_MESSAGE_SIZE (128) bytes;
    // longer arrays are accepted.
    if( reply.length < MAX_MESSAGE_SIZE )
        throw new IllegalArgumentException("Reply buffer too small");
    waitForStatusChange0( fd, reply);
    log.trace("waitForStatusChange exit");
  }

  public void sendRequest(int fd, byte[] request, byte[] reply)
  {
    log.trace("sendRequest entry");
    if( reply.length < MAX_MESSAGE_SIZE )
        throw new IllegalArgumentException("Reply buffer too small");
    sendRequest0( fd, request, reply);
    log.trace("sendRequest0 exit");
  }

  /**
   * Bound to the plataccess library that loadLibraries loads.
   */
  native int open0( int serialPortNum );

  native void close0( int fd );

  native void setPortParams0( int fd, String portName, int baudRate);

  native void discover0( int fd, Vector results);

  native void enablePolling0( int fd, int address);

  native void disablePolling0( int fd, int address);

  native void waitForStatusChange0( int fd, byte[] reply );

  native void sendRequest0( int fd, byte[] request, byte[] reply);

  public void doOpenTest()
  {
     // Reopening closes the earlier handle first, so at most one test port stays open; -1 marks
     // none.
     if( testHandle != -1)
     {
        close(testHandle);
        testHandle = -1;
     }
     // Always opens serial port number 1.
     testHandle = open(1);
  }

  public void doConfigTest()
  {
     // Uses a fixed device and 115200 baud on the current test handle, so doOpenTest must have run
     // first.
     setPortParams(testHandle, "/dev/ser2", 115200);
  }

  public void doDiscoverTest()
  {
     //invoke discover on port
     Vector results = discover(testHandle);
     Enumeration e = results.elements();
     byte[] response = null;
     // Each response overwrites moduleUID (bytes 4 to 9) and type (byte 10), so after the loop
     // they hold the last device's values.
     while( e.hasMoreElements() )
     {
       response = (byte[])e.nextElement();
       System.out.println("Discover response: ");
       ByteArrayUtil.hexDump(response, 0, response.length);
       System.arraycopy( response, 4, moduleUID, 0, 6);
       type = response[10];
     }

  }

  public void doSetLogicalAddressTest(BInteger newAddress)
  {
    // Frame layout: address, length, command, a zero byte, six UID bytes, new address; the length
    // 9 counts the bytes after the first two (11 - 2).
    byte[] request = new byte[11];

    byte[] reply = new byte[MAX_MESSAGE_SIZE];
    request[0]= BCAST_ADDR;
    request[1]= 9;  //length
    request[2]= RS485_BC_SET_ADDR;
    request[3]= 0;
    System.arraycopy(moduleUID, 0, request, 4, 6);
    // Only the low byte is sent; for example 300 becomes 44.
    request[10] =  (byte)newAddress.getInt();
    System.out.println("Set Logical Address request: ");
    ByteArrayUtil.hexDump(request, 0, request.length);
    sendRequest(testHandle, request, reply);
    System.out.println("Set Logical Address reply: ");
    ByteArrayUtil.hexDump(reply, 0, reply.length);
  }

  public void doPingTest()
  {
    byte[] request = new byte[11];

    byte[] reply = new byte[MAX_MESSAGE_SIZE];
    request[0]= BCAST_ADDR;
    request[1]= 9;  //length
    request[2]= RS485_PING_NODE;
    request[3]= 0;
    System.arraycopy(moduleUID, 0, request, 4, 6);
    // Same layout as the set-address frame, but the last byte carries the type captured by
    // discovery instead of an address.
    request[10] =  type;
    System.out.println("Ping request: ");
    ByteArrayUtil.hexDump(request, 0, request.length);
    sendRequest(testHandle, request, reply);
    System.out.println("Ping reply: ");
    ByteArrayUtil.hexDump(reply, 0, reply.length);
  }

  public void doEnablePollingTest(BInteger addr)
  {
    enablePolling( testHandle, addr.getInt());
  }

  public void doDisablePollingTest(BInteger addr)
  {
    disablePolling( testHandle, addr.getInt());
  }

  public void doWaitForStatusChangeTest()
  {
    byte[] reply = new byte[MAX_MESSAGE_SIZE];
    // Blocks the action's thread until the native side reports a change.
    waitForStatusChange( testHandle, reply);
    System.out.println("Wait for status change reply: ");
    ByteArrayUtil.hexDump(reply, 0, reply.length);
  }

  ///////////////////////////////////////////////////////////////
  // Fields
  ///////////////////////////////////////////////////////////////
  private static boolean nativesLoaded = false;
  /**
   * Null when the daemon was found already running, or after serviceStopped.
   */
  private Process actrld;

  /**
   * -1 means no test port is open.
   */
  int      testHandle;
  /**
   * Six bytes, matching ONEWIRE_SERIAL_NUM_LEN and the six UID bytes copied from each discovery
   * response.
   */
  byte[] moduleUID;
  byte   type;



/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  static Class classForName(String className, boolean array)
  {
    try
    {
      Class cls = Class.forName(className);
      return array ? cls : cls.getComponentType();
    }
    catch(ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
  }
/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
  private final void initFields()
  {
     // Sets the no-handle marker and allocates the UID buffer before any test action can run.
     testHandle=-1;
     moduleUID = new byte[6];
  }

  public BAccessPlatformServiceQnx()
  {
    initFields();
  }
}
