// Stand-in for the host's unit database: the default one, which units decode against.
package javax.baja.units;

public class UnitDatabase
{
  public static UnitDatabase getDefault() { return DEFAULT; }

  private static final UnitDatabase DEFAULT = new UnitDatabase();
}
