package com.tridium.slottool.parsers.baja;

/**
 * SlotNode is the base of the property, action and topic nodes: the
 * slot's name, type and the clauses that follow it.
 */
public abstract class SlotNode
  extends SimpleNode
{
  public SlotNode(int id) { super(id); }

  public SlotNode(BajaParser p, int id) { super(p, id); }

  public String getName() { return ((AstIdentifier)getFirstOfType(AstIdentifier.class)).getName(); }

  /**
   * The name with its first letter in upper case, as in getFoo.
   */
  public String getMethodizedName()
  {
    String name = getName();
    return Character.toUpperCase(name.charAt(0)) + name.substring(1);
  }

  /**
   * The text of the "--" lines as one paragraph, or null.
   */
  public String getComment() { return comment; }

  void addComment(String line)
  {
    line = line.trim();
    comment = (comment == null) ? line : comment + " " + line;
  }

  /**
   * The flags expression, "0" without a flags clause.
   */
  public String getFlags()
  {
    AstFlags flags = (AstFlags)getFirstOfType(AstFlags.class);
    return (flags == null) ? "0" : flags.getFlags();
  }

  /**
   * The facets expression, "null" without a facets clause.
   */
  public String getFacets()
  {
    AstSlotFacets facets = (AstSlotFacets)getFirstOfType(AstSlotFacets.class);
    return (facets == null) ? "null" : facets.getFacets();
  }

  /**
   * The default's expression text, or null without a default clause.
   */
  public String getDefault()
  {
    SimpleNode def = getFirstOfType(AstDefault.class);
    return (def == null) ? null : def.getFirstOfType(AstJavaExpression.class).toString();
  }

  /**
   * The declared type, for an action its return type; null if none.
   */
  public AstBajaType getType() { return (AstBajaType)getFirstOfType(AstBajaType.class); }

  private String comment;
}
