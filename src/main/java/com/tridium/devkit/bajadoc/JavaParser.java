package com.tridium.devkit.bajadoc;

import com.tridium.help.bajadoc.ActionDoc;
import com.tridium.help.bajadoc.ClassDoc;
import com.tridium.help.bajadoc.ConstructorDoc;
import com.tridium.help.bajadoc.FieldDoc;
import com.tridium.help.bajadoc.JavaType;
import com.tridium.help.bajadoc.MethodDoc;
import com.tridium.help.bajadoc.Parameter;
import com.tridium.help.bajadoc.PropertyDoc;
import com.tridium.help.bajadoc.Returns;
import com.tridium.help.bajadoc.Tag;
import com.tridium.help.bajadoc.Throws;
import com.tridium.help.bajadoc.TopicDoc;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Stack;

import javax.baja.sys.BModule;
import javax.baja.sys.Sys;

/**
 * JavaParser walks through a token stream recovering Java doc.
 */
public class JavaParser
{

////////////////////////////////////////////////////////////////
// Parse
////////////////////////////////////////////////////////////////

  /**
   * Parse a Java file and create a top level ClassDoc.
   */
  public ClassDoc parse(BModule module, File file)
    throws Exception
  {
    // fill buffer with file content
    this.module = module;
    // The buffer is sized from the file's byte length. read may return fewer chars than asked for,
    // so it loops until the buffer is full or the stream ends.
    char[] buf = new char[(int)file.length()];
    BufferedReader in = new BufferedReader(new FileReader(file));
    for(int readNum, pos = 0; pos < buf.length; pos += readNum)
    {
      readNum = in.read(buf, pos, buf.length - pos);
      if (readNum == -1) break;
    }
    in.close();

    // setup tokenizer for breaking file into
    // symbolic Tokens like strings and identifiers
    this.tokenizer = new Tokenizer(file.getName(), buf);
    // Primes the one-token lookahead: after consume, cur is the first token and peek is the
    // second.
    this.peek = tokenizer.next();
    consume();

    // recover package and imports
    parsePackage();
    parseImports();

    // parse class
    return parseClass();
  }

  /*
   * Parse the class package.  Construct
   * packageName as side-effect.
   */
  private void parsePackage()
    throws Exception
  {
    // Everything up to and including PACKAGE is discarded, so comments ahead of it are never
    // used as the class comment. The name is then rebuilt from identifiers separated by DOT,
    // up to SEMICOLON.
    skipPast(Token.PACKAGE);
    StringBuffer s = new StringBuffer();
    for(;;)
    {
      s.append(matchId());
      if (cur.type == Token.SEMICOLON)
        break;
      s.append('.');
      match(Token.DOT);
    }
    consume();
    this.packageName = s.toString();
  }

  /*
   * Parse the imports.  We don't do anything with the
   * information returned by this method for JavaDoc purposes.
   */
  private void parseImports()
    throws Exception
  {
    // Stops at the first token that is not IMPORT. Each import is skipped through the next
    // SEMICOLON.
    for(;;)
    {
      // keep looking for import
      if (cur.type != Token.IMPORT) break;
      consume();

      // skip everything up till next ; character
      skipPast(Token.SEMICOLON);
    }
  }

  /*
   * Parse a class from top of stream up to scope
   * close (inclusive).  Return a new ClassDoc.
   */
  private ClassDoc parseClass()
    throws Exception
  {
    // last comment before the class is our class comment
    String classComment = null;
    // Only the last comment before the class is kept, because each one overwrites the previous.
    while(cur.type == Token.JAVADOC)
    {
      classComment = cur.value;
      consume();
    }

    // we could have an import statement after comment
    parseImports();

    // comments after the imports replace the earlier one
    while(cur.type == Token.JAVADOC)
    {
      classComment = cur.value;
      consume();
    }

    // parse Javadoc-like comment
    CommentParser commentParser = new CommentParser().parse(classComment);

    // Modifiers are read after the comment and before the class or interface keyword.
    return parseClass(parseModifiers(),
                      commentParser.description,
                      commentParser.tags);
  }

  private ClassDoc parseClass(int selfModifiers,
                              String selfDescription,
                              Tag[] selfTags)
    throws Exception
  {
    // put this class on the top of the stack
    info = new ClassInfo();
    info.modifiers = selfModifiers;
    info.description = selfDescription;
    info.tags = selfTags;
    // Any class already on the stack means this one is nested.
    info.isInnerClass = stack.size() > 0;
    stack.push(info);

    // verify class or interface, and get name
    if (cur.type == Token.INTERFACE)
      info.modifiers |= Modifier.INTERFACE;
    else if (cur.type != Token.CLASS)
      throw new ParseException("Expecting 'class' or 'interface'", cur);
    consume();
    info.className = matchId();

    // build full qualified name of this class given locations within stack
    StringBuffer buf = new StringBuffer(packageName);
    // Package "a.b" with stack Outer, Inner gives "a.b.Outer$Inner", which is the JVM binary name.
    for(int i=0; i<stack.size(); ++i)
    {
      if (i == 0) buf.append('.');
      else buf.append('$');
      ClassInfo x = (ClassInfo)stack.get(i);
      buf.append(x.className);
    }
    info.qualifiedName = buf.toString();

    // skip up to class scope brace
    skipTo(Token.LBRACE);

    // now walk through each member
    match(Token.LBRACE);
    // The extends and implements clause was skipped without being parsed. Members are read until
    // RBRACE, which is then consumed.
    while(cur.type != Token.RBRACE)
      parseMember();
    consume();

    // finish off remaining root class semicolons
    while (cur != null && cur.type == Token.SEMICOLON) consume();

    // resolve types usings imports and class path
    new TypeResolver().resolve(module, info);

    // map info to public class doc
    ClassDoc self = info.makeClassDoc();

    // pop me off the stack
    stack.pop();
    // Restores info to the enclosing class so that its remaining members are added there. It
    // becomes null after the top-level class.
    info = stack.size() == 0 ? null : (ClassInfo)stack.peek();

    return self;
  }

  /*
   * Parse field or method or constructor.
   */
  private void parseMember()
    throws Exception
  {
    // first thing is javadoc comment
    String comment = null;
    // Only the last comment before a member is used.
    while(cur.type == Token.JAVADOC)
    {
      comment = cur.value;
      consume();
    }
    CommentParser commentParser = new CommentParser().parse(comment);
    String description = commentParser.description;
    Tag[] tags = commentParser.tags;
    Tag[] paramTags = commentParser.paramTags;
    Tag[] throwTags = commentParser.throwTags;
    Tag returnTag = commentParser.returnTag;

    // could be trailing blank line in class
    if (cur.type == Token.RBRACE)
      return;

    // skip static initializers
    if (cur.type == Token.STATIC && peek.type == Token.LBRACE) {
      // A static block is STATIC followed directly by LBRACE. Its body is skipped and nothing is
      // recorded.
      consume();
      skipBody();
      return;
    }

    // parse modifiers (very lenent, throw anything in any order)
    int modifiers = parseModifiers();

    // constructor
    if (cur.type == Token.IDENTIFIER && cur.value.equals(info.className) && peek.type == Token.LPAREN)
    {
      // A constructor is an identifier equal to the class name followed by LPAREN. The name is
      // consumed before the parameters are parsed.
      consume();
      parseConstructor(modifiers, description, tags, paramTags, throwTags);
      return;
    }

    // inner class
    if (cur.type == Token.CLASS || cur.type == Token.INTERFACE)
    {
      // A nested class recurses with its own description and tags. Param and throws tags are not
      // passed to it.
      info.innerClasses.add(parseClass(modifiers, description, tags));
      return;
    }

    // from here we know it is a method or field, parse
    // the type and member name
    IntermediateType type = parseType();
    // After the name, LPAREN means a method and anything else means a field.
    String name = matchId();

    // method
    if (cur.type == Token.LPAREN)
      parseMethod(name, modifiers, type, description, tags, paramTags, throwTags, returnTag);

    // field
    else
    {
      // C-style brackets after the name, as in "int x[]", add to the type's dimension.
      int dimension = parseArrayDimension();
      type.setDimension(type.dimension() + dimension);
      parseField(name, modifiers, type, description, tags);
    }
  }

  private void parseField(String name, int modifiers, IntermediateType type,
                          String description, Tag[] tags)
    throws Exception
  {
    // BajaDoc ignores any assignment
    while(true)
    {
      // The initializer is skipped token by token. A brace block is skipped as a nested body, and
      // a brace block followed by semicolons ends the field.
      if (cur.type == Token.LBRACE && skipBody())
        break;
      if (cur.type == Token.SEMICOLON)
      {
        consume();
        break;
      }
      consume();
    }

    // construct the FieldDoc
    FieldDoc field =
      new FieldDoc(
        name,
        modifiers,
        type,
        description,
        tags);
    info.fields.add(field);
  }

  private void parseConstructor(int modifiers, String description, Tag[] tags,
    Tag[] paramTags, Tag[] throwTags)
    throws Exception
  {
    // A constructor ends either with a semicolon or with a body.
    Parameter[] params = parseParams(paramTags);
    Throws[] throwz = parseThrows(throwTags);

    // skip body
    if (cur.type == Token.SEMICOLON)
      consume();
    else
      skipBody();

    // construct the method
    ConstructorDoc ctor =
      new ConstructorDoc(
        info.className,
        modifiers,
        params,
        throwz,
        description,
        tags);
    info.constructors.add(ctor);
  }

  private void parseMethod(String name, int modifiers, IntermediateType type,
    String description, Tag[] tags, Tag[] paramTags, Tag[] throwTags, Tag returnTag)
    throws Exception
  {
    Parameter[] params = parseParams(paramTags);
    // Brackets after the parameter list, as in "int foo()[]", add to the return type's dimension.
    int dimension = parseArrayDimension();
    type.setDimension(type.dimension() + dimension);
    Throws[] throwz = parseThrows(throwTags);

    // skip body
    if (cur.type == Token.SEMICOLON)
      consume();
    else
      skipBody();

    // set return type
    String returnDescription = null;
    // A missing @return leaves the return description null.
    if (returnTag != null) returnDescription = returnTag.value();
    Returns returns = new Returns(type, returnDescription);

    // construct the method
    MethodDoc method =
      new MethodDoc(
        name,
        modifiers,
        params,
        throwz,
        returns,
        description,
        tags);
    info.methods.add(method);
  }

  private Parameter[] parseParams(Tag[] paramTags)
    throws Exception
  {
    match(Token.LPAREN);
    // An empty list gives the shared Parameter.none.
    if (cur.type == Token.RPAREN) { consume(); return Parameter.none; }

    ArrayList list = new ArrayList();
    for(;;)
    {
      // extension made final
      if (cur.type == Token.FINAL) consume();

      // type
      IntermediateType type = parseType();

      // name
      String name = matchId();

      // extension arrays
      int arrayDim = parseArrayDimension();
      // Brackets after the parameter name add to those written after the type.
      type.setDimension(type.dimension() + arrayDim);

      // missing javadoc or javadoc tag
      String desc = null;
      // The first @param whose name equals the parameter name supplies the description. An
      // unmatched parameter gets null.
      for(int i=0; i<paramTags.length; ++i)
      {
        if (paramTags[i].name().equals(name))
        {
          desc = paramTags[i].value();
          break;
        }
      }

      // add to array
      list.add(new Parameter(name, type, desc));

      // Parameters are separated by COMMA and end with RPAREN.
      if (cur.type == Token.RPAREN) { match(Token.RPAREN); break; }
      match(Token.COMMA);
    }
    return (Parameter[])list.toArray(new Parameter[list.size()]);
  }

  private Throws[] parseThrows(Tag[] throwTags)
    throws Exception
  {
    // Returns Throws.none only when there is neither a throws clause nor a throws tag.
    if (cur.type != Token.THROWS && throwTags.length == 0)
        return Throws.none;
    ArrayList list = new ArrayList();
    if (cur.type == Token.THROWS)
    {
      consume();
      for(;;)
      {
       // type
       JavaType type = parseType();

       // find matching throw tag
       String name = null;
       // Matching uses exact string equality between the tag name and the type name. Matched
       // entries are set to null in the caller's array, so each tag is used once and is not added
       // again below.
       for(int i=0; i<throwTags.length; ++i)
       {
         if (throwTags[i] == null) continue;
         if (throwTags[i].name().equals(type.name()))
         {
           name = throwTags[i].value();
           throwTags[i] = null;
           break;
         }
       }

       // add to array
       list.add(new Throws(type, name));

       if (cur.type != Token.COMMA) break;
       consume();
     }
    }
    // pick up remaining exception tags
    for(int i=0; i<throwTags.length; ++i)
    {
      // Leftover tags name exceptions that are absent from the throws clause. They are added as
      // unresolved types built from the tag name.
      if (throwTags[i] == null) continue;
      IntermediateType mockType = new IntermediateType(throwTags[i].name());
      list.add(new Throws(mockType, throwTags[i].value()));
    }
    return (Throws[])list.toArray(new Throws[list.size()]);
  }

////////////////////////////////////////////////////////////////
// Grammer Specific Productions
////////////////////////////////////////////////////////////////

  /*
   * Modifiers are accepted in any order and collected
   * into a modifier mask.
   */
  private int parseModifiers() throws Exception { return parseModifiers(0); }
  /**
   * Recurses once per modifier token, so order doesn't matter and repeated modifiers OR into the
   * same bit.
   */
  private int parseModifiers(int modifiers) throws Exception
  {
    switch(cur.type)
    {
      case Token.ABSTRACT: consume(); return parseModifiers(modifiers | Modifier.ABSTRACT);
      case Token.FINAL: consume(); return parseModifiers(modifiers | Modifier.FINAL);
      case Token.NATIVE: consume(); return parseModifiers(modifiers | Modifier.NATIVE);
      case Token.PRIVATE: consume(); return parseModifiers(modifiers | Modifier.PRIVATE);
      case Token.PROTECTED: consume(); return parseModifiers(modifiers | Modifier.PROTECTED);
      case Token.PUBLIC: consume(); return parseModifiers(modifiers | Modifier.PUBLIC);
      case Token.STATIC: consume(); return parseModifiers(modifiers | Modifier.STATIC);
      case Token.SYNCHRONIZED: consume(); return parseModifiers(modifiers | Modifier.SYNCHRONIZED);
      case Token.TRANSIENT: consume(); return parseModifiers(modifiers | Modifier.TRANSIENT);

      // bajadoc doesn't care about these
      case Token.STRICTFP: consume(); return parseModifiers(modifiers);
      // STRICTFP and VOLATILE are consumed but add no bits.
      case Token.VOLATILE: consume(); return parseModifiers(modifiers);

      default: return modifiers;
    }
  }

  /*
   * This is called to parse a type including
   * its array dimension suffix.
   */
  private IntermediateType parseType()
    throws Exception
  {
    // recover base type
    IntermediateType type = parseTypeBase();

    // recover dimension
    int dimension = parseArrayDimension();

    // finish
    type.setDimension(dimension);
    // setDimension replaces the dimension, so callers add any trailing brackets on top of
    // type.dimension().
    return type;
  }

  /*
   * Parse just the base type (before array dimension suffix).
   * See documentation for parseType.
   */
  private IntermediateType parseTypeBase()
    throws Exception
  {
    // primitive types are easy
    switch(cur.type)
    {
      // Primitive keywords map straight to resolved types.
      case Token.BOOLEAN: consume(); return IntermediateType.makeBoolean();
      case Token.BYTE: consume(); return IntermediateType.makeByte();
      case Token.CHAR: consume(); return IntermediateType.makeChar();
      case Token.FLOAT: consume(); return IntermediateType.makeFloat();
      case Token.DOUBLE: consume(); return IntermediateType.makeDouble();
      case Token.INT: consume(); return IntermediateType.makeInt();
      case Token.LONG: consume(); return IntermediateType.makeLong();
      case Token.SHORT: consume(); return IntermediateType.makeShort();
      case Token.VOID: consume(); return IntermediateType.makeVoid();
    }

    // if no dot next, just match an identifier
    if (peek.type != Token.DOT) return new IntermediateType(matchId());

    // walk through identifier . identifier . identifer
    // to recover the fully qualified name
    StringBuffer s = new StringBuffer();
    // Identifiers separated by DOT are joined with '.': a . b . C gives "a.b.C".
    for(;;)
    {
      s.append(matchId());
      if (cur.type != Token.DOT) break;
      consume();
      s.append('.');
    }

    // finish
    return new IntermediateType(s.toString());
  }

  /*
   * Parse array dimension and return count
   */
  private int parseArrayDimension()
    throws Exception
  {
    // Each LBRACKET must be followed by RBRACKET, so "[][]" counts as 2.
    int count = 0;
    for(;;)
    {
      if (cur.type != Token.LBRACKET) break;
      count++;
      consume();
      match(Token.RBRACKET);
    }
    return count;
  }

////////////////////////////////////////////////////////////////
// Recursive Decent Helpers
////////////////////////////////////////////////////////////////

  /*
   * Walk forward to the next Token
   */
  private void consume() throws Exception
  {
    // peek always holds one token of lookahead.
    cur = peek;
    peek = tokenizer.next();
  }

  /*
   * Consume the current token if
   * it matches the specified type.
   */
  private void match(int type) throws Exception
  {
    verify(type);
    consume();
  }

  /*
   * Consume the current token if it is an
   * identifer and return the token's value.
   */
  private String matchId() throws Exception
  {
    if (cur.type != Token.IDENTIFIER)
      throw new ParseException("Expecting identifier", cur);
    String id = cur.value;
    consume();
    return id;
  }

  /*
   * Check that the current token matches the
   * specified type.  Parse error is thrown otherwise
   */
  private void verify(int type) throws Exception
  {
    if (cur.type != type)
      throw new ParseException(
        "Expecting \"" + Token.TYPES[type] + "\"", cur);
  }

  /*
   * Skip up to (but not through) a token of specified type.
   */
  private void skipTo(int type)
    throws Exception
  {
    // Leaves cur on the matching token.
    while(true)
    {
      if (cur.type == type) break;
      consume();
    }
  }

  /*
   * Skip past (and including) a token of specified
   * type.  This method does not detect nesting.
   */
  private void skipPast(int type)
    throws Exception
  {
    // Consumes through the matching token, without tracking nesting.
    while(true)
    {
      if (cur.type == type)  { consume(); break; }
      consume();
    }
  }

  /*
   * Skip past implementations in brackets.  Return true if the
   * closing brace is followed by semicolons, otherwise false.
   */
  private boolean skipBody()
    throws Exception
  {
    // verify open brace
    match(Token.LBRACE);

    // depth counts the open braces. The closing brace is checked before the open one, so the loop
    // stops with cur on the brace that balances the first.
    int depth = 1;
    while(true)
    {
      if (cur.type == Token.RBRACE) depth--;
      if (depth == 0) break;
      if (cur.type == Token.LBRACE) depth++;
      consume();
    }

    // skip closing brace
    consume();

    // check if implemented
    // this is lame way to do this check
    // and we won't catch every case, but we
    // will cover typical patterns
    if (cur.type == Token.SEMICOLON)
    {
      // old style C-like: void foo() {};
      while (cur.type == Token.SEMICOLON)
        consume();

      // Every semicolon after the brace has now been consumed.
      return true;
    }
    else
    {
      // we treat methods defined as:
      //  void foo() {}
      return false;
    }
  }

////////////////////////////////////////////////////////////////
// ClassInfo
////////////////////////////////////////////////////////////////

  public static class ClassInfo
  {
    /**
     * Holds the mutable state for one class while it is parsed.
     */
    String module;
    String className;
    String qualifiedName;
    int modifiers;
    JavaType superClass;
    JavaType[] interfaces;
    ArrayList properties = new ArrayList();
    ArrayList actions = new ArrayList();
    ArrayList topics = new ArrayList();
    ArrayList fields = new ArrayList();
    ArrayList constructors = new ArrayList();
    ArrayList methods = new ArrayList();
    ArrayList innerClasses = new ArrayList();
    int classCategory;
    boolean isInnerClass;
    String description;
    Tag[] tags;

    public ClassDoc makeClassDoc()
    {
      // Each list is copied into a new array at this call, so later additions don't reach the
      // returned ClassDoc.
      return new ClassDoc(
        module,
        qualifiedName, modifiers, superClass, interfaces,
        JavaType.NONE, JavaType.NONE, JavaType.NONE,
        (PropertyDoc[])properties.toArray(new PropertyDoc[properties.size()]),
        (ActionDoc[])actions.toArray(new ActionDoc[actions.size()]),
        (TopicDoc[])topics.toArray(new TopicDoc[topics.size()]),
        (FieldDoc[])fields.toArray(new FieldDoc[fields.size()]),
        (ConstructorDoc[])constructors.toArray(new ConstructorDoc[constructors.size()]),
        (MethodDoc[])methods.toArray(new MethodDoc[methods.size()]),
        (ClassDoc[])innerClasses.toArray(new ClassDoc[innerClasses.size()]),
        classCategory,
        isInnerClass,
        description, tags);
    }
  }

////////////////////////////////////////////////////////////////
// Run
////////////////////////////////////////////////////////////////

  public static void main(String[] args) throws Exception
  {
    // Requires a module name and a Java file path, and prints usage otherwise.
    if (args.length < 2)
    {
      System.out.println("usage: JavaParser <moduleName> <javaFile>");
      return;
    }
    BModule module = Sys.loadModule(args[0]);
    File file = new File(args[1]);

    ClassDoc cd = new JavaParser().parse(module, file);
    cd.dump();
    System.out.println("----");
    System.out.println(cd.description());
    System.out.println("----");
    System.out.println(cd.summary());
  }

////////////////////////////////////////////////////////////////
// Attributes
////////////////////////////////////////////////////////////////

  private Stack stack = new Stack();
  private Tokenizer tokenizer;
  private String packageName;
  private Token cur;
  private Token peek;
  private BModule module;
  private ClassInfo info;

}
