package com.tridium.sms;

import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BSmsMessage is one text message: the phone number it came from (or goes to) and its text.
 */
public final class BSmsMessage
  extends BStruct
{
  public static final Property phoneNumbers = newProperty(0, "", null);
  public static final Property message = newProperty(0, "", null);

  public String getPhoneNumbers() { return getString(phoneNumbers); }
  public void setPhoneNumbers(String v) { setString(phoneNumbers, v, null); }
  public String getMessage() { return getString(message); }
  public void setMessage(String v) { setString(message, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSmsMessage.class);
}
