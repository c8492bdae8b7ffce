/*
 * Enumerates the four attach states by ordinal and groups them: engaged covers attaching and
 * attached, and disengaged covers detached and detaching, so callers can test direction without
 * comparing ordinals.
 */
package com.tridium.dust.util;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The client's attach state.
 */
public final class BDustState
  extends BFrozenEnum
{
  public static final int DETACHED = 0;
  public static final int ATTACHING = 1;
  public static final int ATTACHED = 2;
  public static final int DETACHING = 3;

  /**
   * Each instance's ordinal is the matching int constant, so getOrdinal() can be compared directly
   * with DETACHED through DETACHING.
   */
  public static final BDustState detached = new BDustState(DETACHED);
  public static final BDustState attaching = new BDustState(ATTACHING);
  public static final BDustState attached = new BDustState(ATTACHED);
  public static final BDustState detaching = new BDustState(DETACHING);
  public static final BDustState DEFAULT = detached;

  private BDustState(int ordinal) { super(ordinal); }

  public boolean isAttached() { return getOrdinal() == ATTACHED; }
  public boolean isDetached() { return getOrdinal() == DETACHED; }
  public boolean isEngaged() { return isAttached() || getOrdinal() == ATTACHING; }
  public boolean isDisengaged() { return !isEngaged(); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDustState.class);
}
