package javax.baja.report;

import javax.baja.sys.BBlob;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A generated report: the file name and MIME type it is delivered under, and
 * its content.  A report source fires it on its out topic to the recipients.
 */
public class BReport
  extends BStruct
{
  public static final Property fileName = newProperty(0, "report.txt", null);
  public String getFileName() { return getString(fileName); }
  public void setFileName(String v) { setString(fileName, v, null); }

  public static final Property mimeType = newProperty(0, "text/plain", null);
  public String getMimeType() { return getString(mimeType); }
  public void setMimeType(String v) { setString(mimeType, v, null); }

  public static final Property content = newProperty(0, BBlob.DEFAULT, null);
  public byte[] getContent() { return ((BBlob)get(content)).copyBytes(); }
  public void setContent(byte[] v) { set(content, BBlob.make(v), null); }

  public static BReport make(String fileName, String mimeType, byte[] content)
  {
    BReport r = new BReport();
    r.setFileName(fileName);
    r.setMimeType(mimeType);
    r.setContent(content);
    return r;
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BReport.class);
}
