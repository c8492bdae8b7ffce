/*
 * Emits extra Java source for Orion-persisted types through a CodeGenerator, by overriding
 * SlotMode hooks. typeDeclaration adds an OrionType constant. propertyBlock reads Cursor,
 * LinkedCursor and Index annotations and hands each one to cursor, linkedCursor or index. cursor
 * and linkedCursor both finish by calling cursorClass, so each generated accessor is followed by
 * its typed wrapper class. property adds a resolve method for each property that carries a Ref
 * annotation.
 */
package com.tridium.slottool.mode;

import com.tridium.slottool.CodeGenerator;
import com.tridium.slottool.parsers.baja.AstAnnotation;
import com.tridium.slottool.parsers.baja.AstJavaExpressionList;
import com.tridium.slottool.parsers.baja.AstProperty;
import com.tridium.slottool.parsers.baja.AstPropertyBlock;

public class Orion extends SlotMode
{
  /**
   * Overrides the base SlotMode value "TYPE" with the expression text getTypeFromSpace(TYPE).
   */
  public String getType() { return "getTypeFromSpace(TYPE)"; }

  public void typeDeclaration(CodeGenerator codeGenerator)
  {
    // Generated cursor code refers to ORION_TYPE on other types, so any type named in a Cursor or
    // LinkedCursor annotation needs this constant as well.
    codeGenerator.println("public static final OrionType ORION_TYPE = (OrionType)TYPE;");
  }

////////////////////////////////////////////////////////////////
// PropertyBlock
////////////////////////////////////////////////////////////////

  public void propertyBlock(CodeGenerator codeGenerator,
                            AstPropertyBlock astPropertyBlock)
  {
    // Each section is written only when its annotation kind occurs, with a divider and a blank
    // line before it. The order is fixed: cursors, then linked cursors, then indexes.
    AstAnnotation[] cursors = astPropertyBlock.getAnnotations("Cursor");
    if(cursors.length > 0)
    {
      codeGenerator.printDivider("Cursors");
      codeGenerator.println();
      for(int i=0; i<cursors.length; i++) cursor(codeGenerator, cursors[i]);
    }

    AstAnnotation[] linkedCursors = astPropertyBlock.getAnnotations("LinkedCursor");
    if(linkedCursors.length > 0)
    {
      codeGenerator.printDivider("Linked Cursors");
      codeGenerator.println();
      for(int i=0; i<linkedCursors.length; i++) linkedCursor(codeGenerator, linkedCursors[i]);
    }

    AstAnnotation[] indexes = astPropertyBlock.getAnnotations("Index");
    if(indexes.length > 0)
    {
      codeGenerator.printDivider("Indexes");
      codeGenerator.println();
      // Each index() call prints one array element ending in a comma; Java accepts the trailing
      // comma before the closing brace.
      codeGenerator.println("public Index[] getIndexes() { return INDEXES; }");
      codeGenerator.println("private static final Index[] INDEXES = new Index[]");
      codeGenerator.println("{");
      for(int i=0; i<indexes.length; i++) index(codeGenerator, indexes[i]);
      codeGenerator.println("};");
    }
  }

////////////////////////////////////////////////////////////////
// Index
////////////////////////////////////////////////////////////////

  private void index(CodeGenerator codeGenerator,
                     AstAnnotation astAnnotation)
  {
    // name and unique are required: getValue returns null for an absent key, and toString then
    // throws NullPointerException. unique is copied into the output as written.
    String name   = astAnnotation.getValue("name").toString();
    String unique = astAnnotation.getValue("unique").toString();

    // clustered is optional and three-way: absent gives unspecified, "true" and "false" map to the
    // two enum constants, and any other text throws.
    Object c = astAnnotation.getValue("clustered");
    String clustered = "BClustered.unspecified";
    if (c != null)
    {
      if (c.toString().equals("true")) clustered = "BClustered.clustered";
      else if (c.toString().equals("false")) clustered = "BClustered.nonClustered";
      else throw new IllegalStateException("unknown clustered: " + c);
    }
    
    // Each element's text is joined with ", ", so fields {a, b} become "a, b" and produce new
    // boolean[2], one slot per field.
    AstJavaExpressionList fields = (AstJavaExpressionList)astAnnotation.getValue("fields");
    StringBuffer props = new StringBuffer();
    for (int i = 0; i < fields.size(); i++) {
      if (i > 0) props.append(", ");
      props.append(fields.get(i));
    }
    
    // name, unique, clustered, Property[] fields, boolean[] per-field flags
    codeGenerator.println("  new Index(" +
                          "\""+name+"\""+", " +
                          unique+", " +
                          clustered+", " +
                          "new Property[] { " +props.toString() +" }" +", " +
                          "new boolean["+fields.size()+"]),");
  }

////////////////////////////////////////////////////////////////
// Cursor
////////////////////////////////////////////////////////////////
  
  private void cursor(CodeGenerator codeGenerator,
                      AstAnnotation astAnnotation)
  {
    // name, type and ref are all required. With name Points, type BPoint and ref owner, this emits
    // getPoints(session), which selects BPoint objects whose owner equals BRef.make(this) and
    // wraps the result in PointsCursor.
    String name     = astAnnotation.getValue("name").toString();
    String type     = astAnnotation.getValue("type").toString();
    String ref      = astAnnotation.getValue("ref").toString();
    
    codeGenerator.println("/**");
    codeGenerator.println(" * Get all objects of type '"+type+"' that are associated with this object.");
    codeGenerator.println(" */");
    codeGenerator.println("public "+name+"Cursor get"+name+"(OrionSession session)");
    codeGenerator.println("{");
    codeGenerator.println("  return new "+name+"Cursor(");
    codeGenerator.println("    session.select(");
    codeGenerator.println("      "+type+".ORION_TYPE,");
    codeGenerator.println("      new PropertyValue(");
    codeGenerator.println("        "+type+"."+ref+",");
    codeGenerator.println("        "+"BRef.make(this))));");
    codeGenerator.println("}");
    codeGenerator.println();

    cursorClass(codeGenerator, name, type);
  }

  private void linkedCursor(CodeGenerator codeGenerator,
                            AstAnnotation astAnnotation)
  {
    // Unlike cursor, this emits a linkedScan from this object through the link type to the target
    // type, rather than a select on a reference property.
    String name  = astAnnotation.getValue("name").toString();
    String type  = astAnnotation.getValue("type").toString();
    String link  = astAnnotation.getValue("link").toString();

    codeGenerator.println("/**");
    codeGenerator.println(" * Get all objects of type '"+type+"' that are associated with this object.");
    codeGenerator.println(" */");
    codeGenerator.println("public "+name+"Cursor get"+name+"(OrionSession session)");
    codeGenerator.println("{");
    codeGenerator.println("  return new "+name+"Cursor(");
    codeGenerator.println("    session.linkedScan(");
    codeGenerator.println("      this,");
    codeGenerator.println("      "+link+".ORION_TYPE,");
    codeGenerator.println("      "+type+".ORION_TYPE));");
    codeGenerator.println("}");
    codeGenerator.println();

    // Both cursor kinds produce a method and a class named from name, so one name used twice in a
    // block gives duplicate members in the output.
    cursorClass(codeGenerator, name, type);
  }

  private void cursorClass(CodeGenerator codeGenerator,
                            String name,
                            String type)
  {
    // The wrapper passes every OrionCursor call on to the wrapped cursor. Its constructor is
    // private, so only the generated accessor in the enclosing class creates one.
    codeGenerator.println("public static class "+name+"Cursor implements OrionCursor");
    codeGenerator.println("{");
    codeGenerator.println("  private "+name+"Cursor(OrionCursor cursor) { this.cursor = cursor; }");
    codeGenerator.println("  private final OrionCursor cursor;");
    codeGenerator.println();
    codeGenerator.println("  public Context getContext()      { return cursor.getContext();    }");
    codeGenerator.println("  public OrionType getOrionType()  { return cursor.getOrionType();  }");
    codeGenerator.println("  public BIOrionObject[] toArray() { return cursor.toArray();       }");
    codeGenerator.println("  public boolean next()            { return cursor.next();          }");
    codeGenerator.println("  public boolean nextComponent()   { return cursor.nextComponent(); }");
    codeGenerator.println("  public boolean next(Class cls)   { return cursor.next(cls);       }");
    codeGenerator.println("  public BObject get()             { return cursor.get();           }");
    codeGenerator.println("  public OrionSession getSession() { return cursor.getSession();    }");
    codeGenerator.println("  public void close()              { cursor.close();                }");
    codeGenerator.println();
    // The typed getter drops the first character of type, so BPoint gives getPoint(), which casts
    // cursor.get() to BPoint.
    codeGenerator.println("  public "+type+" get"+type.substring(1)+"() " +
                          "{ return ("+type+") cursor.get(); }");
    codeGenerator.println("}");
  }

////////////////////////////////////////////////////////////////
// Property
////////////////////////////////////////////////////////////////

  public void property(CodeGenerator codeGenerator,
                       AstProperty astProperty)
  {
    // validate a few things
    AstAnnotation[] refs = astProperty.getAnnotations("Ref");
    // Properties without Ref get no extra code, and more than one Ref throws. The type is read
    // from the single-value form, which AstAnnotation stores under "value".
    if (refs.length == 0) return;
    if (refs.length > 1) throw new IllegalStateException("More than one 'Ref' annotation encountered on a property.");
    String refType = refs[0].getValue("value").toString();
    
    // types
    String c = codeGenerator.getJavaFile().getName();
    // The fully qualified class name is used only in the generated @see tag.
    String qc = codeGenerator.getJavaFile().getPackageName()+"."+c;

    // property accessor names
    String name     = astProperty.getName();
    // Both method names are built from the property's methodized name, so the generated resolve
    // calls the matching generated getter.
    String getProp  = "get" + astProperty.getMethodizedName();
    String resolve  = "resolve" + astProperty.getMethodizedName();

    // write methods to java file
    codeGenerator.println();
    codeGenerator.println("/**");
    codeGenerator.println(" * Resolve the <code>"+name+"</code> property.");
    codeGenerator.println(" * @see " + qc + "#"+name);
    codeGenerator.println(" */");
    codeGenerator.println("public "+refType+" "+resolve+"(OrionSession session)");
    codeGenerator.println("{");
    // The generated body takes the property's value from its getter, calls getTarget with the
    // session and casts the result to the Ref type.
    codeGenerator.println("  return ("+refType+")"+getProp+"().getTarget(session);");
    codeGenerator.println("}");
    
  }

}
