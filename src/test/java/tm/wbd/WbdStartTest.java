/*
 * Builds a Wbd from command-line style arguments and calls init() directly with no frame, then
 * checks the canvas mode chosen by -opMode and the icon path.
 */
package tm.wbd;

import static org.junit.Assert.*;

import java.awt.Component;

import org.junit.Test;

public class WbdStartTest {
    static WbdPanel start(String... args) {
        Wbd wbd = new Wbd(args);
        wbd.init();
        Component c = wbd.getComponent(0);
        assertTrue(c instanceof WbdPanel);
        return (WbdPanel)c;
    }

    @Test
    public void startsInEditModeAndTakesOpMode() {
        assertEquals(987, start().getCanvas().getMode());
        assertEquals(988, start("-opMode", "PLAY").getCanvas().getMode());
        // Mode names match regardless of case, and the icon path gains a trailing slash.
        assertEquals(989, start("-opMode", "watch", "-iconPath", "file:/icons").getCanvas().getMode());
        assertEquals("file:/icons/", WbdComponent.getIconPath());
    }
}
