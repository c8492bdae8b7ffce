// Stand-in for the host's growable list of ord queries.
package javax.baja.naming;

import java.util.ArrayList;

public class OrdQueryList
{
  public void shiftToSession(int index) {}
  public void add(OrdQuery q) { list.add(q); }
  public int size() { return list.size(); }
  public OrdQuery[] toArray() { return (OrdQuery[])list.toArray(new OrdQuery[list.size()]); }

  private final ArrayList list = new ArrayList();
}
