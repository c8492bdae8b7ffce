package com.tridium.knxnetIp.ui;

import com.tridium.knxnetIp.driver.BKnxNetwork;

import javax.baja.sys.BObject;
import javax.baja.sys.Context;

/**
 * A view that checks the data definitions while it loads its value (BCheckDataDefsDialog).
 */
public interface ICheckDataDefsDialogClient
{
  void doLoadValueAsync(BObject obj, Context cx);
  BKnxNetwork getNetwork();
}
