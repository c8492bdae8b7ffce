// Stand-in for the host basic driver's pollable: what its poll scheduler polls.
package com.tridium.basicdriver.util;

import javax.baja.driver.util.BPollFrequency;

public interface BIBasicPollable
{
  void poll();
  BPollFrequency getPollFrequency();
}
