package tm.awt;

import java.awt.Button;
import java.awt.Event;
import java.awt.Frame;

/** Demo frame of ColorDialog: its button opens the dialog, whose action is printed. */
class ColorDialogTest extends Frame {
    private Button button = new Button("ColorDialog...");
    private ColorDialog dialog;

    ColorDialogTest() {
	super("ColorDialogTest");
	add("Center", button);
	pack();
	show();
	dialog = new ColorDialog(button);
    }

    public boolean handleEvent(Event evt) {
	if (evt.id == Event.WINDOW_DESTROY) System.exit(0);
	if (evt.id == Event.ACTION_EVENT) {
	    if (evt.target == button) {
		dialog.show();
	    } else System.out.println("ColorDialogTest: "+evt.arg);
	    return true;
	}
	return super.handleEvent(evt);
    }
}
