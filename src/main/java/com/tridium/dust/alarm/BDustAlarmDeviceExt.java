package com.tridium.dust.alarm;

import com.tridium.dust.BDustNetwork;
import com.tridium.dust.BSmartMeshClient;

import javax.baja.alarm.BAlarmRecord;
import javax.baja.alarm.BAlarmService;
import javax.baja.alarm.BAlarmSourceInfo;
import javax.baja.alarm.BSourceState;
import javax.baja.driver.BDeviceExt;
import javax.baja.naming.BOrd;
import javax.baja.naming.BOrdList;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.xml.XElem;

/**
 * The client's alarms: a manager event raises an alarm for its mote ("dust:" and the MAC address,
 * or the client's name for a network event); an event telling that a mote is back clears it.
 */
public class BDustAlarmDeviceExt
  extends BDeviceExt
{
  public Type getDeviceType() { return BSmartMeshClient.TYPE; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDustAlarmDeviceExt.class);

  public void processNotification(XElem event)
  {
    String type = text(event, "type", "event");
    BSmartMeshClient client = (BSmartMeshClient)getDevice();
    BDustNetwork network = client.getDustNetwork();

    BAlarmRecord rec = new BAlarmRecord();
    rec.setSource(BOrdList.make(BOrd.make("dust:" + text(event, "macAddr", client.getName()))));
    rec.setSourceState((type.equals("moteLive") || type.equals("moteJoin")) ? BSourceState.normal : BSourceState.offnormal);
    rec.setAlarmClass(((BAlarmSourceInfo)network.get(BDustNetwork.alarmSourceInfo)).getAlarmClass());
    rec.setMsgText(type + " " + text(event, "moteId", ""));
    ((BAlarmService)Sys.getService(BAlarmService.TYPE)).routeAlarm(rec);
  }

  private static String text(XElem el, String name, String def)
  {
    XElem e = el.elem(name);
    return (e == null) ? def : e.string().trim();
  }
}
