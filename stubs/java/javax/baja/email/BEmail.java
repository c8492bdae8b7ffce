// Stand-in for the host's email: sender, recipients, date, subject, body and attachments.
package javax.baja.email;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BEmail
  extends BObject
{
  public void setFrom(String v) { from = v; }
  public void setTo(BEmailAddressList v) { to = v; }
  public void setCc(BEmailAddressList v) { cc = v; }
  public void setBcc(BEmailAddressList v) { bcc = v; }
  public void setDate(BAbsTime v) { date = v; }
  public void setSubject(String v) { subject = v; }
  public void setBody(BTextPart v) { body = v; }
  public BComponent getAttachments() { return attachments; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BEmail.class);

  String from = "", subject = "";
  BEmailAddressList to = BEmailAddressList.DEFAULT, cc = BEmailAddressList.DEFAULT, bcc = BEmailAddressList.DEFAULT;
  BAbsTime date = BAbsTime.now();
  BTextPart body = new BTextPart();
  final BComponent attachments = new BComponent();
}
