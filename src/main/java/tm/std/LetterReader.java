package tm.std;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

public
class LetterReader
{	private static final String CL = "LetterReader";
public static void main (String		args[])
		  throws IOException
	{
		FileInputStream is00 = new FileInputStream (args[0]);
		OutputStream	os00 = System.out;
		int e = 0;
		// Copies only tab, newline, vertical tab (11) and printable ASCII to standard output,
		// dropping every other byte.
		while ((e = is00.read()) != -1)
			if (e == '\t' ||  e == '\n' || e == 11 || (e >= ' ' && e < 127))
				os00.write (e);
		os00.close();
		System.exit (0);
	}
}
