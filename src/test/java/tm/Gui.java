package tm;

import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.net.ServerSocket;

import tm.awt.Button2;

/** Test helpers: drive the AWT 1.0 components as the AWT would, and start a relay. */
public class Gui {
    /** The first component of the class (and, for a Button2, the name) under c, depth first. */
    public static Component find(Component c, Class cl, String name) {
        if (cl.isInstance(c) && (name == null || ((Button2)c).getName().equals(name))) return c;
        if (c instanceof Container) {
            Component[] cs = ((Container)c).getComponents();
            for (int i = 0; i < cs.length; i++) {
                Component f = find(cs[i], cl, name);
                if (f != null) return f;
            }
        }
        return null;
    }

    public static void press(Component root, String buttonName) {
        Component b = find(root, Button2.class, buttonName);
        b.postEvent(new Event(b, Event.ACTION_EVENT, null));
    }

    public static void mouse(Component c, int id, int x, int y, int clicks) {
        c.postEvent(new Event(c, System.currentTimeMillis(), id, x, y, 0, 0, null) {{ clickCount = clicks; }});
    }

    public static void drag(Component c, int x0, int y0, int x1, int y1) {
        mouse(c, Event.MOUSE_DOWN, x0, y0, 1);
        mouse(c, Event.MOUSE_DRAG, (x0 + x1) / 2, (y0 + y1) / 2, 0);
        mouse(c, Event.MOUSE_DRAG, x1, y1, 0);
        mouse(c, Event.MOUSE_UP, x1, y1, 0);
    }

    public static void key(Component c, int key, int modifiers) {
        c.postEvent(new Event(c, System.currentTimeMillis(), Event.KEY_PRESS, 0, 0, key, modifiers, null));
    }

    /** Starts the relay on a free port and returns the port. */
    public static int startRelay() throws Exception {
        ServerSocket s = new ServerSocket(0);
        final int port = s.getLocalPort();
        s.close();
        Thread t = new Thread() {
            public void run() {
                try { webwisdom.tango.fake.FakeTangoServer.main(new String[] {"" + port}); } catch (Exception e) { }
            }
        };
        t.setDaemon(true);
        t.start();
        Thread.sleep(300);
        return port;
    }

    /** Waits up to 10 s for the condition. */
    public static boolean waitFor(java.util.function.BooleanSupplier cond) throws InterruptedException {
        for (int i = 0; i < 100 && !cond.getAsBoolean(); i++) Thread.sleep(100);
        return cond.getAsBoolean();
    }
}
