/*
 * Turns the Baja declaration embedded in a JavaFile into Java source text for that class.
 * generate() parses the Baja code into an AstUnit, then baja() writes a marker, a header and,
 * depending on whether the definition is an AstEnum or an AstClass, either enum constants and
 * factories or property, action and topic slots, ending with the type declaration. All output goes
 * into the shared StringBuffer sb through print and println, each line prefixed by the current
 * indentLevel. A SlotMode, replaceable through a @Mode annotation, is called after each slot, each
 * block and the type declaration, so it can append more output through this generator's public
 * print methods.
 */
package com.tridium.slottool;

import com.tridium.slottool.mode.SlotMode;
import com.tridium.slottool.parsers.baja.AstAction;
import com.tridium.slottool.parsers.baja.AstActionBlock;
import com.tridium.slottool.parsers.baja.AstAnnotation;
import com.tridium.slottool.parsers.baja.AstBajaType;
import com.tridium.slottool.parsers.baja.AstClass;
import com.tridium.slottool.parsers.baja.AstEnum;
import com.tridium.slottool.parsers.baja.AstEnumDefault;
import com.tridium.slottool.parsers.baja.AstFormalParameter;
import com.tridium.slottool.parsers.baja.AstIdentifier;
import com.tridium.slottool.parsers.baja.AstJavaExpression;
import com.tridium.slottool.parsers.baja.AstProperty;
import com.tridium.slottool.parsers.baja.AstPropertyBlock;
import com.tridium.slottool.parsers.baja.AstRange;
import com.tridium.slottool.parsers.baja.AstRangeBlock;
import com.tridium.slottool.parsers.baja.AstTopic;
import com.tridium.slottool.parsers.baja.AstTopicBlock;
import com.tridium.slottool.parsers.baja.AstUnit;
import com.tridium.slottool.parsers.baja.BajaParser;
import com.tridium.slottool.parsers.baja.BajaParserTokenManager;
import com.tridium.slottool.parsers.baja.JavaCharStream;
import com.tridium.slottool.parsers.baja.SimpleNode;

import java.io.File;
import java.io.StringReader;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

public class CodeGenerator
  implements Constants
{                                         

////////////////////////////////////////////////////////////////         
// Construction
//////////////////////////////////////////////////////////////// 
  
  public CodeGenerator(Compiler compiler, JavaFile jfile) 
  {
    // Only stores its inputs; nothing is parsed or printed until generate() is called.
    this.compiler = compiler;
    this.jfile = jfile;
  }  
   
         
////////////////////////////////////////////////////////////////         
// Top Level
////////////////////////////////////////////////////////////////          
  
  public String generate()
  {     
    // A fresh buffer per call, so each call returns only its own output; print and println throw
    // on a null sb if called before the first generate().
    sb = new StringBuffer();
    // parse baja code and generate java
    String code = jfile.getBajaCode();
    // Drops the first three and last three characters of the Baja code before parsing; code
    // shorter than six characters makes substring throw.
    code = code.substring(3, code.length()-3);
    // The char stream starts counting at jfile.getBajaLine(), column 1, so positions reported by
    // the parser match lines in the Java source file.
    AstUnit n = new BajaParser(new BajaParserTokenManager(new JavaCharStream(new StringReader(code), jfile.getBajaLine(), 1))).Unit();
    baja(n);
    return sb.toString();    
  }

          
////////////////////////////////////////////////////////////////         
// Baja
////////////////////////////////////////////////////////////////          
  
  private void baja(AstUnit n)
  {
    // before we begin we can look for a mode tag in the baja unit
    initMode(n);
    
    // start the comment exclude area
    println(TOKENS[44]);
    
    header();
    
    // Members of the definition are printed one indent level (two spaces) deeper; the outdent
    // below restores the base level before the closing marker.
    indent();
    
    // A unit with one child uses that child as the definition; otherwise the second child is
    // taken.
    SimpleNode type = (n.size()==1) ? n.get(0) : n.get(1);
    bajaDefinition(type);
    
    outdent();
    println();
    print(TOKENS[45]);
  }
  
  private void initMode(AstUnit unit)
  { 
    // look for a @Mode annotation
    AstAnnotation[] annotations = unit.getAnnotations("Mode"); 
    // Without a @Mode annotation the default SlotMode from the field initializer stays in use.
    if (annotations.length == 0) return;
    
    // look for specified class
    String className = annotations[0].getValue("value").toString(); 
    // A name without a dot is resolved in the com.tridium.slottool.mode package, so "Foo" becomes
    // "com.tridium.slottool.mode.Foo"; a dotted name is used as a full class name.
    if (className.indexOf(".") == -1) className = "com.tridium.slottool.mode."+className; 

    // instantiate class                    
    try
    {
      // The class needs a public no-argument constructor and must be a SlotMode; any failure,
      // including the cast, is rethrown as a RuntimeException and aborts generation.
      slotMode = (SlotMode)Class.forName(className).newInstance(); 
    }
    catch(Exception e) { throw new RuntimeException(e); }
  }    
                          
  private void bajaDefinition(SimpleNode n)
  {                                 
    // Any definition other than an enum or a class throws IllegalStateException.
    if (n instanceof AstEnum)
    {
      enumBlock((AstEnum)n);
    }
    else if (n instanceof AstClass)  
    {
      slots((AstClass)n);
    }                          
    else throw new IllegalStateException(); 
  }                                       

                                
////////////////////////////////////////////////////////////////         
// BEnum
////////////////////////////////////////////////////////////////          
                       
  private void enumBlock(AstEnum n)
  {
    // class name and baja name
    String className = jfile.getName();           
    // A mismatch between the file's class name and the Baja name only prints a warning; generation
    // continues with the class name.
    checkName(className, ((AstIdentifier)n.get(0)).getName());

    // get range block                    
    AstRangeBlock block = (AstRangeBlock)n.getFirstOfType(AstRangeBlock.class); 
    // An empty range block returns here, before any ordinals, singletons, TYPE, factories or
    // DEFAULT are printed.
    if (block.size() == 0) return; // no constants    
    // Ordinals must be assigned before getOrdinal() is read in the loop below.
    block.initOrdinals();
                                            
    // ordinal flags
    println();
    // For a range "flashRom" with ordinal 2 this prints "public static final int FLASH_ROM = 2;".
    for(int i=0; i<block.size(); ++i)
    {
      AstRange range = (AstRange)block.get(i);
      String flag = toFlagName(range.getName());
      println("/** Ordinal value for " + range.getName() + ". */");
      println("public static final int " + flag 
        + " = " + range.getOrdinal() + ";");
    } 
    
    // singletons
    println();
    // Each singleton is built from its ordinal constant, for example "new BFoo(FLASH_ROM)" when
    // the class is BFoo.
    for(int i=0; i<block.size(); ++i)
    {                          
      AstRange range = (AstRange)block.get(i);
      String flag = toFlagName(range.getName());
      println("/** " + className + " constant for " + range.getName() + ". */");
      println("public static final " + className + " " + range.getName() 
        + " = new " + className + "(" + flag + ");");
    }
    
    // type
    typeDeclaration(className);
    
    // factory
    AstRange first = (AstRange)block.get(0);
    println();
    println("/** Factory method with ordinal. */");
    println("public static "+className+" make(int ordinal)");
    println("{");
    // Both factories reach the range through the first constant's getRange(), so they rely on the
    // singletons printed above.
    println("  return ("+className+")"+first.getName()+".getRange().get(ordinal, false);");
    println("}");
    println();
    println("/** Factory method with tag. */");
    println("public static "+className+" make(String tag)");
    println("{");
    println("  return ("+className+")"+first.getName()+".getRange().get(tag);");
    println("}");
    println();
    println("/** Private constructor. */");
    println("private "+className+"(int ordinal)");                                       
    println("{");
    println("  super(ordinal);");  
    println("}");
              
    // default constant: explicit default or the first range
    String defStr = "null";
    // An explicit default expression is copied as written; otherwise DEFAULT is
    // ClassName.firstRangeName.
    AstEnumDefault defNode = (AstEnumDefault)n.getFirstOfType(AstEnumDefault.class);
    if (defNode != null)
      defStr = ((AstJavaExpression)defNode.get(0)).toString();
    else if (block.size() > 0)
      defStr = className + "." + ((AstRange)block.get(0)).getName();
    println();
    // Static fields initialize in textual order, so DEFAULT printed after the singletons refers to
    // constants that are already set.
    println("public static final " + className + " DEFAULT = " + defStr + ";");
  }  
                                                                    
////////////////////////////////////////////////////////////////         
// Slots
////////////////////////////////////////////////////////////////          

  private void slots(AstClass n)
  {
    // class name and baja name
    String className = jfile.getName();
    checkName(className, ((AstIdentifier)n.get(0)).getName()); 
    
    // property block
    AstPropertyBlock propertyBlock = n.getPropertyBlock();
    if (propertyBlock != null)
    {
      // Only AstProperty children produce output; other node kinds in the block are skipped, and
      // the mode hook then sees the whole block.
      for(int i=0; i<propertyBlock.size(); ++i)
        if (propertyBlock.get(i) instanceof AstProperty)
          property((AstProperty)propertyBlock.get(i));
      slotMode.propertyBlock(this, propertyBlock);
    }
    
    // action block    
    AstActionBlock actionBlock = n.getActionBlock();
    if (actionBlock != null)
    {
      for(int i=0; i<actionBlock.size(); ++i)
        if (actionBlock.get(i) instanceof AstAction)
          action((AstAction)actionBlock.get(i));
      slotMode.actionBlock(this, actionBlock);
    } 
                       
    // topic block
    AstTopicBlock topicBlock = n.getTopicBlock();
    if (topicBlock != null)
    {
      for(int i=0; i<topicBlock.size(); ++i)
        if (topicBlock.get(i) instanceof AstTopic)
          topic((AstTopic)topicBlock.get(i));
      slotMode.topicBlock(this, topicBlock);
    } 

    // singleton
    if (n.isSingleton())
    { 
      // The check runs after any blocks have been printed, but the exception aborts the whole
      // generate() call.
      if (propertyBlock != null || actionBlock != null || topicBlock != null)
        throw new IllegalStateException("A singleton cannot have any "
          +"properties, actions, or topics");
      println();
      // Prints the shared INSTANCE field, followed by the type declaration like every class.
      println("public static final " + className + " INSTANCE = new " 
        + className + "();");
    }

    // type
    typeDeclaration(className);
  }

////////////////////////////////////////////////////////////////         
// Properties
////////////////////////////////////////////////////////////////    

  private void property(AstProperty n)
  {           
    String className = jfile.getName();
    String fullName = jfile.getPackageName()+"."+className;
    String baja = n.getName();
    String docs = n.getComment();
    String getter = "get" + n.getMethodizedName();
    String setter = "set" + n.getMethodizedName();
    AstBajaType type = n.getType();
    String flags = n.getFlags();
    String def = n.getDefault();
    String facets = n.getFacets();   
    String javaType = type.getName();

    // start divider
    printDivider("Property \"" + baja + "\"");

    // define string constants; the value kinds convert the default
    // to the primitive and fall through to the primitive's accessors
    String getterBody = null;
    String setterBody = null;   
    // The value kinds fall through on purpose: BINT_TYPE with default "BInteger.make(5)" turns def
    // into "((BInteger)(BInteger.make(5))).getInt()" and javaType into "int", then falls into
    // INT_TYPE for the getInt and setInt accessor bodies.
    switch(type.getKind())
    {          
      case AstBajaType.BBOOLEAN_TYPE: def = "((BBoolean)("+def+")).getBoolean()"; javaType="boolean";
      case AstBajaType.BOOLEAN_TYPE: getterBody="{ return getBoolean(" +baja+ "); }";  setterBody="{ setBoolean(" +baja+ ",v,null); }";  break;
      case AstBajaType.BINT_TYPE: def = "((BInteger)("+def+")).getInt()";     javaType="int";
      case AstBajaType.INT_TYPE: getterBody="{ return getInt(" +baja+ "); }";      setterBody="{ setInt(" +baja+ ",v,null); }";      break;
      case AstBajaType.BLONG_TYPE: def = "((BLong)("+def+")).getLong()";       javaType="long";
      case AstBajaType.LONG_TYPE: getterBody="{ return getLong(" +baja+ "); }";     setterBody="{ setLong(" +baja+ ",v,null); }";     break;
      case AstBajaType.BFLOAT_TYPE: def = "((BFloat)("+def+")).getFloat()";     javaType="float";
      case AstBajaType.FLOAT_TYPE: getterBody="{ return getFloat(" +baja+ "); }";    setterBody="{ setFloat(" +baja+ ",v,null); }";    break;
      case AstBajaType.BDOUBLE_TYPE: def = "((BDouble)("+def+")).getDouble()";   javaType="double";
      case AstBajaType.DOUBLE_TYPE: getterBody="{ return getDouble(" +baja+ "); }";   setterBody="{ setDouble(" +baja+ ",v,null); }";   break;
      case AstBajaType.BSTRING_TYPE: def = "((BString)("+def+")).getString()";   javaType="String";
      case AstBajaType.STRING_TYPE:
        // A bare null default is cast so the generated argument has the static type String rather
        // than being an untyped null literal.
        if (def.equals("null")) def = "(String)null";
        getterBody="{ return getString(" +baja+ "); }";   setterBody="{ setString(" +baja+ ",v,null); }";
        break;
      // Any other type uses the generic get, cast to the declared Java type, and the generic set.
      default: getterBody="{ return ("+javaType+")get(" +baja+ "); }";  setterBody="{ set(" +baja+ ",v,null); }";
    }                             
                        
    // getter/setter
    println();
    println("/**");
    println(" * Slot for the <code>" + baja + "</code> property.");
    printComment(docs);
    println(" * @see " + fullName + "#" + getter);
    println(" * @see " + fullName + "#" + setter);
    println(" */");
    // For property "count" with flags "0", default "5" and facets "null" this prints "public
    // static final Property count = newProperty(0, 5,null);".
    println("public static final Property " + baja
      + " = newProperty(" + flags + ", " + def + "," + facets + ");");
    println();
    println("/**");
    println(" * Get the <code>" + baja + "</code> property.");
    printComment(docs);
    println(" * @see " + fullName + "#" + baja);
    println(" */");
    println("public " + javaType + " " + getter + "() " + getterBody);
    println();
    println("/**");
    println(" * Set the <code>" + baja + "</code> property.");
    printComment(docs);
    println(" * @see " + fullName + "#" + baja);
    println(" */");
    println("public void " + setter + "(" + javaType + " v) " + setterBody);
    
    // mode
    slotMode.property(this, n); 
  }                              
  
////////////////////////////////////////////////////////////////         
// Action
////////////////////////////////////////////////////////////////      
  
  private void action(AstAction n)
  {          
    String className = jfile.getName();
    String fullName = jfile.getPackageName()+"."+className;
    String baja      = n.getName();
    String docs      = n.getComment();  
    String newAction = generateNewAction(n);
    String action    = generateActionInvoke(n);

    // start divider
    printDivider("Action \"" + baja + "\"");

    // action
    println();
    println("/**");
    println(" * Slot for the <code>" + baja + "</code> action.");
    printComment(docs);
    println(" * @see " + fullName + "#" + baja + "()");
    println(" */");
    println(newAction);
    println();
    println("/**");
    println(" * Invoke the <code>" + baja + "</code> action.");
    printComment(docs);
    println(" * @see " + fullName + "#" + baja);
    println(" */");
    println(action);
    
    // mode
    slotMode.action(this, n);
  }                                
  
  private String generateNewAction(AstAction n)
  {           
    // init
    String baja    = n.getName();
    String flags   = n.getFlags();
    String def     = n.getDefault();
    String facets  = n.getFacets();
    StringBuffer s = new StringBuffer();
                                
    // build action declaration
    s.append("public static final Action ").append(baja).append(" = newAction(").append(flags);
    // The default goes between flags and facets only when present: flags "0" and facets "null"
    // give "newAction(0,null);" without it and "newAction(0,X,null);" with default X.
    if (def != null) s.append(',').append(def);
    s.append(","+facets+");");
    return s.toString();
  }

  private String generateActionInvoke(AstAction n)
  {                                                             
    // init       
    String         baja    = n.getName();
    String         flags   = n.getFlags();
    String         arg     = n.getDefault();
    String         facets  = n.getFacets();
    // An action without a declared return type gets a void method and no return statement.
    String         rtnType = (n.getType() == null) ? "void" : n.getType().getName();
    StringBuffer s       = new StringBuffer();

    // build action convenience
    s.append("public ");
    s.append(rtnType);
    s.append(' ').append(baja);
    s.append('(');
    AstFormalParameter param = n.getFormalParameter();
    // A parameter named like the action is renamed "parameter", because otherwise it would shadow
    // the static Action field passed to invoke.
    String paramName = (param == null || param.getName().equals(baja)) ? "parameter" : param.getName();
    if (param != null)
    {
      // An untyped parameter is declared as BValue and passed to invoke unchanged.
      s.append(param.getType() == null ? "BValue" : param.getType().getName())
        .append(' ')
        .append(paramName);                
    }
    s.append(") { ");
    // A non-void action returns invoke's result cast to the declared return type.
    if (!rtnType.equals("void"))
    {
      s.append("return ");
      s.append('(');
      s.append(rtnType);
      s.append(')');
    }             
    s.append("invoke(").append(baja);
    if (param == null) 
    {
      s.append(",null");
    }
    else
    {
      s.append(','); 
      if (param.getType() == null)
      {
        s.append(paramName);      
      }
      else
      {
        // primitive kinds are boxed, value kinds are passed as is
        switch(param.getType().getKind())
        {
          case AstBajaType.BOOLEAN_TYPE: s.append("BBoolean.make(").append(paramName).append(')'); break;
          case AstBajaType.INT_TYPE: s.append("BInteger.make(").append(paramName).append(')'); break;
          case AstBajaType.LONG_TYPE: s.append("BLong.make(").append(paramName).append(')'); break;
          case AstBajaType.FLOAT_TYPE: s.append("BFloat.make(").append(paramName).append(')'); break;
          case AstBajaType.DOUBLE_TYPE: s.append("BDouble.make(").append(paramName).append(')');  break;
          case AstBajaType.STRING_TYPE: s.append("BString.make(").append(paramName).append(')');  break;
          case AstBajaType.BOBJECT_TYPE: 
          case AstBajaType.BBOOLEAN_TYPE: 
          case AstBajaType.BINT_TYPE: 
          case AstBajaType.BLONG_TYPE:  
          case AstBajaType.BFLOAT_TYPE:   
          case AstBajaType.BDOUBLE_TYPE:  
          case AstBajaType.BSTRING_TYPE:  
            s.append(paramName); break;
          // A parameter of any other kind throws IllegalStateException.
          default: throw new IllegalStateException();
        }
      }
    }
    s.append(",null); }");
    return s.toString(); 
  }
      
////////////////////////////////////////////////////////////////         
// Topics
////////////////////////////////////////////////////////////////      
  
  private void topic(AstTopic n)
  {                  
    // init
    String className = jfile.getName();
    String fullName = jfile.getPackageName()+"."+className;
    String baja      = n.getName();
    String fire      = "fire" + n.getMethodizedName();
    String docs      = n.getComment();
    String flags     = n.getFlags();
    String facets    = n.getFacets();
    // Topics without a declared event type fire a BValue.
    String javaType  = (n.getType() == null) ? "BValue" : n.getType().getName();   
    
    // start divider
    printDivider("Topic \"" + baja + "\"");
    
    // topic
    println();
    println("/**");
    println(" * Slot for the <code>" + baja + "</code> topic.");
    printComment(docs);
    println(" * @see " + fullName + "#" + fire);
    println(" */");
    println("public static final Topic " + baja 
      + " = newTopic(" + flags + "," + facets + ");");
    println();
    println("/**");
    println(" * Fire an event for the <code>" + baja + "</code> topic.");
    printComment(docs);
    println(" * @see " + fullName + "#" + baja);
    println(" */");
    // The parameter is renamed when the topic is called "event", so it does not shadow the static
    // Topic field passed to fire.
    String eventName = "event"; if (baja.equals(eventName)) eventName = "parameter";
    println("public void " + fire + "(" + javaType + " " + eventName + ") { " 
      + "fire(" + baja + ", " + eventName + ", null); }");
      
    // mode
    slotMode.topic(this,n);
  }                               
           
////////////////////////////////////////////////////////////////         
// utils
////////////////////////////////////////////////////////////////   
  
  /** Print javadocs style comment broken at 50 chars */
  public void printComment(String s)
  {         
    // A null comment prints nothing, and an empty one prints no lines because the loop never runs.
    if (s == null) return;
    int size = s.length(), nextBeg;
    for(int end=0, beg=0; end < size; beg=end)
    {                    
      if (s.charAt(beg) == ' ') ++beg;
      end = (beg+49 < size) ? beg+49 : size;
      nextBeg = s.substring(end).indexOf(' ');
      end = nextBeg >= 0 ? end+nextBeg : size;
      if (end > size) end = size;
      // lets check for line breaks and treat them
      nextBeg = s.substring(beg,end).indexOf('\n');
      // A newline inside the chunk ends the line there; the chunk is only cut when the newline is
      // not its first character.
      end = nextBeg > 0 ?  beg + nextBeg : end;
      
      println(" * " + s.substring(beg, end));
    }
  }     
                 
  /**
   * getType() prints whatever expression the mode supplies, and TYPE is loaded from the class
   * literal, so both are in every generated enum with ranges and every class.
   */
  public void typeDeclaration(String className)
  {
    printDivider("Type");
    println();
    println("public Type getType() { return " + slotMode.getType() + "; }");                       
    println("public static final Type TYPE = Sys.loadType(" + className+".class);");
    slotMode.typeDeclaration(this);   
  }  
  
////////////////////////////////////////////////////////////////         
// Print Util
////////////////////////////////////////////////////////////////      
  
  public void printDivider(String d) 
  {
    // Dividers are appended straight to sb without indentLevel, so they always start at column 0.
    sb.append("\n");
    sb.append("////////////////////////////////////////////////////////////////\n");
    sb.append("// " + d + "\n");
    sb.append("////////////////////////////////////////////////////////////////\n");
  }   
  
  public void header()
  {
    println("/*@ $"+jfile.getPackageName()+"."+jfile.getName()+"("+jfile.getBajaChecksum()+")"+
            compiler.getMajorVersion()+"."+compiler.getMinorVersion()+"$ @*/");
    // The current date is included, so output for the same input differs between runs.
    println("/* Generated "+new Date()+" by Slot-o-Matic 2000 (c) Example Corp. 2000 */");
  }
  
  public void println() { println(""); }
  
  public void println(String s) { print(s + "\n"); }
  
  /**
   * Every print, including blank println() lines, starts with the current indentation.
   */
  public void print(String s) { sb.append(indentLevel + s); }  
  
  public void indent()
  {
    indentLevel += "  ";
  }
  
  public void outdent()
  {
    // Removes two characters, so each outdent must match an earlier indent or substring throws.
    indentLevel = indentLevel.substring(0, indentLevel.length()-2);
  }
  
  public static boolean isFacetKey(String key)
  {
    // The key set is loaded once, from workbench/facetKeys.properties under the Baja home, into a
    // static set shared by all generators; keys are stored in flag form, so callers must pass
    // flag-form names.
    if (facetKeys == null)
    {
      Properties p = Main.loadProperties(new File(Main.bajaHome(),"workbench"+File.separator+"facetKeys.properties"));
      facetKeys = new HashSet();
      Iterator i = p.keySet().iterator();
      while(i.hasNext()) facetKeys.add(toFlagName((String)i.next()));
    } 
    return facetKeys.contains(key); 
  }
  
  /** Convert the specified slot name into the appropiate
    *  flag constant name.  This method intelligently handles
    * camel case slot names by breaking words on upper case
    * letters.  If the slotName contains a '.', the prefix is
    * not broken with the assumption that it is a platform name.
    *  <p>
    *  <pre>
    *  customers     CUSTOMERS
    *  serial.one    serial.ONE
    *  fin.flashRom  fin.FLASH_ROM
    *  pass1         PASS_1
    *  object1Clip   OBJECT_1CLIP
    *  </pre>
    */
  private static String toFlagName(String slotName)
  {
    StringBuffer s = new StringBuffer();
   
    // check for platform prefix like 'serial.one'
    int dotIndex = slotName.indexOf(".");
    // Text before the first dot is copied unchanged; the remainder keeps its dot, which passes
    // through the loop as a non-letter.
    if (dotIndex > -1) 
    {
      s.append(slotName.substring(0,dotIndex));
      slotName = slotName.substring(dotIndex);
    }

    // lowercase becomes uppercase, an uppercase letter or digit after a
    // lowercase letter gets "_" before it, non-characters just get appended
    char last = '\uffff';
    int size = slotName.length();
    for(int i=0; i<size; ++i)
    {
      char ch = slotName.charAt(i);
      if (Character.isLetter(ch))
      {
        if (Character.isLowerCase(ch))
        {
          s.append(Character.toUpperCase(ch));
        }
        else
        {
          // Only a lowercase-to-uppercase change inserts "_", so "myURL" becomes "MY_URL" and
          // "fin.flashRom" becomes "fin.FLASH_ROM".
          if (last != '_' && Character.isLowerCase(last)) s.append('_');
          s.append(ch);
        }
      }
      else
      {
        if (Character.isDigit(ch))
        {
          // A digit after a lowercase letter gets "_", but one after another digit does not:
          // "pass12" becomes "PASS_12", and in "object1Clip" the "C" follows a digit, giving
          // "OBJECT_1CLIP".
          if (last != '_'  && !Character.isDigit(last) && Character.isLowerCase(last)) s.append('_');
          s.append(ch);
        }
        else
        {
          // Other characters such as "_" or "." are copied as they are, so "a_b" becomes "A_B".
          s.append(ch);
        }
      }
      last = ch;
    }
    
    return s.toString();
  }   
  
  private void checkName(String className, String bajaName) 
  {
    // Only a warning on standard output; the caller keeps generating.
    if (!bajaName.equals(className))
    {
      System.out.println("WARNING: Name mismatch in "
        + jfile.getFile().getAbsolutePath()
        + ": class name '" + className + "' does not equals baja name '"
        + bajaName +"'.");
    } 
  }
  
  ////////////////////////////////////////////////////////////////         
  // Accessors
  ////////////////////////////////////////////////////////////////      
  
  public JavaFile getJavaFile() { return jfile; }
    
////////////////////////////////////////////////////////////////         
// Attributes
////////////////////////////////////////////////////////////////    

  private static Set facetKeys = null;
  /**
   * Used only for the version numbers in the header.
   */
  private Compiler compiler;
  private JavaFile jfile;
  private StringBuffer sb;
  /**
   * Grows by two spaces per indent() and is never reset by generate().
   */
  private String indentLevel = "";
  private SlotMode slotMode = new SlotMode();

}
