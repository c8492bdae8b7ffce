/*
 * Implemented by entries and lists that can report the pool entries they refer to.
 */
package com.tridium.devkit.disassemble.pool;

import java.util.Collection;

public interface PoolEntryContainer
{
  public Collection getPoolEntries();
}
