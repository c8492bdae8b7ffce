package com.tridium.devkit.bajadoc;

/**
 * Exception reported by JavaParser if a syntax error is found.
 */
public class ParseException extends Exception
{

  public ParseException(String message)
  {
    super(message);
  }

  /**
   * Appends the token's position, e.g. "Expecting identifier [12,5]". token must be non-null.
   */
  public ParseException(String message, Token token)
  {
    super(message + " [" + token.lineNumber + "," + token.columnNumber + "]");
  }

}
