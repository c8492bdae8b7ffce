/*
 * Runs the new-station wizard under a temporary baja.home and reads back the config.bog it writes.
 * The wizard is answered through the BDialog.user hook: the hook fills in the wizard and records
 * the text of every other dialog. baja.home and the hook are put back after each test so they do
 * not carry into other tests.
 */
package com.tridium.workbench.tools;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertTrue;

import com.tridium.workbench.shell.BNiagaraWbShell;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.baja.io.ValueDocDecoder;
import javax.baja.security.BPassword;
import javax.baja.sys.BComponent;
import javax.baja.sys.BStation;
import javax.baja.ui.BDialog;
import javax.baja.ui.list.BList;
import javax.baja.ui.wizard.BWizard;

import org.testng.annotations.AfterMethod;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

public class NewStationWizardTest
{
  /**
   * Holds baja.home from before the test so restore can put it back.
   */
  String home;
  File baja;
  ArrayList<String> dialogs = new ArrayList<String>();

  @BeforeMethod(alwaysRun = true)
  public void tempHome()
    throws Exception
  {
    home = System.getProperty("baja.home");
    baja = Files.createTempDirectory("bajahome").toFile();
    System.setProperty("baja.home", baja.getPath());
  }

  @AfterMethod(alwaysRun = true)
  public void restore()
  {
    System.setProperty("baja.home", home);
    BDialog.user = null;
  }

  /**
   * Runs the wizard as a user: the name, Next, the passwords, optionally plain ports, Finish; other
   * dialogs get the answer given.
   */
  BNiagaraWbShell run(String name, String pw0, String pw1, String[] ports, int answer)
  {
    BNiagaraWbShell shell = new BNiagaraWbShell();
    // Every dialog opened goes to this hook instead of a person. Other dialogs are recorded and
    // closed with the given answer, and the wizard is filled in.
    BDialog.user = d -> {
      if (!(d instanceof BWizard)) { dialogs.add(d.getContent().toString()); d.close(answer); return; }
      BWizard w = (BWizard)d;
      NewStationWizard m = (NewStationWizard)w.getModel();
      m.stationName.type(name);
      w.next();
      // Still being on the first step means the name was refused or overwriting was declined, so
      // the run stops there.
      if (m.currentStep == 0) return;
      m.adminPass0.loadValue(BPassword.make(pw0));
      m.adminPass1.loadValue(BPassword.make(pw1));
      if (ports != null)
      {
        // This command turns the station to plain ports before the port numbers are typed.
        m.securePorts.getCommand().invoke();
        m.foxPort.setText(ports[0]);
        m.httpPort.setText(ports[1]);
      }
      w.finish();
    };
    NewStationWizard.kickIt(shell);
    return shell;
  }

  @Test
  public void writesTheStationAndOpensIt()
    throws Exception
  {
    // the name check drops the keys it refuses
    BNiagaraWbShell shell = run("s 1!", "Secret1234", "Secret1234", null, BDialog.YES);
    // The name "s 1!" is kept as s1, so the station lands in stations/s1.
    File bog = new File(baja, "stations/s1/config.bog");
    BStation st = (BStation)new ValueDocDecoder(new FileInputStream(bog)).decodeDocument();
    assertEquals(st.get("stationName").toString(), "s1");
    BComponent services = st.get("Services").asComponent();
    assertEquals(services.getChildComponents().length, 10);
    BComponent users = services.get("UserService").asComponent();
    assertEquals(users.getCategoryMask().encodeToString(), "4");
    assertTrue(users.get("admin").asComplex().get("password").toString().startsWith("pbkdf2hmacsha256/text:"));
    assertEquals(services.get("WebService").asComplex().get("httpsOnly").toString(), "true");
    BComponent fox = st.get("Drivers").asComponent().get("NiagaraNetwork").asComplex().get("foxService").asComponent();
    // Without the ports command only secure Fox is on, on port 4911.
    assertEquals(fox.get("foxsEnabled").toString() + fox.get("foxEnabled") + fox.get("foxsPort"), "truefalse4911");
    assertEquals(services.get("CategoryService").asComponent().get("Admin").asComplex().get("index").toString(), "2");
    assertEquals(shell.getActiveOrdTarget().get().getType(), BStation.TYPE);
    // The new station is opened and selected in the nav tree.
    assertEquals(((BList)shell.get("navTree")).getSelectedItem(), shell.getActiveOrdTarget().getOrd());

    // plain ports on a second station, after agreeing to overwrite
    run("s1", "Secret1234", "Secret1234", new String[] { "1912", "8081" }, BDialog.YES);
    st = (BStation)new ValueDocDecoder(new FileInputStream(bog)).decodeDocument();
    BComponent web = st.get("Services").asComponent().get("WebService").asComponent();
    // The plain ports give HTTP on 8081 in place of HTTPS.
    assertEquals(web.get("httpEnabled").toString() + web.get("httpsEnabled") + web.get("httpPort"), "truefalse8081");
  }

  @Test
  public void badInputKeepsTheWizardOpenAndWritesNothing()
    throws Exception
  {
    // Five refused inputs, each answered with OK. They are passwords that differ, a password
    // matching the station name apart from case, a weak password, equal Fox and HTTP ports, and an
    // HTTP port over 65535.
    run("s2", "Secret1234", "Secret1235", null, BDialog.OK);
    run("Secret1234", "sECRET1234", "sECRET1234", null, BDialog.OK);
    run("s2", "secret", "secret", null, BDialog.OK);
    run("s2", "Secret1234", "Secret1234", new String[] { "80", "80" }, BDialog.OK);
    run("s2", "Secret1234", "Secret1234", new String[] { "1911", "70000" }, BDialog.OK);
    assertEquals(dialogs.size(), 5);
    assertEquals(dialogs.get(0), "The admin passwords do not match");
    assertEquals(dialogs.get(1), "user.strongPassword.matchStation");
    assertTrue(dialogs.get(3).endsWith("can not be the same"), dialogs.get(3));
    assertTrue(dialogs.get(4).endsWith("please select 0-65535"), dialogs.get(4));
    // None of the refused runs writes a station.
    assertFalse(new File(baja, "stations").exists());

    // a name of refused keys keeps Next off; declining to overwrite stays on the first step
    run("2", "Secret1234", "Secret1234", null, BDialog.OK);
    new File(baja, "stations/s3").mkdirs();
    Files.write(new File(baja, "stations/s3/config.bog").toPath(), new byte[0]);
    run("s3", "Secret1234", "Secret1234", null, BDialog.NO);
    // The run with the refused name shows no dialog. The overwrite question adds the sixth, and NO
    // leaves the empty file as it was.
    assertEquals(dialogs.size(), 6);
    assertEquals(new File(baja, "stations/s3/config.bog").length(), 0);
  }
}
