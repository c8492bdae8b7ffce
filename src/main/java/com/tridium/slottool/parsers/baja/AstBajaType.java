/*
 * Type node whose single child is either a primitive or a dotted name. getName returns that
 * child's text, and getKind maps the text onto the codes below.
 */
package com.tridium.slottool.parsers.baja;

public class AstBajaType extends SimpleNode
{
  /**
   * Codes 0 to 5 are the Java primitives and String. Code 6 is the fallback for every other name.
   */
  public static final int BOOLEAN_TYPE = 0;
  public static final int INT_TYPE = 1;
  public static final int LONG_TYPE = 2;
  public static final int FLOAT_TYPE = 3;
  public static final int DOUBLE_TYPE = 4;
  public static final int STRING_TYPE = 5;
  public static final int BOBJECT_TYPE = 6;
  
  /**
   * Codes 7 to 12 are the boxed forms of the same six types.
   */
  public static final int BBOOLEAN_TYPE = 7;
  public static final int BINT_TYPE = 8;
  public static final int BLONG_TYPE = 9;
  public static final int BFLOAT_TYPE = 10;
  public static final int BDOUBLE_TYPE = 11;
  public static final int BSTRING_TYPE = 12;
  
  public AstBajaType(int id) { super(id); }

  public AstBajaType(BajaParser p, int id) { super(p, id); }
  
  public String getName()
  {
    SimpleNode s = child();
    if (s instanceof AstBajaPrimitive) return ((AstBajaPrimitive)s).getName();
    if (s instanceof AstBajaName) return ((AstBajaName)s).getName();
    // Any other kind of child throws, and getKind throws with it.
    throw new IllegalStateException();
  }
  
  public int getKind()
  {
    String s = getName();
    if (s.equals("boolean")) return BOOLEAN_TYPE;
    if (s.equals("int")) return INT_TYPE;
    if (s.equals("long")) return LONG_TYPE;
    if (s.equals("float")) return FLOAT_TYPE;
    if (s.equals("double")) return DOUBLE_TYPE;
    if (s.equals("String")) return STRING_TYPE;
    if (s.equals("BBoolean")) return BBOOLEAN_TYPE;
    if (s.equals("BInteger")) return BINT_TYPE;
    if (s.equals("BLong")) return BLONG_TYPE;
    if (s.equals("BFloat")) return BFLOAT_TYPE;
    if (s.equals("BDouble")) return BDOUBLE_TYPE;
    if (s.equals("BString")) return BSTRING_TYPE;
    // Matching is exact and case-sensitive on the whole name, so a dotted name such as x.BString
    // gets BOBJECT_TYPE, not BSTRING_TYPE.
    return BOBJECT_TYPE;
  }
  
}
