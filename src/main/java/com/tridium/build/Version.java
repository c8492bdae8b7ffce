/*
 * Parses a dot-separated string of non-negative integers into an int array, so versions can be
 * compared by number rather than as text. compareTo checks the components pairwise, and if one
 * version is a prefix of the other, the longer one ranks higher. main parses two versions from the
 * command line and prints how they compare.
 */
package com.tridium.build;

import java.util.StringTokenizer;

public class Version implements Comparable
{
  public Version(String str)
  {
    try
    {
      // Holds at most 16 components. A 17th makes acc[n++] throw, and the catch below reports
      // that, along with any non-numeric or negative part, as an invalid version string.
      int[] acc = new int[16];
      int n = 0;
      for (StringTokenizer st = new StringTokenizer(str, "."); st.hasMoreTokens();)
      {
        int ver = Integer.parseInt(st.nextToken());
        if (ver < 0) throw new IllegalArgumentException();
        acc[n++] = ver;
      }
      this.versions = new int[n];
      System.arraycopy(acc, 0, this.versions, 0, n);
    }
    catch (Exception e)
    {
      throw new IllegalArgumentException("Invalid version string \"" + str + "\"");
    }
  }

  public int compareTo(Object o)
  {
    // A String argument is parsed first, so v.compareTo("1.2") works the same as comparing with a
    // Version.
    Version other = (o instanceof String)
      ? new Version((String)o)
      : (Version)o;

    int len = versions.length;
    int otherLen = other.versions.length;
    for (int i = 0; i < len && i < otherLen; ++i)
    {
      if (versions[i] > other.versions[i]) return 1;
      if (versions[i] < other.versions[i]) return -1;
    }

    // A tie on the shared prefix is settled by length: "1.2.0" compares greater than "1.2", while
    // equals treats them as unequal.
    if (len == otherLen) return 0;
    if (len > otherLen)  return 1;
    return -1;
  }

  public boolean equals(Object o)
  {
    if (o instanceof Version)
    {
      Version other = (Version)o;
      if (versions.length != other.versions.length) return false;
      for (int i = 0; i < versions.length; ++i)
        if (versions[i] != other.versions[i]) return false;
      return true;
    }
    return false;
  }

  public String toString()
  {
    StringBuffer s = new StringBuffer();
    for (int i = 0; i < versions.length; ++i)
    {
      if (i > 0) s.append('.');
      s.append(versions[i]);
    }
    return s.toString();
  }

  public static void main(String[] args)
  {
    Version v1 = new Version(args[0]);
    Version v2 = new Version(args[1]);
    System.out.println("v1: " + v1);
    System.out.println("v2: " + v2);
    System.out.println("v1.equals(v2):    " + v1.equals(v2));
    System.out.println("v1.compareTo(v2): " + v1.compareTo(v2));
    // String comparison is printed for contrast. For example, "1.10" sorts before "1.9" as text
    // but after it as a version.
    System.out.println("str:              " + v1.toString().compareTo(v2.toString()));
  }

  public static Version ZERO = new Version("0");
  public int[] versions;

}
