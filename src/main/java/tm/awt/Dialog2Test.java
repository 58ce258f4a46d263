/*
 * A frame holding one button. An action from that button shows the dialog, any other action event
 * is printed after the frame's title, and closing the window ends the process.
 */
package tm.awt;

import java.awt.Button;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Label;

/** Demo frame of Dialog2: its button opens the dialog, whose action, if any, is printed. */
class Dialog2Test extends Frame {
    protected Button button;
    protected Dialog2 dialog;

    Dialog2Test() {
	this("Dialog2Test", "Dialog2...");
	dialog = new Dialog2(button, false);
	dialog.add("Center", new Label("a Dialog2"));
	dialog.pack();
    }

    /**
     * Builds and shows the frame only. Every caller must assign dialog afterwards, because
     * pressing the button calls dialog.show().
     */
    protected Dialog2Test(String title, String label) {
	super(title);
	button = new Button(label);
	add("Center", button);
	pack();
	show();
    }

    public boolean handleEvent(Event evt) {
	if (evt.id == Event.WINDOW_DESTROY) System.exit(0);
	if (evt.id == Event.ACTION_EVENT) {
	    if (evt.target == button) {
		dialog.show();
	    } else System.out.println(getTitle()+": "+evt.arg);
	    return true;
	}
	return super.handleEvent(evt);
    }
}
