package com.tridium.devkit.bajadoc;

import com.tridium.help.bajadoc.JavaType;

import javax.baja.nre.util.TextUtil;
import javax.baja.sys.BModule;
import javax.baja.sys.Sys;

/**
 * Intermediate type resolver state
 */
public class IntermediateType
  extends JavaType
{

  /**
   * Each primitive factory yields a resolved type through the Class constructor.
   */
  public static IntermediateType makeBoolean() { return new IntermediateType(Boolean.TYPE); }
  public static IntermediateType makeByte()    { return new IntermediateType(Byte.TYPE); }
  public static IntermediateType makeChar()    { return new IntermediateType(Character.TYPE); }
  public static IntermediateType makeFloat()   { return new IntermediateType(Float.TYPE); }
  public static IntermediateType makeDouble()  { return new IntermediateType(Double.TYPE); }
  public static IntermediateType makeInt()     { return new IntermediateType(Integer.TYPE); }
  public static IntermediateType makeLong()    { return new IntermediateType(Long.TYPE); }
  public static IntermediateType makeShort()   { return new IntermediateType(Short.TYPE); }
  public static IntermediateType makeVoid()    { return new IntermediateType(Void.TYPE); }

  /**
   * This is an unresolved type taken from source text, and cls stays null until resolve is called.
   * '$' becomes '.' here, the same normalization nameMatch applies to class names.
   */
  IntermediateType(String name)
  {
    this.name = name.replace('$', '.');
  }

  IntermediateType(Class cls)
  {
    // Primitives have no package or module, so their fields are filled in directly rather than
    // through resolve.
    if (cls.isPrimitive())
    {
      this.packageName = null;
      this.qualifiedName = name = cls.getName();
      this.module = null;
      this.primitive = true;
      this.cls = cls;
    }
    else
      resolve(cls);
  }

  /**
   * Replaces the dimension rather than adding to it, so callers add extra brackets themselves.
   * Name "Foo" with 2 gives displayName "Foo[][]".
   */
  public void setDimension(int dimension)
  {
    this.dimension = dimension;
    this.dimensionString = "";
    for(int i=0; i<dimension; ++i)
      dimensionString += "[]";
    this.displayName = name + dimensionString;
  }

  public boolean isResolved()
  {
    return cls != null;
  }

  /**
   * Array classes are reduced to their component type, and the dimension field is left as it is.
   */
  public void resolve(Class cls)
  {
    // if already resolved, then we're done
    if (isResolved()) return;

    // keep stripping away array to get to component type
    while(cls.isArray()) cls = cls.getComponentType();

    // find the module
    BModule module = Sys.getModuleForClass(cls);
    this.module = module != null ? module.getModuleName() : null;
    this.cls = cls;
    this.qualifiedName = cls.getName();
    this.name = TextUtil.getClassName(this.qualifiedName).replace('$', '.');
    this.packageName = TextUtil.getPackageName(this.qualifiedName);
  }

  /**
   * A non-array type compares by identity once resolved, otherwise by name. An array must have the
   * same dimension before anything else is compared.
   */
  boolean match(Class candidate)
  {
    // handling non-arrays
    if (dimension == 0)
    {
      // maybe we've already resolved, then direct comparison
      if (isResolved()) return candidate == cls;

      // otherwise, if candidate is array, then obviously not
      if (candidate.isArray()) return false;

      // ok to consider us unresolved Java types for
      // now we're comparing the short names
      String candidateName = candidate.getName();
      return nameMatch(candidateName);
    }

    // the rest of this algorithm is for array types

    // check for array match
    if (!candidate.isArray()) return false;

    // fast check using the string name
    String candidateName = candidate.getName();
    // The JVM array name is used here: "[[Ljava.lang.String;" has its last '[' at index 1, so it
    // matches only dimension 2.
    int bracketPos = candidateName.lastIndexOf('[');
    if (dimension != bracketPos + 1) return false;

    // if we are resolved, then we'll compare the
    // component type directly
    if (isResolved()) return matchPrimitive(candidate);

    // finally we fall back to comparing unresolved
    // fully qualified name to short name using a
    // kinda half-ass algorithm
    if (candidateName.charAt(bracketPos+1) != 'L') return false;
    // Strips the leading 'L' and the trailing ';'. Primitive component arrays were already
    // rejected just above.
    candidateName = candidateName.substring(bracketPos+2, candidateName.length()-1);
    return nameMatch(candidateName);
  }

  private boolean nameMatch(String candidateName)
  {
    // note we can have a situation where we are
    // fully qualified, but the Class name has a '$'
    // scoping delimter and we use a 'dot' like 'foo.bar'
    // so we have to normalize on 'dot' before we can
    // begin a comparison
    candidateName = candidateName.replace('$', '.');

    // now it a direct compare or we have
    // to check a qualified match
    if (candidateName.length() == name.length())
      return candidateName.equals(name);
    else if (candidateName.length() >= name.length() + 2)
    {
      // Name "Map.Entry" against "java.util.Map.Entry" gives offset 19-9-1 = 9, which is the '.'
      // before "Map". A short name therefore matches its qualified form only at a dot boundary.
      int fullOff = candidateName.length() - name.length() - 1;
      char fullChar = candidateName.charAt(fullOff);
      if (candidateName.endsWith(name) && fullChar == '.')
        return true;
    }
    return false;
  }

  /**
   * Compares component types, so this works for object arrays as well as primitive ones.
   */
  private boolean matchPrimitive(Class candidate)
  {
    while(candidate.isArray()) candidate = candidate.getComponentType();
    return cls.equals(candidate);
  }

  public String toString()
  {
    // An unresolved type prints its short name followed by one "[]" per dimension.
    if (isResolved()) return super.toString();
    StringBuffer s = new StringBuffer();
    s.append(name);
    for(int i=0; i<dimension; ++i)
      s.append("[]");
    return s.toString();
  }

  Class cls;
  String dollarName;
}
