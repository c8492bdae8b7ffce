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
  
  public Woint(int p, int q)
  {
    this.p = p;
    this.q = q;
  }
  
  public final String toString() { return Integer.toString(this.p) + ',' + this.q; }
  
  
  /**
   * p is the X and q the Y coordinate; toString gives "3,7" for (3, 7).
   */
  public int p, q;
}
