// Stand-in for the host's doc type reference: a Java type by name, with its array dimension.
package com.tridium.help.bajadoc;

public class JavaType
{
  public static final JavaType[] NONE = new JavaType[0];

  public String name() { return name; }
  public String qualifiedName() { return qualifiedName; }
  public int dimension() { return dimension; }

  // The qualified name (the name while unknown) and one "[]" per dimension.
  public String toString()
  {
    StringBuffer s = new StringBuffer(qualifiedName != null ? qualifiedName : name);
    for (int i=0; i<dimension; ++i) s.append("[]");
    return s.toString();
  }

  protected String name;
  protected String qualifiedName;
  protected String packageName;
  protected String module;
  protected boolean primitive;
  protected int dimension;
  protected String dimensionString;
  protected String displayName;
}
