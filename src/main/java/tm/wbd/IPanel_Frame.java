package tm.wbd;

import java.awt.Event;
import java.awt.Frame;

/** Demo frame of IPanel_: the drawing object it passes up is printed. */
class IPanel_Frame extends Frame {
    IPanel_Frame() {
	super("IPanel_Frame");
	add("Center", new IPanel_("Add", "Replace"));
	pack();
	resize(600, size().height);
	show();
    }

    public boolean handleEvent(Event evt) {
	if (evt.id == Event.WINDOW_DESTROY) System.exit(0);
	if (evt.id == Event.ACTION_EVENT) {
	    System.out.println("IPanel_Frame: "+evt.arg);
	    return true;
	}
	return super.handleEvent(evt);
    }
}
