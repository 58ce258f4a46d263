/*
 * A timer that, when it fires, calls fire on the HintLauncher most recently passed to
 * startCounting.
 */
package tm.awt;

import tm.std.Timer;

/**
 Timer для запуска хинта.
*/
final class HintTimer extends Timer {
	private static final String CL = "HintTimer";

	HintLauncher hintLauncher;
	
	public HintTimer() {
		super("HintTimer",
			AwtUtils.defaultHintDelay
			);
	}
	
	protected void fire() {
		hintLauncher.fire();
	}
	
	public void startCounting(HintLauncher hintLauncher) {
		this.hintLauncher = hintLauncher;
		super.startCounting();
	}
}
