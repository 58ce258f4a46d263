/*
 * Starts two TrafficMaker windows on a local relay and switches one to sending. It reads their
 * rate labels by reflection to check that the sent traffic shows up only in the other's incoming
 * rate.
 */
package tm.ncp;

import static org.junit.Assert.*;

import java.lang.reflect.Field;

import org.junit.Test;

import tm.Gui;
import tm.awt.AppletFrame;

public class TrafficMakerTest {
    /**
     * Reads a private field, so the test can reach labels and fields the class does not expose.
     */
    static Object field(Object o, Class c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    static int rate(TrafficMaker t, String label) throws Exception {
        // Each rate is shown as text held in Label2's private text field.
        return Integer.parseInt((String)field(field(t, TrafficMaker.class, label), tm.awt.Label2.class, "text"));
    }

    static TrafficMaker start(int port) {
        // as main("f", host, port) joins it
        TrafficMaker t = new TrafficMaker("localhost", port);
        t.isApplet = false;
        new AppletFrame(t, "TrafficMaker", null);
        return t;
    }

    @Test
    public void packetsSentByOneRaiseTheOthersIncomingRate() throws Exception {
        int port = Gui.startRelay();
        TrafficMaker sender = start(port);
        TrafficMaker receiver = start(port);
        Gui.press(sender, "op");
        assertEquals(256, rate(sender, "outText"));
        ((tm.awt.RealText)field(sender, TrafficMaker.class, "lenText")).triggerAction("64");
        // Setting the length to 64 must raise the outgoing rate from 256 to 512.
        assertEquals(512, rate(sender, "outText"));
        assertTrue(Gui.waitFor(() -> {
            try { return rate(receiver, "inText") > 0; } catch (Exception e) { return false; }
        }));
        // The sender must not count its own packets as incoming.
        assertEquals(0, rate(sender, "inText"));
        Gui.press(sender, "op");
        // Pressing op a second time stops sending, so the outgoing rate drops to 0.
        assertEquals(0, rate(sender, "outText"));
    }
}
