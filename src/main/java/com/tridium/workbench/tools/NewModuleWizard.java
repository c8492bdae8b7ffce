package com.tridium.workbench.tools;

import javax.baja.file.FilePath;
import javax.baja.ui.BTextField;
import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.file.BFileChooser;
import javax.baja.ui.util.UiLexicon;
import javax.baja.workbench.BWbShell;

/**
 * Parts of the new-module wizard that other wizards share: the labels of the module fields and the
 * command that picks the module directory.
 */
public class NewModuleWizard
{
  /**
   * Asks the user for a directory, starting at the field's path, and puts the path chosen in the
   * field. Cancelling leaves the field as it was.
   */
  public static class Browse
    extends Command
  {
    public Browse(BWbShell shell, BTextField field)
    {
      super(shell, lex.getText("newModule.browse"));
      this.field = field;
    }

    public CommandArtifact doInvoke()
    {
      FilePath dir = BFileChooser.make(getOwner(), lexModuleDir, new FilePath(field.getText())).openDir();
      if (dir != null) field.setText(dir.getBody());
      return null;
    }

    private final BTextField field;
  }

  static final UiLexicon lex = new UiLexicon(NewModuleWizard.class);
  public static final String lexModuleDir = lex.getText("newModule.moduleDir");
  public static final String lexModuleName = lex.getText("newModule.moduleName");
  public static final String lexPrefSymbol = lex.getText("newModule.prefSymbol");
  public static final String lexDescription = lex.getText("newModule.description");
  public static final String lexVendor = lex.getText("newModule.vendor");
}
