/*
 * Abstract base that names BTls350ProxyExt as its proxy extension type and BTlsDevice as its
 * device type. It keeps the point folder type of BTlsPointDeviceExt by delegating to super.
 */
package com.tridium.tls.point;

import com.tridium.tls.BTlsDevice;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BTls350PointDeviceExt
  extends BTlsPointDeviceExt
{
////////////////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////////////////
  public Type getType() { return TYPE; }
  
  public static final Type TYPE = Sys.loadType(BTls350PointDeviceExt.class);

   public Type getProxyExtType()  { return BTls350ProxyExt.TYPE; }

   /**
    * Returns the inherited folder type unchanged; subclasses override this to supply their own
    * folder.
    */
   public Type getPointFolderType() { return super.getPointFolderType(); }

   public Type getDeviceType() { return BTlsDevice.TYPE; }
}
