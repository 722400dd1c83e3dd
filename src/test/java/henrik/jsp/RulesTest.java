/*
 * Tests for the editor's rules: which child types a node accepts, numbering and code text for
 * conditions, cutting and copying subtrees, Pascal tokens, and parsing source into diagrams. The
 * helpers node, parent and tree build small trees and print them as compact strings for
 * comparison. Two static values are shared by every test: the font metrics set up before the first
 * test runs, and GrafKontroll.swedish, which one test switches on and then restores.
 */
package henrik.jsp;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Font;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The rules that the editor's jobs rest on: child types, code text, cut and copy, parsing. */
class RulesTest {
    /**
     * Short aliases for the Node type codes keep the case table below on one line per case.
     */
    static final int SEQ = Node.SEKVENS, SEL = Node.SELEKTION, ITER = Node.ITERATION, OP = Node.OPERATION;

    @BeforeAll
    static void fontMetrics() {
        // The metrics come from a 1x1 off-screen image, so no window or screen is needed, and a
        // value that is already set is kept.
        if (Node.fm == null)
            Node.fm = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics()
                    .getFontMetrics(new Font(Font.DIALOG, Font.PLAIN, 12));
    }

    /**
     * When a mother is given, the node is attached with nyttBarn, and a positive return is
     * asserted because positive codes mean the child was accepted.
     */
    static Node node(int type, String name, Node mother) {
        Node n = new Node(type);
        n.setText(name);
        if (mother != null)
            assertTrue(mother.nyttBarn(n) > 0);
        return n;
    }

    /** A parent of parentType holding one child of firstChild, or none when it is NONE. */
    static Node parent(JSPgraf g, int parentType, int firstChild) {
        // Both nodes go through sattInNod so the graph counts them, and a null mother makes p a
        // root.
        Node p = new Node(parentType);
        g.sattInNod(p, null);
        if (firstChild != Node.NONE)
            g.sattInNod(new Node(firstChild), p);
        return p;
    }

    @Test
    void childTypeRulesGiveTheSameAnswerToHighlightInsertAndMessage() {
        // Each row holds the parent type, the type of its existing child (or NONE), the new
        // child's type, the expected nyttBarn code and the expected sattInNod message. For
        // example, a sequence that already has an iteration child refuses a second iteration with
        // -2.
        Object[][] cases = {
            {OP, Node.NONE, SEQ, -1, "ERROR: Operations can't have children"},
            {SEQ, Node.NONE, ITER, 1, "It was OK with a new iterating component"},
            {SEQ, SEL, SEL, 2, "It was OK with a new selection sub-part"},
            {SEQ, SEQ, OP, 3, "It was OK with a new operation"},
            {SEQ, OP, SEQ, 3, "It was OK with a new sequence sub-part"},
            {SEQ, ITER, ITER, -2, "ERROR: There can never be more than one iterating component"},
            {SEQ, ITER, SEQ, -4, "ERROR: The node is already an iteration"},
            {SEQ, SEL, OP, -3, "ERROR: A node can't have children of different types"},
        };
        for (Object[] c : cases) {
            String what = java.util.Arrays.toString(c);
            JSPgraf g = new JSPgraf();
            Node p = parent(g, (Integer) c[0], (Integer) c[1]);
            Node child = new Node((Integer) c[2]);
            int code = (Integer) c[3];
            // canBeAdded, sattInNod and nyttBarn must all accept or all refuse the same case.
            assertEquals(code > 0, Node.canBeAdded(p, child), what);
            int before = g.numberOfNodes();
            assertEquals(c[4], g.sattInNod(child, p), what);
            // A refused child adds nothing to the node count and is left without a mother.
            assertEquals(code > 0 ? before + 1 : before, g.numberOfNodes(), what);
            assertEquals(code > 0 ? p : null, child.getMother(), what);
            // A fresh graph and parent are built here because the sattInNod call above may already
            // have attached child.
            assertEquals(code, parent(new JSPgraf(), (Integer) c[0], (Integer) c[1]).nyttBarn(new Node((Integer) c[2])), what);
        }

        JSPgraf g = new JSPgraf();
        assertEquals("New root node", g.sattInNod(new Node(SEQ), null));
        Node root = g.nodNr(0);
        Node child = g.nyNod(SEQ, root);
        // With no mother given, a child that already has a mother still passes. Attaching it to
        // root fails because it has a mother, and attaching root under child fails because that
        // would make a cycle.
        assertTrue(Node.canBeAdded(null, child));
        assertFalse(Node.canBeAdded(root, child), "a child that has a mother");
        assertFalse(Node.canBeAdded(child, root), "a cycle");
        // The flag is static, so the finally block restores it and later tests still get English
        // messages.
        GrafKontroll.swedish = true;
        try {
            assertEquals("FEL: Operationer kan inte få barn", g.sattInNod(new Node(SEQ), g.nyNod(OP, null)));
        } finally {
            GrafKontroll.swedish = false;
        }
    }

    @Test
    void conditionsAreNumberedLeftToRightAndGivePascalAndCText() {
        Node root = node(SEQ, "main", null);
        Node loop = node(ITER, "loop", root);
        Node b = node(SEL, "b", loop);
        Node a = node(SEL, "a", loop);
        Node c = node(SEL, "", loop);
        node(OP, "x", c);
        node(OP, "y", c);
        // Moving a to the left of b checks that selections are numbered by x position, not by the
        // order they were added.
        a.flyttaTill(b.x() - 100, a.y());
        Node other = node(SEQ, "other", null);
        Node otherLoop = node(ITER, "", other);
        // p carries the next iteration and selection numbers from one call to the next. Starting
        // at (1,1), root uses I1, S1 and S2, and other uses I2, which leaves (3,3).
        Point p = new Point(1, 1);
        root.numreraVillkor(p);
        other.numreraVillkor(p);
        assertEquals(new Point(3, 3), p);

        StringBuffer pascal = new StringBuffer();
        // Indent level 1 gives three spaces, and each nesting level adds three more. The last,
        // untitled selection becomes a plain else, and it is wrapped in begin/end because it holds
        // two operations.
        root.generera_kod(pascal, 1, Node.PASCAL);
        assertEquals("\n   while (I1) do \n      if (S1) then \n         (* a *)\n"
                + "      else if (S2) then \n         (* b *)\n      else begin\n"
                + "         (* Operation x *)\n         (* Operation y *)\n      end", pascal.toString());
        StringBuffer cText = new StringBuffer();
        root.generera_kod(cText, 1, Node.C);
        assertEquals("\n   while (I1)\n      if (S1)\n         /* a */\n      else if (S2)\n         /* b */\n"
                + "      else {\n         /* Operation x */\n         /* Operation y */\n      }", cText.toString());
        StringBuffer second = new StringBuffer();
        other.generera_kod(second, 1, Node.PASCAL);
        // An empty iteration prints "(* - *)" as its body without gaining a child.
        assertEquals("\n   while (I2) do \n      (* - *)", second.toString());
        assertEquals(0, otherLoop.numberOfChildren());
    }

    @Test
    void cutRemovesTheSubtreeFromTheDiagramAndKeepsACopy() {
        JSPgraf g = new JSPgraf();
        Node root = g.nyNod(SEQ, null);
        Node a = g.nyNod(SEQ, root);
        Node b = g.nyNod(SEQ, root);
        g.nyNod(OP, a).setText("a1");
        g.nyNod(OP, a).setText("a2");
        Node other = g.nyNod(SEQ, null);
        a.setText("a");

        // Cutting a takes it and its two operations out of the graph, so six nodes drop to three.
        // The returned copy is free and keeps its text, its children and their order.
        Node copy = g.klippUtNod(a);
        assertEquals(3, g.numberOfNodes());
        Set<Node> live = new HashSet<>();
        for (int i = 0; i < g.numberOfNodes(); i++)
            live.add(g.nodNr(i));
        assertEquals(Set.of(root, b, other), live);
        assertEquals(1, root.numberOfChildren());
        assertEquals(b, root.barnNr(0));
        assertEquals("a", copy.getText());
        assertNull(copy.getMother());
        assertEquals("a1", copy.barnNr(0).getText());
        assertEquals("a2", copy.barnNr(1).getText());
        assertEquals(copy, copy.barnNr(1).getMother());

        // kopieraNod makes a deep copy without adding any nodes to the graph.
        Node whole = g.kopieraNod(root);
        assertNotSame(root, whole);
        assertNotSame(b, whole.barnNr(0));
        assertEquals(1, whole.numberOfChildren());
        assertEquals(3, g.numberOfNodes());
        assertNull(g.klippUtNod(null));
        // Freeing a root reports that it is already free, while freeing b detaches it and leaves
        // root with no children.
        assertEquals("The node is already free", g.frikopplaNod(other));
        assertEquals("The node is free!", g.frikopplaNod(b));
        assertEquals(0, root.numberOfChildren());
    }

    @Test
    void tokensSkipBlanksAndCommentsAndSplitOnKeywords() {
        // Comments in (* *) and {} are dropped, so a{c}b joins into "ab". Text between keywords
        // stays as one token, such as "a > 1", and "endx" is not split at the keyword end.
        assertArrayEquals(new String[] {"program", "p", ";", "begin", "if", "a > 1", "then", "x := 1", "else",
                "y", ";", "while", "endx", "do", "ab", ";", "end", "."},
                Token.getTokens("program p;\n(* note *) begin if a > 1 then x := 1 else y;\n"
                        + "  while endx do a{c}b; end."));
        assertArrayEquals(new String[] {"x := 1"}, Token.getTokens("x := 1"));
        // An unclosed comment must stop the scan within five seconds and drop the rest of the
        // input.
        assertArrayEquals(new String[] {"a", ";"},
                assertTimeoutPreemptively(Duration.ofSeconds(5), () -> Token.getTokens("a; {open")));
        assertArrayEquals(new String[] {"a", ";"}, Token.getTokens("a; (*open"));
    }

    /**
     * Each node is written as a type letter (S, I, ? or O) followed by its text with line breaks
     * shown as "/", and its children go in brackets.
     */
    static String tree(Node n) {
        String s = (n.isSequence() ? "S" : n.isIteration() ? "I" : n.isSelection() ? "?" : "O")
                + n.getText().replace("\n", "/");
        if (n.numberOfChildren() > 0) {
            s += "[";
            for (int i = 0; i < n.numberOfChildren(); i++)
                s += (i > 0 ? " " : "") + tree(n.barnNr(i));
            s += "]";
        }
        return s;
    }

    @Test
    void parserBuildsOneTreePerRoutineAndListsTheStatements() {
        JSPgraf g = new JSPgraf();
        // Expected result: one root holds the statement listing, the procedure becomes its own
        // tree, and each statement becomes an operation named by its listing number. The while
        // loop becomes Ic1, and the if-chain becomes three selections, the last one without a
        // condition.
        assertTrue(new Parser(g).parse("program demo(input,output);\nvar n : integer;\n"
                + "procedure p;\nbegin\n  q;\nend;\n"
                + "begin\n  a;\n  while c1 do\n  begin\n    b;\n"
                + "    if c2 then d else if c3 then e else f;\n  end;\nend.\n"));
        String trees = "";
        for (int i = 0; i < g.numberOfNodes(); i++)
            if (!g.nodNr(i).hasMother())
                trees += tree(g.nodNr(i)) + "\n";
        assertEquals("SSATSER/STATEMENTS//1) q/2) a/3) b/4) d/5) e/6) f\n"
                + "Sp[O1]\n"
                + "Sdemo[O2 S[Ic1[O3 S[?c2[O4] ?c3[O5] ?[O6]]]]]\n", trees);

        // Source without a program header is refused.
        assertFalse(new Parser(new JSPgraf()).parse("begin a; end."));
        JSPgraf h = new JSPgraf();
        // send and append contain "end" but are not split there, and a missing final period still
        // parses.
        assertTrue(new Parser(h).parse("program p;\nbegin\n  send;\n  append(x)\nend"));
        assertEquals("SATSER/STATEMENTS\n\n1) send\n2) append(x)", h.nodNr(0).getText());
    }
}
