package tm.awt;

import java.awt.Event;
import java.awt.Frame;

/** Demo frame of IText: the object it passes up is printed. */
class ITextTestFrame extends Frame {
    ITextTestFrame() {
	super("ITextTestFrame");
	add("Center", new IText());
	pack();
	show();
    }

    public boolean handleEvent(Event evt) {
	if (evt.id == Event.WINDOW_DESTROY) System.exit(0);
	if (evt.id == Event.ACTION_EVENT) {
	    System.out.println("ITextTestFrame: "+evt.arg);
	    return true;
	}
	return super.handleEvent(evt);
    }
}
