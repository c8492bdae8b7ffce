// Stand-in for the host's list of an ord's queries, as normalizing sees it.
package javax.baja.naming;

public class OrdQueryList
{
  public void shiftToSession(int index) {}
}
