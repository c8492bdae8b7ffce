package com.tridium.sms.alarm;

import com.tridium.alarm.ack.BAlarmAcknowledger;
import com.tridium.sms.BSmsMessage;
import com.tridium.sms.util.SmsToolkit;

import javax.baja.sys.Action;
import javax.baja.sys.BIcon;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.ServiceNotFoundException;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.user.BUser;
import javax.baja.user.BUserService;
import javax.baja.util.BUuid;
import javax.baja.util.IFuture;
import javax.baja.util.Invocation;

/**
 * BSmsAlarmAcknowledger is used for acknowledging alarms with text messages.
 */
public final class BSmsAlarmAcknowledger
  extends BAlarmAcknowledger 
{

  //region Property "lastSmsMessageReceived"
  
  /**
   * Slot for the {@code lastSmsMessageReceived} property.
   * @see #getLastSmsMessageReceived
   * @see #setLastSmsMessageReceived
   */
  public static final Property lastSmsMessageReceived = newProperty(67, new BSmsMessage(), null);
  
  
  /**
   * Get the {@code lastSmsMessageReceived} property.
   * @see #lastSmsMessageReceived
   */
  public final BSmsMessage getLastSmsMessageReceived() { return (BSmsMessage)get(lastSmsMessageReceived); }
  
  
  /**
   * Set the {@code lastSmsMessageReceived} property.
   * @see #lastSmsMessageReceived
   */
  public final void setLastSmsMessageReceived(BSmsMessage v) { set(lastSmsMessageReceived, v, null); }
  
  //endregion Property "lastSmsMessageReceived"

  //region Action "received"
  
  /**
   * Slot for the {@code received} action.
   * @see #received(BSmsMessage msg)
   */
  public static final Action received = newAction(24, new BSmsMessage(), null);
  
  
  /**
   * Invoke the {@code received} action.
   * @see #received
   */
  public final void received(BSmsMessage msg) { invoke(received, msg, null); }
  
  //endregion Action "received"

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSmsAlarmAcknowledger.class);

  //endregion Type
  
  ////////////////////////////////////////////////
  // Icon
  ////////////////////////////////////////////////
  
  private static final BIcon icon = BIcon.make(BIcon.make("module://sms/res/sms.png"), BIcon.std("badges/new.png"));
  
  public BIcon getIcon() { return icon; }
  
  ////////////////////////////////////////////////
  // Action processing
  ////////////////////////////////////////////////
 
  public IFuture post(Action a, BValue v, Context cx)
  {
    if (a == received)  { this.post(new Invocation(this, a, v, cx)); return null; }
    return super.post(a, v, cx);
  }

  ////////////////////////////////////////////////
  // Action handlers
  ////////////////////////////////////////////////  

  public void doReceived(BSmsMessage msg)
  { 
  	if (getStatus().isDisabled()) return;
  	
  	if (log.isTraceOn()) log.trace("Processing received sms: " + msg.getPhoneNumbers());
  	
		incTotalMessagesReceivedToday();
		
		getLastSmsMessageReceived().copyFrom(msg);
		String txt = msg.getMessage();
		int uuidTagPos = (txt.toUpperCase()).indexOf("UUID:");
		
		if (uuidTagPos > -1)
		{
		  // Authenticate the call and get user to ack as
		  
		  BUser user = null;
		  String callerCellPhone = msg.getPhoneNumbers();
		  
		  try
		  {
		    BUserService us = (BUserService)Sys.getService(BUserService.TYPE);
		    BUser[] smsUsers = (BUser[])us.getChildren(BUser.class);
		    
		    for (int i=0; i<smsUsers.length; ++i)
		    {
		      String userCellPhone = SmsToolkit.removeSpaceCharacters(smsUsers[i].getCellPhoneNumber());
		      if (userCellPhone.equals(callerCellPhone) || removePlus(userCellPhone).equals(removePlus(callerCellPhone)))
		      {
		        user = smsUsers[i];
		        break;
		      }
		    }
		  }
		  catch (ServiceNotFoundException sx)
		  {
		    String msgtxt = "Unable to find User Service";
		    log.error(msgtxt, sx);
        doFail(msgtxt);
        return;
		  }
		  
		  if (user == null)
		  {
		    // Authentication failed
          doFail("Non user attempted to ack alarm via sms: " + callerCellPhone);
          return;
		  }
		  
		  // Now parse the UUID that follows the marker.
		  
		  try
      {
        String uuidStr = txt.substring(
          uuidTagPos + "UUID:".length(),
          uuidTagPos + 36 + "UUID:".length()); // 36 = length of UUID
        
        if (log.isTraceOn()) log.trace("Recieved alarm ack sms: " + uuidStr + " user: " + user.getName());
        
        ackAlarm((BUuid)BUuid.DEFAULT.decodeFromString(uuidStr), user.getName());
      }
      catch (Exception e)
      {
        String msgtxt = "Could not decode UUID from received SMS Message";
        log.error(msgtxt, e);
        doFail(msgtxt);
        return;
      }		    
		}
  	else
  	{
  		doFail("Could not find UUID in SMS Message to ack alarm");
  	}
  }
  
  private static final String removePlus(String str)
  {
    if (str.length() > 0 && str.charAt(0) == '+') 
      return str.substring(1, str.length());
    return str;
  }
}
