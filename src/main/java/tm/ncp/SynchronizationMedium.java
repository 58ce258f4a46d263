package tm.ncp;

/**
 * The channel a PeerSynchronizer sends its messages through.
 */
public interface SynchronizationMedium {
    public void sendSynchronizerMessage(byte[] bytes);
}
