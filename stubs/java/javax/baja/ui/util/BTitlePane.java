// Stand-in for the host's titled pane: a title over one content widget.
package javax.baja.ui.util;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

public class BTitlePane
  extends BWidget
{
  public BTitlePane(String title, BWidget content)
  {
    this.title = title;
    setChild("content", content);
  }

  public static BTitlePane makePane(String title, BWidget content, String name) { return new BTitlePane(title, content); }

  public String getTitle() { return title; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTitlePane.class);

  private final String title;
}
