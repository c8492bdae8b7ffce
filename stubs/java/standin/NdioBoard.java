// Stand-in for a board of on-board I/O processors behind the platform's I/O service: processors at
// hardware addresses 0 to 7, their universal-input types, input values and pulse counts (growing at
// a rate), and output values, which fall back to 0 when the station stays silent past the keep-alive
// timeout.
package standin;

import com.tridium.platform.ndio.BNdioPlatformService;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class NdioBoard
  extends BNdioPlatformService
{
  public static class Processor
  {
    public int intf = 2, build = 17, configCode, ioType = 1, configState = 2, errorFlags;
    public boolean ok = true;
    public final int[] uiTypes = new int[16], inputs = new int[16], outputs = new int[32];
    /** Pulses a second on each universal input, counted from when it was set. */
    public final double[] pulseRates = new double[16];
    final long[] countFrom = new long[16], countBase = new long[16], lastCount = new long[16];

    public synchronized void setPulseRate(int index, double perSecond)
    {
      countBase[index] = count(index);
      countFrom[index] = System.currentTimeMillis();
      pulseRates[index] = perSecond;
    }

    synchronized long count(int index)
    {
      return countBase[index] + (long)((System.currentTimeMillis() - countFrom[index]) * pulseRates[index] / 1000);
    }
  }

  /** Put a processor of the config code at the hardware address. */
  public synchronized Processor add(int hdwrAddress, int configCode)
  {
    Processor p = new Processor();
    p.configCode = configCode;
    procs[hdwrAddress] = p;
    return p;
  }

  public long getKeepAliveTimeout() { return keepAlive; }

  public synchronized void setKeepAliveTimeout(long millis) { keepAlive = millis; }

  public int getFirmwareIntfNum(int a) throws Exception { return proc(a).intf; }
  public int getFirmwareBuildNum(int a) throws Exception { return proc(a).build; }
  public int readConfigCode(int a) throws Exception { return proc(a).configCode; }
  public synchronized int readIoType(int a) { return procs[a] == null ? 0 : procs[a].ioType; }
  public synchronized int readIoConfigState(int a) { return procs[a] == null ? 0 : procs[a].configState; }
  public boolean isProcessorOk(int a) throws Exception { return proc(a).ok; }
  public int getErrorFlags(int a) throws Exception { return proc(a).errorFlags; }
  public int readUIType(int a, int i) throws Exception { return proc(a).uiTypes[i]; }
  public void writeUIType(int a, int i, int t) throws Exception { proc(a).uiTypes[i] = t; }

  /** A universal input's value (ioType 0), or an output's (2 analog, 3 digital, at 16 + index). */
  public int readValue(int a, int ioType, int i)
    throws Exception
  {
    Processor p = proc(a);
    if (ioType == 0) return p.inputs[i];
    return p.outputs[(ioType == 3 ? 16 : 0) + i];
  }

  public void writeValue(int a, int ioType, int i, int v)
    throws Exception
  {
    if (ioType != 2 && ioType != 3) throw new Exception("io type " + ioType + " is not writable");
    proc(a).outputs[(ioType == 3 ? 16 : 0) + i] = v;
  }

  public long readUICount(int a, int i) throws Exception { return proc(a).count(i); }

  public long readUICountDelta(int a, int i)
    throws Exception
  {
    Processor p = proc(a);
    synchronized (p)
    {
      long c = p.count(i), d = c - p.lastCount[i];
      p.lastCount[i] = c;
      return d;
    }
  }

  /**
   * The processor at the address; the station's call keeps it alive, unless it stayed silent past
   * the keep-alive timeout, when the outputs fell back to 0 first.
   */
  private synchronized Processor proc(int a)
    throws Exception
  {
    Processor p = a < 0 || a > 7 ? null : procs[a];
    if (p == null) throw new Exception("no processor at " + a);
    long now = System.currentTimeMillis();
    if (keepAlive > 0 && lastCall > 0 && now - lastCall > keepAlive)
      for (int j=0; j<procs.length; ++j) if (procs[j] != null) java.util.Arrays.fill(procs[j].outputs, 0);
    lastCall = now;
    return p;
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(NdioBoard.class);

  private final Processor[] procs = new Processor[8];
  private long keepAlive, lastCall;
}
