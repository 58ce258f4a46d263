package tm.ncp;

/**
 * Package interface for sending messages over network.
 */

interface TrafficConsumer {
    /**
     * Each send carries only a single int token.
     */
    public abstract void send(int token);
}
