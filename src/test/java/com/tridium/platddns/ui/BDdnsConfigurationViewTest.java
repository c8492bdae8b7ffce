/*
 * Drives the DDNS configuration editor end to end against a PlatformDaemon listening on a local
 * port. factory starts the daemon, connects a BDaemonSession to it and hands that session to a nav
 * node factory, and find walks a component tree to reach widgets by class. The save test edits
 * drop-downs and the host name field, saves, reloads and reads the status sheet, then stops the
 * daemon to check a save that fails. The second test checks that the factory offers a node only
 * when the daemon's second constructor argument is true, and that a view opens with a null shell.
 */
package com.tridium.platddns.ui;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertNotNull;
import static org.testng.Assert.assertTrue;
import static org.testng.Assert.expectThrows;

import com.tridium.platddns.BDdnsStatus;
import com.tridium.platform.daemon.BDaemonSession;
import com.tridium.workbench.propsheet.BPropertySheetFE;

import java.util.ArrayList;

import javax.baja.sys.BComponent;
import javax.baja.ui.BListDropDown;
import javax.baja.ui.BTextField;
import javax.baja.workbench.BWbEditor;
import javax.baja.workbench.BWbShell;

import org.testng.annotations.Test;

import standin.PlatformDaemon;

public class BDdnsConfigurationViewTest
{
  /**
   * Starts the daemon first so getPort gives the port the session connects to; the session is set
   * on the factory before factory.connect is called.
   */
  private static BDdnsNavNodeFactory factory(PlatformDaemon daemon)
    throws Exception
  {
    daemon.start();
    BDaemonSession session = new BDaemonSession("127.0.0.1", daemon.getPort());
    session.connect();
    BDdnsNavNodeFactory factory = new BDdnsNavNodeFactory();
    factory.setNavSession(session);
    factory.connect();
    return factory;
  }

  /**
   * Depth-first and pre-order: c is tested before its children, so list order follows tree order
   * and index 0 is the first match met; acc is filled in place and returned for chaining.
   */
  private static ArrayList find(BComponent c, Class cls, ArrayList acc)
  {
    if (cls.isInstance(c)) acc.add(c);
    for (BComponent kid : c.getChildComponents()) find(kid, cls, acc);
    return acc;
  }

  @Test
  public void saveSendsTheConfigurationAndRereadsTheStatus()
    throws Exception
  {
    PlatformDaemon daemon = new PlatformDaemon(0, true);
    try
    {
      BWbEditor view = factory(daemon).getNavNodes()[0].open(new BWbShell());
      // The drop-downs are addressed by position in tree order, so reordering widgets in the view
      // changes which one each pick below hits.
      ArrayList drops = find(view, BListDropDown.class, new ArrayList());
      ((BListDropDown)drops.get(0)).getList().pick(1);
      ((BListDropDown)drops.get(1)).getList().pick(1);
      ((BListDropDown)drops.get(2)).getList().pick(0);
      BPropertySheetFE provider = (BPropertySheetFE)find(view, BPropertySheetFE.class, new ArrayList()).get(0);
      ((BTextField)provider.get("hostName")).type("a.example.net");
      view.saveValue();
      // Reloading from the current value refreshes the sheets, so the status sheet shows the state
      // read back after the save.
      view.loadValue(view.getCurrentValue());
      for (Object sheet : find(view, BPropertySheetFE.class, new ArrayList()))
        if (((BPropertySheetFE)sheet).getCurrentValue() instanceof BDdnsStatus)
          assertEquals(((BTextField)((BPropertySheetFE)sheet).get("state")).getText(), "updated");
      // a save that does not reach the daemon fails and leaves the view modified
      daemon.stop();
      view.setModified();
      expectThrows(Exception.class, view::saveValue);
      assertTrue(view.isModified());
    }
    finally
    {
      // stop runs again here so the daemon is shut down even when an assertion fails before the
      // earlier stop.
      daemon.stop();
    }
  }

  @Test
  public void nodeOnlyWithTheServletAndViewWithoutShell()
    throws Exception
  {
    PlatformDaemon plain = new PlatformDaemon(0, false), ddns = new PlatformDaemon(0, true);
    try
    {
      // With false as the second constructor argument the factory yields no nav nodes at all.
      assertEquals(factory(plain).getNavNodes().length, 0);
      // A null shell is passed on purpose to check that the view still builds its property sheets.
      BWbEditor view = factory(ddns).getNavNodes()[0].open(null);
      assertNotNull(((BPropertySheetFE)find(view, BPropertySheetFE.class, new ArrayList()).get(0)).get("domainName"));
    }
    finally
    {
      plain.stop();
      ddns.stop();
    }
  }
}
