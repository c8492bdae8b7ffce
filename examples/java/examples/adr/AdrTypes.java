/*
 * Builds ADR data values in memory with no station or network. It prints the defaults of fresh
 * instances, then the values after setting them, and reads three rates from a new poll scheduler
 * through the base scheduler's property slots.
 */
package examples.adr;

import com.tridium.adr.components.BAdrEventInfoInstance;
import com.tridium.adr.components.BAdrEventInfoValue;
import com.tridium.adr.components.BAdrEventOpModeSchedule;
import com.tridium.adr.components.BAdrPollScheduler;
import com.tridium.adr.enums.BAdrOperationModeValueEnum;
import com.tridium.basicdriver.util.BBasicPollScheduler;

import javax.baja.sys.BRelTime;

/**
 * The ADR data types: an event's information entry with a value and its offset, an operation mode
 * schedule slot, and the rates of the ADR poll scheduler (the ones it redeclares).
 */
public class AdrTypes
{
  public static void main(String[] args)
  {
    // Fresh instances are used here, so none of the settings made below show in these defaults.
    System.out.println("defaults: info value offset " + new BAdrEventInfoValue().getTimeOffset()
      + ", op mode slot " + new BAdrEventOpModeSchedule().getOpModeValue().getTag() + " at " + new BAdrEventOpModeSchedule().getModeTimeOffset());
    BAdrEventInfoInstance info = new BAdrEventInfoInstance();
    info.setEventInfoName("PRICE_ABSOLUTE");
    BAdrEventInfoValue value = new BAdrEventInfoValue();
    value.setValue("0.25");
    // The offset is printed in milliseconds, so 900000 is 15 minutes.
    value.setTimeOffset(900000L);
    info.add("Value0", value);
    BAdrEventOpModeSchedule slot = new BAdrEventOpModeSchedule();
    slot.setOpModeValue(BAdrOperationModeValueEnum.make(BAdrOperationModeValueEnum.HIGH));
    // The slot offset is printed in seconds, so 1800 is 30 minutes, unlike the millisecond offset
    // of the value above.
    slot.setModeTimeOffset(1800);
    System.out.println("event info " + info.getEventInfoName() + ": value " + value.getValue() + " at offset " + value.getTimeOffset() + " ms");
    System.out.println("op mode slot: " + slot.getOpModeValue().getTag() + " at offset " + slot.getModeTimeOffset() + " s");
    BAdrPollScheduler ps = new BAdrPollScheduler();
    // The rate slots belong to the base scheduler class; reading them on the subclass shows the
    // values it gives them.
    System.out.println("poll rates fast/normal/slow: " + ps.get(BBasicPollScheduler.fastRate) + " / "
      + ps.get(BBasicPollScheduler.normalRate) + " / " + ((BRelTime)ps.get(BBasicPollScheduler.slowRate)) + " ms");
  }
}
