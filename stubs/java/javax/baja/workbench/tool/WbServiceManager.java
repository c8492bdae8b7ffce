// Stand-in for the host's workbench service manager: one instance per tool type, which the "tool:"
// ord scheme ("tool:<module>:<Name>") resolves; start runs it.
package javax.baja.workbench.tool;

import java.util.HashMap;

import javax.baja.naming.BOrdScheme;
import javax.baja.naming.OrdQuery;
import javax.baja.naming.OrdTarget;
import javax.baja.registry.TypeInfo;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Makes each tool once with newInstance on its first lookup and reuses it after; the tool ord
 * scheme resolves its body as a type name through this map.
 */
public class WbServiceManager
{
  public synchronized boolean isRunning(TypeInfo type) { return tool(type.getType()).isRunning(); }

  public synchronized void start(TypeInfo type)
  {
    BComponent tool = tool(type.getType());
    if (!tool.isRunning()) tool.start();
  }

  synchronized BComponent tool(Type type)
  {
    BComponent tool = (BComponent)tools.get(type);
    if (tool == null) tools.put(type, tool = (BComponent)type.newInstance());
    return tool;
  }

  static final WbServiceManager INSTANCE = new WbServiceManager();
  private final HashMap tools = new HashMap();

  static final BOrdScheme SCHEME = new BOrdScheme("tool")
  {
    public OrdQuery parse(final String body)
    {
      return new OrdQuery()
      {
        public String getScheme() { return "tool"; }
        public String getBody() { return body; }
      };
    }

    public OrdTarget resolve(OrdTarget base, OrdQuery query)
    {
      return new OrdTarget(base.getOrd(), INSTANCE.tool(Sys.getType(query.getBody())));
    }

    public Type getType() { return TYPE; }
  };
}
