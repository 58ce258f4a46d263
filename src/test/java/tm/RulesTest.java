/*
 * Checks the rules behind textual and WBD serialization, peer synchronization, grouping,
 * Emacs-style editing, file-name completion, IOData, the timer and rectangle geometry. Streams are
 * built from strings through in(). Up to three PeerSynchronizers are linked through a static
 * array, so a message one sends is received by the others at once.
 */
package tm;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Event;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Test;

import tm.ncp.PeerSynchronizer;
import tm.ncp.SynchronizerMessage;
import tm.std.Emacs;
import tm.std.Filenam;
import tm.std.IOData;
import tm.std.IntRect;
import tm.std.IntVect;
import tm.std.ObjectFormatException;
import tm.std.TextualSerializer;
import tm.std.Timer;
import tm.wbd.WbdComponent;
import tm.wbd.WbdContainer;
import tm.wbd.WbdImage;
import tm.wbd.WbdRect;

/** The rules the jobs rest on. */
public class RulesTest {
    /**
     * Uses the platform default charset, which is enough for the ASCII inputs here.
     */
    static ByteArrayInputStream in(String s) { return new ByteArrayInputStream(s.getBytes()); }

    @Test
    public void textualFormatsAndTheirErrors() throws Exception {
        assertEquals(new Color(1, 2, 3), TextualSerializer.unprintColor(in("{1,2,3}")));
        // A colour whose three parts are all −1 reads back as no colour, so null rather than a
        // Color.
        assertNull(TextualSerializer.unprintColor(in("{-1,-1,-1}")));
        assertTrue(new IntRect(-1, 2, 3, 4).equals(TextualSerializer.unprintIntRect(in("[(-1,2)3x4]"))));
        // The leading space is skipped and the quotes are removed.
        assertEquals("a b", TextualSerializer.unprintString(in(" \"a b\"")));
        try {
            // A letter where a coordinate belongs must raise ObjectFormatException.
            TextualSerializer.unprintIntRect(in("[(1,z)3x4]"));
            fail();
        } catch (ObjectFormatException e) { }
        try {
            TextualSerializer.unprintBoolean(in("yes "));
            fail();
        } catch (ObjectFormatException e) { }
        try {
            // The header is checked before the version. An unknown prefix gives one message, and a
            // known prefix with version 2.0 gives another.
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
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        WbdRect rect = new WbdRect();
        rect.set(5, 6, 7, 8);
        // Round trip: a rectangle written and read back must equal the original.
        WbdComponent.writeWbdStream(rect, bytes);
        assertTrue(rect.equals(WbdComponent.readWbdStream(new ByteArrayInputStream(bytes.toByteArray()))));

        bytes.reset();
        // The printed form must parse back to exactly −0.5.
        TextualSerializer.printFloat(-0.5, 2, new PrintStream(bytes, true));
        assertEquals(-0.5, TextualSerializer.unprintFloat(new ByteArrayInputStream(bytes.toByteArray())), 0);
        assertEquals(-0.25, TextualSerializer.unprintFloat(in("-0.25 ")), 0);
    }

    /**
     * Each medium reads this array at send time. Peers added later therefore also receive
     * messages, and replacing the array cuts off every peer made before.
     */
    static PeerSynchronizer[] peers = new PeerSynchronizer[3];

    static PeerSynchronizer peer(int i) {
        // a medium that hands each message to every other peer, as the relay does
        peers[i] = new PeerSynchronizer(bytes -> {
            // The sender and empty slots are skipped.
            for (int j = 0; j < peers.length; j++)
                if (j != i && peers[j] != null) peers[j].receive(bytes);
        });
        return peers[i];
    }

    @Test
    public void peerSynchronizersKeepObjectsAlike() throws Exception {
        PeerSynchronizer master = peer(0), other = peer(1);
        other.setMaster(false);
        WbdRect rect = new WbdRect();
        rect.set(5, 6, 7, 8);
        // The medium delivers synchronously, so the other peer can be checked right after each
        // call.
        master.handleUpdateEvent(new Event(rect, 0L, 8145, 0, 0, 0, 1, rect));  // created
        long id = master.findObject(rect);
        assertNotNull(other.findObject(id));
        rect.setPos(50, 60);
        master.handleUpdateEvent(new Event(rect, 0L, 8145, 0, 0, 0, 5, rect));  // moved
        assertEquals(60, ((WbdRect)other.findObject(id)).xpos);

        PeerSynchronizer late = peer(2);
        late.setMaster(false);
        // A peer joining late catches up through sync(), which must bring the moved position, not
        // just the creation.
        late.sync();
        assertEquals(50, ((WbdRect)late.findObject(id)).ypos);
        master.handleUpdateEvent(new Event(rect, 0L, 8145, 0, 0, 0, 3, rect));  // removed
        assertNull(other.findObject(id));
        assertNull(late.findObject(id));
        // Requests naming an id that has already been removed must be handled without throwing.
        SynchronizerMessage request = new SynchronizerMessage();
        request.objectId = id;
        request.messageType = 21;  // object class request for the removed object
        master.receive(request.toByteArray());
        request.messageType = 22;  // update request
        master.receive(request.toByteArray());
        // From here on, master's messages reach no peer, so the checks below use master alone.
        peers = new PeerSynchronizer[3];

        // An object whose hash code is negative must still get an id with the same upper 32 bits
        // as an ordinary object.
        WbdRect negative = new WbdRect() { public int hashCode() { return -5; } };
        master.handleUpdateEvent(new Event(negative, 0L, 8145, 0, 0, 0, 1, negative));
        master.handleUpdateEvent(new Event(rect, 0L, 8145, 0, 0, 0, 1, rect));
        assertEquals(master.findObject(rect) >> 32, master.findObject(negative) >> 32);  // the host's id

        WbdImage image = new WbdImage(), replica = new WbdImage();
        image.setSizeLocked(false);
        ByteArrayOutputStream update = new ByteArrayOutputStream();
        // A state update written by one image and applied to another must carry the unlocked size
        // flag across.
        image.getStateUpdate(WbdComponent.UPDATE_SIZE_LOCKED, new DataOutputStream(update));
        replica.updateState(WbdComponent.UPDATE_SIZE_LOCKED,
            new DataInputStream(new ByteArrayInputStream(update.toByteArray())));
        assertFalse(replica.hasSizeLocked);
    }

    @Test
    public void wholeGroupsAndPlayEvents() {
        // a drag with no press before it reaches no component
        new WbdRect().deliverPlayEvent(new Event(null, 0L, Event.MOUSE_DRAG, 5, 5, 0, 0, null));
        WbdContainer page = new WbdContainer(), group = new WbdContainer();
        page.add(group);
        // Ungrouping an empty group returns 0 and also removes the group, leaving the page empty.
        assertEquals(0, page.ungroup(group));
        assertEquals(0, page.getComponentCount());
    }

    static void type(Emacs e, int key, int modifiers) {
        // The event has no target and goes straight to the editor's handleEvent.
        e.handleEvent(new Event(null, 0L, Event.KEY_PRESS, 0, 0, key, modifiers, null));
    }

    @Test
    public void emacsEditing() {
        Emacs other = new Emacs("abc");
        new Emacs("cd");
        other.end();
        type(other, 25, Event.CTRL_MASK);  // ctrl-y with nothing killed yet
        // A yank with an empty kill buffer must add no line, even though a second editor exists.
        assertEquals(1, other.getNumOfLines());
        Emacs e = new Emacs("ab");
        e.end();
        type(e, Event.ENTER, 0);
        type(e, 'c', 0);
        assertEquals(2, e.getNumOfLines());
        type(e, Event.BACK_SPACE, 0);
        // From "ab", newline, "c": the first backspace deletes c, and the second deletes the line
        // break, joining back to "ab".
        type(e, Event.BACK_SPACE, 0);  // joins the lines
        assertEquals(1, e.getNumOfLines());
        assertEquals("ab", e.getLine(0));
        e.home();
        // Ctrl-k at the start of the only line kills all of its text.
        type(e, 11, Event.CTRL_MASK);  // ctrl-k
        assertEquals("", e.getLine(0));

        other.home();
        // The mark is set at column 0 and the cursor moves one right, so the region is just "a"
        // and "bc" remains.
        type(other, 32, Event.CTRL_MASK);  // ctrl-space
        other.handleEvent(new Event(null, 0L, Event.KEY_ACTION, 0, 0, Event.RIGHT, 0, null));
        type(other, Event.DELETE, Event.SHIFT_MASK);  // kills the region alone
        assertEquals("bc", other.getLine(0));
    }

    @Test
    public void fileNameCompletion() throws Exception {
        File dir = Files.createTempDirectory("names").toFile();
        new File(dir, "alpha").createNewFile();
        new File(dir, "alpine").createNewFile();
        String path = dir.getAbsolutePath() + File.separator;
        // With alpha and alpine present, completion extends "al" only to their common prefix,
        // "alp".
        assertEquals(path + "alp", Filenam.tab(path + "al"));
        // A prefix that matches nothing must still list the directory's entries, alpha among them.
        assertTrue(java.util.Arrays.asList(Filenam.list(path + "x")).contains(path + "alpha"));
        // A path that goes through the file alpha as if it were a directory completes to the
        // directory itself.
        assertEquals(dir.getAbsolutePath(), Filenam.tab(path + "alpha" + File.separator + "b"));
        // A bare prefix is resolved against the working directory.
        assertEquals(new File("pom.xml").getAbsolutePath(), Filenam.tab("pom"));  // in the working directory
    }

    @Test
    public void ioDataReadsTheLastLocationOpened() throws Exception {
        File a = File.createTempFile("first", ".txt"), b = File.createTempFile("second", ".txt");
        Files.writeString(a.toPath(), "A");
        Files.writeString(b.toPath(), "B");
        IOData data = new IOData();
        // Opening a second location replaces the first, so reads come from b.
        assertTrue(data.openInputStream(a.toURI().toString()));
        assertTrue(data.openInputStream(b.toURI().toString()));
        assertEquals('B', data.getInputStream().read());
    }

    @Test
    public void timerFiresAfterItsDelay() throws Exception {
        int[] fired = {0};
        // fire() is overridden to count its calls.
        Timer timer = new Timer("test", 50) { protected void fire() { fired[0]++; } };
        timer.setDaemon(true);
        timer.start();
        // Any firing during this idle time would push the count past 1 and fail the wait below.
        Thread.sleep(200);  // idle
        timer.startCounting();
        assertTrue(Gui.waitFor(() -> fired[0] == 1));
        // Counting again after a firing must fire once more, bringing the count to 2.
        timer.startCounting();
        assertTrue(Gui.waitFor(() -> fired[0] == 2));
    }

    @Test
    public void rectangleGeometry() {
        // Built from two corners in either order. (10,20) and (5,2) give x 5, y 2, width 10−5+1 =
        // 6 and height 20−2+1 = 19, so both corners lie inside.
        IntRect r = new IntRect(new IntVect(10, 20), new IntVect(5, 2));
        assertTrue(new IntRect(5, 2, 6, 19).equals(r));
        assertTrue(r.contains(10, 20) && !r.contains(11, 20));
        // Summing with (0,0,1,1) spans 0..10 and 0..20, which is 11 by 21.
        r.sum(new IntRect(0, 0, 1, 1));
        assertTrue(new IntRect(0, 0, 11, 21).equals(r));
        // [0,5) and [5,10) share no column, so rectangles that only touch do not intersect.
        assertFalse(new IntRect(0, 0, 5, 5).intersects(new IntRect(5, 0, 5, 5)));
        assertTrue(new IntRect(1, 1, 2, 2).isContainedIn(r));
        r = new IntRect(0, 0, 10, 10);
        // bound keeps the overlap: 5..10 on each axis, which is 5 by 5 at (5,5).
        r.bound(new IntRect(5, 5, 20, 20));
        assertTrue(new IntRect(5, 5, 5, 5).equals(r));
    }
}
