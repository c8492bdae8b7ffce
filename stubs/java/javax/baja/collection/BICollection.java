// Stand-in for the host's collection interface: its rows as a table.
package javax.baja.collection;

import javax.baja.sys.BInterface;

public interface BICollection
  extends BInterface
{
  BITable toTable();
}
