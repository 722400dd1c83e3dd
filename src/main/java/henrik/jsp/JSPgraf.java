/*
 * Keeps a flat list of diagram nodes in a Vector2 whose first nNoder entries count as live,
 * together with a change flag that is static and so shared by every JSPgraf. Nodes are added at
 * index nNoder by sattInNod, nyNod and laggIn, and klippUtNod and raderaBarn take them out by
 * putting the last live node in the removed node's slot and lowering the count. The synchronized
 * reset/resetBack, hasMore, next/prev and done methods share one cursor, so a walk must start with
 * reset, read while hasMore is true, and end with done or by running off the end before the next
 * reset. getBounds and deltaMove act on all live nodes for the scrolling code.
 */
package henrik.jsp;

import java.awt.Point;
import java.awt.Rectangle;

public class JSPgraf
{
  private int nNoder = 0;
  /**
   * Backing store; only indexes 0 to nNoder-1 hold live nodes, since removeAllNodes and removals
   * only change the count.
   */
  private Vector2 noder;

  /**
   * Static, so a change in any instance marks all of them changed.
   */
  private static boolean andrad = false;

  JSPgraf()
  {
    noder = new Vector2(50, 50);
  }

  public boolean isChanged()
  {
    // An empty graph never reports unsaved changes, even after edits set the flag.
    if(nNoder<=0)
      andrad = false;

    return andrad;
  }

  public void changed()
  {
    andrad = true;
  }


  public void changed(boolean value)
  {
    andrad = value;
  }

  public Node nodNr(int i)
  {
    // Negative indexes, including the idle cursor value -1, give null; the upper bound is left to
    // Vector2.
    if(i >= 0) {
        return noder.elementAt(i);
    }

    return null;
  }

  /**
   * Shared cursor position; -1 means idle or finished, so hasMore is false.
   */
  private int iteratorIdx = -1;

// These methods are used to iterate through all the nodes in the tree
  public synchronized void reset()
  {
    // Warns when a walk starts while another is still active, because both would share this one
    // cursor.
    if(iteratorIdx != -1)
      System.out.println("Error? (Iterator reseted twice)");

    if(nNoder > 0)
      iteratorIdx = 0;
    else
      iteratorIdx = -1;
  }

  public synchronized void resetBack()
  {
    if(iteratorIdx != -1)
      System.out.println("Error ? (Iterator reseted twice)");

    if(nNoder > 0)
      iteratorIdx = nNoder-1;
    else
      iteratorIdx = -1;
  }

  public synchronized boolean hasMore()
  {
    return (iteratorIdx >= 0);
  }

  public synchronized void done()
  {
    iteratorIdx = -1;
  }

  public synchronized Node next()
  {
    // Returns the current node and then advances; with 3 nodes, reset sets 0, next returns nodes
    // 0, 1 and 2, and the index reaches 3 and is set to -1, ending the walk.
    Node n = nodNr(iteratorIdx++);
    if(iteratorIdx == nNoder) iteratorIdx = -1;
    return n;
  }

  public synchronized Node prev()
  {
    // Returns the current node and steps back; after node 0 the index becomes -1, which ends a
    // walk started by resetBack.
    return nodNr(iteratorIdx--);
  }

  public synchronized int numberOfNodes()
  {
    return nNoder;
  }

  String sattInNod(Node n, Node aktiv)
  {
    // Set before the checks, so even a rejected child marks the graph changed.
    andrad = true;
    String ret = "";

    if(aktiv != null)
    {
      // The node is appended first and dropped again by the decrement below if the parent refuses
      // it.
      noder.insertElementAt(n, nNoder++);
      int retval;
      // nyttBarn returns a positive value on success, and -1 to -4 name the reason it refused;
      // each case gets its own message.
      if( (retval = aktiv.nyttBarn(n)) > 0)
      {
        if (n.isSequence()) {
            if (GrafKontroll.swedish) {
                ret = "Det var OK med ny sekvensdel";
            } else {
                ret = "It was OK with a new sequence sub-part";
            }
        } else if (n.isIteration()) {
            if (GrafKontroll.swedish) {
                ret = "Det var OK med ny itererande komponent";
            } else {
                ret = "It was OK with a new iterating component";
            }
        } else if (n.isSelection()) {
            if (GrafKontroll.swedish) {
                ret = "Det var OK med ny selektionsdel";
            } else {
                ret = "It was OK with a new selection sub-part";
            }
        } else if (n.isOperation()) {
            if (GrafKontroll.swedish) {
                ret = "Det var OK med ny operation";
            } else {
                ret = "It was OK with a new operation";
            }
        }

      }
      else
      {
        // Undoes the append above, so the refused node falls outside the live count.
        nNoder--;

        if(retval == -1)
        {
          if(GrafKontroll.swedish)
            ret = "FEL: Operationer kan inte få barn";
          else
            ret = "ERROR: Operations can't have children";
        }
        else if(retval == -2)
        {
          if(GrafKontroll.swedish)
            ret = "FEL: Det kan aldrig vara mer än en itererande komponent";
          else
            ret = "ERROR: There can never be more than one iterating component";
        }
        else if(retval == -3)
        {
          if(GrafKontroll.swedish)
            ret = "FEL: En nod får inte ha barn av olika typ";
          else
            ret = "ERROR: A node can't have children of different types";
        }
        else if(retval == -4)
        {
          if(GrafKontroll.swedish)
            ret = "FEL: Noden är redan en iteration!";
          else
            ret = "ERROR: The node is already an iteration";
        }
      }
    }
    else
    {
      // With no active node, the new node becomes a root and is always accepted.
      noder.insertElementAt(n, nNoder++);
      if(GrafKontroll.swedish)
        ret = "Ny rotnod";
      else
        ret = "New root node";
    }

    return ret;
  }

  public void laggIn(Node nod)
  {
    noder.insertElementAt(nod, nNoder++);
  }

  public Node nyNod(int theType, Node aktiv)
  {
    Node n = new Node(theType);

    // The status message is discarded; the node is returned whether or not the parent accepted it.
    sattInNod(n, aktiv);

    return n;
  }

  String frikopplaNod(Node aktiv)
  {
    // A null node gives an empty message and changes nothing.
    String ret = "";
    if(aktiv != null) {
        if (!aktiv.hasMother()) {
            if (GrafKontroll.swedish) {
                ret = "Noden är redan fri";
            } else {
                ret = "The node is already free";
            }
        } else {
            aktiv.detachFromMother();
            if (GrafKontroll.swedish) {
                ret = "Noden fri!";
            } else {
                ret = "The node is free!";
            }
            andrad = true;
        }
    }

    return ret;
  }

  Node kopieraNod(Node aktiv)
  {
    Node kopia = null;

    if(aktiv != null)
    {
      kopia = aktiv.kopiera(null);
    }

    return kopia;
  }


  int index(Node n)
  {
    int j;
    int reply = -1;

    // Scans every live slot and keeps the last match; -1 means the node is not in the list.
    for(j=0; j<nNoder; j++)
      if(nodNr(j) == n)
      {
        reply = j;
      }

    if(reply < 0)
    {
      System.out.println("Error: the index of the node can't be found");
      System.out.println(n.toString());
    }

    return reply;
  }

  void raderaBarn(Node n)
  {
    // Removes each child's entry, then recurses so grandchildren go too; n's own child list is not
    // changed here.
    for(int i=0; i<n.numberOfChildren(); i++)
    {
      int j = index(n.barnNr(i));

      // Puts the last live node at the child's index and lowers nNoder by one.
      noder.insertElementAt(nodNr(nNoder-1), j); // Tag bort noden
      nNoder--;

      raderaBarn(n.barnNr(i)); // Rekursivt
    }
  }

  public void deltaMove(int dx, int dy)
  {

    for(int i=0; i<nNoder; i++)
      nodNr(i).flytta(dx, dy);
  }

  Node klippUtNod(Node aktiv)
  {
    Node kopia = null;


    if(aktiv != null)
    {
        int indexToRemove = index(aktiv);
        Node n = aktiv;

	// Save a copy to be able to paste later on!
	kopia = n.kopiera(null);

      // Removes the node's own entry the same way raderaBarn does, then removes its descendants
      // and detaches it from its parent.
      noder.insertElementAt(nodNr(nNoder-1), indexToRemove);
      nNoder--;
      raderaBarn(n);

      Node parent = n.getMother();
      if(parent != null)
      {
        parent.taBortBarn(n);
      }

      andrad = true;
    }

    return kopia;
  }

  public Rectangle getBounds(final int BORDER)
  {
    // With no nodes the bounds are an all-zero rectangle, which Locator treats as an empty
    // diagram.
    if(nNoder == 0)
      return new Rectangle(0,0,0,0);

    Point ULC = new Point(0,0);
    Point LRC = new Point(0,0);


    ULC.x = nodNr(0).x();
    ULC.y = nodNr(0).y();
    LRC.x = nodNr(0).x()+nodNr(0).width();
    LRC.y = nodNr(0).y()+nodNr(0).height();
    // Takes the union of all node rectangles and then grows it by BORDER on every side. Nodes at
    // (10,20) sized 30x10 and (50,5) sized 20x20 give corners (10,5) and (70,30); with BORDER 5
    // the result is Rectangle(5,0,70,35).
    for(int i=1; i<nNoder; i++)
    {
      int x1 = nodNr(i).x();
      int x2 = x1 + nodNr(i).width();
      int y1 = nodNr(i).y();
      int y2 = y1 + nodNr(i).height();

      if(x1 < ULC.x) ULC.x = x1;
      if(x2 > LRC.x) LRC.x = x2;
      if(y1 < ULC.y) ULC.y = y1;
      if(y2 > LRC.y) LRC.y = y2;
    }

    ULC.x -= BORDER;
    ULC.y -= BORDER;
    LRC.x += BORDER;
    LRC.y += BORDER;


    return new Rectangle(ULC.x, ULC.y, LRC.x-ULC.x, LRC.y-ULC.y);
  }

  void removeAllNodes()
  {
    // Only the count and the flag are reset; the stored entries stay in the Vector2 beyond the
    // live range.
    nNoder = 0;
    andrad = false;
  }
}
