/*
 * Tests each job of the editor through the window that Gui.start builds. A fresh window is built
 * before every test, and Gui.closeAll disposes it afterwards and resets the static settings that
 * tests change. Controls are triggered by Gui.act, which waits for the event thread. When a
 * control opens a modal file dialog, the test uses actLater and then answer. Changes to the model
 * go through EventQueue.invokeAndWait. Results are read from node geometry, the message field,
 * files in the JUnit temporary directory, and pixels of the drawing area's image.
 */
package henrik.jsp;

import static henrik.jsp.Gui.act;
import static henrik.jsp.Gui.actLater;
import static henrik.jsp.Gui.answer;
import static henrik.jsp.Gui.colorAt;
import static henrik.jsp.Gui.mouse;
import static henrik.jsp.Gui.settle;
import static henrik.jsp.Gui.until;
import static java.awt.event.MouseEvent.MOUSE_DRAGGED;
import static java.awt.event.MouseEvent.MOUSE_PRESSED;
import static java.awt.event.MouseEvent.MOUSE_RELEASED;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.TextArea;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The editor's jobs, each through the window that the program builds. */
class MainWindowTest {
    /**
     * startWithDiagramFileDrawsIt replaces it with a second window.
     */
    MainWindow w;
    @TempDir
    Path dir;

    @BeforeEach
    void start() throws Exception {
        w = Gui.start();
    }

    @AfterEach
    void close() throws Exception {
        Gui.closeAll();
    }

    /**
     * Read anew on each call, because every new MainWindow replaces this static field.
     */
    static GrafKontroll graf() {
        return MainWindow.theJSPGraf;
    }

    static Node active() {
        return graf().getActive();
    }

    String message() {
        return w.message.getText();
    }

    /**
     * invokeAndWait keeps activation in order with the events queued by act, and it has finished
     * when this returns.
     */
    static void activate(Node n) throws Exception {
        EventQueue.invokeAndWait(() -> graf().activateNode(n));
    }

    /**
     * The node is captured before typing. The text reaches it later, through the name editor's
     * listener and MainWindow.textChanged, so until polls that node rather than the active one.
     */
    static void name(String text) throws Exception {
        Node n = active();
        EventQueue.invokeAndWait(() -> MainWindow.texten.setText(text));
        until(() -> n.getText().equals(text));
    }

    /** A root "main" with an iteration child holding an operation "x". */
    void smallTree() throws Exception {
        act(w.bSeq);
        name("main");
        // The root stays active after adding a child, so barnNr(0) is the new iteration.
        act(w.bIter);
        activate(active().barnNr(0));
        act(w.bOperation);
        activate(active().getMother());
    }

    /** Ticks or clears a settings box as a click would. */
    static void check(Checkbox c, boolean on) throws Exception {
        // setState alone sends no ItemEvent to listeners, so the event a click would make is
        // dispatched by hand.
        EventQueue.invokeAndWait(() -> {
            c.setState(on);
            c.dispatchEvent(new ItemEvent(c, ItemEvent.ITEM_STATE_CHANGED, c,
                    on ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
        });
    }

    /** A root with two sequence children; the root stays active. */
    Node rootWithTwoChildren() throws Exception {
        // Adding children leaves the root active, so both further sequences become its children.
        act(w.bSeq);
        Node root = active();
        act(w.bSeq);
        act(w.bSeq);
        return root;
    }

    @Test
    void startShowsSevenEnglishMenusButtonsNameEditorAndMessage() {
        assertTrue(w.isShowing());
        List<String> menus = new ArrayList<>();
        for (int i = 0; i < w.getMenuBar().getMenuCount(); i++)
            menus.add(w.getMenuBar().getMenu(i).getLabel());
        // The labels are English because GrafKontroll.swedish is false, and closeAll restores that
        // after every test.
        assertEquals(List.of("File", "Edit", "Appearance", "JSP", "Generate", "Navigate", "Help"), menus);
        assertEquals("Open diagram", w.theMenu.mOpen.getLabel());
        List<String> buttons = new ArrayList<>();
        for (Button b : new Button[] {w.bSeq, w.bIter, w.bSel, w.bOperation}) {
            assertTrue(b.isShowing());
            buttons.add(b.getLabel());
        }
        assertEquals(List.of("Sequence", "Iteration", "Selection", "Operation"), buttons);
        assertTrue(MainWindow.texten.isShowing());
        assertTrue(w.message.isShowing());
        assertFalse(w.message.isEditable());
    }

    @Test
    void startWithDiagramFileDrawsIt() throws Exception {
        smallTree();
        File f = dir.resolve("start.jsp").toFile();
        // graf saves the small tree directly. The second start passes the path to JSP.main, and
        // the constructor keeps it as currentFile only because oppna succeeds.
        EventQueue.invokeAndWait(() -> graf().spara(f));
        Gui.closeAll();
        w = Gui.start(f.getPath());
        assertEquals(f, w.currentFile);
        JSPgraf g = graf().getGraf();
        // The three nodes are main, its iteration and the operation under it. A black pixel at the
        // root's corner shows the loaded diagram was painted.
        assertEquals(3, g.numberOfNodes());
        Node root = g.nodNr(0);
        assertEquals("main", root.getText());
        assertTrue(root.barnNr(0).isIteration());
        assertEquals(0, colorAt(root.x(), root.y()));
    }

    @Test
    void buttonsAndJspMenuMakeTheFourKindsAndARefusedChildShowsItsError() throws Exception {
        act(w.bSeq);
        assertEquals("New root node", message());
        Node root = active();
        act(w.theMenu.mSeq);
        assertEquals("It was OK with a new sequence sub-part", message());
        // The root now holds a sequence child and an operation child. The iteration that follows
        // is refused, so the count stays 2.
        act(w.bOperation);
        assertEquals("It was OK with a new operation", message());
        act(w.theMenu.mIter);
        assertEquals("ERROR: A node can't have children of different types", message());
        assertEquals(2, root.numberOfChildren());

        // A node that has an iteration child refuses a selection, and an operation refuses every
        // child. The five nodes are the root, its two children, the iteration and the selection.
        activate(root.barnNr(0));
        act(w.bIter);
        assertEquals("It was OK with a new iterating component", message());
        act(w.bSel);
        assertEquals("ERROR: The node is already an iteration", message());
        activate(active().barnNr(0));
        act(w.theMenu.mSel);
        assertEquals("It was OK with a new selection sub-part", message());
        activate(root.barnNr(1));
        act(w.theMenu.mOperation);
        assertEquals("ERROR: Operations can't have children", message());
        assertEquals(5, graf().getGraf().numberOfNodes());
    }

    @Test
    void typingNamesTheActiveNode() throws Exception {
        act(w.bSeq);
        Node n = active();
        name("Read\nrecord");
        // A two-line name makes the node taller than 30.
        assertTrue(n.height() > 30);
        act(w.bOperation);
        // Activating the new operation fills the name editor with its empty name, so typing then
        // renames only that node.
        activate(n.barnNr(0));
        assertEquals("", MainWindow.texten.getText());
        name("op");
        assertEquals("Read\nrecord", n.getText());
    }

    @Test
    void mouseSelectsDragsAndDropsATreeOnAnotherNode() throws Exception {
        act(w.bSeq);
        Node a = active();
        act(w.bOperation);
        Node op = a.barnNr(0);
        // A click on empty space clears the active node. A new sequence then becomes a second root
        // rather than a child.
        mouse(MOUSE_PRESSED, a.x() - 5, a.y() + 200);
        mouse(MOUSE_RELEASED, a.x() - 5, a.y() + 200);
        assertNull(active());
        act(w.bSeq);
        Node b = active();
        act(w.bOperation);
        Node bChild = b.barnNr(0);
        assertFalse(b.hasMother());

        // A press and release inside a node's corner activates it.
        mouse(MOUSE_PRESSED, a.x() + 3, a.y() + 3);
        mouse(MOUSE_RELEASED, a.x() + 3, a.y() + 3);
        assertSame(a, active());

        int dx = b.x() - a.x();
        int childDx = bChild.x() - b.x();
        int x = b.x() + 100;
        int y = b.y() + 52;
        // The pointer goes from b.x()+2 to b.x()+100, 98 to the right, so b moves 98 relative to
        // a. Its child keeps its offset, so the whole tree moves.
        mouse(MOUSE_PRESSED, b.x() + 2, b.y() + 2);
        mouse(MOUSE_DRAGGED, x, y);
        mouse(MOUSE_RELEASED, x, y);
        assertSame(b, active());
        assertEquals(dx + 98, b.x() - a.x());
        assertEquals(childDx, bChild.x() - b.x());

        mouse(MOUSE_PRESSED, b.x() + 2, b.y() + 2);
        mouse(MOUSE_DRAGGED, op.x() + 7, op.y() + 7);
        // While b is dragged, the operation under the pointer shows red. When the pointer moves on
        // to a, the operation turns white again and a shows green.
        assertEquals(0xff0000, colorAt(op.x() + 3, op.y() + 7));
        mouse(MOUSE_DRAGGED, a.x() + 5, a.y() + 15);
        assertEquals(0xffffff, colorAt(op.x() + 3, op.y() + 7));
        assertEquals(0x00ff00, colorAt(a.x() + 2, a.y() + 15));
        // Dropping on a makes b a's child with its own child still attached, and a's green mark is
        // cleared.
        mouse(MOUSE_RELEASED, a.x() + 5, a.y() + 15);
        assertEquals("The tree is added below the marked node", message());
        assertSame(a, b.getMother());
        assertSame(b, bChild.getMother());
        assertEquals(0xffffff, colorAt(a.x() + 2, a.y() + 15));
    }

    @Test
    void navigateMovesTheActiveNodeUpDownLeftAndRight() throws Exception {
        Node root = rootWithTwoChildren();
        Node first = root.barnNr(0);
        Node second = root.barnNr(1);
        activate(first);
        act(w.bOperation);
        activate(root);
        // Down goes to the first child and Right to the next sibling. Right on the last child
        // stays put. Left goes back, Down enters first's operation, and Up returns to its mother.
        act(w.theMenu.mDown);
        assertSame(first, active());
        act(w.theMenu.mRight);
        assertSame(second, active());
        act(w.theMenu.mRight);
        assertSame(second, active());
        act(w.theMenu.mLeft);
        assertSame(first, active());
        act(w.theMenu.mDown);
        assertSame(first.barnNr(0), active());
        act(w.theMenu.mUp);
        assertSame(first, active());
    }

    @Test
    void editDetachesCutsCopiesAndPastesSubtrees() throws Exception {
        JSPgraf g = graf().getGraf();
        // Pasting with nothing copied only sets the message.
        act(w.theMenu.mPaste);
        assertEquals("There is nothing to paste", message());
        Node root = rootWithTwoChildren();
        Node first = root.barnNr(0);
        Node second = root.barnNr(1);
        activate(first);
        act(w.bOperation);
        Node op = first.barnNr(0);

        // Copying first takes its operation along. Pasting on second adds both nodes, so 4 nodes
        // become 6.
        act(w.theMenu.mCopy);
        assertEquals("The sub-tree is copied!", message());
        activate(second);
        act(w.theMenu.mPaste);
        assertEquals(6, g.numberOfNodes());
        assertEquals(1, second.numberOfChildren());
        assertEquals(1, second.barnNr(0).numberOfChildren());
        activate(op);
        // An operation takes no children, so the paste is refused.
        act(w.theMenu.mPaste);
        assertEquals("ERROR: The sub-tree can't be pasted here", message());

        activate(first);
        // Cut removes first and its operation, so 6 becomes 4, and leaves nothing active. The next
        // Paste puts them back as a new root with one child.
        act(w.theMenu.mCut);
        assertEquals(4, g.numberOfNodes());
        assertEquals(1, root.numberOfChildren());
        assertSame(second, root.barnNr(0));
        assertNull(active());
        act(w.theMenu.mPaste);
        Node pasted = active();
        assertFalse(pasted.hasMother());
        assertEquals(1, pasted.numberOfChildren());
        assertEquals(6, g.numberOfNodes());

        // Detaching makes second a root, so root has no children left. A second Detach only
        // reports that the node is already free.
        activate(second);
        act(w.theMenu.mDetach);
        assertEquals("The node is free!", message());
        assertFalse(second.hasMother());
        assertEquals(0, root.numberOfChildren());
        act(w.theMenu.mDetach);
        assertEquals("The node is already free", message());
    }

    @Test
    void balanceAllAndSubtreeWhenAutomaticBalancingIsOff() throws Exception {
        // Clearing both settings boxes turns off automatic balancing in both directions, and b1
        // closes the dialog. closeAll turns both back on after the test.
        act(w.theMenu.mSettings);
        SettingsDialog s = w.theSettings;
        assertTrue(SettingsDialog.d.isShowing());
        check(s.c1, false);
        check(s.c2, false);
        assertFalse(GrafKontroll.xled);
        assertFalse(GrafKontroll.yled);
        EventQueue.invokeAndWait(() -> s.b1.doClick());
        assertFalse(SettingsDialog.d.isShowing());

        Node root = rootWithTwoChildren();
        Node first = root.barnNr(0);
        Node second = root.barnNr(1);
        // With balancing off, moving first 50 left and 80 down is kept by updateAll, so second
        // stays 80 above it.
        first.flytta(-50, 80);
        graf().updateAll();
        assertEquals(first.y() - 80, second.y());
        // Balancing the active tree puts both children on one row, Node.DIST.x apart.
        act(w.theMenu.mBalanceTree);
        assertEquals(first.y(), second.y());
        assertEquals(Node.DIST.x, second.x() - first.x() - first.width());

        // first gets a child that is then moved 200 right, while root moves 40 up. Balance All
        // with nothing active puts first Node.DIST.y below root and lines the child up under
        // first.
        activate(first);
        act(w.bSeq);
        first.barnNr(0).flytta(200, 0);
        root.flytta(0, -40);
        activate(null);
        act(w.theMenu.mBalanceAll);
        assertEquals(root.y() + root.height() + Node.DIST.y, first.y());
        assertEquals(first.x(), first.barnNr(0).x());
    }

    @Test
    void settingsSetDistancesBackupExtensionAndWindowLocation() throws Exception {
        Node root = rootWithTwoChildren();
        act(w.theMenu.mSettings);
        SettingsDialog s = w.theSettings;
        // Moving the scrollbars sets the distances at once. The text field and the gaps between
        // nodes follow: 40 across and 35 down. closeAll restores Node.DIST afterwards.
        EventQueue.invokeAndWait(() -> {
            s.scrollx.setValue(40);
            s.scrolly.setValue(35);
        });
        assertEquals("40", SettingsDialog.dx.getText());
        Node first = root.barnNr(0);
        Node second = root.barnNr(1);
        assertEquals(40, second.x() - first.x() - first.width());
        assertEquals(35, first.y() - root.y() - root.height());

        // The backup extension arrives through the field's listener, so it is polled.
        EventQueue.invokeAndWait(() -> SettingsDialog.backText.setText(".old"));
        until(() -> MainWindow.BACKUPSTRING.equals(".old"));

        // With c3 ticked, a saved diagram takes the window bounds back on open. The window is
        // saved at 20,30 700x500, moved, and returns to the saved bounds when the file is opened.
        check(s.c3, true);
        assertTrue(MainWindow.resizeAtOpen);
        Rectangle saved = new Rectangle(20, 30, 700, 500);
        EventQueue.invokeAndWait(() -> w.setBounds(saved));
        until(() -> saved.equals(w.getWindowLocation()));
        File f = dir.resolve("place.jsp").toFile();
        EventQueue.invokeAndWait(() -> graf().spara(f));
        Rectangle moved = new Rectangle(100, 100, 900, 650);
        EventQueue.invokeAndWait(() -> w.setBounds(moved));
        Thread.sleep(300);
        until(() -> moved.equals(w.getWindowLocation()));
        assertTrue(open(f));
        Thread.sleep(300);
        until(() -> saved.equals(w.getWindowLocation()));
    }

    @Test
    void generatePascalAndCIntoTheTextWindowThenSaveAndClose() throws Exception {
        smallTree();
        // The tree's two unnamed nodes give a while loop holding a comment line in both Pascal and
        // C.
        act(w.theMenu.mPascal);
        assertEquals("Generates a pascal program", message());
        TextWindow tw = w.theTextWindow;
        assertTrue(TextWindow.theFrame.isShowing());
        assertEquals("program myProgram(input,output);\nbegin\n   while (I1) do \n      (* Operation  *)\nend.",
                tw.texten.getText());
        act(w.theMenu.mC);
        assertEquals("int main()\n{\n   while (I1)\n      /* Operation  */\n}", tw.texten.getText());

        // Saving over prog.c moves its old content to prog.c.bak, using the default BACKUPSTRING.
        Path file = dir.resolve("prog.c");
        Files.writeString(file, "old");
        actLater(tw.myMenu.mSave);
        answer(file.toFile());
        assertEquals(tw.texten.getText(), Files.readString(file));
        assertEquals("old", Files.readString(dir.resolve("prog.c.bak")));
        Path longer = dir.resolve("long.c");
        Files.writeString(longer, "x".repeat(200));
        // long.c.bak is a directory, so no backup can be made there. The save still writes the
        // text over the 200-character file, and no tail of the old content is left.
        Files.createDirectory(dir.resolve("long.c.bak"));
        actLater(tw.myMenu.mSave);
        answer(longer.toFile());
        assertEquals(tw.texten.getText(), Files.readString(longer));
        act(tw.myMenu.mClose);
        assertFalse(TextWindow.theFrame.isShowing());
    }

    @Test
    void fileNewOpenSaveAndSaveAs() throws Exception {
        JSPgraf g = graf().getGraf();
        smallTree();
        File f = dir.resolve("tree.jsp").toFile();
        // Save As sets currentFile and leaves the diagram marked unchanged.
        actLater(w.theMenu.mSaveAs);
        answer(f);
        assertEquals(f, w.currentFile);
        assertFalse(graf().isChanged());

        activate(null);
        act(w.bSeq);
        // Once currentFile is set, Save writes without a dialog. New empties the diagram and
        // forgets the file.
        act(w.theMenu.mSave);
        assertEquals(f, w.currentFile);
        act(w.theMenu.mNew);
        assertEquals(0, g.numberOfNodes());
        assertNull(w.currentFile);

        // Opening restores the three saved nodes and the root added before Save: 4 in all. A
        // cancelled Open leaves them as they are.
        actLater(w.theMenu.mOpen);
        answer(f);
        assertEquals(4, g.numberOfNodes());
        assertEquals("main", g.nodNr(0).getText());
        assertEquals(f, w.currentFile);

        actLater(w.theMenu.mOpen);
        answer(null);
        assertEquals(4, g.numberOfNodes());
        // Saving into a directory that does not exist sets the error message.
        File nowhere = dir.resolve("missing").resolve("tree.jsp").toFile();
        EventQueue.invokeAndWait(() -> graf().spara(nowhere));
        assertEquals("ERROR: The diagram could not be saved", message());
        act(w.theMenu.mNew);
        // An empty diagram writes only the header line "JSP Diagram\n" (12 bytes), then the ints
        // that follow.
        EventQueue.invokeAndWait(() -> graf().spara(f));
        // the header line, the version, the node count, then six ints of window and scroll
        assertEquals(12 + 4 + 4 + 24, f.length());
        // With no currentFile, Save goes to Save As. Cancelling it leaves currentFile null.
        actLater(w.theMenu.mSave);
        answer(null);
        assertNull(w.currentFile);
    }

    /**
     * The lambda cannot assign a local variable, so the result of oppna comes back through an
     * array.
     */
    boolean open(File f) throws Exception {
        boolean[] read = new boolean[1];
        EventQueue.invokeAndWait(() -> read[0] = graf().oppna(f));
        return read[0];
    }

    @Test
    void diagramFileKeepsTheTreesAndRefusesOtherFilesAndNewerVersions() throws Exception {
        smallTree();
        JSPgraf g = graf().getGraf();
        Node op = g.nodNr(2);
        activate(op);
        name("step\ntwo");
        activate(null);
        // With nothing active, the selection button makes a second root, which becomes node 3.
        act(w.bSel);
        File f = dir.resolve("round.jsp").toFile();
        EventQueue.invokeAndWait(() -> graf().spara(f));
        // Both roots are compared as RulesTest.tree text before and after the reload, and the
        // operation's offset from the root is compared too.
        String before = RulesTest.tree(g.nodNr(0)) + RulesTest.tree(g.nodNr(3));
        int dx = op.x() - g.nodNr(0).x();
        act(w.theMenu.mNew);
        assertTrue(open(f));
        assertEquals(4, g.numberOfNodes());
        assertEquals(before, RulesTest.tree(g.nodNr(0)) + RulesTest.tree(g.nodNr(3)));
        assertEquals(dx, g.nodNr(2).x() - g.nodNr(0).x());
        assertFalse(graf().isChanged());

        // A file that fails to open, whatever the reason, leaves the shown diagram of 4 nodes
        // untouched.
        Path other = dir.resolve("other.jsp");
        Files.writeString(other, "Not a diagram\n");
        assertFalse(open(other.toFile()));
        assertEquals("ERROR: The file does not contain a proper JSP-diagram", message());
        assertEquals(4, g.numberOfNodes());
        try (java.io.DataOutputStream out = new java.io.DataOutputStream(Files.newOutputStream(other))) {
            out.writeBytes("JSP Diagram\n");
            out.writeInt(221);
        }
        assertFalse(open(other.toFile()));
        assertEquals("ERROR: The file is created by a newer version of the JSP-editor", message());
        assertEquals(4, g.numberOfNodes());

        // The old-version file is read, replacing the diagram with its single node.
        writeOldVersion(other, 1);
        assertTrue(open(other.toFile()));
        assertEquals(1, g.numberOfNodes());
        assertEquals("Oldä", g.nodNr(0).getText());
        // Writing to /dev/full fails with IOException, so this test needs a system that has that
        // device.
        try (RandomAccessFile full = new RandomAccessFile("/dev/full", "rw")) {
            assertThrows(IOException.class, () -> g.nodNr(0).spara(full));
        }

        // The file claims 2 nodes but holds 1, so reading runs past its end and opening fails.
        writeOldVersion(other, 2);
        assertFalse(open(other.toFile()));
        assertEquals("ERROR: The file could not be read", message());
    }

    /** A version 200 diagram file that says it holds count nodes and holds one, named "Oldä". */
    static void writeOldVersion(Path file, int count) throws IOException {
        try (java.io.DataOutputStream out = new java.io.DataOutputStream(Files.newOutputStream(file))) {
            out.writeBytes("JSP Diagram\n");
            for (int i : new int[] {200, count, 0, Node.SEKVENS, 5, 5, 4})
                out.writeInt(i);
            out.write(new byte[] {'O', 'l', 'd', (byte) 0xE4});
            out.writeInt(-1);
            out.writeInt(0);
        }
    }

    @Test
    void openPascalReadsTheProgramAndReplacesTheDiagramByItsTrees() throws Exception {
        // The help text opens the text window first. The Pascal file is then read into that same
        // window.
        act(w.bSeq);
        act(w.theMenu.mHelp);
        Path prog = dir.resolve("demo.pas");
        String text = "program demo(input,output);\nprocedure p;\nbegin\n  a;\nend;\n"
                + "begin\n  while x < 3 do\n    if y then b else c;\n  p;\nend.\n";
        Files.writeString(prog, text);
        actLater(w.theMenu.mOpenP);
        answer(prog.toFile());
        assertEquals(text, w.theTextWindow.texten.getText());
        JSPgraf g = graf().getGraf();
        List<String> roots = new ArrayList<>();
        for (int i = 0; i < g.numberOfNodes(); i++)
            if (!g.nodNr(i).hasMother())
                roots.add(g.nodNr(i).getText());
        // The diagram is replaced by trees built from the program: a root listing the statements,
        // one root for procedure p and one for the program demo, 11 nodes in all. The node made
        // first is gone.
        assertEquals(List.of("SATSER/STATEMENTS\n\n1) a\n2) b\n3) c\n4) p", "p", "demo"), roots);
        assertEquals(11, g.numberOfNodes());

        // An unparsable program still shows its text, and it sets the error message.
        Path bad = dir.resolve("bad.pas");
        Files.writeString(bad, "begin x end");
        actLater(w.theMenu.mOpenP);
        answer(bad.toFile());
        assertEquals("ERROR: The program could not be parsed", message());

        // Cancelling leaves the text window holding the last program read.
        actLater(w.theMenu.mOpenP);
        answer(null);
        assertEquals("begin x end", w.theTextWindow.texten.getText());
    }

    @Test
    void saveAsGifWritesTheVisibleArea() throws Exception {
        smallTree();
        Node root = active();
        File f = dir.resolve("view.gif").toFile();
        actLater(w.theMenu.mGif);
        answer(f);
        // The picture has the viewport's size. The root's corner is black and a point inside it is
        // white.
        BufferedImage img = ImageIO.read(f);
        assertEquals(graf().theLocator.getViewportWidth(), img.getWidth());
        assertEquals(graf().theLocator.getViewportHeight(), img.getHeight());
        int x = root.x() - graf().theLocator.getOrigoX();
        int y = root.y() - graf().theLocator.getOrigoY();
        assertEquals(0, img.getRGB(x, y) & 0xffffff);
        assertEquals(0xffffff, img.getRGB(x + 8, y + 20) & 0xffffff);
        // A directory named folder.gif cannot be written as a picture, so the error message is
        // set.
        Path folder = Files.createDirectory(dir.resolve("folder.gif"));
        actLater(w.theMenu.mGif);
        answer(folder.toFile());
        assertEquals("ERROR: The picture could not be saved", message());
    }

    @Test
    void printDrawsTheWholeDiagramOnOnePage() throws Exception {
        smallTree();
        Rectangle bounds = graf().getBounds();
        BufferedImage page = new BufferedImage(800, 800, BufferedImage.TYPE_INT_RGB);
        PageFormat pf = new PageFormat();
        // Only page 0 exists, so the whole diagram prints on one page. The root's corner is black
        // at the expected point, measured from the drawing area's bounds.
        assertEquals(Printable.PAGE_EXISTS, graf().print(page.getGraphics(), pf, 0));
        assertEquals(Printable.NO_SUCH_PAGE, graf().print(page.getGraphics(), pf, 1));
        Node root = graf().getGraf().nodNr(0);
        assertEquals(0, page.getRGB(root.x() - bounds.x + 70, root.y() - bounds.y + 70) & 0xffffff);
    }

    @Test
    void languageSwitchRenamesEverythingShownAndHelpAndInfoFollow() throws Exception {
        // Settings and help are opened first, so the language switch also has to rename the dialog
        // and the text window.
        act(w.theMenu.mSettings);
        act(w.theMenu.mHelp);
        TextArea help = w.theTextWindow.texten;
        assertTrue(help.getText().startsWith("**************************   \nHelp on JSP-editor 3.0"));
        // One switch renames the menus, the buttons, the help title and the dialog, rewrites the
        // help text and reports the switch in Swedish. Messages that follow, such as that of a new
        // root, are in Swedish too.
        act(w.theMenu.mLanguage);
        assertEquals("Fil", w.getMenuBar().getMenu(0).getLabel());
        assertEquals("English", w.theMenu.mLanguage.getLabel());
        assertEquals("Sekvens", w.bSeq.getLabel());
        assertEquals("Selektion", w.bSel.getLabel());
        assertEquals("Nu är det svenska!", message());
        assertEquals("Hjälp", TextWindow.theFrame.getTitle());
        assertEquals("Fil", w.theTextWindow.myMenu.file.getLabel());
        assertTrue(help.getText().startsWith(Hjalp.h()));
        assertEquals("Inställningar", SettingsDialog.d.getTitle());
        act(w.bSeq);
        assertEquals("Ny rotnod", message());
        // Info, and switching back, rewrite the text window in the current language.
        act(w.theMenu.mInfo);
        assertTrue(help.getText().contains("JSP-Editor Version 3.0"));
        assertTrue(help.getText().contains("Skriven av"));
        act(w.theMenu.mLanguage);
        assertEquals("File", w.getMenuBar().getMenu(0).getLabel());
        assertTrue(help.getText().contains("Written by"));
    }

    @Test
    void quitWarnsOnceAboutAnUnsavedDiagramThenEndsTheProgram() throws Exception {
        act(w.bSeq);
        // The node makes the diagram unsaved, so the first Quit shows the Note! dialog and the
        // window stays open.
        act(w.theMenu.mQuit);
        Dialog note = null;
        for (Window x : Window.getWindows())
            if (x instanceof Dialog && x.isShowing() && "Note!".equals(((Dialog) x).getTitle()))
                note = (Dialog) x;
        assertTrue(((TextArea) note.getComponent(0)).getText().startsWith("The diagram is not saved."));
        assertTrue(w.isShowing());

        // The second Quit calls System.exit, which would end the test JVM, so QuitProbe runs it in
        // a child process. Exit value 0 can only come from Quit itself.
        Process p = new ProcessBuilder(ProcessHandle.current().info().command().get(), "-cp",
                System.getProperty("java.class.path"), QuitProbe.class.getName()).inheritIO().start();
        assertTrue(p.waitFor(60, TimeUnit.SECONDS));
        assertEquals(0, p.exitValue());
    }

    /** Runs the editor in its own process: makes a node, then chooses Quit twice. */
    static class QuitProbe {
        public static void main(String[] args) throws Exception {
            Gui.start();
            act(MainWindow.M.bSeq);
            act(MainWindow.M.theMenu.mQuit);
            // Exit code 2 means the first Quit already closed the window.
            if (!MainWindow.M.isShowing())
                System.exit(2);
            // Exit code 3 means the second Quit did not end the program within five seconds.
            act(MainWindow.M.theMenu.mQuit);
            Thread.sleep(5000);
            System.exit(3);
        }
    }

    @Test
    void resizingTheWindowResizesTheDrawingAreaAndScrollbarsAndRedrawsTheDiagram() throws Exception {
        act(w.bSeq);
        // The drawing area's resize listener tells the Locator the new viewport. Its size and the
        // scrollbars' visible amounts then follow the larger area.
        EventQueue.invokeAndWait(() -> w.setSize(1000, 750));
        until(() -> graf().theLocator.getViewportWidth() == graf().getWidth()
                && graf().getWidth() > 900);
        assertEquals(graf().getHeight(), graf().theLocator.getViewportHeight());
        settle();
        assertEquals(graf().getWidth(), graf().theLocator.scrollX.getVisibleAmount());
        assertEquals(graf().getHeight(), graf().theLocator.scrollY.getVisibleAmount());
        // The screen itself, not only the buffer, shows the node's black corner again.
        Robot robot = new Robot();
        Node root = graf().getGraf().nodNr(0);
        // Reads back the real screen through Robot, so this test needs a display.
        until(() -> {
            Rectangle area = new Rectangle(graf().getLocationOnScreen(), graf().getSize());
            return (robot.createScreenCapture(area).getRGB(root.x() - graf().theLocator.getOrigoX(),
                    root.y() - graf().theLocator.getOrigoY()) & 0xffffff) == 0;
        });
    }
}
