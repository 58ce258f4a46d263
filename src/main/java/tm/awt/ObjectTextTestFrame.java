package tm.awt;

import java.awt.Event;
import java.awt.Frame;

/** Demo frame of ObjectText: the object it passes up is printed. */
class ObjectTextTestFrame extends Frame {
    ObjectTextTestFrame() {
	super("ObjectTextTestFrame");
	add("Center", new ObjectText("java.awt.Button"));
	pack();
	show();
    }

    public boolean handleEvent(Event evt) {
	if (evt.id == Event.WINDOW_DESTROY) System.exit(0);
	if (evt.id == Event.ACTION_EVENT) {
	    System.out.println("ObjectTextTestFrame: "+evt.arg);
	    return true;
	}
	return super.handleEvent(evt);
    }
}
