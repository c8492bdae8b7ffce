// Stand-in for the host's enum ranges: the ordinals and tags of a frozen enum type, or a list of
// them given in code; encoded as the type spec or "tag=ordinal,...".
package javax.baja.sys;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

public final class BEnumRange
  extends BSimple
  implements javax.baja.data.BIDataValue
{
  /**
   * The range of a frozen enum type: its public static constants.
   */
  public static BEnumRange make(Type frozen)
  {
    BEnumRange r = new BEnumRange();
    r.frozen = frozen;
    ArrayList ords = new ArrayList(), tags = new ArrayList(), values = new ArrayList();
    Field[] fields = frozen.getTypeClass().getFields();
    for (int i=0; i<fields.length; ++i)
    {
      Field f = fields[i];
      if (!Modifier.isStatic(f.getModifiers()) || f.getType() != frozen.getTypeClass() || f.getName().equals("DEFAULT"))
        continue;
      try
      {
        BFrozenEnum e = (BFrozenEnum)f.get(null);
        if (e == null || ords.contains(Integer.valueOf(e.getOrdinal()))) continue;
        ords.add(Integer.valueOf(e.getOrdinal()));
        tags.add(f.getName());
        values.add(e);
      }
      catch (IllegalAccessException e)
      {
        throw new BajaRuntimeException(e.toString(), e);
      }
    }
    r.set(ords, tags);
    r.values = (BEnum[])values.toArray(new BEnum[values.size()]);
    return r;
  }

  public static BEnumRange make(int[] ordinals, String[] tags)
  {
    BEnumRange r = new BEnumRange();
    r.ordinals = (int[])ordinals.clone();
    r.tags = (String[])tags.clone();
    return r;
  }

  /**
   * Tags with the ordinals 0, 1, 2...
   */
  public static BEnumRange make(String[] tags)
  {
    int[] ords = new int[tags.length];
    for (int i=0; i<ords.length; ++i) ords[i] = i;
    return make(ords, tags);
  }

  private BEnumRange() {}

  private void set(ArrayList ords, ArrayList tags)
  {
    ordinals = new int[ords.size()];
    for (int i=0; i<ordinals.length; ++i) ordinals[i] = ((Integer)ords.get(i)).intValue();
    this.tags = (String[])tags.toArray(new String[tags.size()]);
  }

  public int[] getOrdinals() { return (int[])ordinals.clone(); }

  public boolean isOrdinal(int ordinal) { return index(ordinal) >= 0; }

  public boolean isTag(String tag) { return index(tag) >= 0; }

  public String getTag(int ordinal)
  {
    int i = index(ordinal);
    return i >= 0 ? tags[i] : String.valueOf(ordinal);
  }

  public BEnum get(int ordinal) { return get(ordinal, true); }

  /**
   * The enum of the ordinal; one outside the range is an error for a
   * frozen range, and a dynamic enum of that ordinal otherwise.
   */
  public BEnum get(int ordinal, boolean dynamicOk)
  {
    int i = index(ordinal);
    if (values != null)
    {
      if (i < 0) throw new BajaRuntimeException("Invalid ordinal " + ordinal + " for " + frozen);
      return values[i];
    }
    return BDynamicEnum.make(ordinal, this);
  }

  public BEnum get(String tag)
  {
    int i = index(tag);
    if (i < 0) throw new BajaRuntimeException("Invalid tag " + tag);
    return values != null ? values[i] : BDynamicEnum.make(ordinals[i], this);
  }

  private int index(int ordinal)
  {
    for (int i=0; i<ordinals.length; ++i) if (ordinals[i] == ordinal) return i;
    return -1;
  }

  private int index(String tag)
  {
    for (int i=0; i<tags.length; ++i) if (tags[i].equals(tag)) return i;
    return -1;
  }

  public String encodeToString()
  {
    if (frozen != null) return frozen.toString();
    StringBuffer s = new StringBuffer();
    for (int i=0; i<tags.length; ++i) s.append(i == 0 ? "" : ",").append(tags[i]).append('=').append(ordinals[i]);
    return s.toString();
  }

  public BObject decodeFromString(String s)
  {
    if (s.length() == 0) return DEFAULT;
    if (s.indexOf('=') < 0) return make(Sys.getType(s));
    String[] parts = s.split(",");
    int[] ords = new int[parts.length];
    String[] tags = new String[parts.length];
    for (int i=0; i<parts.length; ++i)
    {
      int eq = parts[i].lastIndexOf('=');
      tags[i] = parts[i].substring(0, eq);
      ords[i] = Integer.parseInt(parts[i].substring(eq + 1));
    }
    return make(ords, tags);
  }

  public static final BEnumRange DEFAULT = make(new int[0], new String[0]);

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BEnumRange.class);

  private Type frozen;
  private int[] ordinals;
  private String[] tags;
  private BEnum[] values;
}
