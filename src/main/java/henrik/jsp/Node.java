/*
 * Models one box of a tree diagram, which is a sequence, selection, iteration or operation, each
 * holding a rectangle, a text and an ordered list of children. Editing code checks a drop with
 * canBeAdded, links children with nyttBarn or setMother and unlinks them with taBortBarn or
 * detachFromMother. Mouse handling runs musNer first, then draMus or dra, and may end with
 * returnToStartPossition. balanserax and balanseray lay out a subtree, numreraVillkor sorts it by
 * x and numbers the conditions, and then rita draws it and generera_kod emits Pascal or C text.
 * The shared static fm must be set before nodes are built, because sizing reads it.
 */
package henrik.jsp;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;
import java.io.RandomAccessFile;

public class Node {
    /**
     * Type codes stored in typ; NONE is what childType returns for a node with no children.
     */
    static public int SEKVENS=1,
	    SELEKTION=2,
	    ITERATION=3,
	    OPERATION=4,
	    NONE=-5; 
    /**
     * DIST.x is the gap between neighbouring siblings and DIST.y the gap between a parent's box
     * and its children's row.
     */
    static public Point DIST=new Point(10,20);
    /**
     * Language selectors for generera_kod, comment and slut; any other value makes slut close with
     * a brace and makes comment emit nothing for non-empty text.
     */
    static public int PASCAL=10,C=20;
    private static Color YESCOLOR=Color.green,
                         NOCOLOR=Color.red,
                         NEUTRALCOLOR=Color.white;
    /**
     * MIN is the smallest box for non-operations; MIN2 is the smallest for operations, which are
     * then forced square.
     */
    private static Point MIN=new Point(45,30),
                         MIN2=new Point(15,15);
    /**
     * Shared by every node; ascent and bokstavshojd keep these defaults until a node is built
     * while fm is set.
     */
    static FontMetrics fm=null;
    static int ascent=4,bokstavshojd=10;
    
    
    private int id,         // Node's id

	    typ,                     // Node's type 
	    conditionNr=0;           // Condition number
    private Node mamma=null; // Node's mother
    private Rectangle border;    // Node's border
    private String namn;         // Node's name
    private Color highlightColor=NEUTRALCOLOR;
    private boolean aktiv=false; // Has the mouse grabbed the node?

    // dragStart & dragStartDiff are used to keep track of
    // mouse possition and Node possition.
    private Point dragStart,dragStartDiff;
    // barn is used to keep track of childen
    private Vector2 barn;
    // the following variables are used during loading and saving to file 
    private int mammaid; // mother's id
    /**
     * mammaid and barnid are filled only by oppna so a loader can relink nodes by id; nBarn counts
     * the used slots in barn.
     */
    private int barnid[]; // childen's id
    private int nBarn=0;
    
    public Node(int typ) {
	// A new node starts at (100,100) with the minimum size and id 0 until setId or oppna sets it.
	this.typ=typ;id=0;border=new Rectangle(100,100,MIN.x,MIN.y);
	namn="";
	// dragStart & dragStartDiff are used to keep track of mouse
	// possition and Node possition.
	dragStart=new Point(0,0);dragStartDiff=new Point(0,0);
	// barn is used to keep track of childen
	barn=new Vector2(5,5);
	if (fm==null) System.out.println("Error: No fontMetrics available"); 
	else {
	    bokstavshojd=fm.getHeight();
	    ascent=fm.getAscent()/2;
	    bestamStorlek();
	}
    }
    
    public boolean isSequence() {return typ==SEKVENS;}
    
    public boolean isIteration() {return typ==ITERATION;}
    
    public boolean isSelection() {return typ==SELEKTION;}
    
    public boolean isOperation() {return typ==OPERATION;}

    public boolean intersects(Node n) {return border.intersects(n.border);}
    
    public int x() {return border.x;}

    public int y() {return border.y;}

    public int width()  {return border.width;}

    public int height() {return border.height;}

    /**
     * Versions up to 200 store an int length followed by one byte per char, in ISO-8859-1. Later
     * versions use writeUTF. A read error is printed and thrown on.
     */
    private String lasStrang(RandomAccessFile fil,int ver) throws IOException {
	
	String s="";
	
	try {
	    if (ver<=200) {
		int langd=fil.readInt();

		char tecken[]=new char[langd];
		byte buff[]=new byte[langd];
		int i;
		fil.readFully(buff,0,langd);
		// The 0xff mask makes each byte an unsigned value from 0 to 255, so byte -23 becomes char
		// 233 instead of a sign-extended one.
		for (i=0;i<langd;i++) tecken[i]=(char)(buff[i]&0xff);
		
		s=new String(tecken);
	    } else s=fil.readUTF();
	} catch (Exception e) {
	    System.out.println("Error: could not read the string");
	    throw e;
	}
	return s;
    }

    public void setId(int id) {this.id=id;}

    /**
     * Record layout: id, type, x, y, name, mother id (-1 for a root), child count, child ids.
     * oppna() reads the same order. A write error is printed and thrown on.
     */
    public void spara(RandomAccessFile fil) throws IOException {
	try {
	fil.writeInt(id);
	fil.writeInt(typ);
	fil.writeInt(border.x);
	fil.writeInt(border.y);
	fil.writeUTF(namn);
	// A root writes -1 as its mother id.
	if (mamma!=null) fil.writeInt(mamma.id);
	else fil.writeInt(-1);
	fil.writeInt(nBarn);
	for(int i=0;i<nBarn;i++) {
	    // Children are written by id in barn order, so ids should be unique, via setId, before
	    // saving.
	    fil.writeInt(barnNr(i).id);
	}

	} catch (Exception e) {
	    System.out.println("Error: can not write Node to file");
	    throw e;
	}

    }

    /**
     * A read error is printed and thrown on.
     */
    public void oppna(RandomAccessFile fil,int ver) throws IOException {

	try {
	    id=fil.readInt();
	    typ=fil.readInt();
	    border.x=fil.readInt();
	    border.y=fil.readInt();
	    // spara always uses writeUTF, so only a ver above 200 matches what spara writes.
	    namn=lasStrang(fil,ver);
	    mammaid=fil.readInt();
	    nBarn=fil.readInt();
	    barnid=new int[nBarn];
	    for (int i=0;i<nBarn;i++) barnid[i]=fil.readInt();
	    bestamStorlek();
	    // Children are not linked yet; nBarn is reset so that each later setMother call on a child
	    // counts it again.
	    nBarn=0;

	} catch(Exception e) {
	    System.out.println("Error: problems reading node from file");
	    throw e;
	}
	
    }
    
    /**
     * A negative index prints an error and gives null; an index past the end is left to Vector2.
     */
    public Node barnNr(int nr) {
	if (nr<0) {
	    System.out.println("Error: Child index<0");
	    return null;
	}
	return barn.elementAt(nr); 
    }
    
    public int numberOfChildren() {return nBarn;}
    
    // returnToStartPossition(): If the node is in a dragging mode, then
    // set the node back to its preveous possition.
    public void returnToStartPossition() {
	// sets the node back to its preveous possition.
	if (aktiv) {
	    // dragStart minus dragStartDiff is the corner at musNer time: pressing (130,115) on a box
	    // at (100,100) stores diff (30,15), so the box returns to (100,100).
	    flyttaTill(dragStart.x-dragStartDiff.x,
		       dragStart.y-dragStartDiff.y);}
	else System.out.println("Error:The node is not active");
    }
    
    public void flyttaTill(int nyttx,int nytty) {
        border.x=nyttx;
	border.y=nytty;
    }
    
    public void flytta(int dx,int dy) {
        flyttaTill(border.x+dx,border.y+dy);
    }
    private void flyttaBarn(int dx,int dy) {
        for (int i=0;i<nBarn;i++) {
	    barnNr(i).flyttaAlla(dx,dy);
	}
    }
    /**
     * Moves this node and, recursively, its whole subtree by the same offset.
     */
    private void flyttaAlla(int dx,int dy) {
	flyttaTill(border.x+dx,border.y+dy);
	flyttaBarn(dx,dy);
    }
    /**
     * Sums each child's subtree width plus DIST.x between neighbours: children 45 and 60 wide give
     * 45+10+60=115.
     */
    private int barnBredd() {
	int bredd=0;
            for(int i=0;i<nBarn;i++) {
               	bredd+=barnNr(i).maxBredd();
		if (i!=nBarn-1) bredd+=DIST.x; 
	    }
        return bredd;
    }
    /**
     * A subtree's width is its children's row or its own box, whichever is wider.
     */
    private int maxBredd() {
	int bBredd=barnBredd();
	if (bBredd>border.width) return bBredd;
	else return border.width; 
    }
    /**
     * Centres the children's row under the parent, gives each child a slot as wide as its subtree,
     * and recurses: parent x=100 width 45 gives mittX 122, bb 115 gives startX 65, the first
     * 45-wide child goes to x=65, and the next slot starts at 120.
     */
    public void balanserax() {
        if (nBarn>0) {
	    int bb=barnBredd();
	    int mittX=border.x+border.width/2;  
	    int startX=mittX-bb/2;
	    for(int i=0;i<nBarn;i++) {
	    Node b=barnNr(i);
		int dx=b.maxBredd();
		int nyttx=startX+dx/2-b.border.width/2;
		b.flyttaTill(nyttx,b.border.y);
		b.balanserax();
		startX=startX+dx+DIST.x;    
	    } 
	}
    }
    /**
     * hojd is the tallest height in this node's row, passed down by the parent, so all children
     * share one y, hojd plus DIST.y below this top; each child then recurses with the tallest
     * child height.
     */
    void balanseray(int hojd) {
	bestamStorlek();
	int barnhojd=0;
	int	nytty=border.y+hojd+DIST.y;
	for (int i=0;i<nBarn;i++) {
	    Node b=barnNr(i);
	    if (b.border.height>barnhojd) barnhojd=b.border.height;
	}
	for (int i=0;i<nBarn;i++) {
	    Node b=barnNr(i);
	    b.flyttaTill(b.border.x,nytty);
	    b.balanseray(barnhojd);
	}
    }
    public void balanseray() {
        balanseray(border.height);
    }
    /**
     * Repeats passes that put each out-of-order neighbour pair in x order until a pass moves
     * nothing, then sorts every subtree the same way.
     */
    private void arrangeraBarn() {
	int i;
	boolean flyttad=true;
	while (flyttad) {
	    flyttad=false;
	    for(i=0;i<nBarn-1;i++) {
		Node tmp1=barnNr(i);
		Node tmp2=barnNr(i+1);
		if (tmp2.border.x<tmp1.border.x) {
		    barn.insertElementAt(tmp2,i);
		    barn.insertElementAt(tmp1,i+1);
		    flyttad=true;
		}
	    }
	}
	for (i=0;i<nBarn;i++) barnNr(i).arrangeraBarn();
    }

    /**
     * p is shared through the whole recursion, so p.x numbers iterations and p.y numbers
     * selections without repeats; a root selection and the last child of a selection group get 0,
     * matching the unlabelled else in generera_kod.
     */
    void numreraVillkor(Point p) {
	arrangeraBarn();
	if (typ==ITERATION) {
	    conditionNr=p.x++;
	} else if (typ==SELEKTION) {
	    if (mamma==null) conditionNr=0;
	    else if (mamma.barnNr(mamma.nBarn-1)!=this)
		conditionNr=p.y++;
	    else conditionNr=0;
	} 
	for(int i=0;i<nBarn;i++) barnNr(i).numreraVillkor(p);
    }
    
    /**
     * Needs at least one existing child, which nyttBarn ensures; b goes DIST.x to the right of the
     * last sibling, at its y.
     */
    private void stoppaInBarn(Node b) {
	// stoppaInBarn() places b on the right side of b's brothers
    	Node s=barnNr(nBarn-1);
	b.flyttaTill(s.border.x+s.border.width+DIST.x,s.border.y);
	barn.insertElementAt(b,nBarn++);
	b.mamma=this;
    }
    
    /**
     * Highlight rule. A null parent always accepts. The child must have no mother, and must not be
     * the parent or one of its ancestors, which would form a cycle. Siblings share one type,
     * except that sequence and operation may mix, and an iteration has no siblings (as in nyttBarn).
     */
    public static boolean canBeAdded(Node theParent,Node theChild) {

	if (theParent==null) return true;
	// anmoder is true when the child is the parent itself or one of the parent's ancestors.
	if((theChild.mamma==null)&&(!theParent.anmoder(theChild))) {
	    int oldChildType,newChildType;
	    if(theParent.typ==OPERATION) return false;
	    else {
	        if (theParent.nBarn==0) return true;
		else {
		    oldChildType=theParent.barnNr(0).typ;
		    newChildType=theChild.typ;
		    if (oldChildType==ITERATION) {
			return false;
		    } else {
			if (oldChildType==newChildType) return true;
			else if (((newChildType==OPERATION) &&
				  (oldChildType==SEKVENS))||
				 ((oldChildType==OPERATION) &&
				  (newChildType==SEKVENS))) return true;
			else return false;
		    }
		}
	    }
	    
	
	}else return false;
 }
    
    /**
     * Returns 1 for a first child placed below, 2 for a same-type sibling, 3 for a sequence and
     * operation mix, -1 if this is an operation, -2 or -4 for a second child next to an iteration,
     * and -3 for other mixes; unlike canBeAdded it does not check the child's mother or cycles.
     */
    public int nyttBarn(Node barnet) {
        if(typ==OPERATION) return -1;
	else if (nBarn==0) {
	    barnet.flyttaTill(border.x,border.y+border.height+DIST.y);
            barnet.mamma=this;
            barn.insertElementAt(barnet,nBarn++);
	    return 1;
        } else {
	    if (barnNr(0).typ==ITERATION) {
		if (barnet.typ==ITERATION) return -2;
		else return -4;
	    } else if (barnNr(0).typ==barnet.typ) {
		stoppaInBarn(barnet);
		return 2;
	    } else {
    	        if (((barnNr(0).typ==OPERATION)&&
		            (barnet.typ==SEKVENS))||
		    ((barnNr(0).typ==SEKVENS)&&
		            (barnet.typ==OPERATION))) {
		    stoppaInBarn(barnet);
		    return 3;
		} else return -3;
	    }
	}
	
    }
    /**
     * Deep-copies type, text and subtree; the copy gets mor as mother but is not put in mor's
     * children, and it keeps the constructor's id and position.
     */
    public Node kopiera(Node mor) {
	Node n=new Node(typ);
	n.namn=namn;
	n.highlightColor=NEUTRALCOLOR;
	n.aktiv=false;
	n.mamma=mor;
	for(int i=0;i<nBarn;i++){
	    n.barn.insertElementAt(barnNr(i).kopiera(n),i);
	    n.nBarn++;
	}
	return n;
    }
    /**
     * Shifts later children one place down and decrements nBarn, then resorts the siblings of this
     * node by x; returns false when barnet is not a child.
     */
    public boolean taBortBarn(Node barnet) {
	int nr;
	for (nr=0;nr<nBarn;nr++) 
	    if (barnNr(nr)==barnet) {
		barn.insertElementAt(null,nr);
		for (int j=nr+1;j<nBarn;j++) {
		     barn.insertElementAt(barnNr(j),j-1);
		}
		nBarn--;
		if (mamma!=null) mamma.arrangeraBarn();
		return true;
	    }
	return false;
    }

    /**
     * Walks the mamma chain upward and is true if enNod is this node or any ancestor.
     */
    public boolean anmoder(Node enNod) {
	if (enNod==this) return true;
	else if(mamma==null) return false;
 	else return mamma.anmoder(enNod);
    }
    public void activate() {aktiv=true;}

    public void deactivate() {aktiv=false;}
	
    public void setText(String label) {namn=label;bestamStorlek();}
    
    public String getText() {return namn;}
    
    public int mammaid() {return mammaid;}
    
    public Node getMother() {return mamma;}

    /**
     * Appends this node as n's last child without moving it or unlinking it from a previous
     * mother; null only clears the mother.
     */
    public void setMother(Node n) {
	if (n!=null) n.barn.insertElementAt(this,n.nBarn++);
	mamma=n;
    }

    public boolean hasMother() {
	return mamma!=null;
    }

    public void detachFromMother() {
	if (hasMother()) mamma.taBortBarn(this);
	mamma=null;
    }

    /**
     * Width is the larger of the minimum and 14 plus the widest line; with bokstavshojd 10, three
     * lines need 36, which beats 30, so the height becomes 38, while two lines need 26 and keep
     * 30. Operations measure only the first line and become square; an empty name keeps the
     * minimum size.
     */
    private void bestamStorlek() {
        char texten[]=namn.toCharArray();
	int start=0;
	int slut=0;
	int sist=namn.length();
	int rader=0;
	if (typ!=OPERATION) {
	    border.width=MIN.x;
	    border.height=MIN.y;
	    while (slut<sist) {
	        while ((slut<sist)&&(texten[slut]!='\n')) slut++;
	        int bredden=14+
 	            fm.charsWidth(texten,start,slut-start);
	        if (bredden>border.width) border.width=bredden;
	        slut++;start=slut;
	        rader++;		
		}
	    if (bokstavshojd*rader+6>border.height) {
	        border.height=bokstavshojd*rader+8;
	    }
	} else {
	    border.width=MIN2.x;
	    border.height=MIN2.y;
	    while ((slut<sist)&&(texten[slut]!='\n')) slut++;
	    int bredden=14+
 	            fm.charsWidth(texten,start,slut-start);
	    if (bredden>border.width) border.width=bredden;
	    border.height=border.width;
	}
    }
    /**
     * Operations draw only their first line, centred vertically; other types draw each line one
     * bokstavshojd lower than the last.
     */
    private void ritaText(Graphics g) {
	char texten[]=namn.toCharArray();
	int start=0;
	int slut=0;
	int sist=namn.length();
	int rader=0;
	while (slut<sist) {
	    while ((slut<sist)&&(texten[slut]!='\n')) slut++;
	    if (typ==OPERATION) {
	        if (rader==0)
		    g.drawString(namn.substring(start,slut),
			         border.x+7,
		         	 border.y+border.height/2+ascent);
	    } else g.drawString(namn.substring(start,slut),
	    		     border.x+3,
		      	     border.y+ascent+rader*bokstavshojd+10);
	    slut++;start=slut;
	    rader++;		
	}
    }
    /**
     * Draws only this node, with a gray shadow while dragged, its highlight fill, its outline and
     * type marker, its condition label above the box, its text and blue lines to each child's top
     * centre; children must be drawn separately.
     */
    public void rita(Graphics g) {
	if (g!=null) {
	    if (aktiv) {
   	        g.setColor(Color.gray);
		if (typ==OPERATION) 
	            g.fillOval(border.x+3,border.y+3,border.width,border.height);
		else g.fillRect(border.x+4,border.y+4,border.width,border.height);
	    }
	    g.setColor(highlightColor);
	    if (typ==OPERATION) 
	        g.fillOval(border.x,border.y,border.width,border.height);
	    else g.fillRect(border.x,border.y,border.width,border.height);
	    g.setColor(Color.black);
	    if (typ==SEKVENS) {
		g.drawRect(border.x,border.y,border.width,border.height);
	    } else if (typ==SELEKTION) {
		g.drawRect(border.x,border.y,border.width,border.height);
		g.drawOval(border.x+border.width-8,border.y+1,6,6);
		g.drawString(villkor(),border.x,border.y);
	    } else if (typ==ITERATION) {
		g.drawRect(border.x,border.y,border.width,border.height);
		int A=border.x+border.width-1;
		int B=border.y+1; 
		g.drawLine(A-8,B+4,A,B+4);
		g.drawLine(A-4,B,A-4,B+8);
		g.drawLine(A-1,B+1,A-7,B+7);
		g.drawLine(A-1,B+7,A-7,B+1);
		String s=villkor();int vidd=fm.stringWidth(s);
		g.drawString(s,border.x+border.width-vidd,border.y);
	    } else if (typ==OPERATION) {
   	        g.drawOval(border.x,border.y,border.width,border.height);
	    }
	    ritaText(g);
	    for (int i=0;i<nBarn;i++) {
		Node b=barnNr(i);
		// Draw mother-child line
		g.setColor(Color.blue);
		g.drawLine(border.x+border.width/2,
			   border.y+border.height,
			   b.border.x+b.border.width/2,b.border.y);
	    }  
	} else System.out.println("Error: No graphics to paint in");
    }
    /**
     * Strict comparisons, so a point on the border is outside.
     */
    public boolean innanfor(int x,int y) {
	if ((x>border.x)    && (x<border.x+border.width) && 
            (y>border.y)    && (y<border.y+border.height)) return true;
	else return false;
    }
    /**
     * Stores the grab offset inside the box and the press point, which draMus, dra and
     * returnToStartPossition use; a miss deactivates the node.
     */
    public boolean musNer(int x,int y) {
	if (innanfor(x,y)) {
	    aktiv=true;
	    dragStartDiff.x=x-border.x;
	    dragStartDiff.y=y-border.y;
	    dragStart.x=x;dragStart.y=y;
	    return true;
	} else {aktiv=false;return false;}
    }
    public void draMus(int x,int y) {
	if (aktiv) flyttaTill(x-dragStartDiff.x,y-dragStartDiff.y);
	else System.out.println("Error:A passive node is dragged");
    }
    /**
     * Green when canBeAdded allows theDragged under this node, red otherwise.
     */
    public void highlight(Node theDragged) {
        if (canBeAdded(this,theDragged)) highlightColor=YESCOLOR;
	else highlightColor=NOCOLOR;
    }
    public void lowlight() {highlightColor=NEUTRALCOLOR;}

    /**
     * This node keeps the grab offset, while its subtree moves by the pointer's offset from
     * dragStart; then its mother resorts the siblings by x.
     */
    void dra(int x,int y) {
	flyttaTill(x-dragStartDiff.x,y-dragStartDiff.y);
	flyttaBarn(x-dragStart.x,y-dragStart.y);
	if (mamma!=null) mamma.arrangeraBarn();
    }

    public int childType() {
	if (nBarn==0) return NONE;
	else return barnNr(0).typ;
    }
    /**
     * Iteration 3 gives "(I3)", selection 2 gives "(S2)", and 0 gives an empty label.
     */
    private String villkor() {
	if (conditionNr>0)
	    if (typ==ITERATION) {
		return "(I"+conditionNr+")";
	    } else {
		return "(S"+conditionNr+")";
	    }
	else return "";
    }
    /**
     * Three spaces per level.
     */
    public void tabit(StringBuffer s,int level) {
    	for (int i=0;i<level;i++) s.append("   ");
    }
    /**
     * Joins the lines with " - " so the comment stays on one line: "a\nb" gives "a - b", and a
     * trailing newline adds no dash.
     */
    private void skrivKommentar(StringBuffer s,String theComment,int level) { 
	char texten[]=theComment.toCharArray();
	int start=0;
	int slut=0;
	int sist=theComment.length();
	while (slut<sist) {
	    // Kolla hur lång raden är, 
	    while ((slut<sist)&&(texten[slut]!='\n')) slut++;
	    // och skriv ut raden.
	    s.append(theComment.substring(start,slut));
	    slut++;
	    // Om det finns mer att skriva ut, lägg till en bindestreck.
	    if (slut<sist) s.append(" - ");
	    start=slut;
        }
    }
    /**
     * Empty text emits only a newline.
     */
    public void comment(StringBuffer s,String theComment,int level,int sprak) {
	if (theComment.length()>0) {
	    if (sprak==PASCAL) {
	        s.append("(* ");
		skrivKommentar(s,theComment,level);
		s.append(" *)");
            } else if (sprak==C) {
		s.append("/* ");
		skrivKommentar(s,theComment,level);
		s.append(" */");
	    } 
        } else s.append("\n");
    }
    public void slut(StringBuffer s,int sprak) {
	if (sprak==PASCAL) s.append("end");
	else s.append("}");
    }
	  
    /**
     * The first child's type picks the construct: an iteration child gives a while with its label,
     * a selection group gives an if / else if / else chain whose last child is the plain else, and
     * a single selection gives an always-true if. Sequence and operation children are emitted in
     * order, and each operation is followed by a comment with its name. A childless non-operation
     * emits its name, or "-", as a comment.
     */
    public void generera_kod(StringBuffer s,int level,int sprak) {
	if (childType()==ITERATION) {
	    s.append("\n");tabit(s,level);
	    s.append("while ");
	    s.append(barnNr(0).villkor());
	    if (sprak==PASCAL) s.append(" do ");
	    barnNr(0).generera_kod(s,level+1,sprak);
	} else if (childType()==SELEKTION) {
            s.append("\n");tabit(s,level);
	    if (nBarn==1) {
		if (sprak==PASCAL) s.append("if true then "); 
		else s.append("if(1==1)");
		barnNr(0).generera_kod(s,level+1,sprak);
	    } else {
		s.append("if ");
		s.append(barnNr(0).villkor());
		if (sprak==PASCAL) s.append(" then ");
		barnNr(0).generera_kod(s,level+1,sprak);
		for (int i=1;i<nBarn-1;i++) {
		    s.append("\n");
		    tabit(s,level);s.append("else if ");
		    s.append(barnNr(i).villkor());
		    if (sprak==PASCAL) s.append(" then ");
 		    barnNr(i).generera_kod(s,level+1,sprak);
		}
		s.append("\n");
		tabit(s,level);
		s.append("else ");
		barnNr(nBarn-1).generera_kod(s,level+1,sprak);
	    }
	} else if ((childType()==SEKVENS)||
	           (childType()==OPERATION)) {
	    // A begin/end or brace block wraps two or more children, except at level 1 or lower.
	    if ((nBarn>1)&&(level>1)) {
		if (typ==SEKVENS) {s.append("\n");tabit(s,level);}
		if (sprak==PASCAL) s.append("begin");
	        else s.append("{");	
	    }
	    for(int i=0;i<nBarn;i++) {
		if (barnNr(i).typ==OPERATION) {
		    barnNr(i).generera_kod(s,level+1,sprak);
		} else barnNr(i).generera_kod(s,level,sprak);
		if (barnNr(i).typ==OPERATION) {
		    tabit(s,level);
		    comment(s,"Operation "+barnNr(i).namn,level,sprak);
		}
	    }
	    if ((nBarn>1)&&(level>1)) {
		s.append("\n");
		// The closing keyword goes at this level for a sequence and one level less otherwise.
		if (typ==SEKVENS) tabit(s,level); else tabit(s,level-1);
		slut(s,sprak);
	    }
	} else {
	    s.append("\n");
	    if (typ!=OPERATION) {
		tabit(s,level);
		if (namn.length()>0) comment(s,namn,level,sprak);
	    	else comment(s,"-",level,sprak);
	    }
	}
    }
}
