/*
 * Abstract wizard model that builds the module-details step: a directory field with a browse
 * button, then name, preferred symbol, description, vendor, author and base package. NameModel and
 * VendorModel react to edits of the name and vendor fields by storing a converted form of the text
 * and rebuilding the base package as com.<vendor>.<name>. The initial directory, vendor and author
 * come from the parent NewDriverWizard2's shared BWizardOptions, and saveOpt writes them back.
 * validateModuleDetail rejects empty or over-long fields by throwing BajaRuntimeException.
 */
package com.tridium.devkit.wizards;

import com.tridium.devkit.codegen.NameUtilFromLonGen;
import com.tridium.workbench.tools.NewModuleWizard;

import javax.baja.file.FilePath;
import javax.baja.gx.BImage;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.ui.BButton;
import javax.baja.ui.BLabel;
import javax.baja.ui.BTextField;
import javax.baja.ui.BWidget;
import javax.baja.ui.enums.BButtonStyle;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.enums.BValign;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.ui.text.TextModel;
import javax.baja.ui.util.UiLexicon;
import javax.baja.ui.wizard.BWizardHeader;
import javax.baja.ui.wizard.WizardModel;
import javax.baja.workbench.BWbShell;

public abstract class DriverWizardModel
  extends WizardModel
{
  public DriverWizardModel(BWbShell shell, NewDriverWizard2 driverWizard)
  {
    this.shell = shell;
    this.driverWizard = driverWizard;
  }

  /**
   * Builds the widget tree into step0. It reads driverWizard.opts for the initial texts, so the
   * constructor must have set driverWizard first. subtitle and optional go straight to the
   * BWizardHeader.
   */
  void buildModuleDetailsStep(String subtitle, String optional)
  {
    BButton moduleDirBrowse = new BButton(new NewModuleWizard.Browse(shell, moduleDir));
    moduleDirBrowse.setButtonStyle(BButtonStyle.toolBar);
    BGridPane moduleDirGrid = new BGridPane(2);
    moduleDirGrid.add(null, moduleDir);
    moduleDirGrid.add(null, moduleDirBrowse);
    BGridPane folderBox = new BGridPane(1);
    folderBox.add(null, new BLabel(NewModuleWizard.lexModuleDir));
    folderBox.add(null, moduleDirGrid);
    



    // The text models are attached before the initial directory, vendor and author texts are
    // filled in.
    moduleName.setModel(new NameModel(this));

    vendor.setModel(new VendorModel(this));

    moduleDir.setText(getInitialBaseDir());

    vendor.setText(getInitialVendor());

    author.setText(getInitialAuthor());

    BGridPane fieldBox = new BGridPane(2);
    fieldBox.add(null, new BLabel(NewModuleWizard.lexModuleName));
    fieldBox.add(null, moduleName);
    fieldBox.add(null, new BLabel(NewModuleWizard.lexPrefSymbol));
    fieldBox.add(null, prefSymbol);
    fieldBox.add(null, new BLabel(NewModuleWizard.lexDescription));
    fieldBox.add(null, moduleDescription);
    fieldBox.add(null, new BLabel(NewModuleWizard.lexVendor));
    fieldBox.add(null, vendor);
    fieldBox.add(null, new BLabel(lexAuthor));
    fieldBox.add(null, author);
    fieldBox.add(null, new BLabel(lexBasePackage));
    fieldBox.add(null, basePackage);
    
    BGridPane modDetails = new BGridPane(1);
    modDetails.setHalign(BHalign.left);
    modDetails.setValign(BValign.top);
    modDetails.setRowGap(10.0D);
    modDetails.add(null, folderBox);
    modDetails.add(null, fieldBox);
    

    BEdgePane pane = new BEdgePane();
    pane.setTop(new BWizardHeader(banner, subtitle, optional));
    pane.setCenter(new BBorderPane(modDetails, 10.0D, 10.0D, 10.0D, 10.0D));
    step0 = pane;
  }
  
  /**
   * Example: vendor "acmeCo" and name "ultimateDriver" give com.acmeCo.ultimateDriver. Any text
   * the user typed into basePackage is overwritten whenever either model fires.
   */
  private void updateBasePackage()
  {
    basePackage.setText("com." + newVendor + "." + newModuleName);
  }
  
  /**
   * Text model for the module-name field. Its textModified hook stores the converted name, or
   * yourDriverX when the field is empty, and then rebuilds the base package.
   */
  static class NameModel
    extends TextModel
  {
    NameModel(DriverWizardModel x) { outer = x; }
    
    protected void textModified()
    {
      outer.newModuleName = DriverWizardModel.formatString(getText(), "yourDriverX");
      outer.updateBasePackage();
    }
    
    private final DriverWizardModel outer;
  }
  
  /**
   * Same as NameModel, but for the vendor field; it falls back to yourCompany when the field is
   * empty.
   */
  static class VendorModel extends TextModel {
    VendorModel(DriverWizardModel x) { outer = x; }
    
    protected void textModified()
    {
      outer.newVendor = DriverWizardModel.formatString(getText(), "yourCompany");
      outer.updateBasePackage();
    }
    
    private final DriverWizardModel outer;
  }
  
  /**
   * Empty input yields the given default. Any other input goes through
   * NameUtilFromLonGen.toJavaName with false as its second argument.
   */
  public static String formatString(String old, String defaultString)
  {
    if (old.length() == 0) return defaultString;
    return NameUtilFromLonGen.toJavaName(old, false);
  }

  /**
   * These defaults match the initial basePackage text until the name or vendor model first fires.
   */
  String newVendor = "acmeCo";
  String newModuleName = "ultimateDriver";

  static UiLexicon lex = new UiLexicon(DriverWizardModel.driverWizardModelClass == null ? (DriverWizardModel.driverWizardModelClass = loadClass("com.tridium.devkit.wizards.DriverWizardModel")) : DriverWizardModel.driverWizardModelClass);
  

  static BImage banner = BImage.make("module://icons/x32/newModule.png");
  static final String lexAuthor = lex.getText("devDriver.author");
  static final String lexBasePackage = lex.getText("devDriver.basePackage");
  

  NewDriverWizard2 driverWizard;
  

  BWbShell shell;
  

  int currentStep = 0;
  

  StringBuffer driverName;
  

  BWidget step0;
  

  /**
   * The initial "!" is replaced in buildModuleDetailsStep by the saved base directory, which
   * itself falls back to "!" when empty.
   */
  BTextField moduleDir = new BTextField("!", 60);
  

  BTextField moduleName = new BTextField("Ultimate Driver", 20);
  String formattedName = null;
  

  BTextField prefSymbol = new BTextField("ud", 20);
  

  BTextField moduleDescription = new BTextField("", 50);
  

  BTextField vendor = new BTextField("Acme Co", 50);
  

  BTextField author = new BTextField("Anonymous", 50);
  

  BTextField basePackage = new BTextField("com.acmeCo.ultimateDriver", 50);
  
  /**
   * Returns to the chooser. driverWizard.init resets the parent's selection to none and calls
   * update with its chooser pane, and this model's step counter goes back to 0.
   */
  void stepToSelectStep()
  {
    driverWizard.init();
    currentStep = 0;
  }
  
  /**
   * Throws on the first failing check, in the order shown. The FilePath built from the directory
   * is discarded, so it only matters if its constructor throws. The preferred symbol must be 1 to
   * 8 characters: "ud" passes and "ninechars" fails.
   */
  void validateModuleDetail()
  {
    if (moduleDir.getText().length() == 0) { throw new BajaRuntimeException("Module directory is not valid.");
    }
    new FilePath(moduleDir.getText());
    
    if (moduleName.getText().length() == 0) throw new BajaRuntimeException("Module name is not valid.");
    if (prefSymbol.getText().length() == 0) throw new BajaRuntimeException("Prefered symbol is not valid.");
    if (prefSymbol.getText().length() > 8) throw new BajaRuntimeException("Prefered symbol is too long.");
    if (basePackage.getText().length() == 0) { throw new BajaRuntimeException("Base package is not valid.");
    }
    if (vendor.getText().length() == 0) { throw new BajaRuntimeException("Vendor is not valid.");
    }
  }
  
  /**
   * Each getInitial method prefers the stored option and falls back when it is empty: "!" for the
   * directory, the user.name system property (or "author") for the author, and "vendor" for the
   * vendor.
   */
  String getInitialBaseDir() { String temp = driverWizard.opts.getBaseDir();
    if (temp.length() == 0) temp = "!";
    return temp;
  }
  
  String getInitialAuthor() {
    String temp = driverWizard.opts.getAuthor();
    if (temp.length() == 0) temp = System.getProperty("user.name", "author");
    return temp;
  }
  
  String getInitialVendor() {
    String temp = driverWizard.opts.getVendor();
    if (temp.length() == 0) temp = "vendor";
    return temp;
  }
  
  /**
   * Copies the directory, author and vendor fields into the shared options and persists them. The
   * next module-details step built from the same options starts with these values.
   */
  void saveOpt() {
    driverWizard.opts.setBaseDir(moduleDir.getText());
    driverWizard.opts.setAuthor(author.getText());
    driverWizard.opts.setVendor(vendor.getText());
    driverWizard.opts.save();
  }
  
  static Class driverWizardModelClass;
  static Class loadClass(String s) {
    try {
      return Class.forName(s);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
