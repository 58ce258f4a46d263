package tm.awt;

/** Demo frame of ColorDialog: its button opens the dialog, whose chosen colour is printed. */
class ColorDialogTest extends Dialog2Test {
    ColorDialogTest() {
	super("ColorDialogTest", "ColorDialog...");
	dialog = new ColorDialog(button);
    }
}
