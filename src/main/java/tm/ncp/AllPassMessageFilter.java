/*
 * A message filter that never blocks anything: filter always returns false, so every message gets
 * sent.
 */
package tm.ncp;

class AllPassMessageFilter implements SynchronizerMessageFilter {
    private static final String CL="AllPassMessageFilter";

    public AllPassMessageFilter() {
    }
    
    public boolean filter(SynchronizerMessage message) {
        return false;
    }
    
    public String toString() {
        return "AllPassMessageFilter[]";
    }
}
