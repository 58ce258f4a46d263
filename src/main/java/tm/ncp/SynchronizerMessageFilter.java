package tm.ncp;

/**
 * Interface for filters removing some (not crucial) synchronization messages,
 * so to optimize network usage.
 * <p>
 * <i>CAUTION:</i> this interface <u>must not be</u> used for 'jitter' removal,
 * different problems have to be solved by 'latency compensation': by using a
 * mixture of extrapolation and interpolation algorithms.
 */
public interface SynchronizerMessageFilter {
    /**
     * Decides whether given message should be blocked (not sent). Filter may
     * have some state, eg. count number of blocked messages to make sure some
     * are sent.
     */
    public boolean filter(SynchronizerMessage m);
}
