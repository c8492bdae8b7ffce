// Stand-in for the host's pollable: what a poll scheduler polls, at its poll frequency.
package javax.baja.driver.util;

public interface BIPollable
{
  BPollFrequency getPollFrequency();
}
