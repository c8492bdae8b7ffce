package com.tridium.dust.point;

import com.tridium.dust.BSmartMeshClient;
import com.tridium.dust.messages.Notification;

import javax.baja.control.BControlPoint;
import javax.baja.driver.point.BPointDeviceExt;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.xml.XElem;

/**
 * The client's points: each sample of a data notification goes to the points whose proxy names
 * the mote's MAC address and the sample's channel.
 */
public class BDustPointDeviceExt
  extends BPointDeviceExt
{
  public Type getDeviceType() { return BSmartMeshClient.TYPE; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDustPointDeviceExt.class);

  public void processNotification(XElem data)
  {
    Notification n = new Notification(data);
    BControlPoint[] points = getPoints();
    for (int i=0; i<n.getSampleSize(); ++i)
    {
      String chId = n.getSampleChId(i);
      for (int j=0; j<points.length; ++j)
      {
        if (!(points[j].getProxyExt() instanceof BDustProxyExt)) continue;
        BDustProxyExt ext = (BDustProxyExt)points[j].getProxyExt();
        if (ext.getMacAddr().equalsIgnoreCase(n.getMacAddr()) && ext.getChId().equals(chId))
          ext.update(n.getSampleValue(i));
      }
    }
  }
}
