// Stand-in for the host's text model: the text a field shows; textModified runs on each change.
package javax.baja.ui.text;

public class TextModel
{
  public String getText() { return text; }

  public void setText(String text)
  {
    this.text = text;
    textModified();
  }

  protected void textModified() {}

  private String text = "";
}
