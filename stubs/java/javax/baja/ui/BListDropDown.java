// Stand-in for the host's drop-down list: its list (a child widget), and the topics fired when the
// user picks an item (a selection made in code fires nothing).
package javax.baja.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;
import javax.baja.ui.list.BList;

public class BListDropDown
  extends BWidget
{
  public static final Topic listActionPerformed = newTopic(0, null);
  public static final Topic valueModified = newTopic(0, null);

  public BListDropDown() { add("list", list); }

  public BList getList() { return list; }
  public void setDropDownEnabled(boolean enabled) { setEnabled(enabled); }
  public int getSelectedIndex() { return list.getSelectedIndex(); }
  public void setSelectedItem(Object item) { list.setSelectedItem(item); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BListDropDown.class);

  private final BList list = new BList()
  {
    protected void listActionPerformed()
    {
      BListDropDown.this.fire(BListDropDown.listActionPerformed, null, null);
      BListDropDown.this.fire(BListDropDown.valueModified, null, null);
    }
  };
}
