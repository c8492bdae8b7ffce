/*
 * Starts two meters on a local port and ties serial port name "mbus1" to that port through a
 * system property. It then builds a network with three devices: Heat by primary address, Flat by
 * secondary address, and Gone at an address no meter answers. It gives them history imports and a
 * command under Flat, and runs each import through the network's worker. After each run it waits
 * on drain() so that the printed state and the history records reflect the finished work. The
 * command is changed and sent last.
 */
package examples.mbus;

import com.tridium.mbus.BMbusDevice;
import com.tridium.mbus.BMbusNetwork;
import com.tridium.mbus.enums.BMbusAddressing;
import com.tridium.mbus.enums.BMbusCommandTypes;
import com.tridium.mbus.enums.BMbusFunction;
import com.tridium.mbus.enums.BMbusModeChange;
import com.tridium.mbus.enums.BMbusUnit;
import com.tridium.mbus.history.BMbusHistoryImport;
import com.tridium.mbus.mspec.BManuSpecDef;
import com.tridium.mbus.mspec.BManuSpecDefElementBit;
import com.tridium.mbus.types.BMbusCommand;

import java.util.concurrent.CountDownLatch;

import javax.baja.driver.BDriverContainer;
import javax.baja.history.BHistoryId;
import javax.baja.history.BHistoryRecord;
import javax.baja.history.BHistoryService;
import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BStation;
import javax.baja.sys.Sys;

import standin.MBusMeters;

/**
 * Does the station's part for the M-Bus driver: a network on serial port "mbus1", pointed at the
 * meter stand-in, with a heat meter read by primary address and one selected by its secondary
 * address, an energy history import on each, a leak flag import from the second meter's
 * manufacturer specific byte, and a command that sets the second meter's readout mode and clock.
 */
public class MBus
{
  public static void main(String[] args)
    throws Exception
  {
    MBusMeters meters = new MBusMeters(0);
    // Meter 1 answers primary address 1, which is the address the Heat device is given.
    MBusMeters.Meter m1 = meters.add(1, "12345678");
    m1.energyWh = 1520000;
    m1.powerW = 120000;
    // The secondary address set for Flat begins with this meter's id, 87654321.
    MBusMeters.Meter m2 = meters.add(2, "87654321");
    m2.energyWh = 403000;
    m2.powerW = 30000;
    // The 0x04 flag is the bit selected by the leak element's bit mask "04", which the FlatLeak
    // import reads.
    m2.flags = 0x04;
    m2.maxPowerW = 4200;
    meters.start();
    // This must happen before net.start(), because the network opens the port by the name "mbus1"
    // set on its serial config.
    System.setProperty("serial.mbus1", String.valueOf(meters.getPort()));

    BStation station = Sys.getStation();
    station.getServices().add("HistoryService", new BHistoryService());
    BMbusNetwork net = new BMbusNetwork();
    net.getSerialPortConfig().setPortName("mbus1");
    BMbusDevice heat = new BMbusDevice();
    heat.setPrimaryAddress(1);
    net.add("Heat", heat);
    BMbusDevice flat = new BMbusDevice();
    flat.setAddressMode(BMbusAddressing.secondary);
    flat.setSecondaryAddress("876543212C2D0104");
    net.add("Flat", flat);
    // No meter is added at address 7. Gone overrides the network's timing with a 300 ms response
    // timeout and one retry, and the print before the runs shows these next to Heat's.
    BMbusDevice gone = new BMbusDevice();
    gone.setPrimaryAddress(7);
    gone.getTxRxMbusConfig().setOverrideNetwork(true);
    gone.getTxRxMbusConfig().setResponseTimeout(BRelTime.make(300));
    gone.getTxRxMbusConfig().setRetryCount(1);
    net.add("Gone", gone);
    // The definition sits on the network as "FlatFlags", which is the name in the leak import's
    // ord "slot:FlatFlags/leak".
    BManuSpecDef spec = new BManuSpecDef();
    net.add("FlatFlags", spec);
    BManuSpecDefElementBit leak = new BManuSpecDefElementBit();
    leak.setBitMask("04");
    leak.setByteMask("FF");
    spec.add("leak", leak);

    BMbusHistoryImport heatEnergy = energy("HeatEnergy");
    add(heat, heatEnergy);
    BMbusHistoryImport flatEnergy = energy("FlatEnergy");
    add(flat, flatEnergy);
    BMbusHistoryImport flatLeak = new BMbusHistoryImport();
    flatLeak.setHistoryId(BHistoryId.make("station", "FlatLeak"));
    flatLeak.setManuSpecDefElementOrd(BOrd.make("slot:FlatFlags/leak"));
    add(flat, flatLeak);

    BMbusHistoryImport goneEnergy = energy("GoneEnergy");
    add(gone, goneEnergy);

    // Reads the maximum power in device mode 1, with exponent 0 and no conversion scale set here,
    // so it stays apart from the energy imports.
    BMbusHistoryImport flatMax = new BMbusHistoryImport();
    flatMax.setHistoryId(BHistoryId.make("station", "FlatMaxPower"));
    flatMax.setMbusUnit(BMbusUnit.power);
    flatMax.setFunction(BMbusFunction.maximum);
    flatMax.setExponent(0);
    flatMax.setDeviceMode(1);
    add(flat, flatMax);

    // The command carries the command text and readout mode 1; its child "clock" of type
    // currentDateAndTime makes the same execution also set the meter's clock.
    BMbusCommand mode = new BMbusCommand();
    mode.setCommandType(BMbusCommandTypes.command);
    mode.setCommand("017F01");
    mode.setReadoutModeNumber(1);
    mode.setModeChange(BMbusModeChange.capable);
    BMbusCommand clock = new BMbusCommand();
    clock.setCommandType(BMbusCommandTypes.currentDateAndTime);
    mode.add("clock", clock);
    flat.add("SetMode", mode);

    BDriverContainer drivers = new BDriverContainer();
    station.add("Drivers", drivers);
    drivers.add("MbusNetwork", net);
    net.start();

    System.out.println("Gone timings: response timeout " + gone.getTxTimingsReference().responseTimeout.getMillis()
      + " ms, retries " + gone.getTxTimingsReference().retryTransmission + "; Heat: "
      + heat.getTxTimingsReference().responseTimeout.getMillis() + " ms, retries " + heat.getTxTimingsReference().retryTransmission);
    // Gone runs once before the loop, so its timeout does not hold up the two rounds for the
    // answering meters.
    run(goneEnergy);
    for (int run=0; run<2; ++run)
    {
      run(heatEnergy);
      run(flatEnergy);
      run(flatLeak);
      Thread.sleep(1500);
    }
    run(flatMax);
    System.out.println("Flat meter mode " + m2.mode + " after " + m2.lastData + ", device readout mode " + flat.getReadoutModeNumber());
    print(heatEnergy);
    print(flatEnergy);
    print(flatLeak);
    print(flatMax);

    // Only the command text and the readout mode number change; the "clock" child stays, and
    // drain() waits for the post to finish before the meter's mode and clock are printed.
    mode.setCommand("017F00");
    mode.setReadoutModeNumber(0);
    mode.post(BMbusCommand.execute, null, null);
    drain(net);
    System.out.println("command sent to Flat: " + m2.lastData + ", meter mode " + m2.mode
      + ", meter clock " + new java.util.Date(m2.clock(meters.speed)) + ", device readout mode " + flat.getReadoutModeNumber());
    net.stop();
    meters.stop();
  }

  /**
   * Every energy import asks for unit energyWh with exponent 3 and a conversion scale of 0.001,
   * and differs from the others only in its history name.
   */
  private static BMbusHistoryImport energy(String name)
  {
    BMbusHistoryImport imp = new BMbusHistoryImport();
    imp.setHistoryId(BHistoryId.make("station", name));
    imp.setMbusUnit(BMbusUnit.energyWh);
    imp.setExponent(3);
    imp.getConversion().setScale(0.001);
    return imp;
  }

  private static void add(BMbusDevice device, BMbusHistoryImport imp)
  {
    BComponent histories = (BComponent)device.get("histories");
    // The "histories" folder is made on a device's first import and reused after that.
    if (histories == null) device.add("histories", histories = new BComponent());
    // For a history id shown as /station/FlatEnergy, dropping the first nine characters leaves
    // FlatEnergy as the slot name.
    histories.add(imp.getHistoryId().toString().substring(9), imp);
  }

  private static void run(BMbusHistoryImport imp)
    throws Exception
  {
    // execute is posted, not invoked, so the work runs on the network's worker; drain() is what
    // makes the print after it see the result.
    imp.post(BMbusHistoryImport.execute, null, null);
    drain((BMbusNetwork)imp.getNetwork());
    System.out.println(imp.getName() + ": " + imp.getExecutionState() + " " + imp.getFaultCause());
  }

  /**
   * Waits until the network's worker has run what was posted before.
   */
  private static void drain(BMbusNetwork net)
    throws Exception
  {
    // A task queued behind the earlier work counts the latch down. await() has no timeout, so this
    // returns only once the worker reaches that task.
    final CountDownLatch done = new CountDownLatch(1);
    net.postAsync(new Runnable() { public void run() { done.countDown(); } });
    done.await();
  }

  /**
   * Prints every record held for the import's history id in the history service's database, one
   * line each.
   */
  private static void print(BMbusHistoryImport imp)
    throws Exception
  {
    BHistoryService service = (BHistoryService)Sys.getService(BHistoryService.TYPE);
    BHistoryRecord[] r = service.getDatabase().getHistory(imp.getHistoryId()).getRecords();
    for (int i=0; i<r.length; ++i) System.out.println(imp.getHistoryId() + " " + r[i]);
  }
}
