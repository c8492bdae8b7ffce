/*
 * Base of every pool entry, holding the slot index that Pool assigns; it starts at -1, and
 * getIndex throws until it is set.
 */
package com.tridium.devkit.disassemble.pool;

import java.io.DataOutput;
import java.io.IOException;

public abstract class PoolEntry implements Comparable
{
  public abstract void write(DataOutput out) throws IOException;  
  
  public int getIndex()
  {
    if (idx == -1)
      throw new IllegalStateException("Invalid index.");
    else
      return this.idx;
  }        
    
  void setIndex(int idx)
  { this.idx = idx; }
  
  /**
   * Orders entries by ascending slot index.
   */
  public int compareTo(Object obj)
  {
    PoolEntry other = (PoolEntry) obj;
    return idx - other.idx;
  }           
  
  private int idx = -1;
}
