/*
 * run swaps System.out for a UTF-8 buffer, runs either JavaParser.main with module name devkit or
 * Tokenizer.main on one source file, and returns the printout. The first test writes a small class
 * whose doc comment holds a two-byte char and checks both printouts; the second gives
 * CommentParser a comment whose tag lines carry indent.
 */
package com.tridium.devkit.bajadoc;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.testng.annotations.Test;

/**
 * The parser's debug mains, on a source made here of a class on the class path.
 */
public class JavaParserTest
{
  /**
   * parser picks JavaParser over Tokenizer; System.out is restored in finally even when the main
   * throws.
   */
  static String run(boolean parser, String file)
    throws Exception
  {
    PrintStream old = System.out;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    System.setOut(new PrintStream(out, true, "UTF-8"));
    try
    {
      if (parser) JavaParser.main(new String[] { "devkit", file });
      else Tokenizer.main(new String[] { file });
    }
    finally
    {
      System.setOut(old);
    }
    return out.toString("UTF-8");
  }

  @Test
  public void mainsPrintTheDocAndTheTokens()
    throws Exception
  {
    Path f = Files.createTempDirectory("bajadoc").resolve("LexicalException.java");
    Files.write(f, ("package com.tridium.devkit.bajadoc;\n/**\n * Bad lexeme.  More.\n */\n" +
      "public class LexicalException extends Exception\n{\n  /** Make one at 5\u00b0. */\n" +
      "  public LexicalException(String message) { super(message); }\n}\n").getBytes("UTF-8"));
    // The parser prints the class header with the module in brackets, each constructor with
    // qualified parameter types, then the whole comment and, after the second rule, only its first
    // sentence.
    assertEquals(run(true, f.toString()), "public com.tridium.devkit.bajadoc.LexicalException [devkit] extends java.lang.Exception\n" +
      "  constructor LexicalException(java.lang.String)\n----\nBad lexeme.  More.\n----\nBad lexeme.\n");
    // a file with a character of more than one byte is read to its end
    assertTrue(run(false, f.toString()).contains("\n[5] public class LexicalException extends Exception\n[6] {\n[7] /**\n" +
      "[8] public LexicalException ( String message ) { super ( message ) ; }\n[9] }\n"));
  }

  @Test
  public void tagLinesLoseAllTheirIndent()
    throws Exception
  {
    // The continuation line joins the param value with one space, and the indented @since still
    // starts a tag of its own.
    CommentParser c = new CommentParser().parse("Text.\n@param x the first\n          value\n          @since");
    assertEquals(c.paramTags[0].value(), "the first value");
    assertEquals(c.tags[0].name(), "since");
  }
}
