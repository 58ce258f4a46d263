package tm.awt;

import java.awt.Event;

import tm.std.History;
import tm.std.IOData;

/**
Input ResizableText with history.
Text can be added by {@link #addToHistory(String)},
or read by {@link IOData#openInputStream(String)} when an action event
from within arrives; the opened {@link IOData} is then posted
as the argument of an Event.ACTION_EVENT with target set to <code>this</code>.
Releasing <b>[SPACE]</b> calls {@link #restore()}.
@see History
*/
public class IText extends ResizableText {
	private static final String CL = "IText";

	/**
	@param text начальное значение
	*/
	public IText(String text) {
		super(text);
		setHistory(new History(44), true);
	}
	public IText() {
		this("");
	}

	public void addToHistory(String text) {
		history.add(text);
		setText(text);
	}
	
	public boolean handleEvent(Event event) {
	  switch( event.id ) {
		case Event.KEY_RELEASE:
			if( event.key==' ' )
				restore();
			break;

	  	case Event.ACTION_EVENT:
			// This field's own ACTION_EVENT, posted by postStream with an IOData arg, goes outward
			// and is not read again.
			if (event.target == this) {
				return false;  // выходим наружу, пусть эвент идет на выше-компо
			}
			super.handleEvent(event);
			// Other action events must carry a String arg, which is taken as the input condition.
			actionRead((String)event.arg);
			return true;
	  }
	  return super.handleEvent(event);
	}
	
	private void actionRead(String condition) {
		IOData iod = new IOData();
		// On failure only the error message is posted, and no stream event follows.
		if (!iod.openInputStream(condition)) {
			postMessage(iod.getErrorMessage());
			return;
		}
			
		postMessage(iod.getInfo());
		postStream(iod);
	}
	
	public void postStream(IOData iod) {
		postEvent(new Event(this, Event.ACTION_EVENT, iod));
	}
	
	public static void main(String[] args) {
		new ITextTestFrame();
	}
}
