/*
 * Runs three Wbd instances as members of one session on a local relay. The master draws and moves
 * a rectangle, and a non-master draws an oval. A member joining late must receive both objects.
 */
package tm.wbd;

import static org.junit.Assert.*;

import java.awt.Event;

import org.junit.Test;

import tm.Gui;
import tm.awt.AppletFrame;

public class SharedSessionTest {
    static WbdPanel start(int port, String user, boolean master) {
        // Joins the session through command-line options, so inTango() must be true right after
        // the frame opens.
        Wbd wbd = new Wbd(new String[] {"-iconPath", "file:/nonexistent/", "-FTserverHost", "localhost", "-FTserverPort", "" + port,
            "-FTuserName", user, "-FTisMaster", "" + master});
        new AppletFrame(wbd, user, null);
        assertTrue(wbd.inTango());
        return (WbdPanel)wbd.getComponent(0);
    }

    static int count(WbdPanel p) {
        return ((WbdContainer)p.getCanvas().getBaseRoot()).getComponentCount();
    }

    @Test
    public void objectsReachThePeerAndALateJoiner() throws Exception {
        int port = Gui.startRelay();
        WbdPanel ann = start(port, "ann", true);
        WbdPanel bob = start(port, "bob", false);
        // bob has no base root until the session delivers one, so drawing waits for it.
        assertTrue(Gui.waitFor(() -> bob.getCanvas().getBaseRoot() != null));
        Gui.press(ann, "Rect");
        Gui.drag(ann.getCanvas(), 20, 20, 80, 60);
        assertEquals(1, count(ann));
        assertTrue(Gui.waitFor(() -> count(bob) == 1));
        // select and move it; the pointer's full state (default image) went along on join
        Gui.mouse(ann.getCanvas(), Event.MOUSE_DOWN, 50, 40, 1);
        Gui.mouse(ann.getCanvas(), Event.MOUSE_UP, 50, 40, 1);
        Gui.drag(ann.getCanvas(), 50, 40, 150, 140);
        WbdComponent moved = ((WbdContainer)bob.getCanvas().getBaseRoot()).getComponent(0);
        // The drag from (50,40) to (150,140) moves the rectangle 100 to the right, from its drawn
        // x of 20 to 120 on bob's copy.
        assertTrue(Gui.waitFor(() -> moved.xpos == 120));
        Gui.press(bob, "Oval");
        Gui.drag(bob.getCanvas(), 100, 100, 150, 140);
        // The oval drawn by the non-master must reach the master as well.
        assertTrue(Gui.waitFor(() -> count(ann) == 2));
        WbdPanel cid = start(port, "cid", false);
        // cid joins after both objects exist and must still end up with both.
        assertTrue(Gui.waitFor(() -> cid.getCanvas().getBaseRoot() != null && count(cid) == 2));
    }
}
