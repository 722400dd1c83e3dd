/*
 * Builds an AWT menu bar with seven menus, in which every item gets a keyboard shortcut and its
 * own MenuControl listener. The constructor creates each item with an empty label, attaches the
 * listeners and adds the menus to the bar. It then calls setLanguage(true), which fills in the
 * Swedish labels; a later call can switch the labels between Swedish and English. When
 * MainWindow.isApplet is set, six items of the file menu are disabled, while New and Quit stay
 * enabled. Callers get the finished bar from getMenuBar.
 */
package henrik.jsp;

import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.event.KeyEvent;

/**
	Builds the menu bar with its items, shortcuts and labels.
*/

public class TheMenu{
	
	/**
	 * Only file is created here; the other six menus stay null until the constructor assigns them,
	 * so setLanguage cannot run before the constructor has built all of them.
	 */
	Menu file = new Menu(),
	     edit, appearance, jsp,generate, navigate, help;
	/**
	 * Each item is null until the constructor creates it, and setLanguage calls setLabel on every
	 * item it names. An added item therefore has to be created in the constructor and labelled in
	 * both branches of setLanguage.
	 */
	MenuItem mNew, mOpen, mSave, mSaveAs, mPrint, mQuit, mGif, mJpg, mOpenP,
		   mDetach, mCut, mCopy, mPaste, 
		   mBalanceAll, mBalanceTree, mSettings,
		   mSeq, mIter, mSel, mOperation,
		   mPascal, mC,
		   mUp, mDown, mLeft, mRight,
		   mLanguage, mHelp, mInfo;
	 	
	/**
	 * Assigned once, near the end of the constructor, and returned unchanged by getMenuBar.
	 */
	MenuBar menuBar;
			
/**
 * Passing true sets the Swedish labels and false sets the English ones, so callers must pass the
 * target language, not the current one. The language item is labelled with the name of the other
 * language ("English" while Swedish is shown, "Svenska" while English is shown). This means its
 * label always names the language that is not in use.
 */
void setLanguage(boolean swedish){
	if (swedish){
	    // Fil
	    file.setLabel("Fil");
	    edit.setLabel("Redigera");
	    appearance.setLabel("Utseende");
		jsp.setLabel("JSP");
	    generate.setLabel("Generera");
	    navigate.setLabel("Navigera");
	    // hjälp
	    help.setLabel("Hjälp");
	    // Meny Nya
	    mNew.setLabel("Ny");
	    mOpen.setLabel("Öppna diagram");
	    mSave.setLabel("Spara");
	    mSaveAs.setLabel("Spara som..");
	    mPrint.setLabel("Skriv ut");
	    mGif.setLabel("Spara som Gif");
	    mOpenP.setLabel("Öppna pascal");
	    mQuit.setLabel("Avsluta");  
	    // redigera    
	    mDetach.setLabel("Frikoppla");
	    mCut.setLabel("Klipp ut");
	    mCopy.setLabel("Kopiera");
	    mPaste.setLabel("Klistra in");
	    // Utseende
	    mBalanceAll.setLabel("Balansera allt");
	    mBalanceTree.setLabel("Balansera subträd");
	    mSettings.setLabel("Inställningar");
	    // JSP
	    mSeq.setLabel("Ny sekvens"); 
	    mIter.setLabel("Ny iteration"); 
	    mSel.setLabel("Ny selektion"); 
	    mOperation.setLabel("Ny operation");
	    // generera
	    mPascal.setLabel("Pascal");
	    mC.setLabel("C");
	    // navigera
	    mUp.setLabel("Upp");
	    mDown.setLabel("Ner");
	    mLeft.setLabel("Vänster");
	    mRight.setLabel("Höger");
	    // Hjälp
	    mLanguage.setLabel("English");    
	    mHelp.setLabel("Hjälp");
	    mInfo.setLabel("Info");												 
	}else{
	    // Fil
	    file.setLabel("File");		   
	    edit.setLabel("Edit");		   
	    appearance.setLabel("Appearance");
		jsp.setLabel("JSP");
		generate.setLabel("Generate");
	    navigate.setLabel("Navigate");
	    // hjälp
	    help.setLabel("Help");
	    // Meny Nya
	    mNew.setLabel("New");
	    mOpen.setLabel("Open diagram");
	    mSave.setLabel("Save");
	    mSaveAs.setLabel("Save as..");
	    mPrint.setLabel("Print");
	    mGif.setLabel("Save as Gif");
	    mOpenP.setLabel("Open Pascal");
	    mQuit.setLabel("Quit");   
	    // redigera	     
	    mDetach.setLabel("Detach");
	    mCut.setLabel("Cut");
	    mCopy.setLabel("Copy");
	    mPaste.setLabel("Paste");
	    // Utseende
	    mBalanceAll.setLabel("Balance all");
	    mBalanceTree.setLabel("Balance subtree");
	    mSettings.setLabel("Settings");
	    // JSP
	    mSeq.setLabel("New sequence"); 
	    mIter.setLabel("New iteration"); 
	    mSel.setLabel("New selection"); 
	    mOperation.setLabel("New operation");
	    // generera
	    mPascal.setLabel("Pascal");
	    mC.setLabel("C");
	    // navigera
	    mUp.setLabel("Up");
	    mDown.setLabel("Down");
	    mLeft.setLabel("Left");
	    mRight.setLabel("Right");
	    // Hjälp
	    mLanguage.setLabel("Svenska");
	    mHelp.setLabel("Help");
	    mInfo.setLabel("Info");
	}
	// Runs after the labels are set, whichever branch was taken, so the six items stay disabled
	// under an applet on every language switch. Calling setEnabled(false) on an item that is
	// already disabled changes nothing.
	if (MainWindow.isApplet) {
	    mOpen.setEnabled(false);
	    mSave.setEnabled(false);
	    mSaveAs.setEnabled(false);
	    mPrint.setEnabled(false);
	    mGif.setEnabled(false);
	    mOpenP.setEnabled(false);
	}
}

/**
 * Every menu follows the same order: create the menu, add each item with an empty label and a
 * MenuShortcut, then attach one listener per item. The four navigation items use the arrow-key
 * codes from KeyEvent as shortcut keys instead of character keys. Labels stay empty until
 * setLanguage(true) runs at the very end.
 */
public TheMenu(){
		// File -----------------------------------------------------
	// Nya	    
	file.add(mNew = new MenuItem("", 
		new MenuShortcut('N')));

	// Open
	file.add(mOpen = new MenuItem("",
		new MenuShortcut('O')));

	// Open Pascal
	file.add(mOpenP = new MenuItem("",
		new MenuShortcut('4')));			

	// Save
	file.add(mSave = new MenuItem("",
		new MenuShortcut('W')));

	// Save As
	file.add(mSaveAs = new MenuItem("",
		new MenuShortcut('R')));	
		
	// Print
	file.add(mPrint = new MenuItem("",
		new MenuShortcut('P')));	
    
	// save as Gif
	file.add(mGif = new MenuItem("",
		new MenuShortcut('3')));	
					
	// Quit
	file.add(mQuit = new MenuItem("",
		new MenuShortcut('Q')));
    // events
    mNew.addActionListener(new MenuControl(MenuControl.mNew));
	// Each item gets its own MenuControl instance, built with the MenuControl constant that has
	// the same name as the item. A new item needs both its own constant and a listener line like
	// these.
	mOpen.addActionListener(new MenuControl(MenuControl.mOpen));
	mSave.addActionListener(new MenuControl(MenuControl.mSave));
	mSaveAs.addActionListener(new MenuControl(MenuControl.mSaveAs));
	mPrint.addActionListener(new MenuControl(MenuControl.mPrint));
	mGif.addActionListener(new MenuControl(MenuControl.mGif));
	mOpenP.addActionListener(new MenuControl(MenuControl.mOpenP));
	mQuit.addActionListener(new MenuControl(MenuControl.mQuit));
		
		// Redigera ---------------------------------------------
	edit = new Menu();
 		
	// Frikoppla
	edit.add(mDetach = new MenuItem("",
		new MenuShortcut(' ')));
		
	// klipp ut
	edit.add(mCut = new MenuItem("",
		new MenuShortcut('X')));
    // kopiera
	edit.add(mCopy = new MenuItem("",
		new MenuShortcut('C')));
    // klistra
	edit.add(mPaste = new MenuItem("",
		new MenuShortcut('V')));
		
		
    // events
	mDetach.addActionListener(new MenuControl(MenuControl.mDetach));
	mCut.addActionListener(new MenuControl(MenuControl.mCut));
	mCopy.addActionListener(new MenuControl(MenuControl.mCopy));
	mPaste.addActionListener(new MenuControl(MenuControl.mPaste));
	
		// Utseende ---------------------------------------------
	appearance = new Menu();
		// Balansera
	appearance.add(mBalanceAll = new MenuItem("",
		new MenuShortcut('B')));	 
	
	// Balansera Träd
	appearance.add(mBalanceTree = new MenuItem("",
		new MenuShortcut('T')));	
	
	// Inställningar
	appearance.add(mSettings = new MenuItem("",
		new MenuShortcut('E')));	
		
	// Events
	mBalanceAll.addActionListener(new MenuControl(MenuControl.mBalanceAll));
	mBalanceTree.addActionListener(new MenuControl(MenuControl.mBalanceTree));
	mSettings.addActionListener(new MenuControl(MenuControl.mSettings));
		
	// JSP-block ---------------------------------------------
		
	jsp = new Menu();
	
	// Sekvens
	jsp.add(mSeq = new MenuItem("",
		new MenuShortcut('A')));
		
	// Iteration
	jsp.add(mIter = new MenuItem("",
		new MenuShortcut('S')));
	
	// Selektion
	jsp.add(mSel = new MenuItem("",
		new MenuShortcut('D')));

	// Operation
	jsp.add(mOperation = new MenuItem("",
		new MenuShortcut('F')));

	// Events
	mSeq.addActionListener(new MenuControl(MenuControl.mSeq));
	mIter.addActionListener(new MenuControl(MenuControl.mIter));
	mSel.addActionListener(new MenuControl(MenuControl.mSel));
	mOperation.addActionListener(new MenuControl(MenuControl.mOperation));
	
	// Generera ----------------------------------
	generate = new Menu();
	// Pascal
	generate.add(mPascal = new MenuItem("",
		new MenuShortcut('1')));

	// C
	generate.add(mC = new MenuItem("",
		new MenuShortcut('2')));

	// events
	mPascal.addActionListener(new MenuControl(MenuControl.mPascal));
	mC.addActionListener(new MenuControl(MenuControl.mC));
		
	// Navigera ---------------------------------------------
	navigate = new Menu();
	// up
	navigate.add(mUp = new MenuItem("",
		new MenuShortcut(KeyEvent.VK_UP)));
	// down
	navigate.add(mDown = new MenuItem("",
		new MenuShortcut(KeyEvent.VK_DOWN)));
	// left
	navigate.add(mLeft = new MenuItem("",
		new MenuShortcut(KeyEvent.VK_LEFT)));
	// right
	navigate.add(mRight = new MenuItem("",
		new MenuShortcut(KeyEvent.VK_RIGHT)));
	// events
	mUp.addActionListener(new MenuControl(MenuControl.mUp));
	mDown.addActionListener(new MenuControl(MenuControl.mDown));
	mLeft.addActionListener(new MenuControl(MenuControl.mLeft));
	mRight.addActionListener(new MenuControl(MenuControl.mRight));
		
	// Help -----------------------------------------------
	help = new Menu();
	// language
	help.add(mLanguage = new MenuItem("",
		new MenuShortcut('L')));
	// Hjälp
	help.add(mHelp = new MenuItem("",
		new MenuShortcut('H')));
	// info
	help.add(mInfo = new MenuItem("",
		new MenuShortcut('I')));
	// events
	mLanguage.addActionListener(new MenuControl(MenuControl.mLanguage));
	mHelp.addActionListener(new MenuControl(MenuControl.mHelp));
	mInfo.addActionListener(new MenuControl(MenuControl.mInfo));
	
	// Disables the same six file items as setLanguage does. setLanguage(true) is called at the end
	// of the constructor and repeats this check, so the items end up disabled even if this block
	// is removed.
	if (MainWindow.isApplet) {
	    mOpen.setEnabled(false);
	    mSave.setEnabled(false);
	    mSaveAs.setEnabled(false);
	    mPrint.setEnabled(false);
	    mGif.setEnabled(false);
	    mOpenP.setEnabled(false);
	}
    // ---- sätt ihop
    menuBar = new MenuBar();
    // The menus appear on the bar from left to right in the order they are added here, so file
    // comes first and help comes last.
    menuBar.add(file);
    menuBar.add(edit);
    menuBar.add(appearance);
    menuBar.add(jsp);
    menuBar.add(generate);
    menuBar.add(navigate);
    menuBar.add(help);
    // sätt svenska
    setLanguage(true);
    }

	/**
	 * Returns the same MenuBar instance on every call, not a copy. Later setLanguage calls
	 * therefore change the labels on the bar a window already shows.
	 */
	public MenuBar getMenuBar(){
		return menuBar;
		}
	} // End class
