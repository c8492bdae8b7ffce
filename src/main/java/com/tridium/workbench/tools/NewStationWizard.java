/*
 * Walks a user through two wizard steps that create a station database on disk. Step 0 takes a
 * station name and shows the directory derived from it. Step 1 takes an admin password twice, two
 * port numbers and a secure-ports choice. The constructor builds both panes up front, and init,
 * next and back swap between them through updateTo0 and updateTo1, which record the step in
 * currentStep. finish checks the passwords, then doit builds services, drivers and apps by type
 * name, wires them under a new BStation, sets categories, ports and passwords, and writes the
 * station zipped to config.bog.
 */
package com.tridium.workbench.tools;

import com.tridium.ui.util.ValidatingTextController;
import com.tridium.workbench.fieldeditors.BPasswordFE;
import com.tridium.workbench.shell.BNiagaraWbShell;

import java.io.File;

import javax.baja.category.BCategory;
import javax.baja.category.BCategoryMask;
import javax.baja.category.BOrdToCategoryMap;
import javax.baja.file.BFileSystem;
import javax.baja.file.BIFile;
import javax.baja.file.FilePath;
import javax.baja.gx.BImage;
import javax.baja.gx.BInsets;
import javax.baja.gx.Size;
import javax.baja.io.ValueDocEncoder;
import javax.baja.naming.BOrd;
import javax.baja.naming.SlotPath;
import javax.baja.security.BPassword;
import javax.baja.security.crypto.BTlsEnum;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BInteger;
import javax.baja.sys.BStation;
import javax.baja.sys.LocalizableException;
import javax.baja.sys.Sys;
import javax.baja.ui.BBorder;
import javax.baja.ui.BCheckBox;
import javax.baja.ui.BDialog;
import javax.baja.ui.BLabel;
import javax.baja.ui.BRadioButton;
import javax.baja.ui.BTextField;
import javax.baja.ui.BWidget;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.ToggleCommand;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.enums.BValign;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.ui.text.TextModel;
import javax.baja.ui.util.UiLexicon;
import javax.baja.ui.wizard.BWizard;
import javax.baja.ui.wizard.BWizardHeader;
import javax.baja.ui.wizard.WizardModel;
import javax.baja.user.BPasswordStrength;
import javax.baja.user.BUserService;

////////////////////////////////////////////////////////////////
//  NewStationWizard - wizard for creating new station databases
////////////////////////////////////////////////////////////////
public class NewStationWizard extends WizardModel
{
  ////////////////////////////////////////////////////////////////
  //  Create
  ////////////////////////////////////////////////////////////////  
     
  public static void kickIt(BNiagaraWbShell shell)
  {
    // The wizard dialog is owned by the shell and calls back into init, next, back and finish on
    // this model.
    BWizard.open(shell, new NewStationWizard(shell));
  }
   
  public NewStationWizard(BNiagaraWbShell shell)
  {
    this.shell = shell;
    // The base ends with a separator, so appending the typed name gives the preview path, e.g.
    // home + "/stations/" + "demo".
    this.stationDirBase = Sys.getBajaHome() + File.separator + "stations" + File.separator;

    // Both panes must exist before init runs, because updateTo0 and updateTo1 only swap the
    // prebuilt widgets in.
    buildStep0();
    buildStep1();
  }

  private void buildStep0()
  {   
    stationName = new BTextField("", 20);
    // The model runs on every edit. It refreshes the Next button and rewrites the directory
    // preview below.
    stationName.setModel(new StationNameModel(this));
    // The controller supplies the valid check in StationNameController for text typed into the
    // name field.
    stationName.setController(new StationNameController(this));
    
    // This field starts at the bare base directory, and StationNameModel overwrites it on each
    // name edit.
    stationDir = new BTextField(stationDirBase, 50, false);
    
    BGridPane gp = new BGridPane(1);
    gp.setHalign(BHalign.left);
    gp.setValign(BValign.top);
    
    gp.add(null, new BLabel(lex.getText("newStation.stationName")));
    gp.add(null, stationName);

    gp.add(null, new BLabel(lex.getText("newStation.stationDir")));
    gp.add(null, stationDir);

    BEdgePane ep = new BEdgePane();
    ep.setTop(new BWizardHeader(banner, getTitle()));
    ep.setCenter(new BBorderPane(gp, 10, 10, 10, 10));
    
    step0 = ep;
  }
   
  private void buildStep1()
  {
    adminPass0 = new BPasswordFE();
    adminPass1 = new BPasswordFE();
    // It is checked by default, so a successful doit opens the new station in the shell.
    openStationBog = new BCheckBox(lex.getText("newStation.openStationBog"), true);
    // The command marks itself selected in its constructor, so the secure labels and default ports
    // built below match its starting state.
    securePorts = new BCheckBox(new SecureToggleCommand(this, shell, lex.getText("newStation.securePorts")));
    
    adminPass0.setHidePasswordLength(false);
    adminPass1.setHidePasswordLength(false);
        
    // Both fields start empty. finish compares them and runs the strength check on the first.
    adminPass0.loadValue(BPassword.make(""));
    adminPass1.loadValue(BPassword.make(""));
    
    foxPort   = new BTextField("4911", 6);
    // os.name is compared case-insensitively with "linux", and any other OS gets 443.
    // SecureToggleCommand repeats these same defaults when the box is checked again.
    if (System.getProperty("os.name").equalsIgnoreCase("linux"))
      httpPort  = new BTextField("8443", 6);
    else
      httpPort  = new BTextField("443", 6);
    
    BGridPane gp = new BGridPane(1);
    gp.setHalign(BHalign.fill);
    gp.setStretchColumn(0);
    
    // With three columns, each row is a blank spacer for indent, then a label, then a field.
    BGridPane gpPorts = new BGridPane(3);
    gpPorts.setColumnGap(10);
    
    gpPorts.add(null, new BLabel("   "));
    // The labels are kept in fields so SecureToggleCommand can later swap their text and icon.
    gpPorts.add(null, foxPortLabel = new BLabel(BImage.make(lex.getText("newStation.foxsPort.icon")), lex.getText("newStation.foxsPort")));
    gpPorts.add(null, foxPort);
    
    gpPorts.add(null, new BLabel("   "));
    gpPorts.add(null, httpPortLabel = new BLabel(BImage.make(lex.getText("newStation.httpsPort.icon")), lex.getText("newStation.httpsPort")));
    gpPorts.add(null, httpPort);

    gp.add(null, securePorts);
    gp.add(null, gpPorts);
    
    BBorderPane gpBBP = new BBorderPane(gp, BBorder.none);
    // The top padding of 10 separates the port group from the password fields above.
    gpBBP.setPadding(BInsets.make(10, 0, 0, 0));
    
    BGridPane gp2 = new BGridPane(1);
    gp2.setHalign(BHalign.fill);
    gp2.setStretchColumn(0);    
    gp2.setValign(BValign.top);
    
    gp2.add(null, new BLabel(lex.getText("newStation.adminPassword")));
    gp2.add(null, adminPass0);
    
    gp2.add(null, new BLabel(lex.getText("newStation.adminPasswordConfirm")));
    gp2.add(null, adminPass1);

    gp2.add(null, gpBBP);

    gp2.add(null, new BBorderPane(openStationBog, 10, 0, 10, 0));
    
    BEdgePane ep = new BEdgePane();
    ep.setTop(new BWizardHeader(banner, getTitle()));
    ep.setCenter(new BBorderPane(gp2, 10, 10, 10, 10));
    
    step1 = ep;    
  }
  
  /**
   * Recomputes Next with the same rule as updateTo0: a valid slot name of at most 32 characters.
   * For example, "demo" enables Next and sets the preview to base + "demo". A 33-character name
   * disables Next, but the preview still follows it.
   */
  static class StationNameModel extends TextModel
  {
    StationNameModel(NewStationWizard owner) { this.outer = owner; }
    private final NewStationWizard outer;
    
    protected void textModified()
    {
      String name = outer.stationName.getText();
      
      // getWizard can be null while the model is attached before the wizard is opened, so the
      // button update is skipped then.
      if (outer.getWizard() != null)
        outer.getWizard().setNextEnabled(SlotPath.isValidName(name) && (name.length() <= 32));
      outer.stationDir.setText(outer.stationDirBase + name);
    }
  }

  static class StationNameController extends ValidatingTextController
  {
    StationNameController(NewStationWizard owner) { this.outer = owner; }
    private final NewStationWizard outer;
 
    protected boolean valid(String text)
    {
      // Empty text is accepted here so the field can be cleared. Whether Next is enabled is left
      // to StationNameModel.
      if ((text == null) || (text.length() == 0))
        return true;
      if (text.length() > 32)
        return false;
      return SlotPath.isValidName(text);
    }
  }

  
  /**
   * Branches on the current selection. When selected, it restores the secure label texts and icons
   * and resets the ports to 4911 and 443 (8443 on Linux). When cleared, it shows the plain labels
   * and sets 1911 and 80 (8080 on Linux). Any port the user typed is overwritten in both cases.
   */
  private static class SecureToggleCommand extends ToggleCommand
  {
    private final NewStationWizard outer;
    
    public SecureToggleCommand(NewStationWizard owner, BWidget widget, String name)
    {
      super(widget, name);
      this.outer = owner;      
      // It starts selected to agree with the secure-labelled widgets and ports that buildStep1
      // creates.
      setSelected(true);
    }
    
    public CommandArtifact doInvoke()
    throws Exception
    {
      if (isSelected())
      {
        outer.foxPortLabel.setText(lex.getText("newStation.foxsPort"));
        outer.foxPortLabel.setImage(BImage.make(lex.getText("newStation.foxsPort.icon")));
        outer.httpPortLabel.setText(lex.getText("newStation.httpsPort"));
        outer.httpPortLabel.setImage(BImage.make(lex.getText("newStation.httpsPort.icon")));
        
        outer.foxPort.setText("4911");
        if (System.getProperty("os.name").equalsIgnoreCase("linux"))
          outer.httpPort.setText("8443");
        else
          outer.httpPort.setText("443");
      }
      else
      {
        outer.foxPortLabel.setText(lex.getText("newStation.foxPort"));
        outer.foxPortLabel.setImage(BImage.make(lex.getText("newStation.foxPort.icon")));
        outer.httpPortLabel.setText(lex.getText("newStation.httpPort"));
        outer.httpPortLabel.setImage(BImage.make(lex.getText("newStation.httpPort.icon")));

        outer.foxPort.setText("1911");
        if (System.getProperty("os.name").equalsIgnoreCase("linux"))
          outer.httpPort.setText("8080");
        else
          outer.httpPort.setText("80");
      }
      
      // It returns no artifact for the shell to keep.
      return null;
    }
  }
    
  ////////////////////////////////////////////////////////////////
  //  WizardModel
  ////////////////////////////////////////////////////////////////  
  
  public String getTitle() { return lex.getText("newStation.title"); }  

  /**
   * Both steps share a fixed preferred size of 380 by 260.
   */
  public Size getPreferredSizeOfSteps()
  {
    return new Size(380, 260);
  }

  public void init()
  {
    updateTo0();
  }

  public void back()
  {  
    // Only step 1 has a previous step, so any other value of currentStep is ignored.
    switch(currentStep)
    {
      case 1: updateTo0(); break;
    }
  }

  public void next()
  {
    // Only step 0 has a following step, and updateTo1 may still stay on step 0 if the user
    // declines the overwrite.
    switch(currentStep)
    {
      case 0: updateTo1(); break;
    }
  }

  /**
   * Returns false after reporting a password mismatch, a rejected strength check, or a password
   * equal to the station name. Returns true both after success and after a reported error while
   * reading the fields or building the station.
   */
  public boolean finish()
  {     
    BPassword pw0;
    BPassword pw1;
    
    try  
    { 
      pw0 = (BPassword)adminPass0.saveValue(); 
      pw1 = (BPassword)adminPass1.saveValue(); 
    }
    catch(Throwable err) 
    {  
      BDialog.error(shell, "Error", "Cannot build new station", err);  
      return true;  
    }
    
    // The plaintext values of the two fields are compared exactly, so case and whitespace count.
    if (!pw0.getValue().equals(pw1.getValue()))
    {
      BDialog.error(getWizard(), lex.getText("newStation.adminPasswordMismatch"));
      return false;
    }
    
    try
    {
      String adminPassword = pw0.getValue();
      // Any exception from the strength check, or the one thrown below for a name match, lands in
      // the catch. The catch shows its message and returns false.
      BPasswordStrength.DEFAULT.isPasswordValid(adminPassword);
      // The comparison ignores case, so password "Demo" for station "demo" is rejected.
      if (pw0.getValue().equalsIgnoreCase(stationName.getText()))
      {
        throw new LocalizableException("baja", "user.strongPassword.matchStation");
      }
    }
    catch (Exception e)
    {
      BDialog.error(getWizard(), e.getMessage());
      return false;
    }
    
    // The busy state wraps only the build. The finally block ends it whether doit succeeds or
    // throws.
    shell.enterBusy();
    try
    {    
      doit();
      return true;
    }
    catch(Throwable err)
    { 
      BDialog.error(shell, "Error", "Cannot build new station", err); 
      return true; 
    }
    finally { shell.exitBusy(); }
  }

  private void updateTo0()
  {
    // The button state is recomputed here because the model only updates it on edits, and Back
    // returns to step 0 without any edit.
    String name = stationName.getText();
    // only offer the next button once the station name is valid
    int buttons = 0;
    if (SlotPath.isValidName(name) && (name.length() <= 32))
      buttons = 2;
    
    update(step0, buttons);
    getWizard().setNextAsDefault();
    stationName.requestFocus();    
    currentStep = 0;
  }
  
  private void updateTo1()
  {    
    // This checks for a database already present at the chosen station's config.bog before leaving
    // step 0.
    File bog = new File(stationDirBase + File.separator + stationName.getText() + 
                        File.separator + "config.bog");
    if (bog.exists())
    {
      // ask before overwriting an existing station database (yes/no buttons)
      int result = BDialog.open(shell, BDialog.TITLE_CONFIRM, 
                                lex.getText("newStation.overwrite", new Object[] { bog }),
                                6, BDialog.WARNING_ICON);
      // Any other answer returns early, so the pane stays on step 0 and currentStep stays
      // unchanged.
      if (result != 4) return;
    }
  
    update(step1, 5);
    adminPass0.requestFocus();
    currentStep = 1;
  }
  
  private void doit()
    throws Exception
  {
    BFileSystem fs = BFileSystem.INSTANCE;
    // The password is read again from the first field only, since finish already confirmed it
    // equals the second.
    BPassword pw = (BPassword)adminPass0.saveValue();
    String adminPassword = pw.getValue();
    
    String name = stationName.getText();
    // parseInt throws NumberFormatException on text that is not a number. finish reports that as a
    // build error.
    int foxPort  = Integer.parseInt(NewStationWizard.this.foxPort.getText());
    int httpPort = Integer.parseInt(NewStationWizard.this.httpPort.getText());

    // Values outside 0 to 65535 are rejected, for example 70000. Zero is allowed.
    if ((foxPort < 0) || (foxPort > 65535))
      throw new Exception("invalid fox(s) port: " + foxPort + ", please select 0-65535");
    if ((httpPort < 0) || (httpPort > 65535))
      throw new Exception("invalid http(s) port: " + httpPort + ", please select 0-65535");
    // Equal ports are refused, for example 4911 for both.
    if (httpPort == foxPort)
      throw new Exception("http(s) port and fox(s) port can not be the same");

    // models
    BComponent userService       = newInstance("baja:UserService");
    BComponent catService        = newInstance("baja:CategoryService");
    BComponent jobService        = newInstance("baja:JobService");
    BComponent alarmService      = newInstance("alarm:AlarmService");
    BComponent hisService        = newInstance("history:HistoryService");
    BComponent hisAudit          = newInstance("history:AuditHistoryService");
    BComponent hisLog            = newInstance("history:LogHistoryService");
    BComponent programService    = newInstance("program:ProgramService");
    BComponent backupService     = newInstance("backup:BackupService");
    BComponent webService        = newInstance("web:WebService");
    BComponent niagaraNetwork    = newInstance("niagaraDriver:NiagaraNetwork");
    // The fox service is a child of the fresh network instance, so the settings made on it travel
    // with the network into the station.
    BComponent foxService        = niagaraNetwork.get("foxService").asComponent();
    
    // The secure choice enables only https and foxs and marks each as the only protocol. The plain
    // choice enables only http and fox. The TLS minimum is set to DEFAULT either way.
    if (securePorts.isSelected())
    {
      webService.set("httpEnabled", BBoolean.FALSE);
      webService.set("httpsEnabled", BBoolean.TRUE);
      webService.set("httpsOnly", BBoolean.TRUE);
      webService.set("tlsMinProtocol", BTlsEnum.DEFAULT);

      foxService.set("foxEnabled", BBoolean.FALSE);
      foxService.set("foxsEnabled", BBoolean.TRUE);
      foxService.set("foxsOnly", BBoolean.TRUE);
      foxService.set("tlsMinProtocol", BTlsEnum.DEFAULT);
    }
    else
    {
      webService.set("httpEnabled", BBoolean.TRUE);
      webService.set("httpsEnabled", BBoolean.FALSE);
      webService.set("httpsOnly", BBoolean.FALSE);
      webService.set("tlsMinProtocol", BTlsEnum.DEFAULT);
      
      foxService.set("foxEnabled", BBoolean.TRUE);
      foxService.set("foxsEnabled", BBoolean.FALSE);
      foxService.set("foxsOnly", BBoolean.FALSE);
      foxService.set("tlsMinProtocol", BTlsEnum.DEFAULT);
    }
             
    BComponent driverContainer   = newInstance("driver:DriverContainer");
    BComponent services          = newInstance("baja:ServiceContainer");
    BComponent apps              = newInstance("app:AppContainer");
    BStation station          = new BStation();

    // root
    station.setCategoryMask(BCategoryMask.make("1"), null);
    station.setStationName(name);
    // The station tree is built as Services, Drivers and Apps under the root. Each service is
    // added under its container by slot name.
    station.add("Services", services);
    services.add("UserService", userService);
    services.add("CategoryService", catService);
    services.add("JobService", jobService);  
    services.add("AlarmService", alarmService);  
    services.add("HistoryService", hisService);  
    services.add("AuditHistory", hisAudit);
    services.add("LogHistory", hisLog);
    services.add("ProgramService", programService);
    services.add("BackupService", backupService);
    services.add("WebService", webService);

    station.add("Drivers", driverContainer);
    driverContainer.add("NiagaraNetwork", niagaraNetwork);
      
    station.add("Apps", apps);

    // categories
    BCategory userCategory  = new BCategory();
    BCategory adminCategory = new BCategory();
    catService.add("User", userCategory);
    catService.add("Admin", adminCategory);
    // The admin index 2 matches the {2} masks on the secured services below. Both are also read
    // back by getIndex to build the file masks.
    userCategory.setIndex(1);
    adminCategory.setIndex(2);
    
    // secure services
    userService.setCategoryMask(BCategoryMask.make( new int[] { 2 } ), null);
    catService.setCategoryMask(BCategoryMask.make( new int[] { 2 } ), null);
    programService.setCategoryMask(BCategoryMask.make( new int[] { 2 } ), null);
    
    // file root admin only; nav and px files for admin and user
    BCategoryMask mAdmin     = BCategoryMask.make(new int[] { adminCategory.getIndex() });
    BCategoryMask mAdminUser = BCategoryMask.make(new int[] { adminCategory.getIndex(), userCategory.getIndex() });
    
    // Maps the file root to admin only, and the nav and px folders to both admin and user, in
    // parallel arrays of equal length.
    catService.set("ordMap", 
      BOrdToCategoryMap.make(new BOrd[] { BOrd.make("file:^"), BOrd.make("file:^nav"), BOrd.make("file:^px") },
                             new BCategoryMask[] { mAdmin, mAdminUser, mAdminUser })
    );
              
    // user names/passwords
    userService.setFlags(BUserService.requireStrongPasswords, (userService.getFlags(BUserService.requireStrongPasswords) | 0x80000000));

    
    // The admin and guest entries are looked up as existing children of the new UserService
    // instance. admin gets the entered password and guest gets an empty one, both under the same
    // algorithm id.
    BComplex admin = userService.get("admin").asComplex();
    admin.set("password", BPassword.make(adminPassword, "pbkdf2hmacsha256/text"));
    
    BComplex guest = userService.get("guest").asComplex();
    guest.set("password", BPassword.make("", "pbkdf2hmacsha256/text"));

    // Each port goes to the slot of the protocol enabled above: foxsPort and httpsPort when
    // secure, port and httpPort otherwise.
    if (securePorts.isSelected())
    {
      niagaraNetwork.get("foxService").asComplex().set("foxsPort", BInteger.make(foxPort));
      webService.set("httpsPort", BInteger.make(httpPort));
    }
    else
    {
      niagaraNetwork.get("foxService").asComplex().set("port", BInteger.make(foxPort));
      webService.set("httpPort", BInteger.make(httpPort));
    }
    
    // The name goes into the path unchanged. It is constrained only by the slot-name and length
    // rule enforced on step 0.
    BIFile file = fs.makeFile(new FilePath("!stations/" + name + "/config.bog"), null);
    ValueDocEncoder out = new ValueDocEncoder(file.getOutputStream());
    try
    {
      // Zipping must be set before encodeDocument. The finally block closes the stream even if
      // encoding fails.
      out.setZipped(true);
      out.encodeDocument(station);
    }
    finally { out.close(); }

    if (openStationBog.isSelected())
    {
      // The ord opens the written file as a bog and selects its root slot. The shell then
      // hyperlinks to it and calls syncTree.
      BOrd bog = BOrd.make("local:|file:!stations/" + name + "/config.bog|bog:|slot:/");
      shell.hyperlink(bog);
      shell.syncTree();
    }      
  }
  
  private BComponent newInstance(String name)
    throws Exception 
  {
    // The type is looked up by its "module:Type" name and instantiated. The cast fails with
    // ClassCastException if the instance is not a component.
    return (BComponent)Sys.getType(name).getInstance();
  }
  
  static Class classForName(String s)
  {
    try
    {
      // A ClassNotFoundException is turned into an unchecked NoClassDefFoundError, so the lex
      // static initializer needs no try block.
      return Class.forName(s);
    }
    catch (ClassNotFoundException err)
    {
      throw new NoClassDefFoundError(err.getMessage());
    }
  }

////////////////////////////////////////////////////////////////
// Attributes
////////////////////////////////////////////////////////////////  
    
  static UiLexicon lex = new UiLexicon(
    (null != NewStationWizard.wizardClass)?NewStationWizard.wizardClass:(wizardClass = classForName("com.tridium.workbench.tools.NewStationWizard")));
  static BImage banner = BImage.make("module://icons/x32/newDatabase.png");

  BNiagaraWbShell shell;
  String stationDirBase;

  /**
   * Holds 0 or 1 and selects the branch taken in back and next. It is set only after the matching
   * update call.
   */
  int currentStep = 0;
  
  /**
   * These panes are built once in the constructor and reused on every back and next.
   */
  BWidget step0;
  BWidget step1;
  
  BTextField stationName;
  BTextField stationDir;

  BRadioButton supervisor;
  BRadioButton jace;
  
  BPasswordFE adminPass0;
  BPasswordFE adminPass1;
  
  BTextField foxPort;
  BTextField httpPort;

  BCheckBox openStationBog;

  BCheckBox securePorts;
  
  /**
   * These labels are assigned inside buildStep1's add calls. SecureToggleCommand dereferences
   * them, so it relies on buildStep1 having run.
   */
  BLabel foxPortLabel;
  BLabel httpPortLabel;
  
  /**
   * wizardClass has no initializer and is declared after lex, so it is still null when lex is
   * initialized. The lex initializer therefore calls classForName and stores the result here.
   */
  static Class wizardClass;
}
