/*
 * Registers a simulated I/O board as the station's ndio service and adds platform and alarm
 * services. It builds an ndio network whose device on I/O port 1 has three inputs and two outputs,
 * all polled fast. After writing the outputs and changing the keep-alive timeout, it makes the
 * processor fail. Each round then pings, waits for a reboot request and restarts the network with
 * a copy of its monitor, as the station would come back up. Alerts and platform log lines are
 * printed last.
 */
package examples.ndio;

import com.tridium.ndio.BNdioDevice;
import com.tridium.ndio.BNdioNetwork;
import com.tridium.ndio.BNdioPingMonitor;
import com.tridium.ndio.NdioConstants;
import com.tridium.ndio.point.BNdioProxyExt;
import com.tridium.platform.BSystemPlatformService;

import javax.baja.alarm.BAlarmRecord;
import javax.baja.alarm.BAlarmService;
import javax.baja.control.BBooleanWritable;
import javax.baja.control.BControlPoint;
import javax.baja.control.BNumericPoint;
import javax.baja.control.BNumericWritable;
import javax.baja.driver.BDriverContainer;
import javax.baja.driver.util.BPollFrequency;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDouble;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Sys;
import javax.baja.util.BFormat;

import standin.NdioBoard;

/**
 * Does the station's part for the on-board I/O driver: the simulated I/O board as the platform's
 * I/O service, an ndio network with the processor on I/O port 1 and its points, polled fast. Then
 * outputs are written, the keep-alive timeout changed, a point asks for an input the board lacks,
 * and the processor fails until the station has rebooted maxRebootPeriodCount times.
 */
public class OnboardIo
{
  public static void main(String[] args)
    throws Exception
  {
    NdioBoard board = new NdioBoard();
    NdioBoard.Processor proc = board.add(0, 20);
    // inputs[0] is the raw value behind UI1, the point with input number 1.
    proc.inputs[0] = 512;
    proc.setPulseRate(1, 20);
    BComponent services = Sys.getStation().getServices();
    services.add("NdioService", board);
    BSystemPlatformService platform = new BSystemPlatformService();
    services.add("PlatformService", platform);
    BAlarmService alarms = new BAlarmService();
    services.add("AlarmService", alarms);

    BNdioNetwork net = new BNdioNetwork();
    BNdioDevice dev = new BNdioDevice();
    dev.setIoPort(1);
    net.add("Io", dev);
    point(dev, "UI1", new BNumericPoint(), 0, 1, NdioConstants.POINT_TYPE_VOLTAGE_INPUT);
    point(dev, "UI2", new BNumericPoint(), 0, 2, NdioConstants.POINT_TYPE_COUNTER_INPUT);
    // The first argument, when given, replaces input number 9, so the same point can ask for an
    // input the board may lack.
    point(dev, "UI9", new BNumericPoint(), 0, args.length > 0 ? Integer.parseInt(args[0]) : 9, NdioConstants.POINT_TYPE_VOLTAGE_INPUT);
    BNumericWritable ao1 = new BNumericWritable();
    point(dev, "AO1", ao1, 2, 1, 0);
    BBooleanWritable do1 = new BBooleanWritable();
    point(dev, "DO1", do1, 3, 1, 0);
    BDriverContainer drivers = new BDriverContainer();
    Sys.getStation().add("Drivers", drivers);
    drivers.add("NdioNetwork", net);
    net.start();
    System.out.println("processor @" + dev.getProcessor().getHdwrAddress() + ": firmware " + dev.getFirmwareVersion()
      + ", config code " + dev.getConfigCode() + ", " + dev.getProcessor().getUiCount() + " UI, "
      + dev.getProcessor().getAoCount() + " AO, " + dev.getProcessor().getBoCount() + " DO");

    // The 1.2 s wait spans several fast polls, so the writes reach the board and the inputs are
    // read before printing. AO1 shows up in outputs[0] and DO1 in outputs[16].
    ao1.set(BDouble.make(420));
    do1.set(BBoolean.TRUE);
    Thread.sleep(1200);
    print(dev);
    System.out.println("outputs on the board: AO1 " + proc.outputs[0] + ", DO1 " + proc.outputs[16]);
    System.out.println("UI types on the board: " + proc.uiTypes[0] + " " + proc.uiTypes[1]);

    BNdioPingMonitor monitor = net.getNdioMonitor();
    monitor.setKeepAliveTimeout(BRelTime.makeSeconds(45));
    // The board reports the timeout in milliseconds, so the 45 s setting would read as 45000.
    System.out.println("keep-alive timeout on the board: " + board.getKeepAliveTimeout() + " ms");

    proc.ok = false;
    // One ping per reboot. The inner loop waits at most 50 × 20 ms = 1 s for the platform's reboot
    // request count to reach this round's number, then prints whatever it reached.
    for (int reboot = 1; reboot <= monitor.getMaxRebootPeriodCount(); reboot++)
    {
      dev.ping();
      for (int i = 0; i < 50 && platform.getRebootRequests() < reboot; i++) Thread.sleep(20);
      System.out.println("ping " + reboot + ": device " + dev.getStatus().flagsToString(null) + " (" + dev.getFaultCause() + "), reboot requests "
        + platform.getRebootRequests() + ", period count " + monitor.getRebootPeriodCount() + ", network enabled " + net.getEnabled());
      // the station comes back up with its saved monitor
      net.stop();
      // The running monitor is replaced by its copy while the network is stopped, so the counts it
      // saved carry into the next start. The monitor variable is then refreshed to point at the
      // new slot value.
      net.set(BNdioNetwork.monitor, monitor.newCopy());
      monitor = net.getNdioMonitor();
      net.start();
    }
    BAlarmRecord[] recs = alarms.getRecords();
    // Each alarm's msgText is used as a format applied to its own record, with an empty text when
    // the alarm data has no msgText.
    for (int i = 0; i < recs.length; i++) System.out.println("alert: " + BFormat.make(recs[i].getAlarmData().gets("msgText", "")).format(recs[i]) + " from " + recs[i].getSource());
    String[] log = platform.getSystemLog();
    for (int i = 0; i < log.length; i++) System.out.println("platform log: " + log[i]);
    net.stop();
  }

  /**
   * Points are added directly under the device, not under a points folder, which is where print()
   * looks for them. Outputs pass a uiType of 0.
   */
  static BNdioProxyExt point(BComponent dev, String name, BControlPoint p, int ioType, int number, int uiType)
  {
    BNdioProxyExt ext = new BNdioProxyExt();
    ext.setIoType(ioType);
    ext.setNumber(number);
    ext.setUiType(uiType);
    ext.setPollFrequency(BPollFrequency.fast);
    p.setProxyExt(ext);
    dev.add(name, p);
    return ext;
  }

  static void print(BComponent dev)
  {
    BControlPoint[] points = (BControlPoint[])dev.getChildren(BControlPoint.class);
    for (int i = 0; i < points.length; i++)
    {
      BNdioProxyExt ext = (BNdioProxyExt)points[i].getProxyExt();
      // The fault cause is appended only when it is non-empty, so healthy points print just their
      // status value.
      System.out.println(points[i].getName() + ": " + points[i].getOutStatusValue()
        + (ext.getFaultCause().length() > 0 ? " (" + ext.getFaultCause() + ")" : ""));
    }
  }
}
