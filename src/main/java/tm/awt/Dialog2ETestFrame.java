package tm.awt;

import java.awt.Button;

/** Demo frame of Dialog2E: its button opens the dialog, whose button's action is passed up and printed. */
class Dialog2ETestFrame extends Dialog2Test {
    Dialog2ETestFrame() {
	super("Dialog2ETestFrame", "Dialog2E...");
	dialog = new Dialog2E(button, false);
	dialog.add("Center", new Button("pass me up"));
	dialog.pack();
    }
}
