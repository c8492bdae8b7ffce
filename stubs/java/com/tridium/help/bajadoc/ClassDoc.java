// Stand-in for the host's class doc: the class, its slots, members and inner classes.
package com.tridium.help.bajadoc;

import java.lang.reflect.Modifier;

/**
 * Keeps the constructor's arguments except the sub-class, sub-interface, implementor, category and
 * inner-class ones. The name is the part after the last dot, so "a.b.BFoo" gives "BFoo". The dump
 * indents inner classes two spaces deeper and needs every array to be non-null.
 */
public class ClassDoc
  extends Doc
{
  public ClassDoc(String module, String qualifiedName, int modifiers, JavaType superClass, JavaType[] interfaces,
    JavaType[] subClasses, JavaType[] subInterfaces, JavaType[] implementors,
    PropertyDoc[] properties, ActionDoc[] actions, TopicDoc[] topics, FieldDoc[] fields,
    ConstructorDoc[] constructors, MethodDoc[] methods, ClassDoc[] innerClasses,
    int classCategory, boolean isInnerClass, String description, Tag[] tags)
  {
    super(qualifiedName.substring(qualifiedName.lastIndexOf('.') + 1), modifiers, description, tags);
    this.module = module;
    this.qualifiedName = qualifiedName;
    this.superClass = superClass;
    this.interfaces = interfaces;
    this.properties = properties;
    this.actions = actions;
    this.topics = topics;
    this.fields = fields;
    this.constructors = constructors;
    this.methods = methods;
    this.innerClasses = innerClasses;
  }

  public String module() { return module; }
  public String qualifiedName() { return qualifiedName; }
  public JavaType superClass() { return superClass; }
  public JavaType[] interfaces() { return interfaces; }
  public PropertyDoc[] properties() { return properties; }
  public ActionDoc[] actions() { return actions; }
  public TopicDoc[] topics() { return topics; }
  public FieldDoc[] fields() { return fields; }
  public ConstructorDoc[] constructors() { return constructors; }
  public MethodDoc[] methods() { return methods; }
  public ClassDoc[] innerClasses() { return innerClasses; }
  public boolean isInterface() { return Modifier.isInterface(modifiers()); }

  // Print the class and its slots and members, one a line.
  public void dump() { dump(""); }

  private void dump(String indent)
  {
    System.out.println(indent + Modifier.toString(modifiers()) + " " + qualifiedName + " [" + module + "]" +
      (superClass != null ? " extends " + superClass : ""));
    for (int i=0; i<properties.length; ++i) System.out.println(indent + "  property " + properties[i] + ": " + properties[i].type());
    for (int i=0; i<actions.length; ++i) System.out.println(indent + "  action " + actions[i] + "(" +
      (actions[i].parameter() != null ? actions[i].parameter().type().toString() : "") + "): " + actions[i].returns().type());
    for (int i=0; i<topics.length; ++i) System.out.println(indent + "  topic " + topics[i] + ": " + topics[i].eventType());
    for (int i=0; i<fields.length; ++i) System.out.println(indent + "  field " + fields[i] + ": " + fields[i].type());
    for (int i=0; i<constructors.length; ++i) System.out.println(indent + "  constructor " + constructors[i]);
    for (int i=0; i<methods.length; ++i) System.out.println(indent + "  method " + methods[i] + ": " + methods[i].returns().type());
    for (int i=0; i<innerClasses.length; ++i) innerClasses[i].dump(indent + "  ");
  }

  private final String module;
  private final String qualifiedName;
  private final JavaType superClass;
  private final JavaType[] interfaces;
  private final PropertyDoc[] properties;
  private final ActionDoc[] actions;
  private final TopicDoc[] topics;
  private final FieldDoc[] fields;
  private final ConstructorDoc[] constructors;
  private final MethodDoc[] methods;
  private final ClassDoc[] innerClasses;
}
