/*
 * Drives the new-driver wizard with no user by installing a BDialog.user callback that answers
 * every dialog the wizard opens. File choosers get the temp directory; wizards get the driver-kind
 * choice and a Next press, then the test's own fill step; any other dialog has its content text
 * recorded in dialogs. Class setup points user.home at a temp home folder so the saved wizard
 * options land there, and teardown restores it and clears the callback. One test checks the
 * generated sources, the saved options and that both modules build; the other checks that invalid
 * input is reported and creates nothing.
 */
package com.tridium.devkit.wizards;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertTrue;

import com.tridium.build.MainTest;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.function.Consumer;

import javax.baja.file.FilePath;
import javax.baja.sys.BComponent;
import javax.baja.ui.BButton;
import javax.baja.ui.BDialog;
import javax.baja.ui.file.BFileChooser;
import javax.baja.ui.wizard.BWizard;
import javax.baja.workbench.BWbShell;

import org.testng.annotations.AfterClass;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

public class NewDriverWizard2Test
{
  /**
   * The real user.home read before any test, so restore can put it back.
   */
  String userHome;
  /**
   * Temp root for the class: the file chooser selects it, so generated modules are created
   * directly in it, and the redirected home is its home subfolder.
   */
  Path dir;
  /**
   * Content text of each message dialog, in the order shown; it is never cleared, so entries from
   * every run in the class accumulate here.
   */
  ArrayList<String> dialogs = new ArrayList<String>();

  @BeforeClass(alwaysRun = true)
  public void tempHome()
    throws Exception
  {
    userHome = System.getProperty("user.home");
    dir = Files.createTempDirectory("newdriver");
    // This must happen before any wizard run, because the options file is expected under
    // dir/home/options.
    System.setProperty("user.home", dir.resolve("home").toString());
  }

  @AfterClass(alwaysRun = true)
  public void restore()
  {
    System.setProperty("user.home", userHome);
    // Drops the handler installed by run, which captures this instance's dir and dialogs list.
    BDialog.user = null;
  }

  /**
   * Opens the wizard; the user picks the driver kind, presses Next and hands the sub-wizard on.
   */
  void run(boolean video, Consumer<DriverWizardModel> fill)
  {
    // The order of the checks matters: chooser and wizard dialogs must be handled before the
    // fallback, which records the dialog as a message.
    BDialog.user = d -> {
      if (d instanceof BFileChooser) { ((BFileChooser)d).setSelected(new FilePath(dir.toString())); return; }
      if (!(d instanceof BWizard)) { dialogs.add(d.getContent().toString()); return; }
      // The top-level model holds both radio buttons; the one selected decides which sub-wizard
      // next() enters, and fill then receives that sub-wizard's model.
      NewDriverWizard2 m = (NewDriverWizard2)((BWizard)d).getModel();
      (video ? m.rbChooseVideoDriverWizard : m.rbChooseNDriverWizard).setSelected(true);
      ((BWizard)d).next();
      fill.accept(video ? m.videoDriverWizard : m.ndriverWizard);
    };
    // The tests read the generated files as soon as run returns, so everything the handler and
    // fill do happens inside this call.
    NewDriverWizard2.kickIt(new BWbShell());
  }

  /**
   * Depth-first search that finishes each child's subtree before moving to the next sibling,
   * returning the first BButton found or null if there is none.
   */
  static BButton browse(BComponent c)
  {
    for (BComponent kid : c.getChildComponents())
    {
      BButton b = kid instanceof BButton ? (BButton)kid : browse(kid);
      if (b != null) return b;
    }
    return null;
  }

  @Test
  public void generatesTheDriverModuleAndSavesTheOptions()
    throws Exception
  {
    run(false, w -> {
      // Invoking the first button on step0 opens a BFileChooser, which the handler answers with
      // dir, so the module is created under the temp root.
      browse(w.step0).getCommand().invoke();
      w.moduleName.setText("Tank Gauge");
      w.vendor.setText("Acme Co");
      w.moduleDescription.setText("Gate & Door");
      w.getWizard().finish();
    });
    // The folder name is the module name camel-cased, so "Tank Gauge" becomes tankGauge; the
    // vendor text is camel-cased the same way into the package path.
    Path mod = dir.resolve("tankGauge");
    String net = new String(Files.readAllBytes(mod.resolve("src/com/acmeCo/tankGauge/BTankGaugeNetwork.java")));
    assertTrue(net.startsWith("package com.acmeCo.tankGauge;") && net.contains("return BTankGaugeDevice.TYPE;"), net);
    String opts = new String(Files.readAllBytes(dir.resolve("home/options/devkit-WizardOptions.options")));
    // The saved options hold the chosen directory and the vendor; the second run sets only the
    // module name, yet its class lands in the same vendor package.
    assertTrue(opts.contains("v=\"" + dir + "\"") && opts.contains("v=\"Acme Co\""), opts);

    run(true, w -> {
      w.moduleName.setText("Cam");
      w.getWizard().finish();
    });
    String cam = new String(Files.readAllBytes(dir.resolve("cam/src/com/acmeCo/cam/BCamCamera.java")));
    assertTrue(cam.contains("class BCamCamera") && cam.contains("Property streamUri"), cam);
    // each generated module builds with the module build tool
    for (Path m : new Path[] { mod, dir.resolve("cam") })
    {
      // Both modules are built with target jar, and the build output must end with exit=0.
      String out = MainTest.build(m.toString(), "jar");
      assertTrue(out.endsWith("exit=0"), out);
    }
    // The ampersand typed into the description must come out XML-escaped in the built module.xml.
    assertTrue(MainTest.read(mod.resolve("libJar/META-INF/module.xml").toFile()).contains("description = \"Gate &amp; Door\""));
  }

  @Test
  public void invalidDetailsKeepTheWizardOpenAndBackReturnsToTheChoice()
  {
    run(false, w -> {
      // Finishing with no module name raises the first message, and the wizard stays open so
      // editing can continue.
      w.getWizard().finish();
      w.moduleName.setText("Big");
      // A ten-character preferred symbol is rejected as too long, which gives the second message.
      w.prefSymbol.setText("toolongsym");
      w.getWizard().finish();
      w.getWizard().back();
      // Back from the details step lands on the chooser's first tab, with selection index 0 still
      // chosen.
      assertEquals(w.getWizard().getStep(), w.driverWizard.tab0);
      assertEquals(w.driverWizard.selection, 0);
    });
    assertEquals(dialogs.toString(), "[Module name is not valid., Prefered symbol is too long.]");
    // Neither failed finish may create the module folder; the folder would have been the
    // lower-cased name big.
    assertFalse(new File(dir.toFile(), "big").exists());
  }
}
