package examples.workbench;

import com.tridium.workbench.colorchooser.ColorModel;
import com.tridium.workbench.fieldeditors.ord.BOrdSelectFE;
import com.tridium.workbench.kiosk.BKioskProfileConfig;
import com.tridium.workbench.shell.BNiagaraWbShell;
import com.tridium.workbench.tools.NewStationWizard;
import com.tridium.workbench.user.BKioskProfileConfigAgent;
import com.tridium.workbench.user.BMobileWebProfileConfigAgent;
import com.tridium.workbench.user.BPermissionGrid;
import com.tridium.workbench.user.BWebProfileConfigAgent;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.zip.ZipInputStream;

import javax.baja.gx.BColor;
import javax.baja.naming.BOrd;
import javax.baja.security.BPermissions;
import javax.baja.security.BPermissionsMap;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.BasicContext;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BCheckBox;
import javax.baja.ui.BDialog;
import javax.baja.ui.BListDropDown;
import javax.baja.ui.BTextField;
import javax.baja.ui.table.BTable;
import javax.baja.ui.wizard.BWizard;
import javax.baja.web.BWebProfileConfig;
import javax.baja.web.mobile.BMobileWebProfileConfig;
import javax.baja.workbench.mgr.BMixinMgrAgent;
import javax.baja.workbench.mgr.MgrColumn;

/**
 * Does the workbench's part for its screens: opens the new-station wizard in a shell and fills it
 * in, then on the new station opens the ord-select field editor, the permissions dialog and the
 * user-manager columns, and works the colour model and tool types. Args: [station name] [admin
 * password] [plain] (plain ports instead of secure ones).
 */
public class Workbench
{
  public static void main(String[] args)
    throws Exception
  {
    String name = args.length > 0 ? args[0] : "demo";
    String password = args.length > 1 ? args[1] : "Secret1234";
    boolean plain = args.length > 2 && args[2].equals("plain");

    // the new-station wizard, filled in by the user
    BNiagaraWbShell shell = new BNiagaraWbShell();
    BDialog.user = d -> {
      if (!(d instanceof BWizard)) { System.out.println("dialog " + d.getTitle() + ": " + d.getContent()); return; }
      BWizard w = (BWizard)d;
      find(w.getStep(), BTextField.class).get(0).type(name);
      System.out.println("station dir " + find(w.getStep(), BTextField.class).get(1).getText() + ", next " + w.isNextEnabled());
      if (!w.isNextEnabled()) return;
      w.next();
      ArrayList<BTextField> f = find(w.getStep(), BTextField.class);
      f.get(0).type(password);
      f.get(1).type(password);
      if (plain) find(w.getStep(), BCheckBox.class).get(0).getCommand().invoke();
      System.out.println("ports " + f.get(2).getText() + ", " + f.get(3).getText());
      w.finish();
    };
    NewStationWizard.kickIt(shell);
    BComponent station = shell.getActiveOrdTarget().getComponent();
    if (station == null) return;
    File bog = new File(Sys.getBajaHome(), "stations/" + station.get("stationName") + "/config.bog");
    try (ZipInputStream zip = new ZipInputStream(new FileInputStream(bog));
         Scanner scanner = new Scanner(zip, "UTF-8"))
    {
      zip.getNextEntry();
      System.out.println(bog + ":\n" + scanner.useDelimiter("\\A").next());
    }
    System.out.println("opened " + shell.getActiveOrdTarget().getOrd() + ": " + station.getType());

    // the ord-select field editor on the station: a directory, then a table
    BDialog.user = d -> System.out.println("dialog " + d.getTitle() + ": " + d.getContent());
    BOrdSelectFE fe = new BOrdSelectFE();
    shell.add("editor", fe);
    for (String query : new String[] { "file:!stations", "bql:select displayName, slotPathOrd, status.encodeToString from baja:Category" })
    {
      fe.loadValue(BOrd.NULL, new BasicContext(BFacets.make("queryOrd", query)));
      find(fe, BListDropDown.class).get(0).getList().pick(0);
      System.out.println("ord select " + query + ": " + find(fe, BListDropDown.class).get(0).getList().getSelectedItem() + ", modified " + fe.isModified() + " -> " + fe.saveValue());
    }

    // the permissions dialog on the station's categories: admin read clicked on the second row, OK pressed
    BDialog.user = d -> {
      BTable t = find((BComponent)d.getContent(), BTable.class).get(0);
      for (int i=0; i<3; ++i) System.out.print((i == 0 ? "permission rows: " : ", ") + t.getModel().getValueAt(i, 0));
      System.out.println();
      t.press(1, 1, 3*20 + 5, 10);
    };
    BPermissionsMap map = BPermissionsMap.make(new BPermissions[] { null, BPermissions.make(0x21), BPermissions.make(0x03) });
    System.out.println("permissions " + map + " -> " + BPermissionGrid.open(shell, map, null));

    // the user manager's mix-in columns
    BComponent users = (BComponent)BOrd.make("service:baja:UserService").get(station);
    ((BComponent)users.get("admin")).add("web", new BWebProfileConfig());
    ((BComponent)users.get("guest")).add("mobile", new BMobileWebProfileConfig());
    ((BComponent)users.get("guest")).add("kiosk", new BKioskProfileConfig());
    BMixinMgrAgent[] agents = { new BWebProfileConfigAgent(), new BMobileWebProfileConfigAgent(), new BKioskProfileConfigAgent() };
    for (String user : new String[] { "admin", "guest" })
    {
      BComponent u = (BComponent)users.get(user);
      System.out.print("user " + user + " columns:");
      for (BMixinMgrAgent agent : agents)
        for (MgrColumn col : agent.getColumns())
        {
          Object mixin = col.get(u);
          Type t = ((MgrColumn.MixIn)col).getMixinType();
          if (mixin != null && (!agent.requireExactTypeMatch() || ((BObject)mixin).getType() == t))
            System.out.print(" " + col.getDisplayName());
        }
      System.out.println();
    }

    // the colour model with an agent, and the tool and cell editor types
    ColorModel color = new ColorModel();
    color.addAgent(() -> System.out.println("colour " + color.toRGB() + (color.isNull() ? " (null)" : "")));
    color.set(BColor.make("#ff8000"));
    color.setAlpha(0.5f);
    color.setNull(true);
    color.setWithAlpha(BColor.make("#40123456"));
    for (String spec : new String[] { "workbench:ResourceEstimatorTool", "workbench:TodoListTool", "workbench:TimeZoneViewerTool", "workbench:ObjectCE" })
    {
      Type t = Sys.getType(spec);
      System.out.println("type " + t + " (" + t.getSuperType() + "): " + t.getInstance().getClass().getName());
    }
  }

  /**
   * The components of the class in the tree below c, as a user finds the widgets of a screen.
   */
  public static <T> ArrayList<T> find(BComponent c, Class<T> cls)
  {
    ArrayList<T> acc = new ArrayList<T>();
    for (BComponent kid : c.getChildComponents())
    {
      if (cls.isInstance(kid)) acc.add(cls.cast(kid));
      acc.addAll(find(kid, cls));
    }
    return acc;
  }
}
