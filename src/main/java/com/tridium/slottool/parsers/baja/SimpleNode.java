package com.tridium.slottool.parsers.baja;

import java.util.ArrayList;

/**
 * SimpleNode is the base of all parse tree nodes: the JJTree node
 * machinery plus the child lookups the code generator uses.
 */
public class SimpleNode
  implements Node
{
  public SimpleNode(int id) { this.id = id; }

  public SimpleNode(BajaParser p, int id) { this(id); }

////////////////////////////////////////////////////////////////
// Node
////////////////////////////////////////////////////////////////

  public void jjtOpen() {}

  public void jjtClose() {}

  public void jjtSetParent(Node n) { parent = n; }

  public Node jjtGetParent() { return parent; }

  /**
   * JJTree adds the children of a closing node last one first.
   */
  public void jjtAddChild(Node n, int i)
  {
    if (children == null) children = new Node[i+1];
    else if (i >= children.length)
    {
      Node[] c = new Node[i+1];
      System.arraycopy(children, 0, c, 0, children.length);
      children = c;
    }
    children[i] = n;
  }

  public Node jjtGetChild(int i) { return children[i]; }

  public int jjtGetNumChildren() { return (children == null) ? 0 : children.length; }

  public int getId() { return id; }

////////////////////////////////////////////////////////////////
// Children
////////////////////////////////////////////////////////////////

  public int size() { return jjtGetNumChildren(); }

  public SimpleNode get(int i) { return (SimpleNode)children[i]; }

  /**
   * The only child.
   */
  public SimpleNode child() { return get(0); }

  /**
   * First direct child of the class, or null.
   */
  public SimpleNode getFirstOfType(Class cls)
  {
    for (int i=0; i<size(); ++i)
      if (cls.isInstance(get(i))) return get(i);
    return null;
  }

  /**
   * Direct annotation children with the name; never null.
   */
  public AstAnnotation[] getAnnotations(String name)
  {
    ArrayList list = new ArrayList();
    for (int i=0; i<size(); ++i)
      if (get(i) instanceof AstAnnotation && ((AstAnnotation)get(i)).getName().equals(name))
        list.add(get(i));
    return (AstAnnotation[])list.toArray(new AstAnnotation[list.size()]);
  }

  public String toString() { return BajaParserTreeConstants.jjtNodeName[id]; }

  private int id;
  private Node parent;
  private Node[] children;
}
