/*
 * Stand-in for the collaboration framework's client API: receives the
 * session's control notices.
 */
package webwisdom.tango;

public interface TControlListener {
    public void masterChanged(boolean iAmMaster, String masterName);
    public void participantJoined(String userName);
    public void participantLeft(String userName);
    public void audioRequested(boolean onOff);
}
