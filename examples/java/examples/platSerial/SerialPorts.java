/*
 * Starts a null-modem pair and hands its two end names to the serial platform service through
 * npsdk.ports. It then starts the station and checks that the service found two ports and removed
 * a stale lock file. Both ports are opened under owner names, given the same line settings, and
 * used to pass bytes each way; then they are closed and their owners printed. Last, a tank-gauge
 * console is joined to the far end of the cable, and a serial console network on COM1 polls one
 * tank's inventory through the service.
 */
package examples.platSerial;

import com.tridium.platSerial.npsdk.BSerialPortNpsdk;
import com.tridium.platSerial.npsdk.BSerialPortPlatformServiceNpsdk;
import com.tridium.tls.consoles.BTls350SerialConsole;
import com.tridium.tls.devices.BTls350FuelTankDevice;
import com.tridium.tls.point.BTls350InTankInvProxyExt;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.file.Files;

import javax.baja.control.BStringPoint;
import javax.baja.driver.BDriverContainer;
import javax.baja.history.BHistoryService;
import javax.baja.serial.BSerialBaudRate;
import javax.baja.serial.BSerialDataBits;
import javax.baja.serial.BSerialFlowControlMode;
import javax.baja.serial.BSerialParity;
import javax.baja.serial.BSerialStopBits;
import javax.baja.sys.BStation;
import javax.baja.sys.Sys;

import standin.NullModem;
import standin.TankConsole;

/**
 * Does the station's part for the serial platform service: the platform's two ports are the ends
 * of the null-modem cable stand-in; starts the service, then, as a driver would, locks and opens
 * both ports, sets them, writes on one and reads on the other, and closes them; then the tank-gauge
 * serial console driver opens COM1 through the service and reads a tank's inventory over the cable.
 */
public class SerialPorts
{
  public static void main(String[] args)
    throws Exception
  {
    NullModem cable = new NullModem();
    cable.start();
    // The property must be set before station.start(), since the service reads the port list when
    // it starts; the two names are joined by a comma.
    System.setProperty("npsdk.ports", cable.getEnds()[0] + "," + cable.getEnds()[1]);

    // a lock left by a station that ended without closing the second port
    File stale = new File(System.getProperty("java.io.tmpdir"), "niagara-ser1.owner");
    Files.write(stale.toPath(), "station:crashedDriver".getBytes());

    BStation station = Sys.getStation();
    BSerialPortPlatformServiceNpsdk service = new BSerialPortPlatformServiceNpsdk();
    station.getServices().add("SerialPortService", service);
    station.getServices().add("HistoryService", new BHistoryService());
    station.start();
    BSerialPortNpsdk[] ports = (BSerialPortNpsdk[])service.getChildren(BSerialPortNpsdk.class);
    for (int i=0; i<ports.length; ++i)
      System.out.println("port " + ports[i].getName() + " -> " + ports[i].getOsPortName() + ", owner " + ports[i].getOwner());

    // All later code uses indexes 0 and 1, so with fewer ports the run prints the count and a
    // hint, stops the cable and returns.
    if (ports.length < 2)
    {
      System.out.println("the service found " + ports.length + " ports (is " + Sys.getBajaHome() + "/bin/libserial-npsdk.so there?)");
      cable.stop();
      return;
    }
    System.out.println("stale lock file of COM2 removed: " + !stale.exists());
    BSerialPortNpsdk com1 = ports[0], com2 = ports[1];
    com1.open("meterDriver");
    com2.open("panelDriver");
    System.out.println("COM1 owner " + com1.getOwner() + ", COM2 owner " + com2.getOwner());
    try
    {
      // COM1 is already open as meterDriver, so a lock for a different owner is expected to fail.
      com1.lock("otherDriver");
    }
    catch (Exception e)
    {
      System.out.println("second lock of COM1 refused: " + e.getMessage());
    }
    for (int i=0; i<2; ++i)
    {
      // Both ends get the same baud rate, data bits, stop bits and parity, so the bytes written on
      // one end are framed the same on the other.
      ports[i].setSerialPortParams(BSerialBaudRate.baud19200, BSerialDataBits.dataBits7, BSerialStopBits.stopBits2, BSerialParity.even);
      ports[i].setFlowControlMode(BSerialFlowControlMode.xonXoffOnOutput);
      ports[i].setDTR(true);
      // With this 500 ms timeout, the second read on COM1 below returns once the time is up
      // instead of blocking.
      ports[i].enableReceiveTimeout(500);
      System.out.println(ports[i].getName() + ": " + ports[i].getBaudRate() + " " + ports[i].getDataBits() + " " +
        ports[i].getStopBits() + " " + ports[i].getParity() + ", flow " + ports[i].getFlowControlMode().getBits() +
        ", DTR " + ports[i].isDTR() + " (a pseudo-terminal has no modem lines)");
    }
    try
    {
      // A mode the port does not accept is set here on purpose; the UnsupportedOperationException
      // is caught and its message printed.
      com1.setFlowControlMode(BSerialFlowControlMode.make(3));
    }
    catch (UnsupportedOperationException e)
    {
      System.out.println("flow control RTS/CTS both ways refused: " + e.getMessage());
    }

    OutputStream out = com1.getOutputStream();
    out.write("hello COM2\r\n".getBytes());
    out.flush();
    // The threshold of 12 equals the length of "hello COM2\r\n" (5 + 1 + 4 + 2), so one read can
    // return the whole line; trim then drops the CR LF.
    com2.enableReceiveThreshold(12);
    byte[] buf = new byte[64];
    InputStream in = com2.getInputStream();
    int n = in.read(buf, 0, buf.length);
    System.out.println("COM2 read " + n + " bytes: " + new String(buf, 0, n).trim());
    com2.getOutputStream().write('!');
    // One byte was written back, so the first read returns '!' and the second waits out the
    // receive timeout and prints what read() returned.
    System.out.println("COM1 read '" + (char)com1.getInputStream().read() + "', then after the timeout " + com1.getInputStream().read());

    com1.close();
    com2.close();
    System.out.println("closed: COM1 owner " + com1.getOwner() + ", COM2 owner " + com2.getOwner());
    try
    {
      // The port was just closed, so getting its stream is expected to throw.
      com1.getInputStream();
    }
    catch (Exception e)
    {
      System.out.println("closed port: " + e.getMessage());
    }

    // a driver's serial network opens COM1 through the service; the cable's far end is the
    // tank-gauge console's serial line
    TankConsole console = new TankConsole(0);
    // Tank 1's volume is set before the console starts, so the poll below has a known value to
    // read over the line.
    console.tank(1).setVolume(4321);
    console.start();
    // The console listens on TCP, so the far end of the cable is bridged to it, and bytes written
    // on COM1 reach the console.
    line(cable.getEnds()[1], console.getPort());
    BTls350SerialConsole net = new BTls350SerialConsole();
    // The network names its port as COM1, so it goes through the same service port used above, and
    // the owner printed next shows the claim.
    net.getSerialPortConfig().setPortName("COM1");
    BTls350FuelTankDevice tank = new BTls350FuelTankDevice();
    tank.setTankNumber(1);
    net.add("Tank1", tank);
    BTls350InTankInvProxyExt inventory = new BTls350InTankInvProxyExt();
    BStringPoint point = new BStringPoint();
    point.setProxyExt(inventory);
    tank.getPoints().add("inventory", point);
    BDriverContainer drivers = new BDriverContainer();
    drivers.add("TankGauge", net);
    drivers.start();   // the licence manager refuses feature tridium:tls, the network goes config-fatal
    net.startComm();   // behind that check
    System.out.println("tank-gauge network (config fatal " + net.isFatalFault() + ") on COM1: owner " + com1.getOwner());
    inventory.pollForDataNow();
    System.out.println("tank 1 inventory read over COM1: " + point.getOut().getValue());
    net.stopComm();
    System.out.println("after the network stopped: COM1 owner " + com1.getOwner());
    // The cable stops last because the ports and the bridge threads use it until then.
    drivers.stop();
    console.stop();
    station.stop();
    cable.stop();
  }

  /**
   * Join the tty device to the TCP port, both ways.
   */
  private static void line(String tty, int port)
    throws Exception
  {
    // The tty is opened twice, once for reading and once for writing, and one pump thread runs
    // each way; the socket is left open for the rest of the run.
    Socket s = new Socket("127.0.0.1", port);
    pump(new FileInputStream(tty), s.getOutputStream());
    pump(s.getInputStream(), new FileOutputStream(tty));
  }

  /**
   * Copies from in to out until read returns 0 or -1, flushing after each chunk. Any exception
   * ends the thread without a message, and the daemon flag keeps it from holding the JVM open.
   */
  private static void pump(final InputStream in, final OutputStream out)
  {
    Thread t = new Thread(() ->
    {
      try
      {
        byte[] buf = new byte[256];
        for (int n; (n = in.read(buf)) > 0; ) { out.write(buf, 0, n); out.flush(); }
      }
      catch (Exception e) {}
    });
    t.setDaemon(true);
    t.start();
  }
}
