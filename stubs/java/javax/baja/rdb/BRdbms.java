// Stand-in for the host's relational database network: its user, password, text encoding and
// timestamp storage, its security settings and the dialect (context) its framework consults.
package javax.baja.rdb;

import java.sql.Connection;
import java.sql.SQLException;

import javax.baja.driver.BDeviceNetwork;
import javax.baja.security.BPassword;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BRdbms
  extends BDeviceNetwork
{
  public static final Property userName = newProperty(0, "SA", null);
  public static final Property password = newProperty(0, BPassword.make(""), null);
  public static final Property useUnicodeEncodingScheme = newProperty(0, false, null);
  public static final Property timestampStorage = newProperty(0, BRdbmsTimestampStorage.DEFAULT, null);

  public String getUserName() { return getString(userName); }
  public BPassword getPassword() { return (BPassword)get(password); }
  public boolean getUseUnicodeEncodingScheme() { return getBoolean(useUnicodeEncodingScheme); }
  public BRdbmsTimestampStorage getTimestampStorage() { return (BRdbmsTimestampStorage)get(timestampStorage); }
  public RdbSecuritySettings getRdbSecuritySettings() { return securitySettings; }

  public Type getDeviceType() { return null; }
  public Type getDeviceFolderType() { return null; }

  public Connection getConnection()
    throws SQLException
  {
    return getConnection(getUserName(), getPassword());
  }

  public abstract Connection getConnection(String user, BPassword password) throws SQLException;
  public abstract RdbmsContext getRdbmsContext();

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BRdbms.class);

  private final RdbSecuritySettings securitySettings = new RdbSecuritySettings();
}
