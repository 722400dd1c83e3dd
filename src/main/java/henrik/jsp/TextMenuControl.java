/*
 * Routes a text-window menu choice by the code given at construction: save through the window,
 * close through MainWindow.M; nothing runs while MainWindow.block is set.
 */
package henrik.jsp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TextMenuControl implements ActionListener {
	/**
	 * Codes match the ones TextMenu passes.
	 */
	static final int mSave = 1;
 	static final int mClose = 2;

    int theAction;
    TextWindow tw;

	public TextMenuControl (int theAction, TextWindow tw) {
		this.tw = tw;
		this.theAction = theAction;           
	}//konstruktor
	
	public void actionPerformed (ActionEvent e) {
	  if (!MainWindow.block)
	   switch (theAction) {
			case mSave:  tw.spara();   
				         break;			
			case mClose: MainWindow.M.closeTW();
				         break;		
			default: System.out.println("not implemented");
 		}//switch  
	}//actionperformed	
	
}//textmenucontrol
