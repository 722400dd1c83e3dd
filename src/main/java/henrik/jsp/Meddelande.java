/*
 * Shows text in a read-only, non-modal dialog with an OK button, and chooses the title by the
 * swedish flag. Pressing OK removes the listener and disposes the dialog.
 */
package henrik.jsp;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Meddelande implements ActionListener
{
    Dialog d;
    Button b;


    public Meddelande(Frame f, String text, boolean swedish)
    {
	if(swedish)
	    d = new Dialog(f, "Notera!");
	else
	    d = new Dialog(f, "Note!");

	TextArea ta = new TextArea(6,65);

	// Fixed size and bold font make the text readable; the area is read-only so the message can't
	// be edited.
	ta.setFont(new Font("Times", Font.BOLD, 14));

	ta.setEditable(false);

	ta.setText(text);

	b = new Button("OK");
	b.addActionListener(this);

	d.add(ta, "Center");
	d.add(b, "South");

	d.pack();
	d.show();
    }

    public void actionPerformed(ActionEvent e)
    {
	b.removeActionListener(this);

	d.dispose();
    }
}
