/*
 * Stores nodes in a map, each with a list of edges built lazily from a small pool. It orders the
 * nodes with a recursive depth-first sort that places each node after everything in its edge list.
 * Each sort clears and refills the same list field, so a list returned earlier changes on the next
 * call.
 */
package unnamed;

import android.support.v4.util.Pools;
import android.support.v4.util.SimpleArrayMap;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * A directed graph whose nodes each keep a list of their edges, with a depth-first topological sort.
 */
public final class DirectedGraph {
  /**
   * Holds up to ten emptied edge lists for reuse by addEdge.
   */
  private final Pools.Pool listPool = new Pools.SimplePool(10);
  /**
   * Maps each node to its edge list, or to null until its first edge is added.
   */
  private final SimpleArrayMap adjacencyList = new SimpleArrayMap();
  private final ArrayList sortResult = new ArrayList();
  private final HashSet visited = new HashSet();

  public void addNode(Object node) {
    // Re-adding an existing node leaves its edges untouched.
    if (!adjacencyList.containsKey(node)) {
      adjacencyList.put(node, null);
    }
  }

  public boolean containsNode(Object node) {
    return adjacencyList.containsKey(node);
  }

  public void addEdge(Object node, Object incomingNode) {
    // Both ends must be added with addNode first; otherwise nothing changes and the call throws.
    if (!adjacencyList.containsKey(node) || !adjacencyList.containsKey(incomingNode)) {
      throw new IllegalArgumentException(
          "All nodes must be present in the graph before being added as an edge");
    }
    ArrayList edges = (ArrayList)adjacencyList.get(node);
    if (edges == null) {
      edges = obtainList();
      adjacencyList.put(node, edges);
    }
    // Duplicates are not filtered, so adding the same edge twice stores it twice.
    edges.add(incomingNode);
  }

  public List getEdges(Object node) {
    // Returns the stored list itself, or null for a node without edges or not in the graph.
    return (List)adjacencyList.get(node);
  }

  /**
   * Returns the nodes whose edge lists contain the given node, or null if there are none.
   */
  public List getParents(Object node) {
    int size = adjacencyList.size();
    ArrayList result = null;
    for (int i = 0; i < size; i++) {
      ArrayList edges = (ArrayList)adjacencyList.valueAt(i);
      if (edges != null && edges.contains(node)) {
        if (result == null) {
          result = new ArrayList();
        }
        result.add(adjacencyList.keyAt(i));
      }
    }
    return result;
  }

  /**
   * Checks whether any node's edge list contains the given node.
   */
  public boolean hasParents(Object node) {
    int size = adjacencyList.size();
    for (int i = 0; i < size; i++) {
      ArrayList edges = (ArrayList)adjacencyList.valueAt(i);
      if (edges != null && edges.contains(node)) {
        return true;
      }
    }
    return false;
  }

  public void clear() {
    for (int i = 0, size = adjacencyList.size(); i < size; i++) {
      ArrayList edges = (ArrayList)adjacencyList.valueAt(i);
      if (edges != null) {
        // Lists go back to the pool emptied; once the pool is full the extras are dropped.
        recycleList(edges);
      }
    }
    adjacencyList.clear();
  }

  /**
   * Returns a sorted list of nodes where each node is written after its incoming edges.
   */
  public ArrayList topologicalSort() {
    sortResult.clear();
    visited.clear();
    for (int i = 0, size = adjacencyList.size(); i < size; i++) {
      // For edges A→[B] and B→[C] the result is C, B, A whichever key the map yields first.
      visit(adjacencyList.keyAt(i), sortResult, visited);
    }
    return sortResult;
  }

  private void visit(Object node, ArrayList result, HashSet visited) {
    // A node already placed is skipped, so shared dependencies are listed once.
    if (result.contains(node)) {
      return;
    }
    // visited holds only the nodes on the current recursion path, so meeting one again means a
    // cycle.
    if (visited.contains(node)) {
      throw new RuntimeException("This graph contains cyclic dependencies");
    }
    visited.add(node);
    ArrayList edges = (ArrayList)adjacencyList.get(node);
    if (edges != null) {
      int size = edges.size();
      for (int i = 0; i < size; i++) {
        visit(edges.get(i), result, visited);
      }
    }
    // Leaving the path before placing the node lets later visits find it in result instead of
    // reporting a cycle.
    visited.remove(node);
    result.add(node);
  }

  private ArrayList obtainList() {
    ArrayList list = (ArrayList) listPool.acquire();
    return list == null ? new ArrayList() : list;
  }

  private void recycleList(ArrayList list) {
    list.clear();
    listPool.release(list);
  }
}
