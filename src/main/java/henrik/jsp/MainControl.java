/*
 * Adapter objects, each built with one action code, that pass button, text-field and resize events
 * to the shared MainWindow.M controller. Every handler does nothing while MainWindow.block is set.
 * A handler ignores events that don't match its code; for example, a MainControl(TEXT) ignores
 * action events.
 */
package henrik.jsp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

/**
 * This will capture an event that has happened!
 */
public class MainControl extends ComponentAdapter implements ActionListener, TextListener
{
    /**
     * SEQ to OPERATION are handled by actionPerformed, TEXT by textValueChanged and RESIZE by
     * componentResized.
     */
    static final int SEQ       = 1;
    static final int ITER      = 2;
    static final int SEL       = 3;
    static final int OPERATION = 4;
    static final int TEXT      = 5;
    static final int RESIZE    = 6;

    int theAction;

    public MainControl(int theAction)
    {
	this.theAction = theAction;
    }

    public void componentResized(ComponentEvent ce)
    {
        if(!MainWindow.block)
        {
            switch(theAction)
            {
                case RESIZE:
                    MainWindow.M.resize();
                    break;
            }
        }
    }

    public void actionPerformed(ActionEvent e)
    {
      if(!MainWindow.block)
      {
	switch(theAction)
	{
	case SEQ:
	    MainWindow.M.seq();
	    break;
	case ITER:
	    MainWindow.M.iter();
	    break;
	case SEL:
	    MainWindow.M.sel();
	    break;
	case OPERATION:
	    MainWindow.M.operation();
	    break;
	}
      }
    }

    public void textValueChanged(TextEvent e)
    {
      if(!MainWindow.block)
      {
	switch(theAction)
	{
	case TEXT:
	    MainWindow.M.textChanged();
	    break;

	}
      }
    }
}
