package tm.awt;

import java.awt.Component;
import java.awt.Event;

/**
Hint texting launcher.

@see AwtUtils
@see Hint
*/
public final class HintLauncher {
	private static final String CL="HintLauncher";

	/**
	 * Shared by all launchers, so only one hint window exists. Every timer call is skipped while
	 * the timer is null.
	 */
	static HintTimer timer = null;
	static Hint hint = null;
	Component hintedComp;
	String hintingText;

	private int mouseY, mouseX;
	private boolean shown = false;
	
	// methods of hinting
	/** no hints */
	public static final int NONE     = 0;
	/** show hints in window */
	public static final int HINTS    = 1;
	/** post messages in status line */
	public static final int MESSAGES = 2;
	/** all about */
	public static final int ALL      = 3;
	
	/** hints in window are on */
	private static boolean byHints = true;
	/** messages are on */
	private static boolean byMessages = true;
	/** hinting is off entirely */
	private static boolean byNothing = false;	
	
	/**
	@param methods маска из {HINTS, MESSAGES}, NONE=!HINTS&!MESSAGES, ALL=HINTS&MESSAGES
	*/
	public static void setMethod(int methods) {
		// Bits are tested separately, and bits above MESSAGES are ignored. ALL (3) turns on both;
		// NONE (0) turns off all handling in handleHintingEvent.
		byHints    = ( methods & HINTS )==HINTS;
		byMessages = ( methods & MESSAGES )==MESSAGES;
		byNothing  = !byHints && !byMessages;
	}
	
	public static void setDelay(long millis) {
		if (timer != null)
			timer.setDelay(millis);
	}
	
	public HintLauncher(
		Component comp,
		String text
		) {
		hintedComp = comp;
		setText(text);
	}
	
	public void setText(String text) {
		hintingText = text;
	}
	
	void fire() {
		// The shown flag makes repeated fires and extinctions no-ops. The window is created
		// lazily, owned by the frame of the first component that is hinted.
		if (!shown) {
			if (byHints) {
				if (hint == null)
					hint = new Hint(hintedComp);
				hint.show(hintedComp, mouseY, mouseX, hintingText);
			}
			if (byMessages)
				hintedComp.getParent().postEvent(new Event(hintedComp, AwtUtils.MESSAGE, hintingText));
			shown = true;
		}
	}
	
	void extinct() {
		if (shown) {
			if (byHints && (hint != null))
				hint.hide();
			if (byMessages)
				hintedComp.getParent().postEvent(new Event(hintedComp, AwtUtils.MESSAGE, ""));
			shown = false;
		}
	}
	
	public void startHinting(int y, int x) {
		if (byHints) {
			mouseY = y;
			mouseX = x;
			if (hint != null)
				hint.hide();
			shown = false;
		}
		// Because the timer is shared, starting it for this launcher replaces any other launcher
		// that was counting.
		if (timer != null)
			timer.startCounting(this);
	}
	
	public void stopHinting() {
		extinct();
		if (timer != null)
			timer.stopCounting();
	}

	public void handleHintingEvent(Event event) {
		// если hinting NONE, то ничего не делаем
		if (byNothing)
			return;

		// Any event other than MOUSE_MOVE ends the hint.
		if (event.id == Event.MOUSE_MOVE)
			startHinting(event.y, event.x);
		else
			stopHinting();
	}
	
	public static void dispose() {
		if (timer != null)
			timer.interrupt();
	}
}
