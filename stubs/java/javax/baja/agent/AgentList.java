// Stand-in for the host's list of views offered on an object, by type spec.
package javax.baja.agent;

import java.util.ArrayList;

public class AgentList
{
  public void remove(String agent) { agents.remove(agent); }

  public void toTop(String agent)
  {
    agents.remove(agent);
    agents.add(0, agent);
  }

  private final ArrayList agents = new ArrayList();
}
