/*
 * Checks that components from several modules survive a save and a load in a fresh JVM. A station
 * of them is encoded to a bog file, which must name each type as module:Type. A child process
 * running NextRun then decodes the file and encodes it again to its standard output, and that
 * output must equal the file's text exactly. A second test feeds InterfaceConfiguration messages
 * to BNx6InterfaceConfiguration and checks its flags through toString.
 */
package examples.datatypes;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import com.tridium.bacnetAws.datatypes.BReinitializeDeviceConfig;
import com.tridium.bacnetAws.enums.BReinitializeCommand;
import com.tridium.event.sources.BComponentEventSource;
import com.tridium.nv.BNiagaraVirtualPolicies;
import com.tridium.nv.cache.BNiagaraVirtualCachePolicy;
import com.tridium.nx584.datatypes.BNx6InterfaceConfiguration;
import com.tridium.nx584.messages.InterfaceConfiguration;
import com.tridium.report.grid.BCompGridColumn;
import com.tridium.report.grid.BComponentGrid;
import com.tridium.seriestransform.interval.BSeriesIntervalEnum;
import com.tridium.seriestransform.source.BHistorySourceNode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import javax.baja.io.ValueDocDecoder;
import javax.baja.io.ValueDocEncoder;
import javax.baja.sys.BStation;

import org.testng.annotations.Test;

public class DataTypesTest
{
  @Test
  public void stationOfTheModulesComponentsOpensInTheNextRun()
    throws Exception
  {
    BStation station = new BStation();
    BNiagaraVirtualPolicies policies = new BNiagaraVirtualPolicies();
    station.add("VirtualPolicies", policies);
    policies.add("CachePolicy", new BNiagaraVirtualCachePolicy());
    BComponentEventSource events = new BComponentEventSource();
    // Non-default values are set here and below so that the saved document carries properties that
    // must be restored.
    events.setDepth(1);
    station.add("Events", events);
    BComponentGrid grid = new BComponentGrid();
    BCompGridColumn column = new BCompGridColumn();
    column.setDisplayName("Out");
    grid.add("out", column);
    station.add("Grid", grid);
    BHistorySourceNode source = new BHistorySourceNode();
    source.getQuantInterval().setDesc(BSeriesIntervalEnum.oneHour);
    station.add("Meter", source);
    BReinitializeDeviceConfig reinit = new BReinitializeDeviceConfig();
    reinit.setCommand(BReinitializeCommand.warmStart);
    station.add("Reinitialize", reinit);
    File bog = File.createTempFile("config", ".bog");
    bog.deleteOnExit();
    ValueDocEncoder encoder = new ValueDocEncoder(new FileOutputStream(bog));
    encoder.encodeDocument(station);
    encoder.close();
    String saved = new String(Files.readAllBytes(bog.toPath()), "UTF-8");
    // Each type must appear as a t attribute, which is how the encoder writes a type.
    for (String t : new String[] { "niagaraVirtual:NiagaraVirtualCachePolicy", "event:ComponentEventSource", "report:CompGridColumn",
      "seriesTransform:HistorySourceNode", "seriesTransform:SeriesIntervalEnum", "bacnetAws:ReinitializeCommand" })
      assertTrue(saved.contains(" t=\"" + t + "\""), t + " in " + saved);

    // A new JVM with the same class path has none of this run's state, so its output shows what a
    // later run rebuilds from the file alone. Error output is merged in, so any stack trace also
    // breaks the equality below.
    Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
      NextRun.class.getName(), bog.getPath()).redirectErrorStream(true).start();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] b = new byte[4096];
    // The output is read to the end before waitFor, so a full pipe cannot block the child while
    // the test waits.
    for (int n; (n = p.getInputStream().read(b)) > 0; ) out.write(b, 0, n);
    // waitFor returns false if the child is still running after 60 seconds.
    assertTrue(p.waitFor(60, TimeUnit.SECONDS));
    assertEquals(out.toString("UTF-8"), saved);
  }

  /**
   * The next run: opens the saved station and saves it again, to the standard output.
   */
  public static class NextRun
  {
    public static void main(String[] args)
      throws Exception
    {
      ValueDocEncoder encoder = new ValueDocEncoder(System.out);
      // Nothing else is printed, so standard output carries only the document.
      encoder.encodeDocument(new ValueDocDecoder(new FileInputStream(args[0])).decodeDocument());
      encoder.close();
    }
  }

  @Test
  public void interfaceConfigurationUpdatesEveryFlag()
  {
    BNx6InterfaceConfiguration c = new BNx6InterfaceConfiguration();
    // Four version characters are followed by six bytes of -1, with every bit set, so every flag
    // is on and toString lists all 34.
    c.updateInterfaceConfig(new InterfaceConfiguration(new byte[] { 'a', 'b', 'c', 'd', -1, -1, -1, -1, -1, -1 }));
    assertEquals(c.toString(null).split(",").length, 34);
    // A null message leaves the previous values in place, as the firmware version still reads
    // abcd.
    c.updateInterfaceConfig(null);
    assertEquals(c.getFirmwareVersion(), "abcd");
    c.updateInterfaceConfig(new InterfaceConfiguration(new byte[] { '2', '.', '0', '0', 0, 0, 0, 0, 0, 0 }));
    // Zero flag bytes clear every flag, and toString then gives an empty string.
    assertEquals(c.toString(null), "");
  }
}
