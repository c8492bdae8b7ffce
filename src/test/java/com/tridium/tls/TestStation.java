/*
 * Each TLS test calls services() before building a network. point() hangs a string point carrying
 * a proxy extension under a parent, and waitFor() polls a condition.
 */
package com.tridium.tls;

import java.util.function.BooleanSupplier;

import javax.baja.control.BPointExtension;
import javax.baja.control.BStringPoint;
import javax.baja.history.BHistoryService;
import javax.baja.serial.BSerialService;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;

/**
 * The station services the TLS tests share, and small helpers.
 */
public class TestStation
{
  /**
   * This is synchronized so test classes running at once add the pair only once. The
   * HistoryService slot alone marks that the setup is done.
   */
  public static synchronized BHistoryService services()
  {
    BComponent services = Sys.getStation().getServices();
    if (services.get("HistoryService") == null)
    {
      services.add("HistoryService", new BHistoryService());
      services.add("SerialService", new BSerialService());
    }
    return (BHistoryService)services.get("HistoryService");
  }

  public static BStringPoint point(BComponent parent, String name, BPointExtension ext)
  {
    BStringPoint p = new BStringPoint();
    p.setProxyExt(ext);
    parent.add(name, p);
    return p;
  }

  public static void waitFor(BooleanSupplier done)
    throws InterruptedException
  {
    // It makes up to 300 checks 100 ms apart, about 30 s. On timeout it returns quietly, so
    // callers assert afterwards.
    for (int i = 0; i < 300 && !done.getAsBoolean(); i++) Thread.sleep(100);
  }
}
