/*
 * Runs the Wbd, Wbd4ww and file dialog applets as a browser page would. Each test writes an HTML
 * body to a temporary directory; browser.Page builds the applets from its applet and param tags,
 * calls init and start, and runs the page's document.NAME.METHOD script lines, while page.run
 * calls further script methods. Standard output is captured for each test because script results,
 * report callbacks and window.open requests arrive as printed lines, which the tests search for.
 * tearDown restores the stream and replays what was captured.
 */
package tm.ww;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import browser.Page;
import tm.Gui;
import tm.wbd.Wbd;
import tm.wbd.WbdCanvas;
import tm.wbd.WbdContainer;

public class PageTest {
    Path dir;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    PrintStream stdout = System.out;

    @Before
    public void setUp() throws Exception {
        dir = Files.createTempDirectory("page");
        System.setOut(new PrintStream(out, true));
    }

    @After
    public void tearDown() {
        System.setOut(stdout);
        System.out.print(out);
    }

    Page open(String body) throws Exception {
        // Every page is written to page.html in the test's directory, so relative names such as
        // slide.wbd and help.html resolve beside it.
        Path html = dir.resolve("page.html");
        Files.writeString(html, "<html><body>" + body + "</body></html>");
        Page page = new Page(html);
        page.open();
        return page;
    }

    static String wbd4ww(String name, String dbManager) {
        // loadReportJSFun names report, whose calls the tests find in the output as report([ok])
        // or report([error]).
        return "<applet code=\"tm.ww.Wbd4ww\" name=\"" + name + "\" width=\"300\" height=\"200\">"
            + "<param name=\"iconPath\" value=\"icons/\"><param name=\"pointerLocation\" value=\"ptr.gif\">"
            + "<param name=\"dbManager\" value=\"" + dbManager + "\"><param name=\"jsCallback\" value=\"sync\">"
            + "<param name=\"loadReportJSFun\" value=\"report\"></applet>";
    }

    static int count(Wbd4ww w) {
        return ((WbdContainer)w.wbdCanvas.getBaseRoot()).getComponentCount();
    }

    static int drawn(Wbd4ww w) {  // on the shared layer that both edit
        return ((WbdContainer)w.wbdCanvas.getActiveRoot()).getComponentCount();
    }

    @Test
    public void twoWbd4wwKeptInSyncAndDrivenByScript() throws Exception {
        Files.writeString(dir.resolve("slide.wbd"),
            "WBD3.0#\ntm.wbd.WbdContainer{[(0,0)300x400]{210,210,220}F 1 \n  tm.wbd.WbdOval{[(13,13)114x114]2 {255,0,0}{128,128,128}F }}\n");
        // w1 gets dbManager true and w2 gets false, and the page's script loads the slide into w1
        // with R.
        Page page = open(wbd4ww("w1", "true") + wbd4ww("w2", "false")
            + "<script>\ndocument.w1.loadSlideJS('slide.wbd', 'R')\n</script>");
        Wbd4ww w1 = (Wbd4ww)page.getApplet("w1"), w2 = (Wbd4ww)page.getApplet("w2");
        assertEquals(1, count(w1));
        assertEquals("tm.wbd.WbdOval", ((WbdContainer)w1.wbdCanvas.getBaseRoot()).getComponent(0).getClass().getName());
        assertTrue(out.toString().contains("report([ok])"));
        // w2 receives the slide later than w1, so the test polls instead of checking at once.
        assertTrue(Gui.waitFor(() -> count(w2) == 1));
        page.run("document.w2.createObjectJS('tm.wbd.WbdRect')");
        // A rect drawn on w2 shows up on w1's active root.
        Gui.drag(w2.wbdCanvas, 150, 150, 200, 190);
        assertTrue(Gui.waitFor(() -> drawn(w1) == 1));
        // A Foil made by name and loaded with R becomes w1's base root.
        page.run("document.w1.loadWbdComponentJS(document.w1.newWbdComponentJS('tm.foil.Foil'), 'R')");
        assertEquals("tm.foil.Foil", w1.wbdCanvas.getBaseRoot().getClass().getName());
        page.run("document.w1.loadSlideJS('missing.wbd', 'R')");
        assertTrue(out.toString().contains("report([error])"));
        page.close();
    }

    @Test
    public void wbd4wwParametersAndScriptMethods() throws Exception {
        Files.writeString(dir.resolve("slide.wbd"),
            "WBD3.0#\ntm.wbd.WbdContainer{[(0,0)300x400]{210,210,220}F 1 \n  tm.wbd.WbdOval{[(13,13)114x114]2 {255,0,0}{128,128,128}F }}\n");
        java.util.concurrent.CountDownLatch painting = new java.util.concurrent.CountDownLatch(1);
        // The queued task holds the AWT event thread on the latch until countDown runs after the
        // page is open, so no paint runs before the applets' start().
        java.awt.EventQueue.invokeLater(() -> { try { painting.await(); } catch (InterruptedException e) { } });  // start() before the first paint
        Page page = open("<applet code=\"tm.ww.Wbd4ww\" name=\"p\" width=\"300\" height=\"200\"><param name=\"iconPath\" value=\"icons/\">"
            + "<param name=\"dbManager\" value=\"\">"
            + "<param name=\"pointerLocation\" value=\"ptr.gif\"><param name=\"pointingMode\" value=\"Active\"></applet>"
            + "<applet code=\"tm.ww.Wbd4ww\" name=\"w\" width=\"400\" height=\"300\">"
            + "<param name=\"guiElements\" value=\"ICO|STA\"><param name=\"opMode\" value=\"PLAY\">"
            + "<param name=\"iconPath\" value=\"icons/\"><param name=\"pointerLocation\" value=\"ptr.gif\">"
            + "<param name=\"contentLocation\" value=\"slide.wbd\"><param name=\"contentResize\" value=\"preserve\">"
            + "<param name=\"pointingDevice\" value=\"marker\"><param name=\"pointingMode\" value=\"active\">"
            + "<param name=\"markerColor\" value=\"ff0000\"><param name=\"helpPath\" value=\"help.html\"></applet>");
        painting.countDown();
        Wbd4ww w = (Wbd4ww)page.getApplet("w");
        java.awt.image.BufferedImage shown = new java.awt.image.BufferedImage(300, 200, java.awt.image.BufferedImage.TYPE_INT_RGB);
        ((Wbd4ww)page.getApplet("p")).wbdCanvas.paint(shown.getGraphics());
        assertTrue(((Wbd4ww)page.getApplet("p")).isMaster());  // an empty dbManager counts as none
        assertEquals(new java.awt.Color(210, 210, 220).getRGB(), shown.getRGB(250, 150));  // the default page, drawn whole
        Gui.press(w, "Help");
        // help.html is resolved against the page's directory and printed as a window.open request.
        assertTrue(out.toString().contains("window.open: " + dir.toUri().resolve("help.html")));
        assertEquals(WbdCanvas.MODE_PLAY, w.wbdCanvas.getMode());
        assertNotNull(Gui.find(w, tm.awt.StatusBar.class, null));
        // With guiElements ICO|STA, the applet shows a StatusBar and no IPanel_.
        assertNull(Gui.find(w, tm.wbd.IPanel_.class, null));
        assertEquals(1, count(w));
        // The slide's page is 300x400 in its file, yet with contentResize preserve its ysiz
        // matches the applet's height of 300.
        assertEquals(300, w.wbdCanvas.getBaseRoot().ysiz);
        // pointingMode active gives 1; setPointingModeJS with passive later gives 0.
        assertEquals(1, w.wbdCanvas.getPointingMode());
        assertEquals("6", page.run("document.w.getVersionJS()"));
        page.run("document.w.setOpModeJS('WATCH')");
        assertEquals(WbdCanvas.MODE_WATCH, w.wbdCanvas.getMode());
        page.run("document.w.setPointingModeJS('passive')");
        assertEquals(0, w.wbdCanvas.getPointingMode());
        page.run("document.w.setPointerScaleJS('0.5')");
        page.run("document.w.setMarkerColorJS('00ff00', '50')");
        page.run("document.w.setPointingDeviceJS('pointer')");
        page.run("document.w.setOpModeJS('EDIT')");
        String file = dir.resolve("saved.wbd").toString();
        // Saved before the rect is drawn, so reopening saved.wbd leaves just the slide's oval, one
        // component.
        page.run("document.w.saveFileJS('" + file + "')");
        page.run("document.w.createObjectJS('Rectangle')");
        Gui.drag(w.wbdCanvas, 150, 150, 200, 190);
        page.run("document.w.openFileJS('" + file + "')");
        assertEquals(1, count(w));
        page.run("document.w.prepareSlideJS('slide.wbd')");
        page.run("document.w.loadSlideJS('slide.wbd', 'R')");
        // After the prepare and the load, the output contains prepared.
        assertTrue(out.toString().contains("prepared"));
        page.close();
    }

    @Test
    public void wbd4wwAsAProgram() {
        // Built as a program from an empty argument array, in a frame that is disposed at once;
        // its canvas is a WbdCanvas3 and its page is empty.
        Wbd4ww w = new Wbd4ww(new String[0]);
        new tm.awt.AppletFrame(w, new tm.std.IntRect(300, 200), "Wbd4ww", null).dispose();
        assertTrue(w.wbdCanvas instanceof tm.wbd.WbdCanvas3);
        assertEquals(0, count(w));
    }

    @Test
    public void wbdAppletTakesItsModeAndOpensHelpThroughTheWindow() throws Exception {
        // The Wbd applet takes opMode WATCH from its param and sends Help to window.open, with
        // help.html resolved against the page.
        Page page = open("<applet code=\"tm.wbd.Wbd\" name=\"wbd\" width=\"500\" height=\"400\">"
            + "<param name=\"iconPath\" value=\"icons\"><param name=\"helpPath\" value=\"help.html\">"
            + "<param name=\"opMode\" value=\"WATCH\"><param name=\"wvPlugin\" value=\"wv\"></applet>");
        assertEquals(WbdCanvas.MODE_WATCH, ((tm.wbd.WbdPanel)((Wbd)page.getApplet("wbd")).getComponent(0)).getCanvas().getMode());
        Gui.press(page.getApplet("wbd"), "Help");
        assertTrue(out.toString().contains("window.open: " + dir.toUri().resolve("help.html")));
        page.close();
    }

    @Test
    public void fileDialogAppletShowsAndHidesTheChooser() throws Exception {
        Page page = open("<applet code=\"tm.ww.FileDialogApplet\" name=\"fd\" width=\"50\" height=\"50\"></applet>");
        // showJS and hideJS show and hide a JDialog; page.run calls them on a thread of their own,
        // so the count is polled.
        page.run("document.fd.showJS()");
        assertTrue(Gui.waitFor(() -> showingDialogs() == 1));
        page.run("document.fd.hideJS()");
        assertTrue(Gui.waitFor(() -> showingDialogs() == 0));
        assertTrue(out.toString().contains("FileDialogApplet.actionPerformed"));
        page.close();
    }

    /**
     * Counts the JDialogs that are showing at this moment among all windows.
     */
    static int showingDialogs() {
        int n = 0;
        for (java.awt.Window w : java.awt.Window.getWindows())
            if (w instanceof javax.swing.JDialog && w.isShowing()) n++;
        return n;
    }
}
