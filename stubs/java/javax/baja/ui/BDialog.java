// Stand-in for the host's modal dialog: opening it hands it to the user (a hook set beforehand,
// standing for the person at the screen) and returns the button pressed, OK (or else Yes) by default.
package javax.baja.ui;

import java.util.function.Consumer;

import javax.baja.gx.BImage;

public class BDialog
  extends BWidget
{
  public static final int OK = 1;
  public static final int CANCEL = 2;
  public static final int YES = 4;
  public static final int NO = 8;

  public static final String TITLE_ERROR = "Error";
  public static final String TITLE_CONFIRM = "Confirm";
  public static final BImage QUESTION_ICON = BImage.make("module://icons/x32/question.png");
  public static final BImage WARNING_ICON = BImage.make("module://icons/x32/warning.png");

  /**
   * The user: sees each dialog as it opens and may work its widgets and press its buttons.
   */
  public static Consumer<BDialog> user;

  public BDialog(BWidget owner, String title, Object content, int buttons)
  {
    this.title = title;
    this.content = content;
    this.buttons = buttons;
  }

  public static int open(BWidget owner, String title, Object content, int buttons)
  {
    return new BDialog(owner, title, content, buttons).open();
  }

  public static int open(BWidget owner, String title, Object content, int buttons, BImage icon)
  {
    return open(owner, title, content, buttons);
  }

  public static int confirm(BWidget owner, String title, Object content, int buttons)
  {
    return open(owner, title, content, buttons);
  }

  public static void error(BWidget owner, String title, Object message, Throwable e)
  {
    open(owner, title, e == null ? message : message + ": " + e, OK);
  }

  public static void error(BWidget owner, String title, Object message)
  {
    error(owner, title, message, null);
  }

  public static void error(BWidget owner, String message)
  {
    error(owner, TITLE_ERROR, message, null);
  }

  /**
   * Show the dialog until the user closes it; the result is the button pressed.
   */
  public int open()
  {
    result = (buttons & OK) != 0 ? OK : (buttons & YES) != 0 ? YES : Integer.lowestOneBit(buttons);
    if (content instanceof BWidget) ((BWidget)content).computePreferredSize();
    if (user != null) user.accept(this);
    return result;
  }

  public void close(int result) { this.result = result; }

  public String getTitle() { return title; }
  public Object getContent() { return content; }

  private final String title;
  private final Object content;
  private final int buttons;
  private int result;
}
