package henrik.jsp;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * The editor's main window: the menus, the drawing area with its scrollbars, the four node
 * buttons, the name editor and the message field. Menu and button events reach it through M.
 */
public class MainWindow extends JFrame {
	/** The window, for the control classes. */
	static MainWindow M;
	/** True while the window is being built; control events are then ignored. */
	static boolean block = true;
	/** Editor of the active node's name. */
	static TextArea texten;
	static boolean isApplet = false;
	/** Whether opening a diagram also restores the window location stored in it. */
	static boolean resizeAtOpen = false;
	/** Appended to a file's name when an older copy is kept. */
	static String BACKUPSTRING = ".bak";
	static GrafKontroll theJSPGraf;

	/** One-line field for the program's messages. */
	TextField message;

	TheMenu theMenu;
	Locator theLocator;
	Button bSeq, bIter, bSel, bOperation;
	TextWindow theTextWindow = null;
	SettingsDialog theSettings = null;
	/** The diagram file that Save writes to, or null. */
	File currentFile = null;
	/** Set when Quit has warned about an unsaved diagram. */
	boolean quitWarned = false;

	/**
	 * Builds and shows the window, waits for the first paint, then opens diagram if it is not
	 * null. Must not run on the event thread, since that paint happens there.
	 */
	public MainWindow(String title, boolean isApplet, File diagram) {
		super(title);
		block = true;
		M = this;
		MainWindow.isApplet = isApplet;
		theMenu = new TheMenu();
		theMenu.setLanguage(GrafKontroll.swedish);
		setMenuBar(theMenu.getMenuBar());

		theJSPGraf = new GrafKontroll(this, new Dimension(600, 400));
		Scrollbar scrollX = new Scrollbar(Scrollbar.HORIZONTAL);
		Scrollbar scrollY = new Scrollbar(Scrollbar.VERTICAL);
		theLocator = new Locator(scrollX, scrollY, theJSPGraf);
		theJSPGraf.addComponentListener(new MainControl(MainControl.RESIZE));
		JPanel area = new JPanel(new BorderLayout());
		area.add(theJSPGraf, BorderLayout.CENTER);
		area.add(scrollX, BorderLayout.SOUTH);
		area.add(scrollY, BorderLayout.EAST);

		Panel buttons = new Panel(new FlowLayout());
		buttons.add(bSeq = newButton(MainControl.SEQ));
		buttons.add(bIter = newButton(MainControl.ITER));
		buttons.add(bSel = newButton(MainControl.SEL));
		buttons.add(bOperation = newButton(MainControl.OPERATION));
		setButtonNames();
		texten = new TextArea("", 3, 60, TextArea.SCROLLBARS_VERTICAL_ONLY);
		texten.addTextListener(new MainControl(MainControl.TEXT));
		message = new TextField(80);
		message.setEditable(false);
		Panel bottom = new Panel(new BorderLayout());
		bottom.add(buttons, BorderLayout.NORTH);
		bottom.add(texten, BorderLayout.CENTER);
		bottom.add(message, BorderLayout.SOUTH);

		getContentPane().add(area, BorderLayout.CENTER);
		getContentPane().add(bottom, BorderLayout.SOUTH);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				quit();
			}
		});
		setSize(800, 600);
		setVisible(true);
		block = false;

		// Nothing paints before the Locator knows the viewport, and nodes can't be sized before
		// the first paint has set Node.fm.
		while (!theJSPGraf.isReady()) {
			resize();
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				break;
			}
		}
		if (diagram != null && theJSPGraf.oppna(diagram))
			currentFile = diagram;
	}

	private Button newButton(int action) {
		Button b = new Button();
		b.addActionListener(new MainControl(action));
		return b;
	}

	private void setButtonNames() {
		boolean sv = GrafKontroll.swedish;
		bSeq.setLabel(sv ? "Sekvens" : "Sequence");
		bIter.setLabel("Iteration");
		bSel.setLabel(sv ? "Selektion" : "Selection");
		bOperation.setLabel("Operation");
	}

	/** Asks for a file; null when the dialog is cancelled. */
	private File chooseFile(String swedishTitle, String englishTitle, int mode) {
		FileDialog fd = new FileDialog(this, GrafKontroll.swedish ? swedishTitle : englishTitle, mode);
		fd.setVisible(true);
		if (fd.getFile() == null)
			return null;
		return new File(fd.getDirectory(), fd.getFile());
	}

	Rectangle getWindowLocation() {
		return getBounds();
	}

	void resizeWindow(Rectangle r) {
		setBounds(r);
	}

	TextWindow getTextWindow() {
		if (theTextWindow == null)
			theTextWindow = new TextWindow();
		theTextWindow.setTheNames();
		theTextWindow.visa();
		return theTextWindow;
	}

	void resize() {
		theLocator.newViewport();
	}

	void seq() {
		theJSPGraf.nyNod(Node.SEKVENS);
	}

	void iter() {
		theJSPGraf.nyNod(Node.ITERATION);
	}

	void sel() {
		theJSPGraf.nyNod(Node.SELEKTION);
	}

	void operation() {
		theJSPGraf.nyNod(Node.OPERATION);
	}

	void textChanged() {
		theJSPGraf.setText(texten.getText());
	}

	void newTree() {
		theJSPGraf.removeAllNodes();
		currentFile = null;
	}

	void open() {
		File f = chooseFile("Öppna diagram", "Open diagram", FileDialog.LOAD);
		if (f != null && theJSPGraf.oppna(f))
			currentFile = f;
	}

	void save() {
		if (currentFile == null)
			saveAs();
		else
			theJSPGraf.spara(currentFile);
	}

	void saveAs() {
		File f = chooseFile("Spara som", "Save as", FileDialog.SAVE);
		if (f != null) {
			theJSPGraf.spara(f);
			currentFile = f;
		}
	}

	void print() {
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPrintable(theJSPGraf);
		try {
			if (job.printDialog())
				job.print();
		} catch (PrinterException e) {
			message.setText((GrafKontroll.swedish ? "FEL: " : "ERROR: ") + e.getMessage());
		}
	}

	/** Saves the visible area; only the GIF format is written. */
	void savePic(boolean gif) {
		File f = chooseFile("Spara som Gif", "Save as Gif", FileDialog.SAVE);
		if (gif && f != null && !SaveAsPic.saveGif(f, theJSPGraf.getImage()))
			message.setText(GrafKontroll.swedish ? "FEL: Bilden kunde inte sparas"
					: "ERROR: The picture could not be saved");
	}

	/** Reads a Pascal program into the text window and replaces the diagram by its trees. */
	void openP() {
		TextWindow tw = getTextWindow();
		if (tw.open()) {
			theJSPGraf.removeAllNodes();
			currentFile = null;
			if (!new Parser(theJSPGraf.getGraf()).parse(tw.texten.getText()))
				message.setText(GrafKontroll.swedish ? "FEL: Programmet kunde inte tolkas"
						: "ERROR: The program could not be parsed");
			theJSPGraf.updateAll();
		}
	}

	void detach() {
		theJSPGraf.frikopplaNod();
	}

	void cut() {
		theJSPGraf.klippUtNod();
	}

	void copy() {
		theJSPGraf.kopieraNod();
	}

	void paste() {
		theJSPGraf.klistraIn();
	}

	void balanceAll() {
		theJSPGraf.balance_all();
	}

	void balanceTree() {
		theJSPGraf.balance();
	}

	void settings() {
		if (theSettings == null)
			theSettings = new SettingsDialog(this);
		theSettings.show();
	}

	/** Lays out and redraws the diagram after a change of the settings. */
	void autobalance() {
		theJSPGraf.updateAll();
	}

	void pascal() {
		theJSPGraf.generera_kod(Node.PASCAL);
	}

	void c() {
		theJSPGraf.generera_kod(Node.C);
	}

	void up() {
		theJSPGraf.up();
	}

	void down() {
		theJSPGraf.down();
	}

	void left() {
		theJSPGraf.left();
	}

	void right() {
		theJSPGraf.right();
	}

	void changeLanguage() {
		GrafKontroll.swedish = !GrafKontroll.swedish;
		theMenu.setLanguage(GrafKontroll.swedish);
		setButtonNames();
		theJSPGraf.setTheNames();
		if (theTextWindow != null)
			theTextWindow.setTheNames();
		if (theSettings != null)
			theSettings.setTheNames();
	}

	void help() {
		getTextWindow().hjalp();
	}

	void info() {
		getTextWindow().info();
	}

	void closeTW() {
		TextWindow.avsluta();
	}

	/**
	 * Ends the program. While the diagram has unsaved changes, the first call only shows a note.
	 */
	void quit() {
		if (theJSPGraf.isChanged() && !quitWarned) {
			quitWarned = true;
			if (GrafKontroll.swedish)
				new Meddelande(this, "Diagrammet är inte sparat.\n"
						+ "Välj Avsluta igen för att avsluta ändå.", true);
			else
				new Meddelande(this, "The diagram is not saved.\n"
						+ "Choose Quit again to quit anyway.", false);
			return;
		}
		if (isApplet) {
			if (theTextWindow != null)
				TextWindow.kill();
			if (theSettings != null)
				SettingsDialog.d.dispose();
			dispose();
		} else
			System.exit(0);
	}
}
