/*
 * Stand-in for the collaboration framework's local-daemon link, which is
 * not here: it always refuses.
 */
package webwisdom.tango;

public class TLAgentApplication extends TLAgent {
    public TLAgentApplication(String[] args) throws TangoException {
        throw new TangoException("no Tango daemon link here");
    }
}
