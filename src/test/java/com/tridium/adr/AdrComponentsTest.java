package com.tridium.adr;

import static org.testng.Assert.assertEquals;

import com.tridium.adr.components.BAdrEventInfoValue;
import com.tridium.adr.components.BAdrEventOpModeSchedule;
import com.tridium.adr.components.BAdrPollScheduler;
import com.tridium.basicdriver.util.BBasicPollScheduler;
import com.tridium.basicdriver.util.BIBasicPollable;

import javax.baja.driver.util.BPollFrequency;
import javax.baja.sys.BRelTime;

import org.testng.annotations.Test;

public class AdrComponentsTest
{
  @Test
  public void defaultsReadAsTheirTypes()
  {
    assertEquals(new BAdrEventInfoValue().getTimeOffset(), 0L);
    assertEquals(new BAdrEventOpModeSchedule().getModeTimeOffset(), 0.0);
    assertEquals(new BAdrEventOpModeSchedule().getOpModeValue().getTag(), "normal");
  }

  @Test
  public void pollSchedulerPollsAtItsOwnRates()
    throws Exception
  {
    BAdrPollScheduler ps = new BAdrPollScheduler();
    assertEquals(((BRelTime)ps.get(BBasicPollScheduler.fastRate)).getMillis(), 20000L);
    final int[] polls = new int[1];
    ps.doPoll(new BIBasicPollable()
    {
      public void poll() { polls[0]++; }
      public BPollFrequency getPollFrequency() { return BPollFrequency.fast; }
    });
    assertEquals(polls[0], 1);
  }
}
