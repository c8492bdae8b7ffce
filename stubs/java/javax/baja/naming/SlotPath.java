// Stand-in for the host's slot paths: which names a slot may have.
package javax.baja.naming;

public class SlotPath
{
  /**
   * A letter, then letters, digits and underscores.
   */
  public static boolean isValidName(String name)
  {
    return name.matches("[A-Za-z][A-Za-z0-9_]*");
  }
}
