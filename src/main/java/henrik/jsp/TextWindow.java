/*
 * Manages the one text frame that shows an editable program text: a loaded file, Pascal or C code
 * generated from a node, help or program information. The frame is static, so each constructor
 * replaces the one the static methods use. titel records what is shown so setTheNames can rebuild
 * help or information text in the current language, while open and spara read and write the text
 * through file dialogs.
 */
package henrik.jsp;

import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.TextArea;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import javax.swing.JFrame;

public class TextWindow {
	static JFrame theFrame;
	TextArea      texten;
	
	/**
	 * Content kinds stored in titel; only HELP and INFO are regenerated on a language change.
	 */
	static int PAS  = 1;
	static int C    = 2;
	static int HELP = 3;
	static int INFO = 4;
	static int titel= PAS;
	
	static class DeleteAdapter2 extends WindowAdapter {
		/**
		 * The close box only hides the frame; kill disposes it.
		 */
		public void windowClosing (WindowEvent e) {
			avsluta();
		} //windowClosing		
	} //Denna klass hanterar att användaren trycker på bock i rutans hörn
	
	TextMenu myMenu;
                  
	// Konstruktor, skapa textrutan
	public TextWindow () {
		theFrame = new JFrame ("Text");
		texten = new TextArea("",25,80);

		texten.setFont(new Font("Monospaced",Font.PLAIN,12));
		texten.setEditable(true);

		theFrame.getContentPane().add(texten);
		// The menu is given this window so its Save item can call spara.
		myMenu = new TextMenu(this);		
		theFrame.setMenuBar(myMenu.getMenuBar());

		theFrame.addWindowListener (new DeleteAdapter2());		
		theFrame.pack();
		theFrame.show();
	} //konstruktor


    /**
     * Reads the static frame, so it needs a TextWindow to have been built first.
     */
    public static Rectangle getWindowLocation() {
		Point ULC    = theFrame.getLocation();
		Dimension  size = theFrame.getSize();
		return new Rectangle(ULC.x, ULC.y,size.width,size.height);
    }// get window location


	public Frame getFrame () {
		return theFrame;
	}
	
	void setText (String s) {
		texten.setRows(texten.getRows());
		texten.setColumns(texten.getColumns());
	    texten.setText(s);
	} //setText

	void setTheNames () {
		texten.setRows(texten.getRows());
		texten.setColumns(texten.getColumns());
		// Program text stays as is; only help and information texts are rebuilt in the new
		// language.
		if (titel == HELP)
			hjalp();
		else if (titel == INFO)
			info();
		
		myMenu.setLanguage(GrafKontroll.swedish);
		
		theFrame.pack();
	}//setTheNames

	//Öppna en ny fil; true when a file was read
	public boolean open() {
		FileDialog minFil;
		if (GrafKontroll.swedish)
			minFil = new FileDialog(theFrame,"Öppna program",FileDialog.LOAD);
		else
			minFil = new FileDialog(theFrame,"Open program",FileDialog.LOAD);
		minFil.show();

		String dirnamn= minFil.getDirectory();
		String filnamn= minFil.getFile();

		// A cancelled dialog gives a null file name, so nothing is read and false is returned.
		if (filnamn != null) {
			try {
				File theFile;
				theFile = new File(dirnamn,filnamn);
				RandomAccessFile fil= new RandomAccessFile(theFile,"r");
				// The whole file is read into one buffer sized from its length and decoded with
				// the platform default charset.
				byte[] buffer = new byte[(int)fil.length()];
				fil.readFully(buffer);
				fil.close();
				String s = new String(buffer);
				// Loaded text is marked as a program so a language switch leaves it alone.
				titel = PAS;
				setText(s);
				return true;
		 	} //try
		 	catch (EOFException e) {
		 		System.out.println("Unexpected eof");
		 	} //eof
		 	catch (IOException e) {
		 		System.out.println("fel");
		 	} //catch
		}//filnamn != null 		
		return false;
	} //open		
	
	public boolean spara () {	
		FileDialog minFil;
		if (GrafKontroll.swedish)
			minFil = new FileDialog(theFrame,"Spara diagram",FileDialog.SAVE);
		else
			minFil = new FileDialog(theFrame,"Save diagram",FileDialog.SAVE);
		minFil.setVisible(true);				
						
		try {				
			// A cancelled dialog gives a null file name; the File constructor then throws, and the
			// catch below prints the error and returns false.
			String dirnamn= minFil.getDirectory();
			String filnamn= minFil.getFile();
			File file=new File(dirnamn,filnamn);

			// An existing file is kept as a backup by renaming it to its name plus BACKUPSTRING,
			// e.g. "a.pas" with ".bak" becomes "a.pas.bak"; an empty BACKUPSTRING deletes it
			// instead.
			if (file.exists())  {
        		if (MainWindow.BACKUPSTRING.length()>0) {               		
					File file2 = new File (dirnamn,filnamn+MainWindow.BACKUPSTRING); 
					file.renameTo(file2);
				} //if backupstring != 0
        		else
					file.delete();

				file = new File(dirnamn,filnamn);                                  	
			} //if exists

			try (RandomAccessFile theFile= new RandomAccessFile(file,"rw")) {
				// The file is cut first, in case the old one is still there and longer.
				theFile.setLength(0);
				// writeBytes keeps only the low eight bits of each character, so the file gets one
				// byte per character.
				theFile.writeBytes(texten.getText());
				theFile.close();
			}
		} //try
		catch (Exception e) { 
		  System.out.println("Error: can not save to file!"); 
		  return false;
		} //catch				
		return true;
	}//spara	 
	
	// Visa textrutan
	public void visa () {
		theFrame.show();
	} //visa			

	// Göm textrutan
	public static void avsluta () {
		// Only hides, so visa can show the same frame and text again.
		theFrame.setVisible (false);
	} //avsluta
	
	public static void kill() {
		theFrame.setVisible (false);		
		theFrame.dispose();
	}//kill
	
	void pascal (Node n) {
		titel = PAS;
		theFrame.setTitle("Pascal Program");	
        StringBuffer s = new StringBuffer();
        
        s.append("program ");
		// The header names the program by the language setting, and the node's generated code goes
		// between begin and end.
		if (GrafKontroll.swedish)
		  s.append ("mittProgram(input,output);\n");
		else
		  s.append ("myProgram(input,output);\n");
        s.append("begin");
        n.generera_kod(s,1, Node.PASCAL);
	    s.append("\nend.");
        setText (s.toString());		
	}//pascal
	
	void c (Node n) {
		titel = C;
		theFrame.setTitle("C Program");		
        StringBuffer s = new StringBuffer();
		// The node's C code is placed inside a main function body.
		s.append ("int main()\n");
	    s.append("{");
		n.generera_kod (s, 1, Node.C);
	    s.append ("\n}");
        setText (s.toString());

	}//c	 
	
	void hjalp() {
		titel = HELP;
		if (GrafKontroll.swedish)
			theFrame.setTitle("Hjälp");		
		else
			theFrame.setTitle("Help");		
        StringBuffer s = new StringBuffer();

        if (GrafKontroll.swedish) {
       	  // In applet mode a note that files can't be saved or read comes before the help text.
       	  if (MainWindow.isApplet) {
			  s.append("Du kör nu JSP-editorn som en \"applet\" vilket innebär att du inte kan\n");
			  s.append("spara eller läsa filer.\n");			  
			  s.append("Om du tycker programmet verkar intressant föreslår jag att du kopierar det\n");
			  s.append("så att du kan utnyttja alla dess funktioner.\n");
			  s.append("Detta förutsätter att du kan köra javaprogram på din dator. \n\n");			  
          }//MainWindow.isApplet 
       	  s.append (Hjalp.h());
		}//if swedish
       	else {
       	  if (MainWindow.isApplet) {
			  s.append("You are running the JSP-editor as an \"applet\" which means that you can't\n");
			  s.append("save or read files.\n");
			  s.append("If you find it interesting I suggest that you get your own copy of the program.\n");
			  s.append("In this way you will get access to all its functionality.\n");
			  s.append("This requires that you can run java programs on your computer\n\n");
          }//if             	
       	  s.append (Help     .h());       	       	 
       	}//if swedish 

        setText (s.toString());
	}//hjalp	

	void info() {
		// Setting titel to INFO lets setTheNames rebuild this text after a language switch.
		titel = INFO;
		theFrame.setTitle("Information");		           
	    StringBuffer s = new StringBuffer();	 		
	    s.append("*************************************************************************\n");	
	    s.append("                JSP-Editor Version 3.0  /*\n");
	    s.append("*************************************************************************\n");                 
	    s.append("\n");
	    if (GrafKontroll.swedish) {
			s.append("Skriven av Sven Exempelsson, Exempelinstitutet\n");
			s.append("Skicka kommentarer etc till: sven@jsp-editor.example\n");
	    }//if swedish
	    else {
	       	s.append("Written by Sven Exempelsson, Example Institute\n");
	       	s.append("Please send comments etc to: sven@jsp-editor.example\n");
	    }//else
	    s.append("\n");
	    s.append("-------------------------------------------------------------------------\n");		    	    
	    s.append("Copyright (c) 2003 Sven Exempelsson, All Rights Reserved \n");
	    s.append("\n");
	    s.append("Permission to use this program and its documentation for non-commercial\n");
	    s.append("purposes is hereby granted.\n");	         
	    s.append("-------------------------------------------------------------------------\n");
        setText (s.toString());
	}//info	 	
	
} //textwindow
