package com.tridium.build;

/**
 * A {@code CyclicGraphException} is thrown to indicate that a graph
 * contains a cycle where one wasn't expected.
 */
public class CyclicGraphException
  extends RuntimeException
{
  /**
   * Private constructor - Exceptions must
   * have a message, parent, and child.
   */
  private CyclicGraphException() {}

  /**
   * Constructs a newly created {@code CyclicGraphException}
   * with the specified message, parent, and child.
   *
   * @param  message  the detail message
   * @param  parent   the parent of the cycle.
   * @param  child    the child of the cycle.
   */
  CyclicGraphException(String message, Object parent, Object child)
  {
    // Digraph throws this with the wrapped graph objects: parent is the object being visited,
    // child the one still on the search path, so the edge from parent to child closes the cycle.
    super(message);
    this.parent = parent;
    this.child = child;
  }

  /**
   * Returns the parent of the cyclic edge.
   */
  public Object getParent() { return parent; }

  /**
   * Returns the child of the cyclic edge.
   */
  public Object getChild() { return child; }

///////////////////////////////////////////////////////////////
// Attributes
///////////////////////////////////////////////////////////////

  /**
   * Parent of the cyclic edge.
   */
  private Object parent;

  /**
   * Child of the cyclic edge.
   */
  private Object child;
}
