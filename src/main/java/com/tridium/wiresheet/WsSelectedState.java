/*
 * A key-based token that records a selected glyph, so the selection can be found again after the
 * sheet reloads. Equality and hashing depend only on the key, which lets it serve as a HashMap
 * key.
 */
package com.tridium.wiresheet;

public class WsSelectedState 
{
  /**
   * Create a selected state with the specified key.
   */
  public static WsSelectedState make(Object key) { return new WsSelectedState(key); }

  protected WsSelectedState(Object key) { this.key = key; }

  /**
   * Two states are equal when their keys are equal, whatever their subclass. This is how
   * WsSelection's byKey map matches a saved state to a rebuilt glyph.
   */
  public boolean equals(Object o)
  { 
    if(o == null) return false;
    if (o instanceof WsSelectedState)
      return ((WsSelectedState)o).key.equals(key);
    return false;
  }
  
  public int hashCode() { return key.hashCode(); }

  Object getKey() { return key; }

  /**
   * An empty hook that WsSelection calls when a saved state finds no glyph to restore onto.
   */
  void cancelRestore() {}
  
  protected final Object key;

}
