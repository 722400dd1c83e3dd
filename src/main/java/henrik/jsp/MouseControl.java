/*
 * Turns mouse events on the graph panel into GrafKontroll calls. A press selects the node under
 * the pointer, or clears the selection when there is none, and then repaints. Drags pass their
 * position on, and a release ends the gesture through musUpp.
 */
package henrik.jsp;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public class MouseControl implements MouseListener, MouseMotionListener
{
    GrafKontroll graf;
    /**
     * Pairs each press with one release: a second press before a release is ignored, and a release
     * with no recorded press does nothing.
     */
    boolean down = false;

    public MouseControl(GrafKontroll graf)
    {
        this.graf = graf;
    }

    public void mouseClicked(MouseEvent me)
    {
        return;
    }

    public void mouseDragged(MouseEvent me)
    {
        int x = me.getX();
        int y = me.getY();

        graf.dragMouse(x, y);
    }

    public void mousePressed(MouseEvent me)
    {
        if(!down) {
            down = true;

            int x = me.getX();
            int y = me.getY();

            // getNode returns null when no node is at the point, and that clears the selection.
            Node hit = graf.getNode(x,y);
            if(hit != null)
            {
                graf.activateNode(hit);
            }
            else
                graf.deactivateNode();

            graf.repaint();
        }
    }

    public void mouseReleased(MouseEvent me)
    {
        if(!down)
            return;

        down = false;

        int x = me.getX();
        int y = me.getY();

        // Receives the release position so GrafKontroll can finish whatever the press and drag
        // started.
        graf.musUpp(x,y);
    }

    public void mouseMoved(MouseEvent me)
    {
        return;
    }

    public void mouseEntered(MouseEvent me)
    {
        return;
    }

    public void mouseExited(MouseEvent me)
    {
        return;
    }
}
