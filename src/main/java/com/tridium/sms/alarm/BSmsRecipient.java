package com.tridium.sms.alarm;

import com.tridium.alarm.user.BIUserAlarmRecipient;
import com.tridium.sms.BSms;
import com.tridium.sms.util.SmsToolkit;

import javax.baja.alarm.BAlarmRecipient;
import javax.baja.alarm.BAlarmRecord;
import javax.baja.status.BStatusBoolean;
import javax.baja.status.BStatusString;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.BString;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.user.BUser;
import javax.baja.util.BFormat;

/**
 * BSmsRecipient is the recipient object for SMS integration that sends
 * a Text format message to a phone number
 */
public final class BSmsRecipient
  extends BAlarmRecipient 
  implements BIUserAlarmRecipient 
{

  //region Property "enabled"
  
  /**
   * Slot for the {@code enabled} property.
   * @see #getEnabled
   * @see #setEnabled
   */
  public static final Property enabled = newProperty(8, new BStatusBoolean(true), null);
  
  
  /**
   * Get the {@code enabled} property.
   * @see #enabled
   */
  public final BStatusBoolean getEnabled() { return (BStatusBoolean)get(enabled); }
  
  
  /**
   * Set the {@code enabled} property.
   * @see #enabled
   */
  public final void setEnabled(BStatusBoolean v) { set(enabled, v, null); }
  
  //endregion Property "enabled"

  //region Property "phoneNumbers"
  
  /**
   * Slot for the {@code phoneNumbers} property.
   * @see #getPhoneNumbers
   * @see #setPhoneNumbers
   */
  public static final Property phoneNumbers = newProperty(8, new BStatusString(), BFacets.make("fieldEditor", BString.make("sms:PhoneNumbersFE")));
  
  
  /**
   * Get the {@code phoneNumbers} property.
   * @see #phoneNumbers
   */
  public final BStatusString getPhoneNumbers() { return (BStatusString)get(phoneNumbers); }
  
  
  /**
   * Set the {@code phoneNumbers} property.
   * @see #phoneNumbers
   */
  public final void setPhoneNumbers(BStatusString v) { set(phoneNumbers, v, null); }
  
  //endregion Property "phoneNumbers"

  //region Property "body"
  
  /**
   * Slot for the {@code body} property.
   * @see #getBody
   * @see #setBody
   */
  public static final Property body = newProperty(0, makeDefaultMsgFormat(), BFacets.make("multiLine", BBoolean.make(true)));
  
  
  /**
   * Get the {@code body} property.
   * @see #body
   */
  public final BFormat getBody() { return (BFormat)get(body); }
  
  
  /**
   * Set the {@code body} property.
   * @see #body
   */
  public final void setBody(BFormat v) { set(body, v, null); }
  
  //endregion Property "body"


  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSmsRecipient.class);

  //endregion Type
  
	private static final BFormat makeDefaultMsgFormat() 
  {
  	StringBuffer sb = new StringBuffer();
		sb.append("Source:      %alarmData.sourceName%\n");
		sb.append("Text:        %alarmData.msgText%");
    return BFormat.make(sb.toString());
  }

  ////////////////////////////////////////////////
  // IAlarmRecipient Handling
  ////////////////////////////////////////////////
   
  /**
   * This is the entry point for all system sent 
   * notifications of alarms to the SMS object.
   */
  public void handleAlarm(BAlarmRecord rec) 
  { 
  	sendAlarm(getPhoneNumbers().getValue(), rec);
  }
  
  private final void sendAlarm(String phoneNumber, BAlarmRecord rec) 
  {
		if (!getEnabled().getValue()) return;
		
		if (SmsToolkit.log.isTraceOn()) SmsToolkit.log.trace("BSmsRecipient.sendAlarm");
		
		// The body is formatted twice so that formats produced by the first pass are resolved too
		BFormat message = BFormat.make(getBody().format(rec, null));
		String smsMsg = message.format(rec, null);
		
  	BSms.sendSMSMessage(phoneNumber, smsMsg);
  }

  ////////////////////////////////////////////////
  // BIUserAlarmRecipient Handling
  ////////////////////////////////////////////////
  
  private static final BIcon icon = BIcon.make("module://sms/res/smsRecipient.png");
  
  public BIcon getIcon() { return icon; }

	public void handleAlarmForUser(BUser user, BAlarmRecord rec) 
	{
		if (accept(rec))
		{
			sendAlarm(user.getCellPhoneNumber(), rec);
		}
	}  
  
}
