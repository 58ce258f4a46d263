package tm.awt;

import java.awt.Button;
import java.awt.Event;
import java.awt.Frame;

/** Demo frame of PropertyDialog: its button opens the dialog, whose action is printed. */
class PropertyDialogTest extends Frame {
    private Button button = new Button("PropertyDialog...");
    private PropertyDialog dialog;

    PropertyDialogTest() {
	super("PropertyDialogTest");
	add("Center", button);
	pack();
	show();
	dialog = new PropertyDialog(PropertyDialog.ALL, button, new PointerPropertyPanel());
	dialog.setEditedObject(new Pointer());
    }

    public boolean handleEvent(Event evt) {
	if (evt.id == Event.WINDOW_DESTROY) System.exit(0);
	if (evt.id == Event.ACTION_EVENT) {
	    if (evt.target == button) {
		dialog.show();
	    } else System.out.println("PropertyDialogTest: "+evt.arg);
	    return true;
	}
	return super.handleEvent(evt);
    }
}
