// Stand-in for the host basic driver's checked error.
package com.tridium.basicdriver.util;

public class BasicException
  extends Exception
{
  public BasicException(String msg) { super(msg); }
}
