// Stand-in for the host's dotted version number: "1.8.0" is below "2.0".
package javax.baja.util;

public class Version
  implements Comparable
{
  public Version(String s) { this.s = s; }

  public int compareTo(Object o)
  {
    String[] a = s.split("\\."), b = ((Version)o).s.split("\\.");
    for (int i=0; i<Math.max(a.length, b.length); ++i)
    {
      int x = i < a.length ? Integer.parseInt(a[i]) : 0, y = i < b.length ? Integer.parseInt(b[i]) : 0;
      if (x != y) return x < y ? -1 : 1;
    }
    return 0;
  }

  public String toString() { return s; }

  private final String s;
}
