/*
 * Keeps an 8-bit sequence number that starts at 0, can be reset to 0, and wraps back to 0 after
 * 255.
 */
package com.tridium.knxnetIp.comms;

public final class SequenceCounter
{
  public final void reset()
  {
    sequenceCounter = 0;
  }

  public final int get()
  {
    return sequenceCounter;
  }

  public final void increment()
  {
    sequenceCounter++;
    // Masking after the add turns 255 + 1 = 256 into 256 & 0xFF = 0.
    sequenceCounter &= 0x00FF;  // force to value between 0 and 255 inclusive
  }

  private final void init()
  {
    sequenceCounter = 0x00000000;
  }

///////////////////////////////////////////////////////////////////////////
// Constructors
///////////////////////////////////////////////////////////////////////////

  public SequenceCounter()
  {
    init();
  }

///////////////////////////////////////////////////////////////////////////
// Private Instance variables
///////////////////////////////////////////////////////////////////////////

  private int sequenceCounter;  // increments between 0 - 255, uint8 data type
}
