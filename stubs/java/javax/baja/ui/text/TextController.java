// Stand-in for the host's text controller: what turns key input into edits.
package javax.baja.ui.text;

import javax.baja.ui.BTextField;

public class TextController
{
  public void keyTyped(BTextField field, char c) { field.setText(field.getText() + c); }
}
