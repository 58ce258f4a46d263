/*
 * Stand-in for the collaboration framework's client API: the agent an
 * applet talks to the session through. It sends through its link and hands
 * every message the link receives to its data listeners.
 */
package webwisdom.tango;

import java.util.Vector;

public class TAgent {
    private TLAgent link;
    private Vector dataListeners = new Vector();
    private Vector controlListeners = new Vector();

    public TAgent(TLAgent link) {
        this.link = link;
        link.setAgent(this);
    }

    public void addTDataListener(TDataListener l) { dataListeners.addElement(l); }

    public void addTControlListener(TControlListener l) { controlListeners.addElement(l); }

    public void send(byte[] data) { link.send(data); }

    public void exit() { link.exit(); }

    public boolean isMaster() { return link.isMaster(); }

    void dispatch(byte[] data) {
        for (int i = 0; i < dataListeners.size(); i++)
            ((TDataListener)dataListeners.elementAt(i)).receive(data);
    }
}
