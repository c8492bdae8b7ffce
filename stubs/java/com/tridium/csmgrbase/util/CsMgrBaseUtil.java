// Stand-in for the central station manager's helpers: the fields of a comma-delimited line.
package com.tridium.csmgrbase.util;

public class CsMgrBaseUtil
{
  public static String[] createStringArrayOfAllNames(String csv)
  {
    return csv == null ? null : csv.split(",", -1);
  }
}
