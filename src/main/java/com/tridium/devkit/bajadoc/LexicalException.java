package com.tridium.devkit.bajadoc;

/**
 * Exception reported if an invalid lexeme is found.
 */
public class LexicalException extends Exception
{

  /**
   * The message is used as given, and no position is appended.
   */
  public LexicalException(String message)
  {
    super(message);
  }

}
