package tm.awt;

/** Demo frame of ObjectText: the object it creates is printed. */
class ObjectTextTestFrame extends ITextTestFrame {
    ObjectTextTestFrame() {
	super("ObjectTextTestFrame", new ObjectText("java.awt.Button"));
    }
}
