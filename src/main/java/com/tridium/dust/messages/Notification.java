/*
 * Parses a notification XML element into a mote id, a MAC address and an array of sample elements,
 * then exposes each sample's channel id, time and value by index. decode must run, directly or
 * through the XElem constructor, before the getters are used; sample indexes run from 0 to
 * getSampleSize() minus one.
 */
package com.tridium.dust.messages;

import com.tridium.dust.util.Special;

import javax.baja.xml.XElem;

public class Notification
  extends Msg
{

  public void decode(XElem el)
  {
    moteId = childElem(el, "moteId").string();
    macAddr = childElem(el, "macAddr").string();
    // A mote-specific Special found by MAC address takes over sample extraction. Otherwise the
    // children of a samples element are used, and with no such element samples stays null, so
    // getSampleSize reports 0.
    Special mspec = Special.getMoteSpecial(macAddr);
    if (mspec != null)
    {
      samples = mspec.getSamples(el);
    }
    else
    {
      XElem e = el.elem("samples");
      if (e != null)
        samples  = e.elems();
    }
  }

  public String getMacAddr() { return macAddr; }
  public String getMoteId() { return moteId; }
  public String getSampleChId(int i) { return samples[i].get("chId", null); }
  public int getSampleSize()
  {
    if (samples == null) return 0;
    return samples.length;
  }
  public String getSampleTime(int i) { return childElem(samples[i], "time").string(); }
  public String getSampleValue(int i) { return childElem(samples[i], "val").string(); }

  String macAddr;
  String moteId;
  XElem[] samples;

  public Notification()
  {
  }

  public Notification(XElem el)
  {
    decode(el);
  }
}
