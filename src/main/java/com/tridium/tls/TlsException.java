package com.tridium.tls;

import com.tridium.basicdriver.util.BasicException;

import java.lang.reflect.Field;

public class TlsException
  extends BasicException
{
  public TlsException(int error_code)
  {
    super(errorCodeToString(error_code));
  }

  public TlsException(String s)
  {
    super(s);
  }

  /**
   * Returns the name of the TlsErrorCodes field with the given value,
   * or the number itself if none matches.
   */
  public static String errorCodeToString(int error_code)
  {
    // Fields whose int value cannot be read are skipped. If several fields share a value, the
    // first in declared order wins.
    Field[] fs = TlsErrorCodes.class.getDeclaredFields();
    for (int i = 0; i < fs.length; i++)
      try
      {
        if (fs[i].getInt(null) == error_code)
          return fs[i].getName();
      }
      catch (Exception ignored)
      {
      }
    // With no matching field, the code is returned as a decimal string, for example "42".
    return Integer.toString(error_code);
  }
}
