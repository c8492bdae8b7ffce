/*
 * Describes one lexeme: type holds one of the constants below, value holds the text of
 * identifiers, symbols and javadoc, and the line and column locate the token. Constants 0 to 24
 * are keywords in alphabetical order. They are followed by identifier, punctuation, string
 * literal, javadoc and symbol, with strictfp and volatile placed last.
 */
package com.tridium.devkit.bajadoc;

/**
 * Token is one lexeme of Java source produced by Tokenizer.
 * Keywords carry no value; identifiers, symbols and javadoc
 * comments carry their text.
 */
public class Token
{

////////////////////////////////////////////////////////////////
// Types
////////////////////////////////////////////////////////////////

  public static final int ABSTRACT       = 0;
  /**
   * Each constant is also the index of its text in TYPES, so a new type needs both a value and an
   * entry at that same position.
   */
  public static final int BOOLEAN        = 1;
  public static final int BYTE           = 2;
  public static final int CHAR           = 3;
  public static final int CLASS          = 4;
  public static final int DOUBLE         = 5;
  public static final int EXTENDS        = 6;
  public static final int FINAL          = 7;
  public static final int FLOAT          = 8;
  public static final int IMPLEMENTS     = 9;
  public static final int IMPORT         = 10;
  public static final int INT            = 11;
  public static final int INTERFACE      = 12;
  public static final int LONG           = 13;
  public static final int NATIVE         = 14;
  public static final int PACKAGE        = 15;
  public static final int PRIVATE        = 16;
  public static final int PROTECTED      = 17;
  public static final int PUBLIC         = 18;
  public static final int SHORT          = 19;
  public static final int STATIC         = 20;
  public static final int SYNCHRONIZED   = 21;
  public static final int THROWS         = 22;
  public static final int TRANSIENT      = 23;
  public static final int VOID           = 24;
  public static final int IDENTIFIER     = 25;
  public static final int DOT            = 26;
  public static final int COMMA          = 27;
  public static final int SEMICOLON      = 28;
  public static final int LPAREN         = 29;
  public static final int RPAREN         = 30;
  public static final int LBRACE         = 31;
  public static final int RBRACE         = 32;
  public static final int LBRACKET       = 33;
  public static final int RBRACKET       = 34;
  public static final int STAR           = 35;
  public static final int STRING_LITERAL = 36;
  public static final int JAVADOC        = 37;
  public static final int SYMBOL         = 38;
  /**
   * 39 is skipped, and TYPES holds an empty string at that index so that 40 and 41 still line up.
   */
  public static final int STRICTFP       = 40;
  public static final int VOLATILE       = 41;

  /**
   * Source text of each type, indexed by type (39 is unused).
   */
  public static final String[] TYPES =
  {
    "abstract", "boolean", "byte", "char", "class", "double", "extends", "final", "float",
    "implements", "import", "int", "interface", "long", "native", "package", "private",
    "protected", "public", "short", "static", "synchronized", "throws", "transient", "void",
    "identifier", ".", ",", ";", "(", ")", "{", "}", "[", "]", "*",
    "\"...\"", "javadoc", "symbol", "", "strictfp", "volatile"
  };

////////////////////////////////////////////////////////////////
// Debug
////////////////////////////////////////////////////////////////

  /**
   * The token's text: its value, or the type's text when it has none.
   * Javadoc prints as "/**" only, so a token list stays on its line.
   */
  public String toString()
  {
    // Checked before value, because a javadoc token's value is its comment text, which may span
    // many lines.
    if (type == JAVADOC) return "/**";
    // A keyword has no value, so its text comes from TYPES, e.g. type 20 gives "static", whereas
    // an identifier prints its own name.
    return value != null ? value : TYPES[type];
  }

////////////////////////////////////////////////////////////////
// Fields
////////////////////////////////////////////////////////////////

  public int type;
  /**
   * Null when the token has no text of its own, as for keywords; toString then falls back on
   * TYPES.
   */
  public String value;
  /**
   * The token's line and column in its source.
   */
  public int lineNumber;
  public int columnNumber;

}
