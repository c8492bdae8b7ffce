// Stand-in for a null-modem cable between two serial ports: runs the build's nullmodem program
// (the setting "standin.nullmodem", default target/nullmodem), which joins two pseudo-terminals.
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class NullModem
{
  public void start()
    throws Exception
  {
    process = new ProcessBuilder(System.getProperty("standin.nullmodem", "target/nullmodem")).start();
    BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
    ends = new String[] { in.readLine(), in.readLine() };
  }

  /**
   * The devices of the cable's two ends, e.g. /dev/pts/3.
   */
  public String[] getEnds() { return ends; }

  public void stop() { process.destroy(); }

  public static void main(String[] args)
    throws Exception
  {
    NullModem cable = new NullModem();
    cable.start();
    System.out.println(cable.getEnds()[0] + " <-> " + cable.getEnds()[1] + " (Enter ends it)");
    System.in.read();
    cable.stop();
  }

  private Process process;
  private String[] ends;
}
