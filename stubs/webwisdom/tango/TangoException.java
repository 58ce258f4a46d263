/*
 * Stand-in for the collaboration framework's client API: its exception.
 */
package webwisdom.tango;

public class TangoException extends Exception {
    public TangoException(String msg) { super(msg); }
}
