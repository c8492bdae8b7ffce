package examples.platSerial;

import com.tridium.platSerial.npsdk.BSerialPortNpsdk;
import com.tridium.platSerial.npsdk.BSerialPortPlatformServiceNpsdk;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import javax.baja.serial.BSerialBaudRate;
import javax.baja.serial.BSerialDataBits;
import javax.baja.serial.BSerialFlowControlMode;
import javax.baja.serial.BSerialParity;
import javax.baja.serial.BSerialStopBits;
import javax.baja.sys.BStation;
import javax.baja.sys.Sys;

import standin.NullModem;

/**
 * Does the station's part for the serial platform service: the platform's two ports are the ends
 * of the null-modem cable stand-in; starts the service, then, as a driver would, locks and opens
 * both ports, sets them, writes on one and reads on the other, and closes them.
 */
public class SerialPorts
{
  public static void main(String[] args)
    throws Exception
  {
    NullModem cable = new NullModem();
    cable.start();
    System.setProperty("npsdk.ports", cable.getEnds()[0] + "," + cable.getEnds()[1]);

    // a lock left by a station that ended without closing the second port
    File stale = new File(System.getProperty("java.io.tmpdir"), "niagara-ser1.owner");
    Files.write(stale.toPath(), "station:crashedDriver".getBytes());

    BStation station = Sys.getStation();
    BSerialPortPlatformServiceNpsdk service = new BSerialPortPlatformServiceNpsdk();
    station.getServices().add("SerialPortService", service);
    station.start();
    BSerialPortNpsdk[] ports = (BSerialPortNpsdk[])service.getChildren(BSerialPortNpsdk.class);
    for (int i=0; i<ports.length; ++i)
      System.out.println("port " + ports[i].getName() + " -> " + ports[i].getOsPortName() + ", owner " + ports[i].getOwner());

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
      com1.lock("otherDriver");
    }
    catch (Exception e)
    {
      System.out.println("second lock of COM1 refused: " + e.getMessage());
    }
    for (int i=0; i<2; ++i)
    {
      ports[i].setSerialPortParams(BSerialBaudRate.baud19200, BSerialDataBits.dataBits7, BSerialStopBits.stopBits2, BSerialParity.even);
      ports[i].setFlowControlMode(BSerialFlowControlMode.xonXoffOnOutput);
      ports[i].setDTR(true);
      ports[i].enableReceiveTimeout(500);
      System.out.println(ports[i].getName() + ": " + ports[i].getBaudRate() + " " + ports[i].getDataBits() + " " +
        ports[i].getStopBits() + " " + ports[i].getParity() + ", flow " + ports[i].getFlowControlMode().getBits() +
        ", DTR " + ports[i].isDTR() + " (a pseudo-terminal has no modem lines)");
    }
    try
    {
      com1.setFlowControlMode(BSerialFlowControlMode.make(3));
    }
    catch (UnsupportedOperationException e)
    {
      System.out.println("flow control RTS/CTS both ways refused: " + e.getMessage());
    }

    OutputStream out = com1.getOutputStream();
    out.write("hello COM2\r\n".getBytes());
    out.flush();
    com2.enableReceiveThreshold(12);
    byte[] buf = new byte[64];
    InputStream in = com2.getInputStream();
    int n = in.read(buf, 0, buf.length);
    System.out.println("COM2 read " + n + " bytes: " + new String(buf, 0, n).trim());
    com2.getOutputStream().write('!');
    System.out.println("COM1 read '" + (char)com1.getInputStream().read() + "', then after the timeout " + com1.getInputStream().read());

    com1.close();
    com2.close();
    System.out.println("closed: COM1 owner " + com1.getOwner() + ", COM2 owner " + com2.getOwner());
    try
    {
      com1.getInputStream();
    }
    catch (Exception e)
    {
      System.out.println("closed port: " + e.getMessage());
    }
    station.stop();
    cable.stop();
  }
}
