// Stand-in for the host's table interface: columns and a cursor over the rows.
package javax.baja.collection;

import javax.baja.sys.BInterface;

public interface BITable
  extends BInterface
{
  ColumnList getColumns();
  TableCursor cursor();
  int size();
  Object get(int row, Column col);
}
