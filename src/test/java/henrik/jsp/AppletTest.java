/*
 * Starts the two applets as a page would, with no browser. The host method gives each applet one
 * dynamic proxy that stands in for both its stub and its context, then calls init. The proxy reads
 * parameters from a map and returns the page URL as both document base and code base. It records
 * every URL passed to showDocument in shown, so a test can check which page an applet asked for.
 * Gui.closeAll runs after each test, so every test builds its editor window from scratch.
 */
package henrik.jsp;

import static henrik.jsp.Gui.act;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Component;
import java.awt.Label;
import java.awt.MenuItem;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The two applets, each started as a page would start it, with a small host of their own. */
@SuppressWarnings("removal")
class AppletTest {
    /**
     * JUnit makes a new instance for each test, so this list starts empty in every test and
     * collects showDocument calls from every applet that test hosts.
     */
    final List<URL> shown = new ArrayList<>();

    @AfterEach
    void close() throws Exception {
        Gui.closeAll();
    }

    /** Gives the applet its page, its parameters and a context that records showDocument. */
    <A extends Applet> A host(A applet, String page, Map<String, String> parameters) throws Exception {
        URL base = new URL(page);
        // getAppletContext returns the proxy itself, so context calls made by the applet also
        // reach this handler. Every other method returns null. isActive must answer true rather
        // than fall through to null, because a proxy that returns null for a primitive boolean
        // result throws NullPointerException.
        Object host = Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {AppletStub.class, AppletContext.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getParameter":
                            return parameters.get((String) args[0]);
                        case "getDocumentBase":
                        case "getCodeBase":
                            return base;
                        case "getAppletContext":
                            return proxy;
                        case "isActive":
                            return true;
                        case "showDocument":
                            shown.add((URL) args[0]);
                            return null;
                        default:
                            return null;
                    }
                });
        // The stub must be set before init, since init reads its parameters and document base
        // through it.
        applet.setStub((AppletStub) host);
        applet.init();
        return applet;
    }

    /**
     * Casts each child to Label, so it expects an applet that shows only labels.
     */
    static List<String> labels(Applet applet) {
        List<String> texts = new ArrayList<>();
        for (Component c : applet.getComponents())
            texts.add(((Label) c).getText());
        return texts;
    }

    /**
     * The six items that reach the file system. In applet mode the test expects them greyed out,
     * and otherwise enabled.
     */
    static void assertFileItems(boolean enabled) {
        TheMenu m = MainWindow.M.theMenu;
        for (MenuItem item : new MenuItem[] {m.mOpen, m.mSave, m.mSaveAs, m.mPrint, m.mGif, m.mOpenP})
            assertEquals(enabled, item.isEnabled(), item.getLabel());
    }

    @Test
    void jspAppletOpensTheEditorInAppletModeUnlessLocalIsYes() throws Exception {
        // With no LOCAL parameter the applet shows its version label, opens the editor with
        // MainWindow.isApplet set, and its help text starts with the applet notice.
        Applet applet = host(new JSP(), "file:/tmp/jsp.html", Map.of());
        assertEquals(List.of("Java version OK!"), labels(applet));
        assertTrue(MainWindow.M.isShowing());
        assertTrue(MainWindow.isApplet);
        assertFileItems(false);
        act(MainWindow.M.theMenu.mHelp);
        assertFalse(MainWindow.M.theTextWindow.myMenu.mSave.isEnabled());
        assertTrue(MainWindow.M.theTextWindow.texten.getText()
                .startsWith("You are running the JSP-editor as an \"applet\" which means that you can't\n"));
        // Closes everything between the two halves, so the second JSP builds a new MainWindow.M.
        Gui.closeAll();

        // LOCAL=YES turns applet mode off, so file items, the text window's Save and the ordinary
        // help text are all available.
        host(new JSP(), "file:/tmp/jsp.html", Map.of("LOCAL", "YES"));
        assertFalse(MainWindow.isApplet);
        assertFileItems(true);
        act(MainWindow.M.theMenu.mHelp);
        assertTrue(MainWindow.M.theTextWindow.myMenu.mSave.isEnabled());
        assertTrue(MainWindow.M.theTextWindow.texten.getText().startsWith("*****"));
    }

    @Test
    void jspStartShowsTheYesPageOrSaysItCannot() throws Exception {
        // A page whose name ends in .chtml makes the applet ask for the page beside it,
        // startyes.chtml, and show no label.
        Applet start = host(new JSPStart(), "file:/tmp/start.chtml", Map.of());
        assertEquals(List.of(new URL("file:/tmp/startyes.chtml")), shown);
        assertEquals(List.of(), labels(start));

        // A .html page adds no showDocument call (the count stays 1) and shows the error label.
        Applet plain = host(new JSPStart(), "file:/tmp/start.html", Map.of());
        assertEquals(1, shown.size());
        assertEquals(List.of("Error showing page"), labels(plain));
    }
}
