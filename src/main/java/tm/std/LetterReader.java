/*
 * Copies the file named by the first argument to standard output, keeping only tab, newline, byte
 * 11 and bytes 32 to 126, so carriage returns and all other bytes are dropped.
 */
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
		FileInputStream input = new FileInputStream (args[0]);
		OutputStream	output = System.out;
		int e = 0;
		while ((e = input.read()) != -1)
			if (e == '\t' ||  e == '\n' || e == 11 || (e >= ' ' && e < 127))
				output.write (e);
		output.close();
		System.exit (0);
	}
}
