/*
 * Drives a whiteboard applet end to end: each test simulates button presses, mouse clicks, drags
 * and keys on the panel and canvas through the Gui helpers. It then checks the components under
 * the canvas's base root, along with selection flags, sizes and the status bar text. setUp builds
 * a fresh applet inside an AppletFrame before every test and tearDown disposes of it, so no
 * drawing carries over between tests. Keys that open modal dialogs are sent from a separate
 * thread, while the test thread polls for the dialog with showing() and answers it. A few tests
 * type through the AWT key path or a Robot instead.
 */
package tm.wbd;

import static org.junit.Assert.*;

import java.awt.Event;
import java.awt.Frame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import tm.Gui;
import tm.awt.AppletFrame;

public class WbdJobsTest {
    Frame frame;
    Wbd wbd;
    WbdPanel panel;
    WbdCanvas canvas;

    @Before
    public void setUp() {
        // The icon path points at a folder that doesn't exist; the help path is the value
        // helpShowsTheHelpLocationInADialog expects to read back from the help dialog's field.
        wbd = new Wbd(new String[] {"-iconPath", "file:/nonexistent/", "-helpPath", "file:/tmp/help.html"});
        frame = new AppletFrame(wbd, "Wbd", null);
        // The applet's first child is its panel, and the canvas that all drawing goes to is taken
        // from that panel.
        panel = (WbdPanel)wbd.getComponent(0);
        canvas = panel.getCanvas();
    }

    @After
    public void tearDown() {
        frame.dispose();
    }

    /**
     * Read anew on every call, since a new page, an opened file or a Replace swaps the base root
     * (newPageByButtonAndKey checks this), so a cached root would go stale.
     */
    WbdContainer root() { return (WbdContainer)canvas.getBaseRoot(); }

    /**
     * The most recently added component, at index count - 1; callers use it only after something
     * has been added.
     */
    WbdComponent last() { return root().getComponent(root().getComponentCount() - 1); }

    /**
     * Press and release at the same point with the same click count; a count of 2 makes the double
     * click that ends a polygon.
     */
    void click(int x, int y, int clicks) {
        Gui.mouse(canvas, Event.MOUSE_DOWN, x, y, clicks);
        Gui.mouse(canvas, Event.MOUSE_UP, x, y, clicks);
    }

    /**
     * Picks a tool by its button and draws it with one drag from (x0,y0) to (x1,y1).
     */
    void draw(String button, int x0, int y0, int x1, int y1) {
        Gui.press(panel, button);
        Gui.drag(canvas, x0, y0, x1, y1);
    }

    @Test
    public void drawsEachShapeByButtonAndDrag() {
        draw("Rect", 10, 10, 60, 50);
        draw("Oval", 70, 10, 120, 50);
        draw("Arrow", 130, 10, 180, 50);
        draw("Free", 190, 10, 260, 80);
        // The polygon takes one vertex per single click and ends on the double click at its last
        // point, so it spans 60 - 10 = 50 across and 150 - 100 = 50 down.
        Gui.press(panel, "Poly");
        click(10, 100, 1);
        click(60, 100, 1);
        click(60, 150, 1);
        click(60, 150, 2);
        Gui.press(panel, "Text");
        click(100, 200, 1);
        // Shift with H gives the capital letter, and Shift with space ends the text entry, leaving
        // the text Hi.
        Gui.key(canvas, 'H', Event.SHIFT_MASK);
        Gui.key(canvas, 'i', 0);
        Gui.key(canvas, ' ', Event.SHIFT_MASK);
        String[] classes = {"WbdRect", "WbdOval", "WbdArrow", "WbdFree", "WbdPoly", "WbdText"};
        assertEquals(classes.length, root().getComponentCount());
        for (int i = 0; i < classes.length; i++)
            assertEquals("tm.wbd." + classes[i], root().getComponent(i).getClass().getName());
        // The rect dragged from x 10 to x 60 is 60 - 10 = 50 wide, within a pixel.
        assertEquals(50, root().getComponent(0).xsiz, 1);
        assertEquals(50, root().getComponent(4).ysiz, 3);
        assertEquals(70, root().getComponent(3).xsiz, 2);  // a straight stroke ends at the release point
        assertEquals("Hi", ((WbdText)last()).lines.getLine(0));
    }

    @Test
    public void editsATextThroughItsKeys() {
        Gui.press(panel, "Text");
        click(100, 100, 1);
        Gui.key(canvas, 'a', 0);
        Gui.key(canvas, '\n', 0);
        Gui.key(canvas, 'b', 0);
        Gui.key(canvas, ' ', Event.SHIFT_MASK);
        WbdText text = (WbdText)last();
        assertFalse(text.isEdited);
        Gui.key(canvas, 'x', 0);  // not in edit: no change
        // A plain space reopens the edit that Shift with space closed.
        Gui.key(canvas, ' ', 0);
        assertTrue(text.isEdited);
        Gui.key(canvas, 'c', 0);
        // Key 8 is backspace: it removes the c, so the second line goes from b to bc, back to b,
        // then to bd.
        Gui.key(canvas, 8, 0);
        Gui.key(canvas, 'd', 0);
        Gui.key(canvas, ' ', Event.SHIFT_MASK);
        assertEquals(2, text.lines.getNumOfLines());
        assertEquals("a", text.lines.getLine(0));
        assertEquals("bd", text.lines.getLine(1));
    }

    @Test
    public void clipboardLayersAndGroupsByButtonsAndKeys() {
        draw("Rect", 10, 10, 60, 50);
        draw("Oval", 100, 100, 150, 140);
        WbdComponent rect = root().getComponent(0), oval = root().getComponent(1);
        // A click inside the rect selects it alone; Forw then moves it one place up the stacking
        // order, from index 0 to 1, and Shift L moves it back.
        click(30, 30, 1);
        Gui.press(panel, "Forw");
        assertSame(rect, root().getComponent(1));
        Gui.key(canvas, 'L', Event.SHIFT_MASK);
        assertSame(rect, root().getComponent(0));
        // Copy and Paste add a third rect at the end; the c key clones once more, making four, and
        // Delete takes one away.
        Gui.press(panel, "Copy");
        Gui.press(panel, "Paste");
        assertEquals(3, root().getComponentCount());
        assertEquals("tm.wbd.WbdRect", last().getClass().getName());
        Gui.key(canvas, 'c', 0);  // clone
        assertEquals(4, root().getComponentCount());
        Gui.press(panel, "Delete");
        assertEquals(3, root().getComponentCount());
        // Tab moves the selection on, and d deletes whatever is then selected, leaving two.
        Gui.key(canvas, '\t', 0);
        Gui.key(canvas, 'd', 0);
        assertEquals(2, root().getComponentCount());
        // A rubber band from 1,1 to 630,470 selects both shapes, which Group folds into a single
        // WbdContainer; Shift G takes them back out.
        Gui.drag(canvas, 1, 1, 630, 470);
        Gui.press(panel, "Group");
        assertEquals(1, root().getComponentCount());
        assertTrue(root().getComponent(0) instanceof WbdContainer);
        Gui.key(canvas, 'G', Event.SHIFT_MASK);
        assertEquals(2, root().getComponentCount());
        // Grouped again by the g key and then split by the Ungroup button, the count returns to
        // two.
        Gui.drag(canvas, 1, 1, 630, 470);
        Gui.key(canvas, 'g', 0);
        Gui.press(panel, "Ungroup");
        assertEquals(2, root().getComponentCount());
        Gui.key(canvas, 'm', 0);
        Gui.key(canvas, 'M', Event.SHIFT_MASK);
        // Shift D ends this sequence with every component gone from the page.
        Gui.key(canvas, 'D', Event.SHIFT_MASK);
        assertEquals(0, root().getComponentCount());
    }

    @Test
    public void newPageByButtonAndKey() {
        draw("Rect", 10, 10, 60, 50);
        WbdContainer page = root();
        // NewPage puts a fresh, empty root in place of the page that holds the rect.
        Gui.press(panel, "NewPage");
        assertNotSame(page, root());
        assertEquals(0, root().getComponentCount());
        draw("Rect", 10, 10, 60, 50);
        page = root();
        // A click on empty space at 300,300 drops the selection, as
        // selectsMovesResizesAndWalksTheSelection checks, before the p key makes another page.
        click(300, 300, 1);
        Gui.key(canvas, 'p', 0);
        assertNotSame(page, root());
    }

    /**
     * Polls until a window of class cl is showing and returns it; the one-slot array lets the
     * lambda hand the window out, a later match in the window list wins, and a timeout in waitFor
     * fails the test.
     */
    static java.awt.Window showing(Class cl) throws Exception {
        java.awt.Window[] found = new java.awt.Window[1];
        assertTrue(Gui.waitFor(() -> {
            for (java.awt.Window w : java.awt.Window.getWindows())
                if (cl.isInstance(w) && w.isShowing()) found[0] = w;
            return found[0] != null;
        }));
        return found[0];
    }

    /** Types a name into the file dialog and presses Enter, as a user does. */
    void chooseFile(String name) throws Exception {
        // The dialog must already be showing when this is called, and it must have closed once the
        // action event is posted.
        java.awt.Window d = showing(tm.awt.FileDialog2.class);
        tm.awt.ResizableText text = (tm.awt.ResizableText)Gui.find(d, tm.awt.ResizableText.class, null);
        text.setText(name);
        text.postEvent(new Event(text, Event.ACTION_EVENT, name));
        assertFalse(d.isShowing());
    }

    @Test
    public void savesAndOpensAWbdFileThroughTheFileDialog() throws Exception {
        java.io.File dir = java.nio.file.Files.createTempDirectory("wbd").toFile();
        String file = new java.io.File(dir, "a.wbd").getPath();
        draw("Rect", 10, 10, 60, 50);
        Gui.press(panel, "SaveDialog");
        chooseFile(file);
        assertTrue(status().startsWith("Saved file"));
        Gui.press(panel, "NewPage");
        click(300, 300, 1);
        // With the selection cleared, the o key opens the file dialog again and loads a.wbd, which
        // brings the rect back.
        Gui.key(canvas, 'o', 0);
        chooseFile(file);
        assertEquals("tm.wbd.WbdRect", root().getComponent(0).getClass().getName());
        draw("Oval", 100, 100, 150, 140);
        click(300, 300, 1);
        // The s key saves the rect and oval over a.wbd; the final canvas.open reads the file back
        // with two components, which proves this save.
        Gui.key(canvas, 's', 0);
        chooseFile(file);
        WbdContainer page = root();
        String text = new java.io.File(dir, "a.txt").getPath();
        // A plain text file is not a drawing: the open fails, the status bar says so, and the page
        // in use stays the same object.
        java.nio.file.Files.writeString(java.nio.file.Path.of(text), "plain text\n");
        Gui.press(panel, "OpenDialog");
        chooseFile(text);
        assertTrue(status().startsWith("Opening file"));
        assertTrue(status().contains("failed"));
        assertSame(page, root());
        canvas.open(file);
        assertEquals(2, root().getComponentCount());
    }

    /** Puts a location into the location bar and presses its button. */
    void locate(String button, String location) {
        // The first IText found in the panel is the location bar.
        tm.awt.IText text = (tm.awt.IText)Gui.find(panel, tm.awt.IText.class, null);
        text.setText(location);
        Gui.press(panel, button);
    }

    @Test
    public void locationBarAddsAndReplacesFromURLs() throws Exception {
        java.nio.file.Path dir = java.nio.file.Files.createTempDirectory("loc");
        // A 30 by 20 GIF becomes a WbdImage 30 wide, and the two-line text file becomes a WbdText
        // with two on its second line; Replace with the .wbd file leaves only its one oval.
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(30, 20, java.awt.image.BufferedImage.TYPE_INT_RGB);
        javax.imageio.ImageIO.write(img, "gif", dir.resolve("i.gif").toFile());
        java.nio.file.Files.writeString(dir.resolve("t.txt"), "one\ntwo\n");
        java.nio.file.Files.writeString(dir.resolve("d.wbd"),
            "WBD3.0#\ntm.wbd.WbdContainer{[(0,0)300x400]{210,210,220}F 1 \n  tm.wbd.WbdOval{[(13,13)114x114]2 {255,0,0}{128,128,128}F }}\n");
        locate("Add", dir.resolve("i.gif").toUri().toString());
        assertEquals("tm.wbd.WbdImage", last().getClass().getName());
        assertEquals(30, last().xsiz);
        locate("Add", dir.resolve("t.txt").toUri().toString());
        assertEquals("two", ((WbdText)last()).lines.getLine(1));
        assertEquals(2, root().getComponentCount());
        locate("Replace", dir.resolve("d.wbd").toUri().toString());
        assertEquals(1, root().getComponentCount());
        assertEquals("tm.wbd.WbdOval", root().getComponent(0).getClass().getName());
        // A missing file adds nothing and leaves a message in the status bar.
        locate("Add", dir.resolve("missing.gif").toUri().toString());
        assertEquals(1, root().getComponentCount());
        assertFalse(status().isEmpty());
    }

    @Test
    public void newAndImportObjectDialogs() throws Exception {
        // The n key opens a modal Dialog2, so the key is sent from its own thread while this
        // thread finds the dialog; the Oval button picks the tool for the next drag.
        new Thread(() -> Gui.key(canvas, 'n', 0)).start();
        java.awt.Window d = showing(tm.awt.Dialog2.class);
        Gui.press(d, "Oval");
        assertFalse(d.isShowing());
        Gui.drag(canvas, 10, 10, 60, 50);
        assertEquals("tm.wbd.WbdOval", last().getClass().getName());

        java.nio.file.Path t = java.nio.file.Files.createTempFile("import", ".txt");
        java.nio.file.Files.writeString(t, "imported\n");
        click(300, 300, 1);
        new Thread(() -> Gui.key(canvas, 'i', 0)).start();
        d = showing(tm.awt.Dialog2.class);
        tm.awt.IText text = (tm.awt.IText)Gui.find(d, tm.awt.IText.class, null);
        // Waits until the dialog has laid its field out wider than 100 pixels, then fires the
        // field's action with the file's URL.
        assertTrue(Gui.waitFor(() -> text.getSize().width > 100));
        text.triggerAction(t.toUri().toString());  // as Enter in its field
        assertFalse(d.isShowing());
        // The imported text file adds a WbdText after the oval, making two components.
        assertEquals(2, root().getComponentCount());
        assertEquals("imported", ((WbdText)last()).lines.getLine(0));
    }

    /** A rectangle that records the events handed to it in play mode. */
    public static class PlayRect extends WbdRect {
        /**
         * The counts are static, so they reach the test without a handle on the instance; the test
         * zeroes each one before it measures.
         */
        static int played, entered;
        public boolean handlePlayEvent(Event e) {
            played++;
            if (e.id == Event.MOUSE_ENTER) entered++;
            return true;
        }
    }

    @Test
    public void modesDecideWhoGetsTheEvents() {
        // The nested class is named in its binary form, with $.
        panel.createObject("tm.wbd.WbdJobsTest$PlayRect");
        Gui.drag(canvas, 10, 10, 60, 50);
        WbdComponent rect = last();
        int x = rect.xpos;
        panel.setMode(WbdCanvas.MODE_PLAY);
        assertEquals(WbdCanvas.MODE_PLAY, canvas.getMode());
        PlayRect.played = 0;
        // In play mode the drag goes to the rect's handlePlayEvent, and the rect stays where it
        // is.
        Gui.drag(canvas, 30, 30, 80, 80);
        assertTrue(PlayRect.played > 0);
        assertEquals(x, rect.xpos);
        PlayRect.entered = 0;
        Gui.mouse(canvas, Event.MOUSE_DOWN, 30, 30, 1);
        // The press at 30,30 falls inside the rect, which spans 10 to 60; the drag leaves it at
        // 200 and comes back at 35, and the rect counts two enter events in all.
        for (int step : new int[] {200, 35, 36, 37})  // out and back in
            Gui.mouse(canvas, Event.MOUSE_DRAG, step, step, 0);
        Gui.mouse(canvas, Event.MOUSE_UP, 37, 37, 0);
        assertEquals(2, PlayRect.entered);
        panel.setMode(WbdCanvas.MODE_WATCH);
        PlayRect.played = 0;
        Gui.drag(canvas, 30, 30, 80, 80);
        assertEquals(0, PlayRect.played);
        assertEquals(x, rect.xpos);
        panel.setMode(WbdCanvas.MODE_EDIT);
        click(30, 30, 1);
        // Back in edit mode, a click selects the rect and a drag of 80 - 30 = 50 moves it that far
        // right, with no play events.
        Gui.drag(canvas, 30, 30, 80, 30);
        assertEquals(x + 50, rect.xpos);
        assertEquals(0, PlayRect.played);
    }

    @Test
    public void pointerAndMarker() {
        // The Pointer button toggles the pointing mode between 0 and 1, as the second press shows;
        // a drag then leaves the pointer's focus at the release point 200,150.
        Gui.press(panel, "Pointer");
        assertEquals(1, canvas.getPointingMode());
        Gui.drag(canvas, 100, 100, 200, 150);
        assertEquals(200, canvas.pointer.getFocus().x, 1);
        assertEquals(150, canvas.pointer.getFocus().y, 1);
        // A plain space switches to the marker, whose drag from 50,60 to 150,120 places it at x
        // 50, 150 - 50 = 100 wide and 120 - 60 = 60 high.
        Gui.key(canvas, ' ', 0);  // to the marker
        Gui.drag(canvas, 50, 60, 150, 120);
        assertEquals(50, canvas.marker.xpos, 1);
        assertEquals(100, canvas.marker.xsiz, 2);
        assertEquals(60, canvas.marker.ysiz, 2);
        Gui.press(panel, "Pointer");
        assertEquals(0, canvas.getPointingMode());
    }

    @Test
    public void printsTheDrawingAsPostScript() throws Exception {
        // The PrintDialog button is disabled here, so printing goes through panel.print with a
        // file path, which writes PostScript beginning with %!PS and reports Saved.
        assertFalse(Gui.find(panel, tm.awt.Button2.class, "PrintDialog").isEnabled());
        draw("Rect", 10, 10, 60, 50);
        java.io.File f = java.io.File.createTempFile("wbd", ".ps");
        panel.print(root(), f.getPath());
        assertTrue(java.nio.file.Files.readString(f.toPath()).startsWith("%!PS"));
        assertTrue(status().startsWith("Saved"));
    }

    @Test
    public void helpShowsTheHelpLocationInADialog() throws Exception {
        // Help opens a modal Dialog2, hence the separate thread; the dialog's field shows the help
        // path given in setUp.
        new Thread(() -> Gui.press(panel, "Help")).start();
        java.awt.Window d = showing(tm.awt.Dialog2.class);
        tm.awt.ResizableText field = (tm.awt.ResizableText)Gui.find(d, tm.awt.ResizableText.class, null);
        assertEquals("file:/tmp/help.html", field.getText());
        assertTrue(Gui.waitFor(() -> field.getSize().width > 100));
        d.hide();
    }

    String status() throws Exception {
        // Reads the StatusBar's declared field text, made accessible by reflection: the last
        // message the panel put there.
        java.lang.reflect.Field f = tm.awt.StatusBar.class.getDeclaredField("text");
        f.setAccessible(true);
        return (String)f.get(Gui.find(panel, tm.awt.StatusBar.class, null));
    }

    @Test
    public void selectsMovesResizesAndWalksTheSelection() {
        draw("Rect", 10, 10, 60, 50);
        draw("Oval", 100, 100, 150, 140);
        WbdComponent rect = root().getComponent(0), oval = root().getComponent(1);
        click(300, 300, 1);
        assertFalse(rect.isSelected || oval.isSelected);
        // A band from 5,5 to 200,200 encloses both shapes, so both get selected.
        Gui.drag(canvas, 5, 5, 200, 200);  // rubber band
        assertTrue(rect.isSelected && oval.isSelected);
        click(300, 300, 1);
        click(30, 30, 1);
        assertTrue(rect.isSelected && !oval.isSelected);
        int x = rect.xpos, y = rect.ypos;
        // Dragging the selected rect 20 right and 30 down moves it by that much, from x 10 to x
        // 30.
        Gui.drag(canvas, 30, 30, 50, 60);  // move
        assertEquals(x + 20, rect.xpos);
        assertEquals(y + 30, rect.ypos);
        // The drag starts on the bottom-right corner pixel, so it resizes: with the rect now at x
        // 30, ending at 120 makes it 120 - 30 = 90 wide.
        Gui.drag(canvas, rect.xpos + rect.xsiz - 1, rect.ypos + rect.ysiz - 1, 120, 110);  // resize
        assertEquals(90, rect.xsiz, 2);
        // Tab, sent through the key-event path, moves the selection to the next shape, and Shift
        // Tab moves it back.
        typed(canvas, java.awt.event.KeyEvent.VK_TAB, '\t', 0);
        assertTrue(oval.isSelected && !rect.isSelected);
        typed(canvas, java.awt.event.KeyEvent.VK_TAB, '\t', java.awt.event.KeyEvent.SHIFT_DOWN_MASK);
        assertTrue(rect.isSelected && !oval.isSelected);
    }

    /** A key pressed on c as the AWT delivers it, through its focus manager. */
    static void typed(java.awt.Component c, int code, char ch, int modifiers) {
        // Only a KEY_PRESSED event is dispatched, with the given code, char and modifiers and the
        // current time as its stamp.
        c.dispatchEvent(new java.awt.event.KeyEvent(c, java.awt.event.KeyEvent.KEY_PRESSED, System.currentTimeMillis(), modifiers, code, ch));
    }

    /** Clicks into c and presses the keys on the screen, as a user does; then moves the mouse off the windows. */
    static void typeInto(java.awt.Component c, int... keys) throws Exception {
        java.awt.Robot r = new java.awt.Robot();
        // A 50 ms delay between Robot events, plus a wait for the queue to settle, lets each event
        // arrive before the next one.
        r.setAutoDelay(50);
        r.waitForIdle();
        java.awt.Point p = c.getLocationOnScreen();
        r.mouseMove(p.x + 5, p.y + 5);
        r.mousePress(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
        r.mouseRelease(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
        // The keys go wherever the focus is, so nothing is typed until c holds it.
        assertTrue(Gui.waitFor(c::isFocusOwner));
        for (int k : keys) { r.keyPress(k); r.keyRelease(k); }
        r.mouseMove(1270, 1000);
    }

    @Test
    public void propertyPanelsApplyToTheObject() throws Exception {
        draw("Rect", 10, 10, 60, 50);
        WbdRect rect = (WbdRect)root().getComponent(0);
        // The e key opens the property dialog for the rect just drawn.
        tm.awt.PropertyDialog d = openPropertyDialog('e');
        ((PropertyPanel_Line)Gui.find(d, PropertyPanel_Line.class, null)).setColor(java.awt.Color.red);
        java.awt.TextField width = (java.awt.TextField)Gui.find(Gui.find(d, PropertyPanel_Line.class, null), java.awt.TextField.class, null);
        // End, then one Backspace, then 5: the field reads 5 only if the old width was a single
        // character, as the wait below requires.
        typeInto(width, java.awt.event.KeyEvent.VK_END, java.awt.event.KeyEvent.VK_BACK_SPACE, java.awt.event.KeyEvent.VK_5);
        assertTrue(Gui.waitFor(() -> width.getText().equals("5")));
        ((PropertyPanel_Fill)Gui.find(d, PropertyPanel_Fill.class, null)).setColor(java.awt.Color.blue);
        ((PropertyPanel_Rounding)Gui.find(d, PropertyPanel_Rounding.class, null)).setRadius(7, 9);
        Gui.press(d, "OK");
        assertEquals(java.awt.Color.red, rect.lineColor);
        assertEquals(5, rect.lineWidth);
        assertEquals(java.awt.Color.blue, rect.fillColor);
        // setRadius(7, 9) shows up on the rect as yrad 7.
        assertEquals(7, rect.yrad);
        assertFalse(d.isShowing());

        draw("Arrow", 100, 100, 200, 150);
        WbdArrow arrow = (WbdArrow)last();
        d = openPropertyDialog('e');
        ((PropertyPanel_Head)Gui.find(d, PropertyPanel_Head.class, null)).setWidthFactor(3);
        Gui.press(d, "OK");
        // The head width factor set to 3 lands on the arrow's beginning head.
        assertEquals(3, arrow.begHeadWidthFactor, 0.01);

        Gui.press(panel, "Text");
        click(300, 200, 1);
        Gui.key(canvas, 'a', 0);
        Gui.key(canvas, ' ', Event.SHIFT_MASK);
        WbdText text = (WbdText)last();
        d = openPropertyDialog('e');
        ((PropertyPanel_Font)Gui.find(d, PropertyPanel_Font.class, null)).setFontProp(new java.awt.Font("Serif", java.awt.Font.ITALIC, 30));
        Gui.press(d, "OK");
        assertEquals(30, text.font.getSize());
    }

    /** The property dialog is modal: its key is posted from another thread, as a user's would be. */
    tm.awt.PropertyDialog openPropertyDialog(char key) throws Exception {
        new Thread(() -> Gui.key(canvas, key, 0)).start();
        return (tm.awt.PropertyDialog)showing(tm.awt.PropertyDialog.class);
    }
}
