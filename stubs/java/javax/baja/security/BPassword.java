// Stand-in for the host's password: "encoding:text", the text as given for a plain one; a
// "pbkdf2hmacsha256/..." encoding keeps only a salted PBKDF2-HMAC-SHA256 hash ("salt.hash", base64).
package javax.baja.security;

import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BPassword
  extends BSimple
{
  public static BPassword make(String value) { return new BPassword("none", value, value); }

  public static BPassword make(String value, String encoding)
  {
    if (!encoding.startsWith("pbkdf2hmacsha256")) return new BPassword(encoding, value, value);
    byte[] salt = new byte[16];
    new SecureRandom().nextBytes(salt);
    Base64.Encoder b64 = Base64.getEncoder();
    return new BPassword(encoding, b64.encodeToString(salt) + "." + b64.encodeToString(hash(value, salt)), null);
  }

  private static byte[] hash(String value, byte[] salt)
  {
    try
    {
      PBEKeySpec spec = new PBEKeySpec(value.toCharArray(), salt, 10000, 256);
      return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
    }
    catch (Exception e)
    {
      throw new BajaRuntimeException(e);
    }
  }

  private BPassword(String encoding, String encoded, String value)
  {
    this.encoding = encoding;
    this.encoded = encoded;
    this.value = value;
  }

  /**
   * The password's text; a hashed one has none.
   */
  public String getValue()
  {
    if (value == null) throw new BajaRuntimeException("A " + encoding + " password has no text");
    return value;
  }

  public String getString() { return getValue(); }

  public String encodeToString() { return encoding + ":" + encoded; }

  public BObject decodeFromString(String s)
  {
    int colon = s.indexOf(':');
    String enc = s.substring(0, colon), body = s.substring(colon + 1);
    return new BPassword(enc, body, enc.startsWith("pbkdf2hmacsha256") ? null : body);
  }

  public static final BPassword DEFAULT = make("");

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPassword.class);

  private final String encoding;
  private final String encoded;
  private final String value;
}
