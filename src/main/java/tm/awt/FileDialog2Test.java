package tm.awt;

/** Demo frame of FileDialog2: its button opens the dialog, whose file name is printed. */
class FileDialog2Test extends Dialog2Test {
    FileDialog2Test() {
	super("FileDialog2Test", "FileDialog2...");
	dialog = new FileDialog2(button);
    }
}
