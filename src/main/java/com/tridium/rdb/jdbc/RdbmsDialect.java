package com.tridium.rdb.jdbc;

import javax.baja.rdb.RdbmsContext;

/**
 * The SQL dialect of one database product: the context the relational database framework
 * consults for its types, identities, checkpoints and validation.
 */
public abstract class RdbmsDialect
  implements RdbmsContext
{
}
