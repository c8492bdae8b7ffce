// Stand-in for the host's table column: its name and place.
package javax.baja.collection;

public class Column
{
  public Column(String name, int index)
  {
    this.name = name;
    this.index = index;
  }

  public String getName() { return name; }
  public String getDisplayName(javax.baja.sys.Context cx) { return name; }

  final int index;
  private final String name;
}
