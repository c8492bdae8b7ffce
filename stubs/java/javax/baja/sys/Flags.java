// Stand-in for the host's slot flags: the bits the project's numeric flags use.
package javax.baja.sys;

public final class Flags
{
  public static final int READONLY = 0x0001;
  public static final int TRANSIENT = 0x0002;
  public static final int HIDDEN = 0x0004;
  public static final int SUMMARY = 0x0008;
  public static final int ASYNC = 0x0010;
  public static final int NO_RUN = 0x0020;
  public static final int DEFAULT_ON_CLONE = 0x0040;
  public static final int CONFIRM_REQUIRED = 0x0080;
  public static final int OPERATOR = 0x0100;
  public static final int EXECUTE_ON_CHANGE = 0x0200;
  public static final int FAN_IN = 0x0400;
  public static final int NO_AUDIT = 0x0800;

  private static final String[] NAMES = { "readonly", "transient", "hidden", "summary", "async", "noRun",
    "defaultOnClone", "confirmRequired", "operator", "executeOnChange", "fanIn", "noAudit" };

  public static boolean isReadonly(BComplex c, Slot slot) { return (c.getFlags(slot) & READONLY) != 0; }
  public static boolean isHidden(BComplex c, Slot slot) { return (c.getFlags(slot) & HIDDEN) != 0; }

  public static String toDisplayString(int flags, Context cx)
  {
    StringBuffer s = new StringBuffer();
    for (int i=0; i<NAMES.length; ++i)
      if ((flags & (1 << i)) != 0) s.append(s.length() == 0 ? "" : ",").append(NAMES[i]);
    return s.toString();
  }
}
