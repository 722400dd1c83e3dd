/*
 * Builds the non-modal settings dialog and binds each control to a SettingsControl that writes its
 * value back to the shared static settings. Labels sit in column 0 spanning three cells, controls
 * in column 3, and the distance readouts in column 5 beside their scrollbars. The dialog and
 * labels are static so hide() and the listeners reach them; a new instance replaces the dialog
 * they see. Controls first show the current values, and setTheNames gives the texts in the chosen
 * language.
 */
package henrik.jsp;

import java.awt.Checkbox;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.TextField;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollBar;

public class SettingsDialog {
	JButton    b1;
	Checkbox    c1, c2, c3, c4;	
	JScrollBar scrollx, scrolly;
	public static TextField backText;
	public static JLabel      dx;
	public static JLabel      dy;
	public static JLabel		l1;
	public static JLabel		l2;
	public static JLabel		l3;
	public static JLabel		l4;
	public static JLabel		l5;
	public static JLabel		l20;
	public static JLabel		l25;

	static JDialog       d;
	
	public SettingsDialog (Frame f) {
		 d = new JDialog(f,"",false);
		 
		 GridBagLayout gbl = new GridBagLayout();
		 GridBagConstraints gbc = new GridBagConstraints();
		 gbc.fill = GridBagConstraints.BOTH;
		 gbc.weightx = 0.0;
		 gbc.gridwidth = 3;
		 gbc.gridx = 0;
		 gbc.gridy = 0;
         gbl.setConstraints(l1=new JLabel(), gbc);
         d.getContentPane().add(l1);       
		 gbc.gridy = 1;
         gbl.setConstraints(l2=new JLabel(), gbc);
         d.getContentPane().add(l2);       
		 gbc.gridy = 2;
         gbl.setConstraints(l3=new JLabel(), gbc);
         d.getContentPane().add(l3);
		 gbc.gridy = 3;
         gbl.setConstraints(l4=new JLabel(), gbc);
		 gbc.gridy = 4;
         gbl.setConstraints(l5=new JLabel(), gbc);
         d.getContentPane().add(l5);
		 gbc.gridy = 5;
         gbl.setConstraints(l20=new JLabel(), gbc);
         d.getContentPane().add(l20);
		 gbc.gridy = 6;
         gbl.setConstraints(l25=new JLabel(), gbc);
         d.getContentPane().add(l25);
         
		 // Controls share rows with their labels: c1 on the vertical balancing row, c2 horizontal,
		 // c3 window location, then the backup text and the two distance scrollbars.
		 gbc.gridwidth = 2;
		 gbc.gridx = 3;		 
		 gbc.gridy = 0;
		 gbl.setConstraints (c1=new Checkbox(), gbc);
		 d.getContentPane().add(c1);                          
		 gbc.gridy = 1;
		 gbl.setConstraints (c2=new Checkbox(), gbc);
		 d.getContentPane().add(c2);                          
		 gbc.gridy = 2;
		 gbl.setConstraints (c3=new Checkbox(), gbc);
		 d.getContentPane().add(c3);
		 gbc.gridy = 3;
		 gbl.setConstraints (c4=new Checkbox(), gbc);
		 gbc.gridy = 4;
		 gbl.setConstraints (backText=new TextField(4),gbc);
		 d.getContentPane().add(backText);
		 gbc.gridy = 5;
		 // Maximum 105 with visible amount 5 gives a value range of 0 to 100.
		 gbl.setConstraints (scrolly=new JScrollBar(
				JScrollBar.HORIZONTAL, 0, 5, 0, 105), gbc);
		 d.getContentPane().add(scrolly);
		 gbc.gridy = 6;
		 gbl.setConstraints (scrollx=new JScrollBar(
				JScrollBar.HORIZONTAL, 0, 5, 0, 105), gbc);
		 d.getContentPane().add(scrollx);
         gbc.gridy = 7;
         gbl.setConstraints (b1=new JButton(), gbc);
         d.getContentPane().add(b1);
         gbc.gridwidth=1;
         gbc.gridx=5;
         gbc.gridy = 5;
		 gbl.setConstraints (dy=new JLabel(), gbc);
		 d.getContentPane().add(dy);
         gbc.gridy = 6;
		 gbl.setConstraints (dx=new JLabel(), gbc);
         d.getContentPane().add(dx);

		 // Setting the layout after adding works because gbl already holds each component's
		 // constraints from setConstraints.
		 d.getContentPane().setLayout(gbl); 

		 // c1 drives AUTOV (GrafKontroll.yled) and c2 AUTOH (xled), matching the vertical and
		 // horizontal labels of their rows.
		 c1.addItemListener(   new SettingsControl(SettingsControl.AUTOV));
		 c2.addItemListener(   new SettingsControl(SettingsControl.AUTOH));
		 c3.addItemListener(   new SettingsControl(SettingsControl.SAVEWIN));
		 scrolly.addAdjustmentListener(new SettingsControl(SettingsControl.DISTV));
		 scrollx.addAdjustmentListener(new SettingsControl(SettingsControl.DISTH));
		 b1.addActionListener (new SettingsControl(SettingsControl.HIDE));  
		 backText.addTextListener(new SettingsControl(SettingsControl.BACKTEXT));

		 // Texts are set before pack so the dialog is sized for them.
		 setTheNames();
 
		 dx.setText (String.valueOf(Node.DIST.x));
		 dy.setText (String.valueOf(Node.DIST.y));
		 c1.setState(GrafKontroll.yled);
		 c2.setState(GrafKontroll.xled);
		 c3.setState(MainWindow.resizeAtOpen);
		 backText.setText(MainWindow.BACKUPSTRING);		 
		 // The scrollbar listeners are already attached, so a setValue that changes the value
		 // fires an adjustment event that writes it back to Node.DIST and calls autobalance.
		 scrollx.setValue(Node.DIST.x);
		 scrolly.setValue(Node.DIST.y);
		 
		 d.pack();
		 d.setResizable(false);

	} //konstruktor
	
	/**
	 * Static, so SettingsControl can hide the dialog without an instance.
	 */
	public static void hide() { d.setVisible(false); }

	public void show() {
		d.setVisible(true);
		d.toFront();
		b1.requestFocus();
    }
        
    void setTheNames() {
      // Chosen from GrafKontroll.swedish on each call, so calling it again after a language switch
      // relabels the open dialog.
      if (GrafKontroll.swedish) {
        d.setTitle("Inst\u00e4llningar");
        l1.setText ("Balansera automatiskt i h\u00f6jdled:");
		l2.setText ("Balansera automatiskt i sidled:"); 
		l3.setText (  "Spara f\u00f6nsterplacering:");
		l5.setText (  "Namntill\u00e4gg f\u00f6r s\u00e4kerhetskopior:");
		l20.setText("Avst\u00e5nd i h\u00f6jdled:");
		l25.setText("Avst\u00e5nd i sidoled:");	
		b1.setText(	" St\u00e4ng ");
      } //if
      else {
        d.setTitle("Settings");
        l1.setText ("Automatic vertical balancing:");
		l2.setText ("Automatic horizontal balancing:");
		l3.setText (  "Save window's location:");
		l5.setText (  "Name extension for backups:");
		l20.setText("Vertical distance:");
		l25.setText("Horizontal distance:");	
		b1.setText(	" Close ");
      } //else
      d.repaint();
    }//setTheNames
	
} //settingsdialog
