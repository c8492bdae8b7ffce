package com.tridium.rdb.jdbc;

import java.sql.PreparedStatement;

/**
 * A prepared statement of the relational database framework, handed to a dialect to set values.
 */
public class RdbmsPreparedStatement
{
  public RdbmsPreparedStatement(PreparedStatement statement) { this.statement = statement; }

  public PreparedStatement getStatement() { return statement; }

  private final PreparedStatement statement;
}
