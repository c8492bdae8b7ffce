/*
 * Reads a network configuration element into string fields, one per known child element. The
 * constructor decodes at once, and the getters return what was read.
 */
package com.tridium.dust.messages;

import javax.baja.xml.XElem;

public class NetworkConfig
  extends Msg
{
  /**
   * Each field is set only when its element is present; values stay raw strings.
   */
  public void decode(XElem el)
  {
    // A field whose element is absent keeps its current value: null after the constructor's
    // decode, or the earlier value if decode runs again on the same object. No text is converted,
    // so numeric fields such as maxMotes or freqHopNumChannels come back as their text.
    XElem e;
    if ((e = el.elem("netName")) != null) netName = e.string();
    if ((e = el.elem("cloudId")) != null) cloudId = e.string();
    if ((e = el.elem("netPassword")) != null) netPassword = e.string();
    if ((e = el.elem("mainFrameSize")) != null) mainFrameSize = e.string();
    if ((e = el.elem("maxMotes")) != null) maxMotes = e.string();
    if ((e = el.elem("enable")) != null) enable = e.string();
    if ((e = el.elem("slaProfileName")) != null) slaProfileName = e.string();
    if ((e = el.elem("freqHopNumChannels")) != null) freqHopNumChannels = e.string();
  }

  public String getNetName() { return netName; }
  public String getCloudId() { return cloudId; }
  public String getNetPassword() { return netPassword; }
  public String getMainFrameSize() { return mainFrameSize; }
  public String getMaxMotes() { return maxMotes; }
  public String getEnable() { return enable; }
  public String getSlaProfileName() { return slaProfileName; }
  public String getFreqHopNumChannels() { return freqHopNumChannels; }

  /**
   * These fields have no initializers, so each stays null until an element of its name is decoded.
   */
  String netName;
  String cloudId;
  String netPassword;
  String mainFrameSize;
  String maxMotes;
  String enable;
  String slaProfileName;
  String freqHopNumChannels;

  public NetworkConfig(XElem el)
  {
    decode(el);
  }
}
