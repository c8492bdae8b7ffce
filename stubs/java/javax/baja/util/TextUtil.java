// Stand-in for the host's text helpers of the util package: the same as the core ones.
package javax.baja.util;

public class TextUtil
  extends javax.baja.nre.util.TextUtil
{
}
