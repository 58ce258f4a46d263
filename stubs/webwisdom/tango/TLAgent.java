/*
 * Stand-in for the collaboration framework's client API: the link between
 * an agent and the session. A link hands the messages it receives to its agent.
 */
package webwisdom.tango;

public class TLAgent {
    private TAgent agent;

    void setAgent(TAgent agent) { this.agent = agent; }

    protected void received(byte[] data) {
        if (agent != null) agent.dispatch(data);
    }

    public void send(byte[] data) {
    }

    public void exit() {
    }

    public boolean isMaster() { return true; }
}
