package com.tridium.tls;

/**
 * Error codes of TlsException; the exception's message is the name of the field.
 */
public class TlsErrorCodes
{
  public static final int NETWORK_NOT_FOUND = 102;
  public static final int IP_ADDRESS_NOT_RESOLVED = 103;
}
