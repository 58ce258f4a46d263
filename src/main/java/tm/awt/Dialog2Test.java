package tm.awt;

import java.awt.Button;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Label;

/** Demo frame of Dialog2: its button opens the dialog. */
class Dialog2Test extends Frame {
    private Button button = new Button("Dialog2...");
    private Dialog2 dialog;

    Dialog2Test() {
	super("Dialog2Test");
	add("Center", button);
	pack();
	show();
	dialog = new Dialog2(button, false);
	dialog.add("Center", new Label("a Dialog2"));
	dialog.pack();
    }

    public boolean handleEvent(Event evt) {
	if (evt.id == Event.WINDOW_DESTROY) System.exit(0);
	if (evt.id == Event.ACTION_EVENT && evt.target == button) {
	    dialog.show();
	    return true;
	}
	return super.handleEvent(evt);
    }
}
