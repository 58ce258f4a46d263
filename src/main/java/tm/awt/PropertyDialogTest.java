package tm.awt;

/** Demo frame of PropertyDialog: its button opens the dialog editing a Pointer. */
class PropertyDialogTest extends Dialog2Test {
    PropertyDialogTest() {
	super("PropertyDialogTest", "PropertyDialog...");
	PropertyDialog d = new PropertyDialog(PropertyDialog.ALL, button, new PointerPropertyPanel());
	d.setEditedObject(new Pointer());
	dialog = d;
    }
}
