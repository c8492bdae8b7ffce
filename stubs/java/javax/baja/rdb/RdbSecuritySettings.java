// Stand-in for the host's security settings of a relational database: the encoder of stored secrets.
package javax.baja.rdb;

import com.tridium.rdb.aes.AesSysKeyEncoder;

public class RdbSecuritySettings
{
  public AesSysKeyEncoder getEncoder() { return encoder; }

  private final AesSysKeyEncoder encoder = new AesSysKeyEncoder();
}
