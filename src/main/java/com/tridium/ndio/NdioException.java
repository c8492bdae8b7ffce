package com.tridium.ndio;

/**
  * A NdioException is thrown if an unexpected problem occurs using
  * methods from the ndio module.
  *
  */
public class NdioException extends Exception
{
  /**
   * This is a checked exception. ping throws it when a processor is missing or reports error
   * flags.
   */
  public NdioException()
  {
        super();
  }

  public NdioException(String msg)
  {
        super(msg);
  }
}
