// Stand-in for the host's text field: its text lives in its model (a new model starts empty); the
// user's typing arrives through its controller.
package javax.baja.ui;

import javax.baja.ui.text.TextController;
import javax.baja.ui.text.TextModel;

public class BTextField
  extends BWidget
{
  public BTextField(String text, int columns) { this(text, columns, true); }

  public BTextField(String text, int columns, boolean editable)
  {
    model.setText(text);
  }

  public String getText() { return model.getText(); }
  public void setText(String text) { model.setText(text); }

  public void setModel(TextModel model) { this.model = model; }
  public void setController(TextController controller) { this.controller = controller; }

  /**
   * The user types the keys at the end of the text, each through the controller.
   */
  public void type(String keys)
  {
    for (char c : keys.toCharArray()) controller.keyTyped(this, c);
  }

  private TextModel model = new TextModel();
  private TextController controller = new TextController();
}
