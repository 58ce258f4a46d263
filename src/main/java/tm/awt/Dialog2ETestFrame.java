package tm.awt;

import java.awt.Button;
import java.awt.Event;
import java.awt.Frame;

/** Demo frame of Dialog2E: its button opens the dialog, whose button's action is passed up and printed. */
class Dialog2ETestFrame extends Frame {
    private Button button = new Button("Dialog2E...");
    private Dialog2E dialog;

    Dialog2ETestFrame() {
	super("Dialog2ETestFrame");
	add("Center", button);
	pack();
	show();
	dialog = new Dialog2E(button, false);
	dialog.add("Center", new Button("pass me up"));
	dialog.pack();
    }

    public boolean handleEvent(Event evt) {
	if (evt.id == Event.WINDOW_DESTROY) System.exit(0);
	if (evt.id == Event.ACTION_EVENT) {
	    if (evt.target == button) {
		dialog.show();
	    } else System.out.println("Dialog2ETestFrame: "+evt.arg);
	    return true;
	}
	return super.handleEvent(evt);
    }
}
