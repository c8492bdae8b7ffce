package com.tridium.build;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

/**
 * <p>A {@code Digraph} is a directed graph (digraph).
 * Nodes cannot be null.  An edge's child node may be
 * {@code null} when adding a single node with no edges
 * ("leaf node").
 * <p>For example, these are the same calls:</p>
 * addVertex('a')
 * addEdge('a', null)
 * <p>Access operations are not synchronized.</p>
 */
public class Digraph
{
  /**
   * Checks to see if a node(vertex) is already within the graph.
   *
   * @param  vertex  the vertex (must not be {@code null})
   * @return true if the node exists.
   */
  public boolean hasVertex(Object vertex)
  {
    // A null vertex simply reports false here, since HashMap accepts a null key.
    return graph.get(vertex) != null;
  }
  
  /**
   * Adds a node(vertex) to the graph. If the vertex is already added
   * to the graph this method will have no effect.
   * 
   * @param  vertex  the vertex (must not be {@code null})
   * @throws IllegalArgumentException vertex was {@code null}
   */
  public void addVertex(Object vertex)
  {
    // will throw IllegalArgumentEcxeption if vertex is null.
    try {
      addEdge(vertex, null);
    }
    catch(IllegalArgumentException iae) {
      throw new IllegalArgumentException("vertex cannot be null.");
    }
  }
  
  /**
   * Adds an edge(connection between two nodes).  Either node is
   * added to the graph if it does not yet exist.  {@code fromVertex}
   * must not be {@code null}; if {@code toVertex} is {@code null}
   * only {@code fromVertex} is added.
   * <p>Examples:<p>
   * <pre>
   *   Digraph g = new Digraph();
   *   
   *   g.addEdge("ABC", null);
   *   // This will add vertex "ABC" but with no edges.
   *   
   *   g.addEdge("123", "XYZ");
   *   // This will:
   *   // 1. add vertex "123", 
   *   // 2. add vertex "XYZ", and 
   *   // 3. add edge "123" to "XYZ". 
   * </pre>
   * 
   * @param  fromVertex  the side node of the edge (must not be {@code null})
   * @param  toVertex    the side node of the edge (can be {@code null})
   * @throws IllegalArgumentException if fromVertex is {@code null}
   */
  public void addEdge(Object fromVertex, Object toVertex)
  {
    if(fromVertex == null)
      throw new IllegalArgumentException("fromVertex cannot be null.");
    
    // get or create fromVertex
    Vertex from = getVertex(fromVertex); 
    
    if(toVertex != null)
    {
      // get or create toVertex
      Vertex to = getVertex(toVertex);
      
      // kids is a HashSet, so repeating an edge has no effect; an edge from a vertex to itself is
      // kept and makes the graph cyclic.
      from.kids.add(to);
    }
  }
  
  /**
   * If {@code toVertex} is {@code null} then {@code fromVertex}
   * and all edges are removed.  Otherwise only the edge is 
   * removed between {@code fromVertex} and {@code toVertex}.
   * 
   * @param  fromVertex  the side node of the edge (must not be {@code null})
   * @throws IllegalArgumentException if fromVertex is {@code null}
   */
  public void removeEdge(Object fromVertex, Object toVertex)
  {
    if(fromVertex == null)
      throw new IllegalArgumentException("fromVertex cannot be null.");
    
    // get existing fromVertex
    Vertex from = (Vertex)graph.get(fromVertex);
    // Removing from an unknown vertex does nothing.
    if (from == null) return;

    if(toVertex != null)
      // only remove edge
      from.kids.remove(new Vertex(toVertex));
    else
    {
      // remove the entire node and edges
      from.kids.clear();
      
      // Every remaining vertex is scanned so no edge is left pointing at the removed one.
      graph.remove(fromVertex);
      
      for (Iterator it = graph.values().iterator();it.hasNext();)
      {
        Vertex vertex = (Vertex)it.next();
        vertex.kids.remove(from);
      }
    }
  }

  /**
   * Removes the node and all edges
   * 
   * @param  vertex  the vertex to remove
   * @throws IllegalArgumentException vertex was {@code null}
   */
  public void removeVertex(Object vertex)
  {
    // will throw IllegalArgumentEcxeption if vertex is null.
    try {
      removeEdge(vertex, null);
    }
    catch(IllegalArgumentException iae) {
      throw new IllegalArgumentException("vertex cannot be null.");
    }
  }
  
  /**
   * Returns all neighbors to {@code fromVertex}
   *
   * @param fromVertex the vertex (must not be null)
   * @return the neighbor vertices
   * @throws IllegalArgumentException fromVertex was {@code null}
   */
  public Object[] getNeighbors(Object fromVertex)
  {
    if(fromVertex == null)
      throw new IllegalArgumentException("fromVertex cannot be null.");
    
    // An unknown vertex is looked up without being added, so it is reported as not in the graph.
    Vertex from = (Vertex)graph.get(fromVertex);
    if(from==null) throw new IllegalArgumentException("fromVertex is not in the graph.");
    
    Iterator it = from.kids.iterator();
    // Order follows HashSet iteration, not insertion order.
    Object obj[] = new Object[from.kids.size()];
    int index=0;
    while(it.hasNext())
    {
      Vertex vtx = (Vertex)it.next();
      obj[index++] = vtx.obj;
    }
       
    return obj;
  }
  
  /**
   * Returns all vertices in the graph in topologically sorted order. 
   * This makes use of the DepthFirstSearch class.
   *
   * @return the sorted list of vertices
   */
  public Object[] topologicalSort()
  {
    final LinkedList list = new LinkedList();
    DepthFirstSearch dfs = new DepthFirstSearch()
    {
      protected void visit(Vertex vtx)
      {
        // Prepending after the children finish puts every vertex before all vertices it has edges
        // to: edges a->b and b->c give [a, b, c].
        super.visit(vtx);
        list.addFirst(vtx.obj);
      }
    };
    // A cycle makes search throw CyclicGraphException out of this method.
    dfs.search();
    return list.toArray(new Object[list.size()]);
  }
  
  /**
   * Attempts cycle detection by running a depth first search.
   * @return true if the graph contains a cycle.
   */
  public boolean isCyclic()
  {
    try
    {
      // Only CyclicGraphException is caught; it ends the search at the first cycle found.
      DepthFirstSearch dfs = new DepthFirstSearch();
      dfs.search();
      return false;
    }
    catch (CyclicGraphException cge)
    {
      return true;
    }
  }
  
  /**
   * Returns the Vertex within the graph. It is created if it does
   * not yet exists within the graph.
   * 
   * @param vertex
   * @return {@link Vertex}
   */
  private Vertex getVertex(Object vertex)
  {
    Vertex v = (Vertex)graph.get(vertex);
    if(v == null)
    {
      v = new Vertex(vertex);
      graph.put(vertex, v);
    }
    return v;
  }
  
  /**
   * The {@code DepthFirstSearch} makes a Depth-First-Search
   * traversal, any subclass is free to override the {@code
   * visit} method to implement functionality.
   * 
   * <p>This class is used by topologicalSort()  
   */
  private class DepthFirstSearch
  {
    private void search()
    {
      // Set color of all vertices to WHITE
      for(Iterator it = graph.values().iterator(); it.hasNext();)
      {
        Vertex vtx = (Vertex)it.next();
        // Colors are reset so each search starts fresh, whatever earlier searches left behind.
        vtx.color = WHITE;
      }
      
      // Start order follows HashMap iteration, so unrelated vertices come out in no fixed order.
      for(Iterator it = graph.values().iterator(); it.hasNext();)
      {
        Vertex vtx = (Vertex)it.next();
        switch(vtx.color)
        {
          case WHITE:
            visit(vtx);
            break;
          case GRAY:
            throw new IllegalStateException();
        }
      }
    } 
    
    protected void visit(Vertex vtx)
    {
      // GRAY marks vertices on the current recursion path; meeting a GRAY kid is a back edge, so a
      // cycle. BLACK kids are finished and skipped.
      vtx.color = GRAY;
      for(Iterator it = vtx.kids.iterator(); it.hasNext(); )
      {
        Vertex neighB = (Vertex)it.next();
        switch(neighB.color)
        {
          case WHITE:
            visit(neighB);
            break;
          case GRAY: // boink!  It's cycle time. 
            throw new CyclicGraphException(vtx.toString() + " has cyclic dependency on " + neighB.toString(),vtx.obj,neighB.obj);
        }
      }
      vtx.color = BLACK;
    }
  }


  private static final int WHITE = 0, GRAY = 1, BLACK = 2;


  /**
   * Represents a Vertex connected by edges. You may think of
   * the Digraph have a Vertex map, which may be thought of as
   * Vertices and their edges.
   */
  private static class Vertex
  {    
    public Vertex(Object object)
    {
      obj = object;
    }
    
    /**
     * Equals two vertices based on the underlying objects.
     */
    public boolean equals(final Object obj)
    {
      if(this == obj) 
        return true;
      
      if(obj == null) 
        return false;
      
      if(getClass() != obj.getClass())
        return false;
      
      final Vertex other = (Vertex)obj;
      
      if(this.obj == null)
      {
        if(other.obj != null)
          return false;
      }
      else if(!this.obj.equals(other.obj))
        return false;
      
      return true;
    }

    /**
     * Hashcode is based on obj's hashcode 
     */
    public int hashCode()
    {
      // Depends only on obj, matching equals, so a new Vertex finds the stored one in a kids set.
      final int prime = 31;
      int result = 1;
      result = prime * result + ((obj == null) ? 0 : obj.hashCode());
      return result;
    }
    
    /**
     * Represents the underlying object as a string.
     */
    public String toString()
    {
      // obj is never null for stored vertices, as addEdge rejects a null fromVertex and skips a
      // null toVertex.
      return obj.toString();
    }

    private Object obj;
    
    /**
     * Color designation for graph algorithms
     */
    private int color = WHITE;
    
    private HashSet kids = new HashSet();
  }
  
  /**
   * Represent this object as a String.  It represents it as
   * a Digraph map in the format of a key mapped to its edges: 
   * 
   * <pre>
   *   key: [{edges}]
   *   key: [{edges}]
   *   key: [{edges}]
   * </pre>
   */
  public String toString()
  {
    Vertex vert;
    StringBuffer sb = new StringBuffer();
    for (Iterator it = graph.values().iterator();it.hasNext();)
    {
      vert = (Vertex)it.next();
      sb.append(vert.obj).append(": ").append(vert.kids).append("\n");
    }
    return sb.toString();
  }
  
  /**
   * Maps each caller object to its Vertex; keys need stable equals and hashCode.
   */
  private Map graph = new HashMap();
}
