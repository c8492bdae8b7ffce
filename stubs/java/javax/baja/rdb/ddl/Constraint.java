// Stand-in for the host's table constraint: its name.
package javax.baja.rdb.ddl;

public class Constraint
{
  public Constraint(String name) { this.name = name; }

  public String getName() { return name; }

  private final String name;
}
