// Stand-in for the host's attachment of an email: file name, MIME type and bytes.
package javax.baja.email;

import javax.baja.sys.BBlob;
import javax.baja.sys.BStruct;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBlobPart
  extends BStruct
{
  public void setFileName(String v) { fileName = v; }
  public void setMimeType(String v) { mimeType = v; }
  public void setBlob(BBlob v) { blob = v; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBlobPart.class);

  String fileName = "", mimeType = "application/octet-stream";
  BBlob blob = BBlob.DEFAULT;
}
