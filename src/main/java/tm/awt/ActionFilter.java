package tm.awt;

import java.awt.Event;

import tm.std.EventFilter;

/**
 * Implementation of an <code>EventFilter</code> that separates events of the
 * type <code>ACTION_EVENT</code> from all other events.<p>
 */
public class ActionFilter implements EventFilter {
    private final static String CL = "ActionFilter"; // for debugging

    /**
     * Inverted sense: returns false only for ACTION_EVENT and true for every other id; a null evt
     * throws.
     */
    public boolean filter(Event evt) {
	if (evt.id == Event.ACTION_EVENT) return false;
	return true; // true for all events that are not ACTION_EVENTs
    }

    public String toString() { return "ActionFilter[ACTION_EVENT]"; }
}
