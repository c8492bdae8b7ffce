/*
 * Frozen enum of the eight line speeds, from 300 to 38400 baud, each one double the last.
 */
package com.tridium.mbus.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * M-Bus line speeds.
 */
public final class BMbusBaudRate
  extends BFrozenEnum
{
  /**
   * The ordinals are steps of doubling: MBusTxTimings computes the rate as 300 << ordinal, so
   * BAUD2400 = 3 gives 300 × 8 = 2400 and BAUD38400 = 7 gives 300 × 128. Inserting or reordering
   * constants would change every computed transfer time.
   */
  public static final int BAUD300 = 0;
  public static final int BAUD600 = 1;
  public static final int BAUD1200 = 2;
  public static final int BAUD2400 = 3;
  public static final int BAUD4800 = 4;
  public static final int BAUD9600 = 5;
  public static final int BAUD19200 = 6;
  public static final int BAUD38400 = 7;

  public static final BMbusBaudRate baud300 = new BMbusBaudRate(BAUD300);
  public static final BMbusBaudRate baud600 = new BMbusBaudRate(BAUD600);
  public static final BMbusBaudRate baud1200 = new BMbusBaudRate(BAUD1200);
  public static final BMbusBaudRate baud2400 = new BMbusBaudRate(BAUD2400);
  public static final BMbusBaudRate baud4800 = new BMbusBaudRate(BAUD4800);
  public static final BMbusBaudRate baud9600 = new BMbusBaudRate(BAUD9600);
  public static final BMbusBaudRate baud19200 = new BMbusBaudRate(BAUD19200);
  public static final BMbusBaudRate baud38400 = new BMbusBaudRate(BAUD38400);

  public final Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BMbusBaudRate.class);

  private BMbusBaudRate(int ordinal) { super(ordinal); }
}
