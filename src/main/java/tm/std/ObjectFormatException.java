package tm.std;

/**
 * Thrown when data read from a stream does not have the expected format.
 */
public class ObjectFormatException extends Exception {
    public ObjectFormatException(String msg) { super(msg); }
}
