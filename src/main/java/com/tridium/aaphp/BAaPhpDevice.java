package com.tridium.aaphp;

import com.tridium.aaphp.datatypes.BAaPhpStarAttribute;
import com.tridium.aaphp.messages.AaPhpRequest;
import com.tridium.aaphp.messages.AaPhpResponse;
import com.tridium.basicdriver.BBasicDevice;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BAaPhpDevice is a PHP unit at an address on its network's line.
 */
public abstract class BAaPhpDevice extends BBasicDevice
{
  public abstract int getAddress();

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAaPhpDevice.class);

  public Type getNetworkType() { return BAaPhpNetwork.TYPE; }

  /**
   * Ping the unit with one read, of the first star value's current value: any reply, the value or
   * that the unit lacks it, shows the unit answers.
   */
  public void doPing()
  {
    AaPhpResponse rsp = transact(new BAaPhpStarAttribute().getAaPhpOrd(), null);
    if (rsp == null) pingFail("No response from unit");
    else if (rsp.isError()) pingFail("Bad reply from unit");
    else pingOk();
  }

  /**
   * Read the value of the ord from the unit, or write the value's text to it when it is not null;
   * null when the unit did not answer.
   */
  public AaPhpResponse transact(String aaPhpOrd, String writeValue)
  {
    BAaPhpNetwork net = (BAaPhpNetwork)getNetwork();
    return (AaPhpResponse)net.sendSync(new AaPhpRequest(net.translateAddress(getAddress()), aaPhpOrd, writeValue));
  }
}
