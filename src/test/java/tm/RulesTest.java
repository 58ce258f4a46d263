package tm;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Event;
import java.io.ByteArrayInputStream;

import org.junit.Test;

import tm.ncp.PeerSynchronizer;
import tm.std.Emacs;
import tm.std.IntRect;
import tm.std.IntVect;
import tm.std.ObjectFormatException;
import tm.std.TextualSerializer;
import tm.wbd.WbdComponent;
import tm.wbd.WbdRect;

/** The rules the jobs rest on. */
public class RulesTest {
    static ByteArrayInputStream in(String s) { return new ByteArrayInputStream(s.getBytes()); }

    @Test
    public void textualFormatsAndTheirErrors() throws Exception {
        assertEquals(new Color(1, 2, 3), TextualSerializer.unprintColor(in("{1,2,3}")));
        assertNull(TextualSerializer.unprintColor(in("{-1,-1,-1}")));
        assertTrue(new IntRect(-1, 2, 3, 4).equals(TextualSerializer.unprintIntRect(in("[(-1,2)3x4]"))));
        assertEquals("a b", TextualSerializer.unprintString(in(" \"a b\"")));
        try {
            TextualSerializer.unprintIntRect(in("[(1,z)3x4]"));
            fail();
        } catch (ObjectFormatException e) { }
        try {
            TextualSerializer.unprintBoolean(in("yes "));
            fail();
        } catch (ObjectFormatException e) { }
        try {
            WbdComponent.readWbdStream(in("XYZ3.0#\n"));
            fail();
        } catch (ObjectFormatException e) {
            assertEquals("not a WBD format", e.getMessage());
        }
        try {
            WbdComponent.readWbdStream(in("WBD2.0#\n"));
            fail();
        } catch (ObjectFormatException e) {
            assertTrue(e.getMessage().startsWith("unsupported WBD version"));
        }
    }

    static PeerSynchronizer[] peers = new PeerSynchronizer[3];

    static PeerSynchronizer peer(int i) {
        // a medium that hands each message to every other peer, as the relay does
        peers[i] = new PeerSynchronizer(bytes -> {
            for (int j = 0; j < peers.length; j++)
                if (j != i && peers[j] != null) peers[j].receive(bytes);
        });
        return peers[i];
    }

    @Test
    public void peerSynchronizersKeepObjectsAlike() {
        PeerSynchronizer master = peer(0), other = peer(1);
        other.setMaster(false);
        WbdRect rect = new WbdRect();
        rect.set(5, 6, 7, 8);
        master.handleUpdateEvent(new Event(rect, 0L, 8145, 0, 0, 0, 1, rect));  // created
        long id = master.findObject(rect);
        assertNotNull(other.findObject(id));
        rect.setPos(50, 60);
        master.handleUpdateEvent(new Event(rect, 0L, 8145, 0, 0, 0, 5, rect));  // moved
        assertEquals(60, ((WbdRect)other.findObject(id)).xpos);

        PeerSynchronizer late = peer(2);
        late.setMaster(false);
        late.sync();
        assertEquals(50, ((WbdRect)late.findObject(id)).ypos);
        master.handleUpdateEvent(new Event(rect, 0L, 8145, 0, 0, 0, 3, rect));  // removed
        assertNull(other.findObject(id));
        assertNull(late.findObject(id));
        peers = new PeerSynchronizer[3];
    }

    static void type(Emacs e, int key, int modifiers) {
        e.handleEvent(new Event(null, 0L, Event.KEY_PRESS, 0, 0, key, modifiers, null));
    }

    @Test
    public void emacsEditing() {
        Emacs e = new Emacs("ab");
        e.end();
        type(e, Event.ENTER, 0);
        type(e, 'c', 0);
        assertEquals(2, e.getNumOfLines());
        type(e, Event.BACK_SPACE, 0);
        type(e, Event.BACK_SPACE, 0);  // joins the lines
        assertEquals(1, e.getNumOfLines());
        assertEquals("ab", e.getLine(0));
        e.home();
        type(e, 11, Event.CTRL_MASK);  // ctrl-k
        assertEquals("", e.getLine(0));
    }

    @Test
    public void rectangleGeometry() {
        IntRect r = new IntRect(new IntVect(10, 20), new IntVect(5, 2));
        assertTrue(new IntRect(5, 2, 6, 19).equals(r));
        assertTrue(r.contains(10, 20) && !r.contains(11, 20));
        r.sum(new IntRect(0, 0, 1, 1));
        assertTrue(new IntRect(0, 0, 11, 21).equals(r));
        assertFalse(new IntRect(0, 0, 5, 5).intersects(new IntRect(5, 0, 5, 5)));
        assertTrue(new IntRect(1, 1, 2, 2).isContainedIn(r));
    }
}
