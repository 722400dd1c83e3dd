package henrik.jsp;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.Graphics;
import java.awt.MenuComponent;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.function.BooleanSupplier;

/** Test helper: starts the editor and drives its controls as AWT would. */
final class Gui {
    private Gui() {
    }

    /** Starts the program as its main method does and returns the window. */
    static MainWindow start(String... args) throws Exception {
        JSP.main(args);
        settle();
        return MainWindow.M;
    }

    /** Closes every window and puts back the settings that tests change. */
    static void closeAll() throws Exception {
        EventQueue.invokeAndWait(() -> {
            for (Window w : Window.getWindows())
                w.dispose();
        });
        GrafKontroll.swedish = false;
        GrafKontroll.xled = true;
        GrafKontroll.yled = true;
        Node.DIST.setLocation(10, 20);
        MainWindow.BACKUPSTRING = ".bak";
        MainWindow.resizeAtOpen = false;
    }

    /** Lets the event thread handle what is queued, repaints included. */
    static void settle() throws Exception {
        for (int i = 0; i < 3; i++)
            EventQueue.invokeAndWait(() -> {
            });
    }

    static void until(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
            Thread.sleep(50);
        if (!condition.getAsBoolean())
            throw new AssertionError("timed out");
    }

    /** Chooses a menu item or presses a button, and waits until it is handled. */
    static void act(Object control) throws Exception {
        actLater(control);
        settle();
    }

    /** As act, without waiting: for actions that open a modal dialog. */
    static void actLater(Object control) {
        EventQueue.invokeLater(() -> {
            ActionEvent e = new ActionEvent(control, ActionEvent.ACTION_PERFORMED, "");
            if (control instanceof MenuComponent)
                ((MenuComponent) control).dispatchEvent(e);
            else
                ((Component) control).dispatchEvent(e);
        });
    }

    /** Waits for a file dialog and chooses file in it, or cancels it when file is null. */
    static void answer(File file) throws Exception {
        FileDialog[] found = new FileDialog[1];
        Button[] button = new Button[1];
        // The dialog shows before the event thread fills it, so wait for the button too.
        until(() -> {
            for (Window w : Window.getWindows())
                if (w instanceof FileDialog && w.isShowing()) {
                    found[0] = (FileDialog) w;
                    button[0] = button(found[0], file != null ? null : "Cancel");
                }
            return button[0] != null;
        });
        FileDialog fd = found[0];
        Button b = button[0];
        // On the event thread, so that it follows the dialog's own start.
        EventQueue.invokeLater(() -> {
            if (file != null) {
                fd.setDirectory(file.getParent() + File.separator);
                fd.setFile(file.getName());
            }
            b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getLabel()));
        });
        until(() -> !fd.isShowing());
        settle();
    }

    /** The button with this label, or the first button when label is null. */
    private static Button button(Container c, String label) {
        for (Component k : c.getComponents()) {
            if (k instanceof Button && (label == null || label.equals(((Button) k).getLabel())))
                return (Button) k;
            if (k instanceof Container) {
                Button b = button((Container) k, label);
                if (b != null)
                    return b;
            }
        }
        return null;
    }

    /** Sends a mouse event to the drawing area at a point of the diagram. */
    static void mouse(int id, int x, int y) throws Exception {
        GrafKontroll g = MainWindow.theJSPGraf;
        int vx = x - g.theLocator.getOrigoX();
        int vy = y - g.theLocator.getOrigoY();
        int mods = id == MouseEvent.MOUSE_RELEASED ? 0 : InputEvent.BUTTON1_DOWN_MASK;
        EventQueue.invokeAndWait(() -> g.dispatchEvent(new MouseEvent(g, id,
                System.currentTimeMillis(), mods, vx, vy, 1, false, MouseEvent.BUTTON1)));
        settle();
    }

    /** The colour shown at a point of the diagram. */
    static int colorAt(int x, int y) throws Exception {
        GrafKontroll g = MainWindow.theJSPGraf;
        settle();
        BufferedImage img = new BufferedImage(g.theLocator.getViewportWidth(),
                g.theLocator.getViewportHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics gr = img.getGraphics();
        gr.drawImage(g.getImage(), 0, 0, null);
        gr.dispose();
        return img.getRGB(x - g.theLocator.getOrigoX(), y - g.theLocator.getOrigoY()) & 0xffffff;
    }
}
