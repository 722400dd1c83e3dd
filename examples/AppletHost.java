/*
 * Stands in for the web browser that hosts the editor's applets, henrik.jsp.JSP and
 * henrik.jsp.JSPStart: Java 17 has no applet runtime, so this example does the host's part and
 * no more. Run it with Java's single-file source launcher against the built jar:
 *
 *   java -cp target/jsp-editor.jar examples/AppletHost.java henrik.jsp.JSP file:/tmp/jsp.html LOCAL=YES
 *
 * Its arguments are the applet's class name, the URL of the page that holds it (the document
 * base), then the applet's parameters as NAME=VALUE.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

@SuppressWarnings("removal")
public class AppletHost implements AppletStub, AppletContext {
    private final URL page;
    private final Map<String, String> parameters = new HashMap<>();

    AppletHost(URL page) {
        this.page = page;
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: AppletHost applet-class page-url [NAME=VALUE ...]");
            System.exit(2);
        }
        AppletHost host = new AppletHost(new URL(args[1]));
        for (int i = 2; i < args.length; i++) {
            int eq = args[i].indexOf('=');
            host.parameters.put(args[i].substring(0, eq), args[i].substring(eq + 1));
        }
        Applet applet = (Applet) Class.forName(args[0]).getDeclaredConstructor().newInstance();
        applet.setStub(host);
        Frame frame = new Frame(args[0]);
        frame.add(applet);
        frame.setSize(500, 150);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });
        frame.setVisible(true);
        // On the main thread, never the event thread: the editor window waits for its first paint.
        applet.init();
        applet.start();
        frame.validate();
    }

    // AppletStub
    public boolean isActive() {
        return true;
    }

    public URL getDocumentBase() {
        return page;
    }

    public URL getCodeBase() {
        try {
            return new URL(page, ".");
        } catch (MalformedURLException e) {
            return page;
        }
    }

    public String getParameter(String name) {
        return parameters.get(name);
    }

    public AppletContext getAppletContext() {
        return this;
    }

    public void appletResize(int width, int height) {
    }

    // AppletContext: showDocument prints the page that it is asked to show; the rest does nothing.
    public void showDocument(URL url) {
        System.out.println("showDocument: " + url);
    }

    public void showDocument(URL url, String target) {
        showDocument(url);
    }

    public AudioClip getAudioClip(URL url) {
        return null;
    }

    public Image getImage(URL url) {
        return null;
    }

    public Applet getApplet(String name) {
        return null;
    }

    public Enumeration<Applet> getApplets() {
        return Collections.emptyEnumeration();
    }

    public void showStatus(String status) {
    }

    public void setStream(String key, InputStream stream) {
    }

    public InputStream getStream(String key) {
        return null;
    }

    public Iterator<String> getStreamKeys() {
        return Collections.emptyIterator();
    }
}
