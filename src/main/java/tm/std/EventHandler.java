package tm.std;

import java.awt.Event;

/**
 * An EventHandler object is able to handle an Event object.
 */
public interface EventHandler {
	/**
	 * Method called when an event occurs
	 */
	public abstract boolean handleEvent(Event event);
}
