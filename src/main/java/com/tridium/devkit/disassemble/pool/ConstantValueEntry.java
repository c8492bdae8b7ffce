/*
 * Common supertype for the pool entries that carry a constant value, numbers or strings.
 */
package com.tridium.devkit.disassemble.pool;

public abstract class ConstantValueEntry extends PoolEntry
{
}
