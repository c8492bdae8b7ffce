// Stand-in for the host basic driver's pollable: what its poll scheduler polls.
package com.tridium.basicdriver.util;

import javax.baja.driver.util.BIPollable;

public interface BIBasicPollable
  extends BIPollable
{
  void poll();
}
