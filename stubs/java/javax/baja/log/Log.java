// Stand-in for the host's named logs: messages and errors go to standard error; trace only when
// the system property "<log name>.trace" is true.
package javax.baja.log;

import java.util.HashMap;

public class Log
{
  public static synchronized Log getLog(String name)
  {
    Log log = (Log)LOGS.get(name);
    if (log == null) LOGS.put(name, log = new Log(name));
    return log;
  }

  private Log(String name)
  {
    this.name = name;
    this.trace = Boolean.getBoolean(name + ".trace");
  }

  public String getLogName() { return name; }
  public boolean isTraceOn() { return trace; }
  public boolean isLoggable(int level) { return level >= 3 || trace; }

  public void trace(String msg) { if (trace) print("TRACE", msg, null); }
  public void message(String msg) { print("MESSAGE", msg, null); }
  public void warning(String msg) { print("WARNING", msg, null); }
  public void error(String msg) { print("ERROR", msg, null); }
  public void error(String msg, Throwable e) { print("ERROR", msg, e); }

  private void print(String level, String msg, Throwable e)
  {
    System.err.println(level + " [" + name + "] " + msg);
    if (e != null) e.printStackTrace();
  }

  private static final HashMap LOGS = new HashMap();
  private final String name;
  private final boolean trace;
}
