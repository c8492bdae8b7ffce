package com.tridium.dust.messages;

import javax.baja.xml.XElem;

/**
 * A mote's channel profile: the &lt;channel&gt; children of its element, each with its id,
 * enable, description, direction, defaultValue and dataUnits (null when absent).
 */
public class MoteProfile
  extends Msg
{
  public void decode(XElem el)
  {
    channels = el.elems("channel");
  }

  public XElem[] getChannels() { return channels; }

  public String getChannelId(int i) { return field(i, "id"); }
  public String getChannelEnable(int i) { return field(i, "enable"); }
  public String getChannelDescription(int i) { return field(i, "description"); }
  public String getChannelDirection(int i) { return field(i, "direction"); }
  public String getChannelDefaultValue(int i) { return field(i, "defaultValue"); }
  public String getChannelDataUnits(int i) { return field(i, "dataUnits"); }

  private String field(int i, String name)
  {
    XElem e = channels[i].elem(name);
    return (e == null) ? null : e.string();
  }

  XElem[] channels;

  public MoteProfile(XElem el)
  {
    decode(el);
  }
}
