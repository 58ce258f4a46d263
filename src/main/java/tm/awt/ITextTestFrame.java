package tm.awt;

import java.awt.Component;
import java.awt.Event;
import java.awt.Frame;

/** Demo frame of IText, and of other location fields: the object it passes up is printed. */
public class ITextTestFrame extends Frame {
    ITextTestFrame() {
	this("ITextTestFrame", new IText());
    }

    protected ITextTestFrame(String title, Component text) {
	super(title);
	add("Center", text);
	pack();
	resize(600, size().height);
	show();
    }

    public boolean handleEvent(Event evt) {
	if (evt.id == Event.WINDOW_DESTROY) System.exit(0);
	if (evt.id == Event.ACTION_EVENT) {
	    System.out.println(getTitle()+": "+evt.arg);
	    return true;
	}
	return super.handleEvent(evt);
    }
}
