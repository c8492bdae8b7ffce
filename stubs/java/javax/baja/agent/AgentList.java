// Stand-in for the host's list of views offered on an object, by type spec.
package javax.baja.agent;

import java.util.ArrayList;

public class AgentList
{
  public void add(String agent) { agents.add(agent); }
  public void remove(String agent) { agents.remove(agent); }
  public String get(int index) { return (String)agents.get(index); }
  public int size() { return agents.size(); }

  public void toTop(String agent)
  {
    agents.remove(agent);
    agents.add(0, agent);
  }

  private final ArrayList agents = new ArrayList();
}
