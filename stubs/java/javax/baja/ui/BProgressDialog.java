// Stand-in for the host's progress dialog: opening it runs its worker's doRun on a thread of its
// own and returns when the worker ends; the message label keeps the last progress text.
package javax.baja.ui;

import javax.baja.gx.BImage;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BProgressDialog
  extends BDialog
{
  protected BProgressDialog() { this(null, ""); }

  private BProgressDialog(BWidget owner, String title) { super(owner, title, null, CANCEL); }

  public static BProgressDialog open(BWidget owner, String title, Worker worker, BImage image)
  {
    BProgressDialog dialog = new BProgressDialog(owner, title);
    worker.dialog = dialog;
    Thread t = new Thread(worker, title);
    t.start();
    try { t.join(); }
    catch (InterruptedException e) { Thread.currentThread().interrupt(); }
    return dialog;
  }

  public BLabel getMessageLabel() { return messageLabel; }
  public BProgressBar getProgressBar() { return progressBar; }

  public static abstract class Worker
    implements Runnable
  {
    public BProgressDialog getDialog() { return dialog; }

    public void updateProgress(String message) { dialog.messageLabel.setText(message); }

    public void run()
    {
      try { doRun(); }
      catch (Exception e) { BDialog.error(dialog, TITLE_ERROR, dialog.getTitle(), e); }
    }

    public abstract void doRun() throws Exception;
    public void doCancel() throws Exception {}

    BProgressDialog dialog;
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BProgressDialog.class);

  private final BLabel messageLabel = new BLabel("");
  private final BProgressBar progressBar = new BProgressBar();
}
