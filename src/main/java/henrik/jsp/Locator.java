/*
 * Keeps two AWT scrollbars in step with the diagram shown by a GrafKontroll. origo is the
 * viewport's top-left in scroll coordinates, visible is the viewport size and maximum is the
 * scrollable extent. recalculateArea asks resize for a new view position, either following a given
 * node or keeping part of the diagram on screen. resize then shifts every node through deltaMove
 * so the diagram sits at (0,0) plus any padding, and the result is written into both scrollbars.
 * Scrollbar moves come back through adjustmentValueChanged, which updates origo, recalculates and
 * repaints.
 */
package henrik.jsp;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

public class Locator implements AdjustmentListener
{
    Scrollbar scrollX;
    Scrollbar scrollY;
    GrafKontroll theJSPGraf;

    Dimension visible;
    Dimension maximum;

    Point origo;

    /**
     * Minimum number of pixels of diagram kept inside the viewport, and the overlap kept when
     * paging.
     */
    private static int FRACTION = 40;

    public Locator(Scrollbar scrollX, Scrollbar scrollY, GrafKontroll theGraf)
    {
	this.scrollX = scrollX;
	this.scrollY = scrollY;
	theJSPGraf = theGraf;

	visible = new Dimension(0,0);
	maximum = new Dimension(0,0);
	origo = new Point(0,0);

	scrollX.addAdjustmentListener(this);
	scrollY.addAdjustmentListener(this);

	scrollX.setUnitIncrement(5);
	scrollY.setUnitIncrement(5);

	scrollX.setBlockIncrement(100);
	scrollY.setBlockIncrement(100);
	
	// Registers with the graph before the first recalculation, which reads the graph's bounds.
	theJSPGraf.setLocator(this);

	recalculateArea();
    }

    public synchronized int getOrigoX()
    {
	return origo.x;
    }

    public synchronized int getOrigoY()
    {
	return origo.y;
    }

    public synchronized int getViewportWidth()
    {
	return visible.width;
    }

    public synchronized int getViewportHeight()
    {
	return visible.height;
    }

    public synchronized Dimension getViewport()
    {
	return visible;
    }

    public synchronized boolean recalculateArea()
    {
	return recalculateArea(null);
    }

    /**
     * Makes a nested recalculateArea call return false at once instead of recomputing midway.
     */
    boolean busy = false;

    /**
     * Returns true only when the view position or extent differs from what the scrollbars hold and
     * the scrollbars were updated; a null node means no node needs to be kept in view.
     */
    public synchronized boolean recalculateArea(Node n)
    {
        if(busy)
            return false;

	busy = true;
	int x = scrollX.getValue();
	int y = scrollY.getValue();

	Rectangle r = resize(n); // Get new width and height

	if((x != r.x) || (y != r.y) ||
           (maximum.width != r.width) || (maximum.height != r.height) )
	{
	    // OK we have to update the scrolling values
	    origo.x = r.x;
	    origo.y = r.y;
	    maximum.width = r.width;
	    maximum.height = r.height;

	    if(origo.x + visible.width > maximum.width)
		System.out.println("error1");
	    if(origo.y + visible.height > maximum.height)
		System.out.println("error2");

	    if(origo.x < 0)
		System.out.println("error3");
	    if(origo.y < 0)
		System.out.println("error4");

	    // The scrollbar range runs from 0 to the full extent, with the thumb as wide as the
	    // viewport.
	    scrollX.setValues(origo.x, visible.width, 0, maximum.width);
	    scrollY.setValues(origo.y, visible.height, 0, maximum.height);
	}
	else
        {
            busy = false;
	    return false;
        }

        busy = false;

	return true;
    }

    private Rectangle resize(Node n)
    {
      Rectangle area = theJSPGraf.getBounds();
      // An empty diagram gives a viewport-sized area at (0,0) and moves no nodes.
      if((area.width == 0) || (area.height == 0))
        return new Rectangle(0,0,visible.width, visible.height);

      int focusX = origo.x;
      int focusY = origo.y;

      // From here on, focus is measured from the diagram's left and top edges.
      focusX -= area.x;
      focusY -= area.y;


      if(n != null) // Specific node is in focus
      {
        int x1 = n.x() - area.x;
        int y1 = n.y() - area.y;
        int x2 = x1+n.width();
        int y2 = y1+n.height();

        int dx = 0;
        int dy = 0;



        // Scrolls only as far as needed to bring the node BORDER pixels inside the view. With
        // width 400, BORDER 10, focusX 0 and a node from x 420 to 470, 470 > 390 gives dx 80, so
        // focusX becomes 80.
        if(x1 < focusX+GrafKontroll.BORDER)
          dx = x1-(focusX+GrafKontroll.BORDER);
        else
          if(x2 > ((focusX+visible.width)-GrafKontroll.BORDER))
            dx = x2-((focusX+visible.width)-GrafKontroll.BORDER);

        if(y1 < focusY+GrafKontroll.BORDER)
          dy = y1-(focusY+GrafKontroll.BORDER);
        else
          if(y2 > ((focusY+visible.height)-GrafKontroll.BORDER))
            dy = y2-((focusY+visible.height)-GrafKontroll.BORDER);

        focusX += dx;
        focusY += dy;
      }
      else // Nothing is in focus
      {
        /*
        ** X-Axel
        */
        if(focusX>0)
        {
          // Keeps at least FRACTION pixels of diagram on screen; with an area 300 wide, a focusX
          // of 290 is pulled back to 260.
          if(focusX > area.width-FRACTION)
            focusX = area.width-FRACTION;
        }
        else // focusX <= 0
          if( (focusX+visible.width) < FRACTION)
            focusX = FRACTION-visible.width;

        /*
        ** Y-Axel
        */
        if(focusY>0)
        {
          if(area.height <= focusY+FRACTION)
            focusY = area.height-FRACTION;
        }
        else // focusY <= 0
          if( (focusY+visible.height) < FRACTION)
            focusY = FRACTION-visible.height;

      }

      // Move all nodes so that upper-left corner is in (0,0) always!
      int deltaX = 0;
      int deltaY = 0;

      // A negative focus becomes padding: the nodes are pushed right or down by that amount and
      // the view starts at 0.
      if(focusX < 0)
      {
        deltaX = -focusX;
        focusX = 0;
      }

      if(focusY < 0)
      {
        deltaY = -focusY;
        focusY = 0;
      }

      area.width += deltaX;
      area.height += deltaY;


      // Moves the diagram so its edge lands at the padding offset; with area.x -20 and deltaX 0
      // every node shifts by +20.
      theJSPGraf.deltaMove((deltaX-area.x), (deltaY-area.y));

      // The extent grows to cover at least the viewport, so the scrollbar maximum never falls
      // short of the visible area.
      if(area.width < focusX + visible.width)
          area.width = focusX + visible.width;
      if(area.height < focusY + visible.height)
          area.height = focusY + visible.height;

      return new Rectangle(focusX, focusY, area.width, area.height);
    }

    public synchronized void newViewport()
    {
	this.visible = theJSPGraf.getSize();
        // The block increment is set only when both sides exceed FRACTION, so paging keeps
        // FRACTION pixels of overlap and the step stays positive.
        if((visible.width > FRACTION) &&
           (visible.height > FRACTION))
        {
            scrollX.setBlockIncrement(visible.width-FRACTION);
            scrollY.setBlockIncrement(visible.height-FRACTION);
        }
        theJSPGraf.updateAll();
    }

    public synchronized void newOrigo(int x, int y)
    {
      if( (origo.x != x) || (origo.y != y) )
      {
        origo.x = x;
        origo.y = y;

        recalculateArea();
      }
    }

    // interface AdjustmentListener
    public synchronized void adjustmentValueChanged(AdjustmentEvent e)
    {
	int x = scrollX.getValue();
	int y = scrollY.getValue();

	// Reads both scrollbars so either one triggers the update, and does nothing if the position is
	// unchanged.
	if((origo.x != x) || (origo.y != y))
	{
	    origo.x = x;
	    origo.y = y;

	    recalculateArea();

	    theJSPGraf.screenChanged();
	    theJSPGraf.repaint();

	}
    }
}
