// Stand-in for the host's drop-down list: its list, and the topic fired when the user picks an item.
package javax.baja.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;
import javax.baja.ui.list.BList;

public class BListDropDown
  extends BWidget
{
  public static final Topic listActionPerformed = newTopic(0, null);

  public BList getList() { return list; }
  public void setDropDownEnabled(boolean enabled) { setEnabled(enabled); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BListDropDown.class);

  private final BList list = new BList()
  {
    protected void listActionPerformed() { BListDropDown.this.fire(BListDropDown.listActionPerformed, null, null); }
  };
}
