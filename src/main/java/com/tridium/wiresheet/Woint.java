package com.tridium.wiresheet;

/**
* A Woint represents an X, Y position in the WireSheet
* coordinates.
*/  
public final class Woint
{
  public Woint()
  {
  }
  
  public Woint(int x, int y)
  {
    this.x = x;
    this.y = y;
  }
  
  public final String toString() { return Integer.toString(this.x) + ',' + this.y; }
  
  
  /**
   * toString gives "3,7" for (3, 7).
   */
  public int x, y;
}
