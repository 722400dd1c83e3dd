/*
 * Builds the text window's AWT menu bar: one File menu with Save and Close, each wired to a
 * TextMenuControl for the given window. Labels start in Swedish and setLanguage switches them;
 * Save is disabled when running as an applet.
 */
package henrik.jsp;

import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.MenuShortcut;

public class TextMenu {
	Menu      file = new Menu();
    MenuItem  mSave, mClose;
    MenuBar   menuBar;
    
	void setLanguage(boolean swedish) {    
    	if (swedish) {
    		file.setLabel("Fil");
    		mSave.setLabel("Spara");
    		mClose.setLabel("Stäng");
    	}//if swedish 
    	else {
    		file.setLabel("File");
    		mSave.setLabel("Save");
    		mClose.setLabel("Close");
    	}//if
 	}//setLanguage
 	
 	public TextMenu(TextWindow tw) {   
    	file.add(mSave  = new MenuItem("",new MenuShortcut('w')));
    	file.add(mClose = new MenuItem("",new MenuShortcut('c')));
		   
		mSave.addActionListener(new TextMenuControl(TextMenuControl.mSave,tw));
		mClose.addActionListener(new TextMenuControl(TextMenuControl.mClose,tw));	
		
		if (MainWindow.isApplet)
			mSave.setEnabled(false);
		
		menuBar = new MenuBar();
		menuBar.add(file);
		// Must follow item creation, since setLanguage labels mSave and mClose.
		setLanguage(true);
	} //konstruktor

	public MenuBar getMenuBar() {
   		return menuBar;
	} //getmenubar
}//class textmenu
