/*
 * Top-level new-driver wizard that first shows a chooser pane with two radio buttons and then
 * forwards navigation to the chosen sub-wizard. The selection field records which sub-wizard is
 * active. On the chooser, next() creates the chosen wizard on first use, binds it to the same
 * BWizard, initializes it and switches selection; after that, back(), next() and finish() forward
 * to it. init() resets selection and shows the chooser again, which
 * DriverWizardModel.stepToSelectStep uses to return. DriverWizardModel reads its initial field
 * values from opts, the shared BWizardOptions instance.
 */
package com.tridium.devkit.wizards;

import javax.baja.gx.BImage;
import javax.baja.gx.Size;
import javax.baja.ui.BLabel;
import javax.baja.ui.BRadioButton;
import javax.baja.ui.ToggleCommandGroup;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.enums.BValign;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.ui.util.UiLexicon;
import javax.baja.ui.wizard.BWizard;
import javax.baja.ui.wizard.BWizardHeader;
import javax.baja.ui.wizard.WizardModel;
import javax.baja.workbench.BWbShell;

public class NewDriverWizard2
  extends WizardModel
{
  /**
   * This constructor leaves shell null and never builds the chooser pane, so tab0 stays null.
   */
  public NewDriverWizard2() {}
  
  /**
   * Opens a wizard on the given shell, with a new instance of this model whose chooser pane is
   * already built.
   */
  public static void kickIt(BWbShell shell)
  {
    BWizard.open(shell, new NewDriverWizard2(shell));
  }
  


  public NewDriverWizard2(BWbShell shell)
  {
    this.shell = shell;
    
    buildSelectPane();
  }
  
  public Size getPreferredSizeOfSteps() { return new Size(490.0D, 320.0D); }
  
  /**
   * While the chooser is showing (selection is NEITHER_WIZARD), back does nothing.
   */
  public void back()
  {
    switch (selection)
    {
    case NDRIVER_DRIVER_WIZARD: 
      ndriverWizard.back();
      break;
    case VIDEO_DRIVER_WIZARD: 
      videoDriverWizard.back();
    }
    
  }
  
  public String getTitle()
  {
    return lex.getText("NewDriverTool.title");
  }
  
  public void init()
  {
    selection = NEITHER_WIZARD;
    


    update(tab0, 2);
  }
  

  /**
   * Works only once a sub-wizard is active; on the chooser it throws IllegalStateException.
   */
  public boolean finish()
  {
    switch (selection)
    {
    case NDRIVER_DRIVER_WIZARD: 
      return ndriverWizard.finish();
    case VIDEO_DRIVER_WIZARD: 
      return videoDriverWizard.finish();
    }
    

    throw new IllegalStateException("Finish button should not have been available!!!");
  }
  


  /**
   * An active sub-wizard takes the call first. On the chooser, the video radio button is checked
   * before the NDriver one. If neither button is selected, nothing happens.
   */
  public void next()
  {
    if (selection == VIDEO_DRIVER_WIZARD) { videoDriverWizard.next();
    }
    else if (selection == NDRIVER_DRIVER_WIZARD) { ndriverWizard.next();
    }
    else if (rbChooseVideoDriverWizard.isSelected())
    {
      // The sub-wizard is created once and reused, and it is re-initialized on every pick,
      // including after a return to the chooser.
      if (videoDriverWizard == null) {
        videoDriverWizard = new NewVideoDriverWizard(shell, this);
      }
      videoDriverWizard.setWizard(getWizard());
      videoDriverWizard.init();
      selection = VIDEO_DRIVER_WIZARD;

    }
    else if (rbChooseNDriverWizard.isSelected())
    {
      if (ndriverWizard == null) {
        ndriverWizard = new NewNDriverWizard(shell, this);
      }
      ndriverWizard.setWizard(getWizard());
      ndriverWizard.init();
      selection = NDRIVER_DRIVER_WIZARD;

    }
    
  }
  

  BEdgePane tab0;
  
  /**
   * Both radio buttons are built on this single toggle group.
   */
  ToggleCommandGroup chooseWizardGroup = new ToggleCommandGroup();
  BRadioButton rbChooseNDriverWizard = new BRadioButton(chooseWizardGroup, lexChooseNDriver);
  BRadioButton rbChooseVideoDriverWizard = new BRadioButton(chooseWizardGroup, lexChooseVideoDriver);
  
  private void buildSelectPane()
  {
    tab0 = new BEdgePane();
    tab0.setTop(new BWizardHeader(banner, getTitle(), UiLexicon.bajaui.getText("wizard.step1")));
    
    BGridPane grid = new BGridPane(ONE_COLUMN);
    grid.setHalign(BHalign.left);
    grid.setValign(BValign.top);
    grid.add("label?", new BLabel(lexChooseDriver));
    grid.add("nDriverRb", rbChooseNDriverWizard);
    grid.add("videoDriverRb", rbChooseVideoDriverWizard);
    
    tab0.setCenter(new BBorderPane(grid, 10.0D, 10.0D, 10.0D, 10.0D));
  }
  





  /**
   * Only 3 and 4 are matched against. Any other value makes finish throw and makes back do
   * nothing.
   */
  int selection = NEITHER_WIZARD;
  static final int NEITHER_WIZARD = 0;
  static final int NDRIVER_DRIVER_WIZARD = 3;
  static final int VIDEO_DRIVER_WIZARD = 4;
  




  NewVideoDriverWizard videoDriverWizard = null;
  NewNDriverWizard ndriverWizard = null;
  

  BWbShell shell;
  
  BWizardOptions opts = BWizardOptions.make();
  

  static BImage banner = BImage.make("module://icons/x32/newModule.png");
  static final int ONE_COLUMN = 1;
  

  static UiLexicon lex = new UiLexicon(NewDriverWizard2.newDriverWizard2Class == null ? (NewDriverWizard2.newDriverWizard2Class = loadClass("com.tridium.devkit.wizards.NewDriverWizard2")) : NewDriverWizard2.newDriverWizard2Class);
  

  static final String lexChooseDriver = lex.getText("eitherDriver.chooseDriver");
  static final String lexChooseVideoDriver = lex.getText("eitherDriver.chooseVideoDriver");
  static final String lexChooseNDriver = lex.getText("eitherDriver.chooseNDriver");
  

  /**
   * Fills the lexicon pattern NewDriverTool.stepXofY with both numbers as strings; for example,
   * (2, 5) passes "2" and "5".
   */
  public static final String lexStepXofY(int current, int total)
  {
    return lex.getText("NewDriverTool.stepXofY", new Object[] { Integer.toString(current), Integer.toString(total) });
  }
  
  static Class newDriverWizard2Class;
  static Class loadClass(String s) {
    try
    {
      return Class.forName(s);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
