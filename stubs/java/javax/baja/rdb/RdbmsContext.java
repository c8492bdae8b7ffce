// Stand-in for the host's view of a database's SQL dialect: what its framework asks of one.
package javax.baja.rdb;

import java.sql.Connection;
import java.sql.SQLException;

public interface RdbmsContext
{
  String getValidationQuery();
  void issueCheckpoint(Connection con) throws SQLException;
  String getIdentityCreation();
  String getIdentityLookup();
  String getTableIdentifier(String schema, String table);
  String getColumnIdentifier(String schema, String table, String column);
  String getIntType();
  String getVarCharType();
  String getUuidType();
  String getTimestampType();
  boolean supportsMillisecondTimestamp();
  String getOnDelete(int jdbcId);
}
