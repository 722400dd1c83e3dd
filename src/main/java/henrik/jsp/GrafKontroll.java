/*
 * Holds a JSPgraf of Node objects and at most one active node, and turns mouse drags, arrow
 * navigation, menu actions and file commands into changes of that graph. Mouse positions are
 * shifted by the Locator origin into graph coordinates before nodes are tested. Most edits end in
 * updateVisible, which renumbers the roots, auto-balances them, lets the Locator resize the area
 * and repaints through an offscreen image. While a node is active its text lives in
 * MainWindow.texten and is written back when it is deactivated. setLocator must be called before
 * any painting or mouse handling, since both read theLocator.
 */
package henrik.jsp;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.PrintGraphics;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.io.RandomAccessFile;

import javax.swing.JPanel;

/** This is the Graph Controller
 * 
 * It contains the main methods for manipulating the graph
 */
public class GrafKontroll extends JPanel implements Printable {

/** The border that is kept when extending the window */
public static int BORDER = 10;

/** Will the horisontal balancing be done automatically or not */
public static boolean xled = true;

/** Will the vertical balancing be done automatically or not */
public static boolean yled = true;

/** Will the program be in Swedish or not */
public static boolean swedish = false;

/** the version of this file-format */
private static int version = 220;

/**
 * Subtree held for pasting, set by cut and copy and replaced after each paste.
 */
private Node kopia = null;
private Node aktiv;
private MainWindow parent;
private JSPgraf theGraf;

public boolean isChanged() {
    return theGraf.isChanged();
}

/**
 * Deactivates first so the text being edited is stored in the node before it leaves the graph;
 * returns true when the graph hands back a subtree.
 */
boolean klippUtNod() {

    Node mother = null;
    if (aktiv != null)
        mother = aktiv.getMother();
    Node toCut = aktiv;
    deactivateNode();
    kopia = theGraf.klippUtNod(toCut);
    activateNode(null);
    updateVisible();
    return (kopia != null);
    }

public void deltaMove(int dx, int dy) {
    theGraf.deltaMove(dx, dy);
    }
    
JSPgraf getGraf() {
    return theGraf;
    }
    
GrafKontroll(MainWindow parent, Dimension d) {
    this.parent = parent;
	theGraf = new JSPgraf();
    aktiv = null;
	// Forces the first paint to build the offscreen image.
	dirty = true;
	setSize(d.width, d.height);

	MouseControl mc = new MouseControl(this);
	addMouseListener(mc);
	addMouseMotionListener(mc);
	}

Locator theLocator;
void setLocator(Locator theLocator) {
    this.theLocator = theLocator;
    }

/**
 * Moves the view origin and marks the offscreen image for rebuilding, since its translation
 * depends on the origin.
 */
private void setFocus(int x, int y) {
    theLocator.newOrigo(x, y);
    screenChanged();
    repaint();
    }

public Node nyNod(int theType) {
    Node n = new Node(theType);
    sattInNod(n);
    updateVisible();
	return n;
    }

/**
 * The active node is tested first, so it wins where it overlaps others; the rest are scanned from
 * last to first, the reverse of the drawing order, so the node painted on top is found before
 * those beneath it.
 */
public Node getNode(int x, int y) {
    x += theLocator.getOrigoX();
    y += theLocator.getOrigoY();

    Node hittad = null;

    if (aktiv != null)
        if (aktiv.musNer(x, y))
            hittad = aktiv;

    theGraf.resetBack();
    while (hittad == null && theGraf.hasMore()) {
        Node theNode = theGraf.prev();
        if (theNode.musNer(x, y))
            hittad = theNode;
        }
    theGraf.done();
    return hittad;
	}

public Node getActive() {
    return aktiv;
    }

/**
 * The previous node is deactivated first so its edited text is saved before the text field is
 * loaded with the new node's text and focused.
 */
public void activateNode(Node nod) {
	if (aktiv != null)
		deactivateNode();
	aktiv = nod;
    
    if (aktiv == null)
        return;

	aktiv.activate();
	MainWindow.texten.setText(aktiv.getText());
	MainWindow.texten.requestFocus();
	}

/**
 * The text field is copied into the node before it is cleared; swapping these steps would lose the
 * edit.
 */
public void deactivateNode() {
	if (aktiv != null) {
		aktiv.setText(MainWindow.texten.getText());
		MainWindow.texten.setText("");
		aktiv.deactivate();
		aktiv = null;
		}
	}

void setTheNames() {
    if (swedish)
        parent.message.setText("Nu är det svenska!");
    else
        parent.message.setText("Now it's English!");
	}

public Node mouseUp(int x, int y) {
	Node ret = draggedTo;
	if (draggedTo != null)
		draggedTo.lowlight();
	draggedTo = null;
	return ret;
	}
/**
 * Node highlighted as drop target during a drag; set by dragMouse and cleared on release.
 */
Node draggedTo =null;
/**
 * On release over a drop target the dragged node returns to its start position and is attached as
 * a child only if it has no mother and the target check passes; with no target it is moved to the
 * release point.
 */
synchronized void musUpp(int x, int y) {
	x += theLocator.getOrigoX();
	y += theLocator.getOrigoY();

	Node theActive = getActive();

	if (theActive != null) {
		Node draggedTo = mouseUp(x, y);
		if (draggedTo != null) {	//Noden ska läggas in under annan nod
			theActive.returnToStartPossition();
			// Stays -1 when a check refuses the move, so the error message is shown; a positive
			// result from nyttBarn means the tree was attached.
			int itWasOK = -1;
			if (!theActive.hasMother()) {
				if (!draggedTo.anmoder(theActive)) //Check that we don't create a cyrle
					itWasOK = draggedTo.nyttBarn(theActive);
				}
			if (itWasOK > 0) {
			    //no error!
				if (swedish)
					parent.message.setText("Trädet läggs in under markerad nod");
				else
					parent.message.setText("The tree is added below the marked node");
				balance();
				}
			else
			    if (swedish)
                    parent.message.setText("FEL: Trädet kan inte läggas in här");
            else
                parent.message.setText("ERROR: The tree can't be added here");
            }	
        else
			theActive.dra(x, y);
		updateVisible();
        }
	}

/**
 * Moves the active node with the pointer, then takes the first other node, in graph order, whose
 * area contains the pointer as drop target; the old target is lowlighted only when the target
 * changes.
 */
public void dragMouse(int x, int y) {
    x += theLocator.getOrigoX();
    y += theLocator.getOrigoY();

    if (aktiv != null) {
        Node found = null;

        aktiv.draMus(x, y);

        theGraf.reset();
        while (found == null && theGraf.hasMore()) {
            Node theNode = theGraf.next();
            if (theNode != aktiv && theNode.innanfor(x, y)) {
                found = theNode;
                }
            }
        theGraf.done();
        if (found != draggedTo && draggedTo != null)
            draggedTo.lowlight();
        draggedTo = found;
        if (draggedTo != null)
            draggedTo.highlight(aktiv);
		repaint();
        }
	}

/**
 * The graph inserts n relative to the active node and returns a status text. With nothing active
 * the node is placed at the top centre of the view and moved diagonally until it overlaps no node:
 * origin (0,0), width 600 and BORDER 10 give (300,10), then (320,30) if that spot is taken.
 */
void sattInNod(Node n) {
    String ret = theGraf.sattInNod(n, aktiv);
    if (swedish)
        parent.message.setText(ret);
	else
        parent.message.setText(ret);

	if (aktiv == null) {
		int x = theLocator.getOrigoX()+theLocator.getViewportWidth()/2;
		int y = theLocator.getOrigoY() + BORDER;
		n.flyttaTill(x,y);

		// Shift the new node until it no longer overlaps another node
		boolean shifted = true;
		// The whole graph is scanned again after each shift, because a move can create a new
		// overlap with a node already checked.
		while (shifted) {
			shifted = false;
			theGraf.reset();
			while (theGraf.hasMore()) {
				Node theNode = theGraf.next();
				if (theNode != n && theNode.intersects(n))
					shifted = true;
				}
			if (shifted)
				n.flytta(20, 20);
			}

		activateNode(n);
		}
	}

Image offscreen = null;
/**
 * True when the offscreen image must be rebuilt, as after an origin change, an area change or
 * printing.
 */
boolean dirty;
Graphics offgraphics;

/**
 * Set once the font metrics have been given to Node.
 */
private boolean ready = false;
synchronized void setReady() {
    ready = true;
    }
synchronized boolean isReady() {
    return ready;
    }

Dimension pageSize = null;
public synchronized void setPageSize(Dimension d) {
    pageSize = new Dimension(d);
    }

/**
 * Only page index 0 exists; the whole graph is printed on one page.
 */
public int print(Graphics g, PageFormat pageFormat, int pageIndex)
{
  if (pageIndex < 1){
    this.print(g);
    return Printable.PAGE_EXISTS;
  } else {
    return Printable.NO_SUCH_PAGE;
  }

}

/**
 * Deactivates so edited text is in the node, then translates so the top-left of the graph bounds
 * lands at (70,70): bounds starting at (10,10) give translate(60,60).
 */
public synchronized void print(Graphics g) {
    deactivateNode();
    g.setFont(getFont());

    Rectangle bounds = getBounds();
    g.translate(-bounds.x+70, -bounds.y+70);
    g.setColor(Color.black);

    theGraf.reset();
    while (theGraf.hasMore()) {
        Node theNode = theGraf.next();

        theNode.rita(g);
        }
    dirty = true;
    }

/**
 * Print graphics are passed to print. Otherwise, when dirty, an image of viewport size is created
 * and translated by minus the origin so nodes draw at graph coordinates; with a zero-sized
 * viewport nothing is drawn and dirty stays true.
 */
public synchronized void paint(Graphics g) {
	if (!(g instanceof PrintGraphics)) {
        if (dirty) {
            offscreen = null;
            if (theLocator.getViewportWidth() > 0 && theLocator.getViewportHeight() > 0) {
                offscreen = createImage(theLocator.getViewportWidth(), theLocator.getViewportHeight());

                offgraphics = offscreen.getGraphics();
                offgraphics.setFont(getFont());
                offgraphics.translate(-theLocator.getOrigoX(), -theLocator.getOrigoY());

                dirty = false;

                // On the first successful build the metrics of the offscreen graphics are stored
                // in Node's static fm.
                if (!isReady()) {
                    FontMetrics fm = offgraphics.getFontMetrics();
                    Node.fm = fm;
                    setReady();
                    }
                }
            else
                return;
            }

        // Clears only the visible rectangle, given in graph coordinates because of the
        // translation.
        offgraphics.setColor(this.getBackground());
        offgraphics.fillRect(theLocator.getOrigoX(), theLocator.getOrigoY(),
                theLocator.getViewportWidth(), theLocator.getViewportHeight());
        offgraphics.setColor(Color.black);

        theGraf.reset();
        while (theGraf.hasMore()) {
            Node theNode = theGraf.next();

            theNode.rita(offgraphics);
            }
        g.drawImage(offscreen, 0, 0, this);
        }
    else
        print(g);
	}

public Image getImage() {
    return offscreen;
    }

public synchronized void screenChanged() {
    dirty = true;
    }

public synchronized void updateAll() {
    screenChanged();
    updateVisible();
    }
    
/**
 * Numbering runs before balancing; the image is rebuilt only when the Locator reports that the
 * area changed.
 */
public synchronized void updateVisible() {
	numrera();
	autobalance();		//Balansera noderna
	if (theLocator.recalculateArea(aktiv))
	    screenChanged();
	repaint();
	}

/**
 * Paints straight away, skipping the background clearing of the default update, since paint fills
 * the background itself.
 */
public synchronized void update(Graphics g) {
    paint(g);
	}

void frikopplaNod() {
    String ret = theGraf.frikopplaNod(aktiv);
    if (swedish)
        parent.message.setText(ret);
    else
        parent.message.setText(ret);
	repaint();
	}

/**
 * The success message is shown only when the graph returned a subtree.
 */
void kopieraNod() {
    kopia = theGraf.kopieraNod(aktiv);
    if (kopia != null) {
        if (swedish)
            parent.message.setText("Subträdet är kopierat!");
        else
            parent.message.setText("The sub-tree is copied!");
        }
	}

/**
 * Adds each descendant of n to the graph depth-first, parent before children; sattInNod is given
 * only the top node.
 */
void laggTillBarnen(Node n) {
    for (int i = 0; i < n.numberOfChildren(); i++) {
        Node barn = n.barnNr(i);
        theGraf.laggIn(barn);
        laggTillBarnen(barn);
        }
	}

/**
 * After insertion, kopia is replaced by what kopiera(null) returns, so the next paste uses that
 * object rather than the nodes just placed in the graph.
 */
void klistraIn() {
    if (kopia == null)
        if (swedish)
            parent.message.setText("Det finns inget att klistra in");
        else
            parent.message.setText("There is nothing to paste");
    else
        if (Node.canBeAdded(aktiv, kopia)) {
            sattInNod(kopia);
            laggTillBarnen(kopia);
            kopia = kopia.kopiera(null);
            balance();
            updateVisible();
            }
        else
            if (swedish)
                parent.message.setText("FEL: Subträdet kan inte klistras in här");
            else
                parent.message.setText("ERROR: The sub-tree can't be pasted here");
	}

/**
 * All roots are auto-balanced first, then the active node is balanced vertically and horizontally
 * regardless of xled and yled.
 */
void balance() {
    if (aktiv != null) {
        autobalance();
        theGraf.changed();
        aktiv.balanseray();
        aktiv.balanserax();
        updateVisible();
        }
	}

/**
 * Balances every root in both directions regardless of xled and yled.
 */
void balance_all() {
    numrera();
	theGraf.reset();
	while (theGraf.hasMore()) {
		Node theNode = theGraf.next();
		if (!theNode.hasMother()) {
            theGraf.changed();
			theNode.balanseray();
			theNode.balanserax();
			}
		}
    updateVisible();
	}

/**
 * Only nodes without a mother are balanced; yled and xled pick the directions, vertical before
 * horizontal.
 */
void autobalance() {
	theGraf.reset();
	while (theGraf.hasMore()) {
		Node theNode = theGraf.next();
		if (!theNode.hasMother()) {
			if (yled)
				theNode.balanseray();
			if (xled)
			    theNode.balanserax();
			}
		}
	theGraf.changed();
	}

/**
 * The same Point, starting at (1,1), is passed to every root in graph order.
 */
void numrera() {
    Point p = new Point(1,1);
	theGraf.reset();
	while (theGraf.hasMore()) {
		Node n = theGraf.next();
		if (!n.hasMother()) {
			n.numreraVillkor(p);
			}
		}
	}

public Dimension getPreferredSize() {
	return theLocator.getViewport();
	}

public Dimension getMinimumSize() {
	return theLocator.getViewport();
	}

/**
 * Returns the graph's extent with BORDER margin rather than the panel's place in its parent; print
 * uses it to position output.
 */
public Rectangle getBounds() {
    return theGraf.getBounds(BORDER);
    }

void setText(String label) {
	if (aktiv != null) {
		aktiv.setText(label);
		updateVisible();
		}
	}

/**
 * A root stays active, since it has no mother.
 */
public void up() {
    if (aktiv != null) {
        Node aktivNod = aktiv;
        Node mam = aktivNod.getMother();
        if (mam != null)
            activateNode(mam);
        updateVisible();
        }
	}

/**
 * Moves to the first child; a leaf stays active.
 */
public void down() {
	if (aktiv != null) {
        if (aktiv.numberOfChildren() > 0)
            activateNode(aktiv.barnNr(0));
		updateVisible();
		}
	}

/**
 * Finds the index whose next sibling is the active node and activates that earlier sibling; a
 * first child or root changes nothing. aktivNod keeps the original node, so the loop compares
 * against it even after activation.
 */
public void left() {
    if (aktiv != null) {
        Node aktivNod = aktiv;
        Node mam = aktivNod.getMother();
        if (mam != null)
            for (int i = 0; i < mam.numberOfChildren()-1; i++) {
                if (mam.barnNr(i+1) == aktivNod)
                    activateNode(mam.barnNr(i));
                }
        updateVisible();
        }
    }

/**
 * Mirror of left: activates the following sibling, and a last child stays active.
 */
public void right() {
	if (aktiv != null) {
        Node aktivNod = aktiv;
        Node mam = aktivNod.getMother();
        if (mam != null)
            for (int i = 1; i < mam.numberOfChildren(); i++) {
                if (mam.barnNr(i-1) == aktivNod)
                    activateNode(mam.barnNr(i));
                }
        updateVisible();
		}
	}

/**
 * Nodes get ids 0 to n-1 in iteration order so each saved record can refer to its mother by id.
 * The file holds a header line, version, node count, node records, four window ints and two origin
 * ints; the changed flag is cleared only after all writes succeed.
 */
void spara(File theFile) {

    //Sätta id på alla noderna
    int i = 0;
	theGraf.reset();
	while (theGraf.hasMore()) {
        theGraf.next().setId(i);
        i++;
        }

	try (RandomAccessFile fil = new RandomAccessFile(theFile, "rw")) {
        // An older, longer file is cut, so that no bytes of it stay after the new end.
        fil.setLength(0);
        fil.writeBytes("JSP Diagram\n");
        fil.writeInt(version);
        fil.writeInt(theGraf.numberOfNodes());
    	theGraf.reset();
    	while (theGraf.hasMore())
	   	    theGraf.next().spara(fil);

        //Store location
        Rectangle r = parent.getWindowLocation();
        fil.writeInt(r.x);
        fil.writeInt(r.y);
        fil.writeInt(r.width);
        fil.writeInt(r.height);
        fil.writeInt(theLocator.getOrigoX());
        fil.writeInt(theLocator.getOrigoY());

        fil.close();
        theGraf.changed(false);
        } catch (Exception e) { //IO
                 System.out.println("Error: can not write diagram to file");
                 if (swedish)
                     this.parent.message.setText("FEL: Diagrammet kunde inte sparas");
                 else
                     this.parent.message.setText("ERROR: The diagram could not be saved");
        }
	}

/**
 * Versions above the current one are refused without touching the graph. Nodes are read first and
 * mothers linked in a second pass, because a mother's record may come after its child's.
 * updateVisible, setFocus and clearing the changed flag run even when reading fails.
 */
public synchronized boolean oppna(File theFile) {
    int scrollX = 0;
    int scrollY = 0;
    boolean result = false;
    try (RandomAccessFile fil = new RandomAccessFile(theFile, "r")) {
        int nNoder;
        // At end of file readLine returns null, so compareTo throws and the catch reports that the
        // file could not be read.
        String s = fil.readLine();
        if (s.compareTo("JSP Diagram") != 0) {
                System.out.println("Error: the file has wrong format");
                if (swedish)
                    this.parent.message.setText("FEL: Filen innehåller inget korrekt JSP-diagram");
                else
                    this.parent.message.setText("ERROR: The file does not contain a proper JSP-diagram");
            }
        else {
            int ver = fil.readInt();
            if (ver <= version) {
                deactivateNode();
                // The graph is cleared only after the header and version checks pass.
                theGraf.removeAllNodes();
                nNoder = fil.readInt();
                for (int i = 0; i < nNoder; i++) {
                    Node n = new Node(Node.SEKVENS);
                    n.oppna(fil, ver);
                    theGraf.sattInNod(n, aktiv);
                    }

                //Set mother
                theGraf.reset();
                while (theGraf.hasMore()) {
                    Node n = theGraf.next();
                    // A negative mother id marks a root.
                    if (n.mammaid() < 0)
                        n.setMother(null);
                    else
                        n.setMother(theGraf.nodNr(n.mammaid()));
            	   }

                // Files of version 210 or lower hold no window data, so the scroll position stays
                // (0,0).
                if (ver > 210) {
                    //read location
                    Rectangle windowLocation = new Rectangle();
                    windowLocation.x = fil.readInt();
                    windowLocation.y = fil.readInt();
                    windowLocation.width = fil.readInt();
                    windowLocation.height = fil.readInt();
                    scrollX = fil.readInt();
                    scrollY = fil.readInt();
                    if (MainWindow.resizeAtOpen) {
                        parent.resizeWindow(windowLocation);
                        }
                    }
                result = true;
                }
            else {
                System.out.println("Error:the file is created by a newer version of the JSP-editor");
                if (swedish)
                    this.parent.message.setText("FEL: Filen är skapad av en nyare version av JSP-editorn");
                else
                    this.parent.message.setText("ERROR: The file is created by a newer version of the JSP-editor");
                }
            }
        fil.close();
        } catch (Exception e) { //IO
                 System.out.println("Error: can not read diagram from file");
                 if (swedish)
                     this.parent.message.setText("FEL: Filen kunde inte läsas");
                 else
                     this.parent.message.setText("ERROR: The file could not be read");
                 }
    updateVisible();
    setFocus(scrollX, scrollY);
    theGraf.changed(false);
    return result;
	}

/**
 * Counts roots that are sequences: none gives an error, one is used, and with several the active
 * node is used only if it has no mother. A null root gives the select-root error; sprak picks
 * Pascal or C output, and any other value is only printed to the console.
 */
void generera_kod(int sprak) {
    Node rot = null;
    int rotantal = 0;
    theGraf.reset();
    while (theGraf.hasMore()) {
        Node theNode = theGraf.next();
        if (!theNode.hasMother() && theNode.isSequence()) {
            rotantal++;
            rot = theNode;
            }
        }
    if (rotantal == 0)
        if (swedish)
            parent.message.setText("FEL: Det finns inget träd");
        else
            parent.message.setText("ERROR: There is no tree");
    else if (rotantal == 1)
        if (swedish)
            parent.message.setText("Genererar kod utifrån trädet ...");
        else
            parent.message.setText("Generates code according to the tree ...");
    else {
        if (aktiv != null)
            if (!aktiv.hasMother()) {
                rot = aktiv;
                if (swedish)
                    parent.message.setText("Genererar kod utifrån markerat träd");
                else
                    parent.message.setText("Generates code according to the marked tree");
                }
            else
                rot = null;
        else
            rot = null;
        }
    if (rot == null)
        if (swedish)
            parent.message.setText("FEL: Du måste markera en rotnod!");
        else
            parent.message.setText("ERROR: You must select a root node");
    else if (sprak == Node.PASCAL) {
        if (swedish)
            parent.message.setText("Genererar ett pascalprogram");
        else
            parent.message.setText("Generates a pascal program");
        parent.getTextWindow().pascal(rot);
    } else if (sprak == Node.C) {
        if (swedish)
            parent.message.setText("Genererar ett C-program");
        else
            parent.message.setText("Generates a C program");
        parent.getTextWindow().c(rot);
    } else
        System.out.println("Error: Unknown language");
}

/**
 * The graph is cleared before deactivateNode, so the text field is still written into the old
 * active node.
 */
void removeAllNodes() {
    theGraf.removeAllNodes();
    deactivateNode();
    updateVisible();
    }

}
