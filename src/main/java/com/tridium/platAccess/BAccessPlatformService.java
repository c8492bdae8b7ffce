package com.tridium.platAccess;

import com.tridium.platform.BPlatformService;

import java.util.Vector;

import javax.baja.log.Log;
import javax.baja.sys.BIcon;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Base for the access-control platform service. Subclasses bind each call to one platform, and the
 * fd returned by open is passed to every other call.
 */
public abstract class BAccessPlatformService
  extends BPlatformService
  implements AccessConst
{
  /*-
  class BAccessPlatformService
  {
    properties
    {
    }

    actions
    {
    }
  }
  -*/

////////////////////////////////////////////////////////////////
// BAccessPlatformService
////////////////////////////////////////////////////////////////

public static final Type TYPE = Sys.loadType(classForName("[Lcom.tridium.platAccess.BAccessPlatformService;", false));

public Type getType() { return TYPE; }

  //platform service lifecycle methods and interface

  public BAccessPlatformService()
  {
    // The description is read from the lexicon once, when the service is constructed.
    setPlatformServiceDescription(getLexicon().getText("AccessPlatformService.description"));
  }

  /**
   * Returns a handle that is passed as fd to every other method until close.
   */
  public abstract int open(int serialPortNum);

  public abstract void close(int fd);


  public abstract void setPortParams(int fd, String portName, int baudRate);

  //run a discovery cycle on a known port
  public abstract Vector discover(int fd);

  //Turn on polling for a node
  public abstract void enablePolling(int fd, int address);

  //Turn off polling for a node
  public abstract void disablePolling(int fd, int address);

  //this call blocks until there is a status change that needs to be
  //handled, such as a credential, action from 1-wire device communicating
  //with an aggegate interface, etc.
  public abstract void waitForStatusChange(int fd, byte[] statusBuf);

  /**
   * The reply buffer is filled in place. The QNX implementation rejects buffers shorter than
   * MAX_MESSAGE_SIZE.
   */
  public abstract void sendRequest(int fd, byte[] request, byte[] replyBuffer);

  public BIcon getIcon()
  {
    return icon;
  }

  /**
   * Subclasses don't override this, so a QNX instance is listed under this base type.
   */
  public Type[] getServiceTypes()
  {
    return new Type[] { TYPE };
  }

  public String getLicenseFeature()
  {
    return "accessControl";
  }

  ///////////////////////////////////////////////////////////////
  // Fields
  ///////////////////////////////////////////////////////////////

  private static final BIcon    icon    = BIcon.std("connections.png");
  /**
   * Public and static so subclasses share the one "platAccess" log.
   */
  public static Log log = Log.getLog("platAccess");

/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  static Class classForName(String className, boolean array)
  {
    try
    {
      // A name of the form "[L...;" loads the array class. getComponentType then gives its element
      // class, so array=false yields the named class itself.
      Class cls = Class.forName(className);
      return array ? cls : cls.getComponentType();
    }
    catch(ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
  }
/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
}
