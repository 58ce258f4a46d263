package tm.ncp;

/**
 * Interface for holding informations about timed object.
 */

interface TimerClient {
    /**
     * Callback with no arguments or result, invoked on the timed object.
     */
    public void awake();
}
