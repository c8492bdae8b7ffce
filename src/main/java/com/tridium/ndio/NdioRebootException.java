package com.tridium.ndio;

/**
 * A NdioRebootException is thrown when an I/O processor is not 'ok' and
 * only a reboot of the station can bring it back.
 */
public class NdioRebootException extends NdioException
{
  public NdioRebootException(String msg)
  {
        super(msg);
  }
}
