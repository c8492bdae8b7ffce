package com.tridium.devkit.wizards;

import com.tridium.devkit.codegen.CodeGen;
import com.tridium.devkit.codegen.NameUtilFromLonGen;

import java.io.InputStream;

import javax.baja.file.BFileSystem;
import javax.baja.file.FilePath;
import javax.baja.ui.BDialog;
import javax.baja.workbench.BWbShell;

/**
 * Sub-wizard of NewDriverWizard2 that makes an NDriver module: one module-details step, then
 * Finish generates build.xml and the network and device classes under the module directory.
 */
public class NewNDriverWizard
  extends DriverWizardModel
{
  public NewNDriverWizard(BWbShell shell, NewDriverWizard2 driverWizard)
  {
    super(shell, driverWizard);
    buildModuleDetailsStep(lex.getText(kind() + ".title"), NewDriverWizard2.lexStepXofY(2, 2));
  }

  /**
   * The lexicon prefix of the wizard, also telling the templates which driver they are for.
   */
  String kind() { return "ndriver"; }

  public void init()
  {
    update(step0, 5);
    currentStep = 0;
  }

  /**
   * The module details are the only step, so back returns to the choice of driver.
   */
  public void back() { stepToSelectStep(); }

  public void next() {}

  /**
   * Invalid details keep the wizard open with an error; otherwise the options are saved and the
   * module is generated, a failure being reported once the wizard closes.
   */
  public boolean finish()
  {
    try
    {
      validateModuleDetail();
    }
    catch (Exception e)
    {
      BDialog.error(getWizard(), e.getMessage());
      return false;
    }
    saveOpt();
    try
    {
      generate();
    }
    catch (Exception e)
    {
      BDialog.error(shell, "Error", "Cannot create driver module", e);
    }
    return true;
  }

  /**
   * Writes &lt;dir&gt;/&lt;name&gt;/build.xml and, under src/ in the base package, B&lt;Name&gt;Network and
   * B&lt;Name&gt;Device (B&lt;Name&gt;Camera for a video driver) with B&lt;Name&gt;DeviceFolder; field
   * text is XML-escaped in build.xml.
   */
  void generate()
    throws Exception
  {
    String name = NameUtilFromLonGen.toJavaName(newModuleName, true);
    String device = kind().equals("videoDriver") ? "Camera" : "Device";
    CodeGen gen = new CodeGen();
    gen.put("moduleName", newModuleName);
    gen.put("Name", name);
    gen.put("device", device);
    gen.put("symbol", xml(prefSymbol.getText()));
    gen.put("description", xml(moduleDescription.getText()));
    gen.put("vendor", xml(vendor.getText()));
    gen.put("author", author.getText());
    gen.put("package", basePackage.getText());
    gen.putif("video", device.equals("Camera"));

    String dir = moduleDir.getText() + "/" + newModuleName + "/";
    String src = dir + "src/" + basePackage.getText().replace('.', '/') + "/B" + name;
    expand(gen, "build.xml", dir + "build.xml");
    expand(gen, "Network.java", src + "Network.java");
    expand(gen, "Device.java", src + device + ".java");
    expand(gen, "DeviceFolder.java", src + "DeviceFolder.java");
  }

  private static String xml(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); }

  private static void expand(CodeGen gen, String template, String dest)
    throws Exception
  {
    InputStream in = NewNDriverWizard.class.getResourceAsStream("templates/" + template + ".tmpl");
    gen.process(in, BFileSystem.INSTANCE.makeFile(new FilePath(dest), null).getOutputStream());
  }
}
