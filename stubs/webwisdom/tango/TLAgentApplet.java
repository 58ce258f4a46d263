/*
 * Stand-in for the collaboration framework's in-browser link, which is not
 * here: it always refuses.
 */
package webwisdom.tango;

import java.applet.Applet;

public class TLAgentApplet extends TLAgent {
    public TLAgentApplet(Applet applet) throws TangoException {
        throw new TangoException("no in-browser Tango link here");
    }
}
