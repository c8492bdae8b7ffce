package examples.datatypes;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import com.tridium.nx584.datatypes.BNx6InterfaceConfiguration;
import com.tridium.nx584.messages.InterfaceConfiguration;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.testng.annotations.Test;

public class DataTypesTest
{
  @Test
  public void savedAndLoadedAsTheHostDoes()
    throws Exception
  {
    PrintStream old = System.out;
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    System.setOut(new PrintStream(b, true, "UTF-8"));
    try { DataTypes.main(new String[0]); } finally { System.setOut(old); }
    String out = b.toString("UTF-8");
    assertTrue(out.contains("<p n=\"larry\" t=\"baja:String\" v=\"Lawrence\"/>"), out);
    assertTrue(out.contains("loaded equivalent to saved: true\nstooges: moe, Lawrence, curly\n"), out);
    assertTrue(out.contains("doc: file:!templates/report.vm text/plain title=Monthly report\n"), out);
    assertTrue(out.contains("page: offset 40 limit 20\norion types: OrionType orion:OrionDate, metadata supportsTransactions=true\n"), out);
    assertTrue(out.contains("panel 1.04: interfaceConfigurationMessage,zoneStatusMessage,systemStatusMessage," +
      "zoneStatusRequest,programDataRequest,zoneBypassToggle\n"), out);
  }

  @Test
  public void interfaceConfigurationUpdatesEveryFlag()
  {
    BNx6InterfaceConfiguration c = new BNx6InterfaceConfiguration();
    c.updateInterfaceConfig(new InterfaceConfiguration(new byte[] { 'a', 'b', 'c', 'd', -1, -1, -1, -1, -1, -1 }));
    assertEquals(c.toString(null).split(",").length, 34);
    c.updateInterfaceConfig(null);
    assertEquals(c.getFirmwareVersion(), "abcd");
    c.updateInterfaceConfig(new InterfaceConfiguration(new byte[] { '2', '.', '0', '0', 0, 0, 0, 0, 0, 0 }));
    assertEquals(c.toString(null), "");
  }
}
