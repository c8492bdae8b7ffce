/*
 * Starts a platform daemon, opens a session to it, and asks the DDNS nav-node factory for its
 * nodes; the first node's view is opened in a shell. The view is then driven through its widgets,
 * which are found by a depth-first search of the component tree. Three drop-downs are changed, two
 * text fields are typed into, and the Save and Refresh buttons are pressed, with the view's state
 * printed after each stage. The try/finally stops the daemon on every path, including the early
 * return when the factory publishes no node.
 */
package examples.platddns;

import com.tridium.platddns.BDdnsProvider;
import com.tridium.platddns.BDdnsStatus;
import com.tridium.platddns.ui.BDdnsNavNodeFactory;
import com.tridium.platform.BSessionNavNode;
import com.tridium.platform.daemon.BDaemonSession;
import com.tridium.workbench.propsheet.BPropertySheetFE;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.ui.BButton;
import javax.baja.ui.BListDropDown;
import javax.baja.ui.BTextField;
import javax.baja.workbench.BWbEditor;
import javax.baja.workbench.BWbShell;

import standin.PlatformDaemon;

/**
 * Does the workbench's part for the DDNS view: opens a session with the platform daemon stand-in,
 * lets the nav-node factory publish its node and opens the node's view in a shell; then the user
 * picks the DynDNS provider (its template loads), internet mode and the last adapter, types a
 * host name, presses Save and Refresh. With the argument "noddns" the daemon has no ddns servlet.
 */
public class Ddns
{
  public static void main(String[] args)
    throws Exception
  {
    // The port comes from the daemon.port property and defaults to 0; the real port is read back
    // with getPort(). The second argument is true unless the first argument is "noddns".
    PlatformDaemon daemon = new PlatformDaemon(Integer.getInteger("daemon.port", 0), !(args.length > 0 && args[0].equals("noddns")));
    daemon.start();
    try
    {
      BDaemonSession session = new BDaemonSession("127.0.0.1", daemon.getPort());
      session.connect();
      BDdnsNavNodeFactory factory = new BDdnsNavNodeFactory();
      factory.setNavSession(session);
      factory.connect();
      BSessionNavNode[] nodes = factory.getNavNodes();
      System.out.println("nav nodes: " + nodes.length);
      // The finally block still runs on this return, so the daemon is stopped.
      if (nodes.length == 0) return;

      BWbEditor view = nodes[0].open(new BWbShell());
      show("opened", view);

      // The drop-downs are in tree order; index 0 is the provider, 1 the mode and 2 the adapter,
      // matching the names used in show.
      BListDropDown[] drops = (BListDropDown[])find(view, BListDropDown.class);
      drops[0].getList().pick(1);
      show("DynDNS picked", view);
      drops[1].getList().pick(1);
      // getItemCount() - 1 is the last item; with five adapters that is index 4.
      drops[2].getList().pick(drops[2].getList().getItemCount() - 1);
      // The provider sheet is looked up after the provider has been picked, so the fields typed
      // into are those the view shows now.
      BTextField host = (BTextField)provider(view).get("hostName");
      host.type("plant.example.net");
      ((BTextField)provider(view).get("userName")).type("ops");
      System.out.println("modified: " + view.isModified());
      press(view, "save");
      show("saved", view);
      press(view, "refresh");
      show("refreshed", view);
    }
    finally
    {
      daemon.stop();
    }
  }

  private static void show(String when, BWbEditor view)
  {
    // Expects at least three drop-downs and prints each one's selected item, all of its items, and
    // whether it is disabled.
    BListDropDown[] drops = (BListDropDown[])find(view, BListDropDown.class);
    System.out.println(when + ":");
    String[] names = { "provider", "mode", "adapter" };
    for (int i=0; i<3; ++i)
    {
      StringBuilder items = new StringBuilder();
      for (int j=0; j<drops[i].getList().getItemCount(); ++j) items.append(j == 0 ? "" : ", ").append(drops[i].getList().getItem(j));
      System.out.println("  " + names[i] + ": " + drops[i].getList().getSelectedItem() + " of [" + items + "]" +
        (drops[i].isEnabled() ? "" : " (disabled)"));
    }
    System.out.println("  provider sheet: " + fields(provider(view)));
    System.out.println("  status: " + fields(sheet(view, BDdnsStatus.class)));
  }

  private static BPropertySheetFE provider(BWbEditor view) { return sheet(view, BDdnsProvider.class); }

  /**
   * Returns the first property sheet, in tree order, whose current value is an instance of
   * valueClass, or null if none is; fields prints null as "(none)".
   */
  private static BPropertySheetFE sheet(BWbEditor view, Class valueClass)
  {
    Object[] sheets = find(view, BPropertySheetFE.class);
    for (int i=0; i<sheets.length; ++i)
      if (valueClass.isInstance(((BPropertySheetFE)sheets[i]).getCurrentValue())) return (BPropertySheetFE)sheets[i];
    return null;
  }

  /**
   * Only properties holding a BTextField are printed, as name=text separated by spaces, with the
   * trailing space trimmed.
   */
  private static String fields(BComponent sheet)
  {
    if (sheet == null) return "(none)";
    StringBuilder s = new StringBuilder();
    Property[] props = sheet.getPropertiesArray();
    for (int i=0; i<props.length; ++i)
      if (sheet.get(props[i]) instanceof BTextField) s.append(props[i].getName()).append('=').append(((BTextField)sheet.get(props[i])).getText()).append(' ');
    return s.toString().trim();
  }

  /**
   * Every button with this name is pressed, not only the first, and a name with no match does
   * nothing.
   */
  private static void press(BComponent root, String name)
  {
    Object[] buttons = find(root, BButton.class);
    for (int i=0; i<buttons.length; ++i)
      if (((BButton)buttons[i]).getName().equals(name)) ((BButton)buttons[i]).getCommand().invoke();
  }

  /**
   * The widgets of the class in the tree under root, in tree order.
   */
  private static Object[] find(BComponent root, Class cls)
  {
    // The array is built with Array.newInstance, so its runtime type is cls[] and the callers'
    // casts to BListDropDown[] succeed.
    java.util.ArrayList acc = new java.util.ArrayList();
    collect(root, cls, acc);
    return acc.toArray((Object[])java.lang.reflect.Array.newInstance(cls, acc.size()));
  }

  /**
   * Depth-first and pre-order: a parent is added before its children, and the root itself counts
   * if it matches.
   */
  private static void collect(BComponent c, Class cls, java.util.ArrayList acc)
  {
    if (cls.isInstance(c)) acc.add(c);
    BComponent[] kids = c.getChildComponents();
    for (int i=0; i<kids.length; ++i) collect(kids[i], cls, acc);
  }
}
