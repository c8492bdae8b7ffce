// Stand-in for the host's set of named bits; Support names the bits of a subclass.
package javax.baja.sys;

import java.util.ArrayList;

public abstract class BBitString
  extends BSimple
{
  protected abstract Support getSupport();

  public abstract int getBits();

  public String encodeToString()
  {
    StringBuffer s = new StringBuffer();
    Support sup = getSupport();
    for (int i=0; i<sup.masks.size(); ++i)
      if ((getBits() & ((Integer)sup.masks.get(i)).intValue()) != 0) s.append(s.length() == 0 ? "" : ",").append(sup.names.get(i));
    return s.toString();
  }

  /**
   * Decoding always throws in this stub. The host decodes a bit string from its encoded names.
   */
  public BObject decodeFromString(String s) { throw new UnsupportedOperationException(); }

  public static final Type TYPE = Sys.loadType(BBitString.class);

  public static class Support
  {
    public Support(BBitString def) {}

    public void add(int mask, String name)
    {
      masks.add(Integer.valueOf(mask));
      names.add(name);
    }

    final ArrayList masks = new ArrayList();
    final ArrayList names = new ArrayList();
  }
}
