// Stand-in for the host's password rules: at least 10 characters with a lower case letter, an upper
// case letter and a digit.
package javax.baja.user;

import javax.baja.sys.BObject;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BPasswordStrength
  extends BObject
{
  /**
   * True for a strong password; a weak one throws, saying what it lacks.
   */
  public boolean isPasswordValid(String pw)
  {
    if (pw.length() < 10 || !pw.matches(".*[a-z].*") || !pw.matches(".*[A-Z].*") || !pw.matches(".*[0-9].*"))
      throw new BajaRuntimeException("The password needs at least 10 characters, with a lower case letter, an upper case letter and a digit");
    return true;
  }

  public static final BPasswordStrength DEFAULT = new BPasswordStrength();

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPasswordStrength.class);
}
