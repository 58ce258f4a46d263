/*
 * Sends an HTTP/1.0 GET over a plain socket and reads the response headers inside the constructor,
 * so status, length and type are known before the first read. The body then flows through
 * InputStream methods that each forward to the buffered socket stream, and close() releases the
 * input, output and socket together.
 */
package tm.std;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ProtocolException;
import java.net.Socket;
import java.net.URL;

import netscape.security.PrivilegeManager;

public class HTTPInputStream extends InputStream {

	private static final String CL = "HTTPInputStream";

	private Socket socket;
	private InputStream is;
	private OutputStream os;
	private int contentLength = -1;
	private String contentType;

	public HTTPInputStream(URL _url, String _userAgent) throws IOException, ProtocolException {
		String protocol = _url.getProtocol();
		if (protocol.compareTo("http") != 0) {
			throw new IllegalArgumentException(protocol + " not supported.");
		}

		int port = _url.getPort();
		// A URL without an explicit port reports -1, so the default HTTP port 80 is used.
		if (port == -1) {
			port = 80;
		}

		String host = _url.getHost();
		String path = _url.getFile();
		try {
			socket = new Socket(host, port);
		} catch (SecurityException e) {
			// If the security manager refuses the socket, the connect privilege is requested and
			// the connect is retried once.
			PrivilegeManager.enablePrivilege("UniversalConnect");
			socket = new Socket(host, port);
		}

		// A failure from here on closes the socket, since no caller gets a stream to close.
		try {
		os = socket.getOutputStream();
		is = new BufferedInputStream(socket.getInputStream());

		// Lines end in a bare LF, and the Host header always carries the port, e.g. "Host:
		// example:80" when the URL named none.
		String req = "GET " + path + " HTTP/1.0\n" +
			"User-Agent: " + _userAgent + "\n" +
			"Host: " + host + ":" + port + "\n" +
			"Accept: */*\n" +
			"Accept-Language: en\n" +
			"\n";
		byte reqbuf[] = new byte[req.length()];
		req.getBytes(0, req.length(), reqbuf, 0);
		os.write(reqbuf);

		// Read headers
		String buf = "";
		// Sliding window of the last four bytes read, used only to spot the blank line that ends
		// the headers.
		int c[] = { 0, 0, 0, 0 }; // Good enough for now.
		do {
			// XXX Does this work for binary responses,
			// or do we need a clever string reading
			// method here?
			c[0] = c[1];
			c[1] = c[2];
			c[2] = c[3];
			c[3] = is.read();
			if (c[3] == -1) {
				// connection closed before the end of the headers
				break;
			}
			buf += (char) c[3];
			// Each line is handled when its CR or LF arrives and is upper-cased first, so prefixes
			// match in any case and the stored content type is upper case.
			if (c[3] == '\n' || c[3] == '\r') {
				buf = buf.toUpperCase();
				if (buf.startsWith("HTTP")) {
					// Test response
					if (buf.indexOf("200") == -1) {
						// Any status line lacking "200" anywhere, e.g. "HTTP/1.0 404 NOT FOUND",
						// aborts here; the catch below closes the socket.
						throw new ProtocolException("Error: " + buf);
					}
				} else if (buf.startsWith("CONTENT-LENGTH:")) {
					// A non-numeric value throws NumberFormatException, which the catch also turns
					// into a socket close before rethrowing.
					contentLength = Integer.valueOf(
						buf.substring(buf.indexOf(':') + 1).trim()).intValue();
				} else if (buf.startsWith("CONTENT-TYPE:")) {
					contentType = buf.substring(buf.indexOf(':') + 1).trim();
				}
				buf = "";
			}
		} while (!(c[0] == '\r' && c[1] == '\n' &&
			c[2] == '\r' && c[3] == '\n') &&
			!(c[0] == '\n' && c[1] == '\r' &&
				c[2] == '\n' && c[3] == '\r') &&
			!(c[2] == '\n' && c[3] == '\n') &&
			!(c[2] == '\r' && c[3] == '\r'));
		is.mark(0);
		} catch (IOException | RuntimeException e) {
			socket.close();
			throw e;
		}
	}

	public String getContentType() {
		return contentType;
	}

	public int getContentLength() {
		return contentLength;
	}

	// InputStream methods

	public int available() throws IOException {
		return is.available();
	}

	public void close() throws IOException {
		is.close();
		os.close();
		socket.close();
	}

	public synchronized void mark(int readlimit) {
		is.mark(readlimit);
	}

	public boolean markSupported() {
		return is.markSupported();
	}

	public int read() throws IOException {
		return is.read();
	}

	public int read(byte b[]) throws IOException {
		return is.read(b);
	}

	public int read(byte b[], int off, int len)
		throws IOException {
		return is.read(b, off, len);
	}

	public long skip(long n) throws IOException {
		return is.skip(n);
	}

	public synchronized void reset() throws IOException {
		is.reset();
	}

	public String toString() {
		return "HTTPInputStream" +
			"[" +
			"type=" + contentType + "," +
			"length=" + contentLength +
			"]";
	}
}
