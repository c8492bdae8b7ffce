// Stand-in for the host's older text helpers: those of javax.baja.nre.util.TextUtil.
package javax.baja.util;

public class TextUtil
  extends javax.baja.nre.util.TextUtil
{
}
