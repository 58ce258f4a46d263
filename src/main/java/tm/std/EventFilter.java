package tm.std;

import java.awt.Event;

/**
 * Event filter.
 */
public interface EventFilter {
	/**
	 * Filter the events. Returns true if the event has to be dispatched
	 */
	public abstract boolean filter(Event event);
}
