// Stand-in for the host's border pane: one content widget in a border.
package javax.baja.ui.pane;

import javax.baja.gx.BInsets;
import javax.baja.ui.BBorder;
import javax.baja.ui.BWidget;

/**
 * Border, insets, padding and margin are ignored here; only the content is kept, in the child slot
 * named content.
 */
public class BBorderPane
  extends BWidget
{
  public BBorderPane() {}

  public BBorderPane(BWidget content, BBorder border, BInsets padding)
  {
    setChild("content", content);
  }

  public void setContent(BWidget content) { setChild("content", content); }
  public BWidget getContent() { return (BWidget)get("content"); }
  public void setBorder(BBorder border) {}
  public void setMargin(BInsets margin) {}

  public BBorderPane(BWidget content)
  {
    setChild("content", content);
  }

  public BBorderPane(BWidget content, double top, double right, double bottom, double left)
  {
    setChild("content", content);
  }

  public BBorderPane(BWidget content, BInsets insets)
  {
    setChild("content", content);
  }

  public BBorderPane(BWidget content, BBorder border)
  {
    setChild("content", content);
  }

  public void setPadding(BInsets padding) {}
}
