/*
 * Stand-in for the collaboration framework's client API: receives the
 * session's data messages.
 */
package webwisdom.tango;

public interface TDataListener {
    public void receive(byte[] data);
}
