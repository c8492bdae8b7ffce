// Stand-in for the host's text part of an email: its subtype ("" for plain) and text.
package javax.baja.email;

import javax.baja.sys.BStruct;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BTextPart
  extends BStruct
{
  public BTextPart() { this("", ""); }

  public BTextPart(String subtype, String text)
  {
    this.subtype = subtype.length() == 0 ? "plain" : subtype;
    this.text = text;
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTextPart.class);

  final String subtype, text;
}
