package tm.awt;

import java.awt.Button;
import java.awt.Event;
import java.awt.Frame;

/** Demo frame of FileDialog2: its button opens the dialog, whose action is printed. */
class FileDialog2Test extends Frame {
    private Button button = new Button("FileDialog2...");
    private FileDialog2 dialog;

    FileDialog2Test() {
	super("FileDialog2Test");
	add("Center", button);
	pack();
	show();
	dialog = new FileDialog2(button);
    }

    public boolean handleEvent(Event evt) {
	if (evt.id == Event.WINDOW_DESTROY) System.exit(0);
	if (evt.id == Event.ACTION_EVENT) {
	    if (evt.target == button) {
		dialog.show();
	    } else System.out.println("FileDialog2Test: "+evt.arg);
	    return true;
	}
	return super.handleEvent(evt);
    }
}
