// Stand-in for the host's text controller that refuses input its valid method rejects.
package com.tridium.ui.util;

import javax.baja.ui.BTextField;
import javax.baja.ui.text.TextController;

public abstract class ValidatingTextController
  extends TextController
{
  protected abstract boolean valid(String text);

  public void keyTyped(BTextField field, char c)
  {
    if (valid(field.getText() + c)) super.keyTyped(field, c);
  }
}
