package com.tridium.devkit.bajadoc;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * Tokenizer wraps a character array of source code and 
 * provides token by token level access.  Whitespace
 * and all comments are stripped out.  Javadoc comments
 * though become a token.
 * 
 */
public class Tokenizer
{

////////////////////////////////////////////////////////////////
// Constructor
////////////////////////////////////////////////////////////////
  
  /** 
   * Constructor
   * 
   * @param filename file name reference (for errors only)
   * @param source character array of source code, at least
   * two characters long
   */
  public Tokenizer(String filename, char[] source)
  {
    // read() loads source[0] and source[1] unconditionally on its first call, so shorter input
    // would index past the array; rejecting it here turns that into an IllegalArgumentException.
    if (source == null || source.length < 2)
      throw new IllegalArgumentException("Invalid source");
    this.filename = filename; 
    this.source = source;
    this.sourceLength = source.length;
    
    // initialize position
    this.lineNumber = 1;
    // Columns are zero-based: the priming read does not advance columnNumber, and checkNewline
    // resets it to 0 once the first character of a new line is in cur.
    this.columnNumber = 0;

    // initialize ctypes lookup
    ctypes = new byte[256];
    // Only codes below 256 are looked up in this table, and entries left at 0 mean any other
    // character, line breaks included, which checkNewline handles separately. read() classifies
    // every char of 256 or above as ALPHA_CHAR without a lookup.
    ctypes[' '] = WHITESPACE_CHAR;
    ctypes['\t'] = WHITESPACE_CHAR;
    ctypes['\f'] = WHITESPACE_CHAR;
    for(int i='A'; i<='Z'; ++i) ctypes[i] = ALPHA_CHAR;
    for(int i='a'; i<='z'; ++i) ctypes[i] = ALPHA_CHAR;
    for(int i='0'; i<='9'; ++i) ctypes[i] = NUMBER_CHAR;
    
    read();
  }
  
////////////////////////////////////////////////////////////////
// Tokenizing
////////////////////////////////////////////////////////////////

  /**
   * Next token.  Return null on EOF.
   */
  public Token next()
    throws LexicalException
  {
    // skip whitespace and comments
    scanning:
    while(cur >= 0)
    {
      // line comment
      if (cur == '/' && peek == '/')
      {
        // The line break itself is left in cur so checkNewline below can count the line; at end of
        // input cur becomes -1 and the outer loop exits.
        while (cur != '\n' && cur != '\r' && cur != -1)
          read();
      }
      
      // look for javadoc comments
      if (cur == '/' && peek == '*')
      {            
        read(); // '/' 
        read(); // '*' 
        
        // "/**" starts a javadoc comment, but "/**/" is just an empty comment
        if (cur == '*' && peek != '/')
          return parseJavadoc();
                            
        // scan for end of otherwise comment
        while(cur >= 0)
        {
          if (cur == '*' && peek == '/')
          { 
            read(); // '*'
            read(); // '/'
            // Restart the outer scan, since more whitespace or comments may follow before the next
            // token.
            continue scanning;
          }  
          // Line breaks inside block comments still go through checkNewline, so the line numbers
          // of later tokens stay correct.
          if (checkNewline()) continue;
          read();
        }
        
        // reached end of file inside comment
        return null;
      }

      // skip newlines
      if (checkNewline()) continue;
      
      // skip whitespace
      if (curType == WHITESPACE_CHAR || Character.isWhitespace((char)cur))
      {
        // The table only marks space, tab and form feed; Character.isWhitespace catches other
        // whitespace characters. Line breaks never get here because checkNewline ran first.
        read();
        continue;
      }
      
      // Any other character starts a token.
      break;
    }
    
    // check end of file
    if (cur < 0) return null;

    // ASCII optimization
    if (curType == ALPHA_CHAR || Character.isJavaIdentifierStart((char)cur))
      return parseWord();
    else if (cur == '\"' || cur == '\'')
      return parseStringLiteral(cur);
    else
      return parseSymbol();
  }
  
  /**
   * Collects a run of Java identifier characters starting at cur and leaves cur on the first
   * character after the word. A word is checked against the keyword list only when it starts with
   * a lowercase ASCII letter and every later character is ALPHA_CHAR; for example "int2" fails on
   * the digit and comes back as IDENTIFIER "int2". Digits never start a word, so numbers reach
   * parseSymbol one character per SYMBOL token.
   */
  private Token parseWord()
  {  
    // token() records the position after the word has been consumed, so the starting column is
    // captured now and patched in at the end.
    int col = columnNumber;
    boolean maybeKeyword = ('a' <= cur && cur <= 'z');
    StringBuffer buf = new StringBuffer(32);
    buf.append((char)cur);
    for(;;)
    {  
      read();
      if (!Character.isJavaIdentifierPart((char)cur)) break;
      // Chars of 256 or above also count as ALPHA_CHAR and keep maybeKeyword set, but no keyword
      // contains them, so such words still end up as identifiers.
      if (curType != ALPHA_CHAR) maybeKeyword = false;
      buf.append((char)cur);
    }

    String word = buf.toString();
    Token t;
    if (!maybeKeyword)
      t = token(Token.IDENTIFIER, word);
    else
      t = checkForKeyWord(word);
    t.columnNumber = col;
    return t;
  }
  
  /**
   * Maps a lowercase word to its keyword token type by dispatching on the first letter. Keyword
   * tokens carry a null value, while words not listed here, such as "return" or "new", become
   * IDENTIFIER tokens that keep their text.
   */
  private Token checkForKeyWord(String word)
  {  
    // first make sure the string has been interned
    word = word.intern();
    // The == tests below compare against string literals, which are interned, so they match equal
    // text only because of the intern() above.
    switch(word.charAt(0))
    {
      case 'a': if (word=="abstract")      return token(Token.ABSTRACT);      break;
      case 'b': if (word=="boolean")       return token(Token.BOOLEAN);       
                if (word=="byte")          return token(Token.BYTE);                              break;
      case 'c': if (word=="char")          return token(Token.CHAR);          
                if (word=="class")         return token(Token.CLASS);         break;
      case 'd': if (word=="double")        return token(Token.DOUBLE);        break;
      case 'e': if (word=="extends")       return token(Token.EXTENDS);       break;
      case 'f': if (word=="final")         return token(Token.FINAL);         
                if (word=="float")         return token(Token.FLOAT);         break;
      case 'i': if (word=="implements")    return token(Token.IMPLEMENTS);    
                if (word=="import")        return token(Token.IMPORT);        
                if (word=="int")           return token(Token.INT);           
                if (word=="interface")     return token(Token.INTERFACE);     break;
      case 'l': if (word=="long")          return token(Token.LONG);          break;
      case 'n': if (word=="native")        return token(Token.NATIVE);        break;
      case 'p': if (word=="package")       return token(Token.PACKAGE);       
                if (word=="private")       return token(Token.PRIVATE);       
                if (word=="protected")     return token(Token.PROTECTED);     
                if (word=="public")        return token(Token.PUBLIC);        break;
      case 's': if (word=="short")         return token(Token.SHORT);         
                if (word=="static")        return token(Token.STATIC);        
                if (word=="synchronized")  return token(Token.SYNCHRONIZED);  
                if (word=="strictfp")      return token(Token.STRICTFP);      break;
      case 't': if (word=="throws")        return token(Token.THROWS);        
                if (word=="transient")     return token(Token.TRANSIENT);     break;
      case 'v': if (word=="void")          return token(Token.VOID);          
                if (word=="volatile")      return token(Token.VOLATILE);      break;
    }
    return token(Token.IDENTIFIER, word);
  }
  
  /**
   * Entered with cur on the opening quote (startChar), so it handles char literals too; the
   * token's value is null and its position is where the literal ends. A quote counts as closing
   * when it is in peek and cur is not a backslash, so an escaped quote does not stop the scan,
   * while "" ends on the first pass with cur still on the opening quote.
   */
  private Token parseStringLiteral(int startChar)
    throws LexicalException
  {
    for(;;)
    {
      // double backslash are kept together
      if (cur == '\\' && peek == '\\')
      {
        // A doubled backslash is consumed as a pair so that its second backslash does not block a
        // following quote: for the source "a\\" the pair is eaten with cur landing on the closing
        // quote, which is tested right here.
        read();
        read();
        if (cur == startChar)
        {
          read();
          break;
        }
        continue;
      }
      
      // try to end quote
      if (peek == startChar && cur != '\\')
      {
        read();
        read();
        break;
      }
      
      read();
      // Reaching -1 means read() ran past the last character without finding the closing quote.
      if (cur == -1)
        throw new LexicalException("String literal not terminated");
    }
    return token(Token.STRING_LITERAL);
  }
  
  /**
   * Consumes exactly one character. Punctuation with its own token type maps to that type, and
   * every other character, including digits and each half of an operator like "==", becomes a
   * SYMBOL whose value is that character; the recorded position is the one after it.
   */
  private Token parseSymbol()
    throws LexicalException
  {
    int c = cur; 
    read();
    switch(c)
    {
      case '.':   return token(Token.DOT);
      case ',':   return token(Token.COMMA);
      case ';':   return token(Token.SEMICOLON);
      
      case '(':   return token(Token.LPAREN);
      case ')':   return token(Token.RPAREN);
      case '{':   return token(Token.LBRACE);
      case '}':   return token(Token.RBRACE);
      case '[':   return token(Token.LBRACKET);
      case ']':   return token(Token.RBRACKET);
      
      case '*':   return token(Token.STAR);
    }
    return token(Token.SYMBOL, String.valueOf((char)c));
  }
  
  private Token parseJavadoc()
  {
    StringBuffer buf = new StringBuffer(32);
    int lineNum  = lineNumber;
    int colNum   = columnNumber-2;
    int pre = -1;
    
    // eat first asterisk and whitespace
    while (cur == '*' || curType == WHITESPACE_CHAR)
    {
      pre = cur; 
      read();
    }
    
    // empty comment ends here
    if (pre == '*' && cur == '/')
    {
      read();
      Token t = token(Token.JAVADOC, "");
      t.lineNumber = lineNum;
      t.columnNumber = colNum;
      return t;
    }
    
    // read until we hit "*/"
    for(;;)
    {                  
      // skip newlines
      if (checkNewline())
      {  
        // Blank lines before any text add nothing, and the final trim removes trailing ones.
        if (buf.length() > 0) buf.append('\n');
        
        // eat whitespace and preceeding asterisks
        while (curType == WHITESPACE_CHAR)
          read();
        while (cur == '*' && peek != '/')
          read();
        continue;
      }
      
      // did we find end?
      if (cur == '*' && peek == '/')
      {
        read(); // '*';
        read(); // '/'
        Token t = token(Token.JAVADOC, buf.toString().trim());
        t.lineNumber = lineNum;
        t.columnNumber = colNum;
        return t;
      }
      
      buf.append((char)cur);
      read();
    }    
  }

////////////////////////////////////////////////////////////////
// Token 
////////////////////////////////////////////////////////////////

  private Token token(int type)
  {
    // Keyword and punctuation tokens carry no text.
    return token(type, null);
  }

  /**
   * Stamps the token with the tokenizer's current position, which lies after the consumed token;
   * parseWord and parseJavadoc overwrite it with the start position.
   */
  private Token token(int type, String s)
  {
    Token t = new Token();
    t.type        = type;
    t.value       = s;
    t.lineNumber   = lineNumber;
    t.columnNumber = columnNumber;
    return t;
  }

////////////////////////////////////////////////////////////////
// Errors
////////////////////////////////////////////////////////////////

  private LexicalException error(String msg)
  {
    return new LexicalException(msg + " [" + filename + ":" + lineNumber + ":" + columnNumber + "]");
  }

////////////////////////////////////////////////////////////////
// Parsing 
////////////////////////////////////////////////////////////////
  
  /**
   * If the cur char starts a new line then consume the 
   * characters and track line number.
   */
  private boolean checkNewline()
  {
    // A "\r\n" pair is consumed as one line break, as is a lone '\r' or '\n'.
    if (cur != '\r' && cur != '\n') return false;
    if (cur == '\r' && peek == '\n')
      read();
    read();
    // read() has already moved the column onto the next line's first character, so resetting it
    // afterwards makes that character column 0.
    columnNumber = 0;
    lineNumber++;
    return true;
  }
  
  /** Read next character */
  private void read()
  {
    // lookahead handling
    if (pos == 0)
    {
      // First call only: both lookahead slots are loaded and pos is left at 1, the index of peek,
      // without advancing the column.
      cur = source[0];
      curType  = cur < 256 ? ctypes[cur]  : ALPHA_CHAR;
      peek = source[1];
      peekType = peek < 256 ? ctypes[peek] : ALPHA_CHAR;
      ++pos;
      return;
    }

    // Shift peek into cur; from here on pos is the index of the new peek.
    cur = peek;
    curType = peekType;
    ++pos;
    ++columnNumber;
    
    // check end of stream
    if (pos > sourceLength+10) 
      throw new IllegalStateException(
        "Unexpected end of file [" + filename + ":" + lineNumber + ":" + columnNumber+"]");
    // Past the end, peek becomes -1, which the next read moves into cur, and callers test cur for
    // -1 to detect end of input. With length 5, the read that sets pos to 5 leaves cur on
    // source[4] and peek at -1, and the next one makes cur -1. Further reads keep cur at -1 until
    // pos exceeds sourceLength + 10, where the check above throws.
    if (pos >= sourceLength)
    {
      peek = -1;
      peekType  = 0;
      return;
    }
    
    peek = source[pos];
    peekType = peek < 256 ? ctypes[peek] : ALPHA_CHAR;    
  }

  /**
   * Reset the current pos to the specified position.  
   * This is only used to implement limited lookahead 
   * functionality.
   */
  private void resetPosition(int index)
  {
    columnNumber = columnNumber - (pos - index);
    pos = index+1;
    cur = source[index];
    curType = cur < 256 ? ctypes[cur] : ALPHA_CHAR;
    peek = source[index+1];              
    peekType = peek < 256 ? ctypes[peek] : ALPHA_CHAR;    
  }
  
  /** Current count plus 1 in lookahead */
  private int peekPeek()
  {
    return pos+1 >= sourceLength ? -1 : source[pos+1];
  }

////////////////////////////////////////////////////////////////
// Character Types
////////////////////////////////////////////////////////////////

  private static final byte WHITESPACE_CHAR  = 1;
  /**
   * Codes stored in ctypes, with 0 meaning any other character.
   */
  private static final byte ALPHA_CHAR       = 2;
  private static final byte NUMBER_CHAR      = 3;  
  
////////////////////////////////////////////////////////////////
// Fields 
////////////////////////////////////////////////////////////////
  
  private String filename;
  
  /**
   * Character class for each code below 256, filled in the constructor.
   */
  private byte[] ctypes;
  private char[] source;
  private int sourceLength;
  /**
   * After the priming read, the index in source of the peek character.
   */
  private int pos;
  
  /**
   * cur and peek are ints so that -1 can mark positions past the end of source.
   */
  private int cur;
  private int curType;
  private int peek;
  private int peekType;
  private int lineNumber;
  private int columnNumber;
  
  /// Main for testing
  public static void main(String[] args) throws Exception
  {
    if (args.length < 1)
    {
      System.out.println("usage: Tokenizer <java file>");
      return; 
    }
    File f = new File(args[0]);
    // Sized from the file length; if the reader reaches end of input sooner, the array is cut to
    // the characters actually read, so no trailing zero chars are tokenized.
    char[] data = new char[(int)f.length()];
    BufferedReader in = new BufferedReader(new FileReader(f));
    for(int i=0, n; i<data.length; i += n)
      if ((n = in.read(data, i, data.length-i)) < 0) { data = java.util.Arrays.copyOf(data, i); break; }
    in.close();
    
    // The constructor rejects a file of fewer than two characters.
    Tokenizer t = new Tokenizer(f.getName(), data);
    Token token = null;
    int line  = -1;
    while((token = t.next()) != null)
    {
      // Tokens from the same source line are printed space-separated, and each new line number
      // starts a new output line prefixed with [line].
      if (token != null && line == token.lineNumber)
      {
        System.out.print(' ');
        System.out.print(token);
      }
      else
      {
        System.out.println();
        System.out.print("[" + token.lineNumber+ "] " + token);
      }
      line = token.lineNumber;
    }
    System.out.println();
  }

}
