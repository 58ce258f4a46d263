package tm.std;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownServiceException;
import java.util.Date;

import netscape.security.PrivilegeManager;

/**
 * The public fields are filled by openInputStream. getInputStream needs url to be set, so it fails
 * with a null url unless openInputStream has run first.
 */
public class IOData {	// input stream and associated data

	private static final String CL = "IOData";

	// URL of resource in char string form
	public String location;

	// URL of resource
	public URL url;

	// stream
	public InputStream inputStream;

	// required MIME content type (HTTP field)
	public String contentType;

	// required content length in bytes (HTTP field)
	public long contentLength = -1; // if not given, the value is -1

	// required date when the document owning this object was last
	// modified (HTTP field), expressed as the number
	// of milliseconds since 00:00:00 GMT, Jan 1, 1970
	public long lastModified;

	private Date lastModifiedDate;

	private String errorMessage;	// in case of failure

	// contentType + ", " + contentLength + "bytes" + ", last modified on " + lastModifiedDate
	private String info;

	// open the required input stream
	// and set all the fields
	//
	public boolean openInputStream(String location) {
		// The Netscape connect privilege is requested on every call, before any network access.
		PrivilegeManager.enablePrivilege("UniversalConnect");
		this.location = location;
		url = null;
		inputStream = null;	// a stream still stored belongs to the previous location
		try {
			url = new URL(location);
		} catch (MalformedURLException e) {
			System.err.println(CL + ".openInputStream_(\"" + location + "\"): " + e);
			deliverMessage("Malformed URL: " + e.getMessage());
			return false;
		}

		URLConnection connection;
		try {
			connection = url.openConnection();
			connection.setRequestProperty ("Range", "");
		} catch (IOException e) {
			System.err.println(CL + ".openInputStream_(\"" + location + "\"): openConnection: " + e);
			deliverMessage("Cannot open connection: " + e.getMessage());
			return false;
		}
		if (!connection.getDoInput()) {
			deliverMessage("\"" + location + "\" is not readable.");
			return false;
		}

		// These header getters connect implicitly. An unknown length gives -1 and an unknown date
		// gives 0.
		contentType = connection.getContentType();
		contentLength = connection.getContentLength();
		lastModified = connection.getLastModified();
		// The stream opened here is stored, so the next getInputStream call hands it over instead
		// of reconnecting.
		inputStream = getInputStream();
		// The error message has already been set by getInputStream.
		if (inputStream == null) return false;
		return true;
	}

	public InputStream getInputStream() {
		PrivilegeManager.enablePrivilege("UniversalConnect");
		// this (if existing) was opened by openInputStream()
		if (inputStream != null) {
			InputStream s = inputStream;
			inputStream = null;
			return s;
		}

		URLConnection connection = null;
		try {
			connection = url.openConnection();
			connection.setRequestProperty ("Range", "");
		} catch (IOException e) {
			System.out.println(CL + ".getInputStream_(): openConnection: " + e);
			deliverMessage("Cannot open connection: " + e.getMessage());
			return null;
		}

		try {
			return connection.getInputStream();
		} catch (UnknownServiceException e) {
			System.err.println(CL + ".getInputStream_(): protocol does not support input: " + e);
			deliverMessage("URL is not readable: " + e.getMessage());
			return null;
		} catch (IOException e) {
			System.err.println(CL + ".getInputStream_(): cannot create input stream: " + e);
			deliverMessage("Cannot open input stream: " + e.getMessage());
			return null;
		}
	}

	private void deliverMessage(String _errorMessage) {
		// The message is never cleared, so it may be stale after a later success.
		errorMessage = _errorMessage;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public String getInfo() {
		// info is built once and cached, so a later openInputStream does not refresh it. A result
		// looks like "\"text/html\", 1234bytes, last modified on ...".
		if (info == null) {
			StringBuffer buffer = new StringBuffer(80);
			if (contentType != null)
				buffer.append("\"" + contentType + "\"");
			if (contentLength != -1)
				buffer.append(", " + contentLength + "bytes");
			// Zero means the server gave no date.
			if (lastModified > 0) {
				lastModifiedDate = new Date(lastModified);
				buffer.append(", last modified on " + lastModifiedDate.toGMTString());
			}
			info = buffer.toString();
		}
		return info;
	}

	public String toString() {
		return (new String(CL + "[" + "\"" + location + "\"" + "]"));
	}

	// test method
	public static void flushInputStream(InputStream s, int maxLines) {
		// add a buffered stream data reading filter
		DataInputStream is = new DataInputStream(s);
		try {
			String line;
			int lines = 0;
			// Reads at most maxLines lines. Any exception ends the dump and is only logged.
			while (lines < maxLines) {
				line = is.readLine();
				if (line == null) break;
				System.out.println("" + lines + ": " + line);
				++lines;
			}
		} catch (Exception e) {
			System.err.println(CL + ".flushTheStream(): error: " + e);
		}
	}

	// test method
	public static void closeInputStream(InputStream s) {
		try {
			s.close();
		} catch (IOException e) {
			System.err.println(CL + ".closeInputStream(): " + e);
		}
	}

	public static void main(String argv[]) {
		IOData resource = new IOData();

		if (!resource.openInputStream(argv.length > 0 ? argv[0] :
			"http://docs.example/files/page.html"
		)) {
			System.out.println("ERROR: open: " + resource.getErrorMessage());
			System.exit(1);
		}
		System.out.println("INFO: " + resource.getInfo());

		InputStream is = resource.getInputStream();
		if (is == null) {
			System.out.println("ERROR: get: " + resource.getErrorMessage());
			System.exit(2);
		}
		flushInputStream(is, 10);
		closeInputStream(is);

		is = resource.getInputStream();
		flushInputStream(is, 10);
		closeInputStream(is);
	}
}
