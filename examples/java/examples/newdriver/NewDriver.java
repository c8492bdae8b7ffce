/*
 * Runs the new-driver wizard with no one at the screen: a BDialog.user hook answers each dialog
 * the wizard raises, picks a driver kind, fills the second step's fields and finishes. Main then
 * prints every file under the module folder and the wizard's options file. It then sets and saves
 * two lexicon editor options, prints that options file, and prints the rows and row icons of a
 * lexicon editor model and a lexicon builder model. The hook and main share the refused flag,
 * which stops the run right after the wizard.
 */
package examples.newdriver;

import com.tridium.devkit.ui.lexicon.BLexiconEditorOptions;
import com.tridium.devkit.ui.lexicon.BLexiconEditorValueFilterEnum;
import com.tridium.devkit.ui.lexicon.LexiconBuilderTableModel;
import com.tridium.devkit.ui.lexicon.LexiconEditorTableModel;
import com.tridium.devkit.wizards.NewDriverWizard2;

import examples.workbench.Workbench;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.stream.Stream;

import javax.baja.file.FilePath;
import javax.baja.ui.BButton;
import javax.baja.ui.BDialog;
import javax.baja.ui.BRadioButton;
import javax.baja.ui.BTextField;
import javax.baja.ui.file.BFileChooser;
import javax.baja.ui.table.BTable;
import javax.baja.ui.wizard.BWizard;
import javax.baja.ui.wizard.BWizardHeader;
import javax.baja.workbench.BWbShell;

/**
 * Does the workbench's part for the developer kit's screens: opens the new-driver wizard in a shell,
 * as a tool would, and fills it in (the module folder through Browse), then prints the module it
 * generated and the options it saved; then sets and saves the lexicon editor's options and fills its
 * table models. Args: [ndriver|video] [module folder] [module name].
 */
public class NewDriver
{
  public static void main(String[] args)
    throws Exception
  {
    // Arguments are positional and each falls back to a default, so only a first argument of
    // exactly "video" picks the second kind.
    boolean video = args.length > 0 && args[0].equals("video");
    String dir = args.length > 1 ? args[1] : new File(System.getProperty("java.io.tmpdir"), "drivers").getPath();
    String name = args.length > 2 ? args[2] : "Tank Gauge";

    // This is a one-element array because the lambda can only capture effectively final locals,
    // yet it must report back to main.
    boolean[] refused = { false };
    BDialog.user = d -> {
      // A file chooser is answered by selecting the module folder and returning, so the wizard
      // gets dir as if the user had browsed to it.
      if (d instanceof BFileChooser) { ((BFileChooser)d).setSelected(new FilePath(dir)); return; }
      if (!(d instanceof BWizard)) { System.out.println("dialog " + d.getTitle() + ": " + d.getContent()); refused[0] = true; return; }
      BWizard w = (BWizard)d;
      // Radio buttons are collected in tree order from the first step; the video flag picks index
      // 1, and anything else picks index 0.
      ArrayList<BRadioButton> kinds = Workbench.find(w.getStep(), BRadioButton.class);
      System.out.println(Workbench.find(w.getStep(), BWizardHeader.class).get(0).getTitle() + ": " + kinds.get(0).getText() + " or " + kinds.get(1).getText());
      kinds.get(video ? 1 : 0).setSelected(true);
      w.next();
      // The header is read only after next(), so the title and step printed below belong to the
      // second step.
      BWizardHeader h = Workbench.find(w.getStep(), BWizardHeader.class).get(0);
      // The first button found on this step is pressed; any file chooser it opens is handled by
      // the first branch of this hook.
      Workbench.find(w.getStep(), BButton.class).get(0).getCommand().invoke();
      ArrayList<BTextField> f = Workbench.find(w.getStep(), BTextField.class);
      // Field 0 is left as the step set it and is printed with the others. Fields 1 to 4 take the
      // module name and the values below.
      f.get(1).setText(name);
      f.get(2).setText("tg");
      f.get(3).setText(name + " driver");
      f.get(4).setText("Acme Co");
      System.out.print(h.getTitle() + ", " + h.getStep() + ":");
      for (BTextField t : f) System.out.print(" [" + t.getText() + "]");
      System.out.println();
      // The wizard is finished from inside the hook, so kickIt returns only after this dialog has
      // been answered.
      w.finish();
    };
    NewDriverWizard2.kickIt(new BWbShell());
    // Another kind of dialog means the wizard did not run as scripted, so nothing is listed.
    if (refused[0]) return;

    try (Stream<Path> files = Files.walk(Paths.get(dir)))
    {
      // Files.walk also yields folders, so only regular files are kept. They are sorted by path
      // for a stable order, the cast lets for-each consume the stream, and try-with-resources
      // closes the walk.
      for (Path p : (Iterable<Path>)files.filter(Files::isRegularFile).sorted()::iterator)
        System.out.println("== " + p + "\n" + new String(Files.readAllBytes(p), "UTF-8"));
    }
    printOptions("devkit-WizardOptions");

    BLexiconEditorOptions opts = BLexiconEditorOptions.getDefault();
    opts.setHideFonts(true);
    opts.setShowValueFilter(BLexiconEditorValueFilterEnum.make("missing"));
    // The options are saved before the file is printed, so the output shows hideFonts and the
    // "missing" value filter.
    opts.save();
    printOptions("devkit-LexiconEditorOptions");

    // The entries are added out of order and then sorted ascending on column 0, so a.text prints
    // before b.text.
    LexiconEditorTableModel editor = new LexiconEditorTableModel(new String[] { "key", "default", "value" });
    editor.addEntry("b.text", "two\nlines", "");
    editor.addEntry("a.text", "one", "eins");
    new BTable(editor);
    editor.sortByColumn(0, true);
    for (int i=0; i<editor.getRowCount(); ++i)
      System.out.println("lexicon row " + editor.getValueAt(i, 0) + " | " + editor.getValueAt(i, 1) + " | " + editor.getValueAt(i, 2) + " | " + editor.getRowIcon(i));
    LexiconBuilderTableModel builder = new LexiconBuilderTableModel(new String[] { "module" });
    builder.addRow(new Object[] { "alarm" });
    builder.addRow(new Object[] { "control" });
    // Row 1 (control) is selected before the icons of both rows are printed.
    new BTable(builder).getSelection().select(1);
    System.out.println("builder rows: " + builder.getRowIcon(0) + ", " + builder.getRowIcon(1));
  }

  /**
   * Reads user.home/options/<name>.options whole as UTF-8; Files.readAllBytes throws if the file
   * is absent.
   */
  static void printOptions(String name)
    throws Exception
  {
    Path p = Paths.get(System.getProperty("user.home"), "options", name + ".options");
    System.out.println("== " + p + "\n" + new String(Files.readAllBytes(p), "UTF-8"));
  }
}
