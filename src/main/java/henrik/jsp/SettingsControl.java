/*
 * Applies one settings control's change to the shared static settings: theAction, fixed at
 * construction, picks which field an event writes, and events are skipped while MainWindow.block
 * is set. Checkbox states become flags, scrollbar values become Node.DIST and its label, and the
 * backup text becomes MainWindow.BACKUPSTRING.
 */
package henrik.jsp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

class SettingsControl implements ItemListener, AdjustmentListener, ActionListener, TextListener {
	/**
	 * Action codes; each listener instance handles only the events of its own code.
	 */
	static final int AUTOH 		= 1;
	static final int AUTOV 		= 2;
	static final int DISTH 		= 3;
	static final int DISTV 		= 4;
	static final int HIDE 		= 5;
	static final int SAVEWIN	= 6;
	static final int AUTOOPEN	= 7;
	static final int BACKTEXT  = 8;
    int theAction;
    
	public SettingsControl (int theAction) {
		this.theAction = theAction;           
	}//konstruktor
	
	public void actionPerformed (ActionEvent e) {
	  if (!MainWindow.block)
	   switch (theAction) {
			case HIDE: SettingsDialog.hide();
			                  break;
 		} //switch  
	}//actionperformed	
	
	public void textValueChanged(TextEvent te) {
	  if (!MainWindow.block)		
 	    switch (theAction) {
 	        case BACKTEXT:  MainWindow.BACKUPSTRING = SettingsDialog.backText.getText();
 	                      break;		
 	    }//switch		
	}//textvaluechanged	
	
	public void itemStateChanged (ItemEvent e) {
	  if (!MainWindow.block) {
		switch (theAction) {
			case AUTOH:   GrafKontroll.xled = e.getStateChange()==ItemEvent.SELECTED;
						  break;
			case AUTOV:   GrafKontroll.yled = e.getStateChange()==ItemEvent.SELECTED;
						  break;
			case SAVEWIN: MainWindow.resizeAtOpen = e.getStateChange()==ItemEvent.SELECTED;
			              break;
		}//switch
	  }//if
	  
	  // Called after every item event, whether or not block is set, so autobalance sees the new
	  // flags.
	  MainWindow.M.autobalance();
	}//itemstatechanged

	public void adjustmentValueChanged (AdjustmentEvent e) {
	  if (!MainWindow.block)
	    switch (theAction) {
		  // The scrollbar value is copied to Node.DIST and shown in the matching dialog label.
		  case DISTH:    Node.DIST.x = e.getValue();
			SettingsDialog.dx.setText(String.valueOf(Node.DIST.x));
			break;
		  case DISTV:    Node.DIST.y = e.getValue();
			SettingsDialog.dy.setText(String.valueOf(Node.DIST.y));
			break;
		} //switch  
        // As in itemStateChanged, autobalance runs outside the block test.
        MainWindow.M.autobalance();
	}//adjustmentvaluechanged	

}//settingscontrol
