package examples.datatypes;

import static org.testng.Assert.assertEquals;

import com.tridium.nx584.datatypes.BNx6InterfaceConfiguration;
import com.tridium.nx584.messages.InterfaceConfiguration;

import org.testng.annotations.Test;

public class DataTypesTest
{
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
