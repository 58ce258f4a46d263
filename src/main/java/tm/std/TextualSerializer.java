/*
 * Writes values as plain text to a PrintStream and reads them back from an InputStream through
 * matching print and unprint pairs. Each value ends in a delimiter, such as a trailing space, a
 * comma or a closing bracket. The reader scans words up to that delimiter with unprintWord, or
 * skips up to it with unprintChar. No types are recorded, so values must be read in the same order
 * and with the same methods used to write them. main writes one sample of each kind and reads the
 * samples back in that order.
 */
package tm.std;

import java.awt.Color;
import java.awt.Font;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.StringBufferInputStream;

public
class TextualSerializer
{	private static final String CL = "TextualSerializer";

	/**
	 * unprintWord and unprintString share this limit; either one throws ObjectFormatException once
	 * 256 characters are read without meeting the terminator, so at most 255 characters fit.
	 */
	public static final int MAX_WORD_LEN = 256;
	/**
	 * printHexDigit adds '0' to values 0-9 and 'a'-10 to values 10-15, so 11 prints as 'b'.
	 */
	private static final int digitOff	= '0';
	private static final int charOff	= 'a' - 10;

	protected static final int OPEN_BRACE	= '{';
	protected static final int CLOSE_BRACE	= '}';


public static final
void printHexDigit	(int	hexDigit,
					 PrintStream	ps)
	{ if (hexDigit < 10) ps.print ((char) (hexDigit+digitOff));
	  else               ps.print ((char) (hexDigit+charOff));
	}

public static final boolean isSpace	(int ch)
	{ if (ch == ' ' || ch == '\t' || ch == '\n') return true;
	  return false;
	}
/**
 * Skips only space, tab and newline and returns the first other value; at end of stream that value
 * is -1, because isSpace(-1) is false.
 */
public static final int unprintBlanks	(InputStream	is)
		  throws	java.io.IOException
	{ for (;;)
			{ int ch = is.read();
			  if (isSpace (ch)) continue;
			  return ch;
			}
	}
public static final String unprintWord	(InputStream		is,
										 int 	terminator)
		  throws	java.io.IOException,
					ObjectFormatException
	{
	  String word = null;

	  char[] wordBuf = new char [MAX_WORD_LEN];
	  int iw = 0;
	  // The first non-blank character is stored before any terminator test, so it is kept even
	  // when it equals the terminator; reading "  -17 " with terminator ' ' yields "-17" and
	  // consumes the trailing space.
	  int ch = unprintBlanks (is);
	  if (ch == -1) throw new EOFException ("no more words");
	  wordBuf[iw++] = (char) ch;
	  for (;;)				// up to MAX_WORD_LEN
			{ if (iw >= MAX_WORD_LEN) break;

			  ch = is.read();
			  if (ch == -1)
					throw new EOFException (new StringBuffer (String.valueOf ((char) terminator))
													.append (" not found").toString());
			  if (ch == terminator)
			  	{ word = new String (wordBuf, 0,iw);
					break;
			  	}
			  wordBuf[iw++] = (char) ch;
			}
		// Reached only when the loop filled the buffer without seeing the terminator, because a
		// found terminator breaks out with iw below the limit.
		if (iw == MAX_WORD_LEN)
				throw new ObjectFormatException ("too long string");
	  return word;
	}
/**
 * Discards everything up to and including the first terminator, so any text in front of it is
 * ignored; the readers use it to step past opening brackets, quotes and line ends.
 */
public static final void unprintChar	(InputStream	is,
										 int			terminator)
		  throws	java.io.IOException
	{
	  for (;;)
			{ int e = -1;
			  if ((e = is.read()) == -1)
			  	{ throw new EOFException (new StringBuffer (String.valueOf ((char) terminator))
												.append (" not found").toString());
			  	}
			  if (e == terminator)
			  	{
					break;
			  	}
			}
	}

public static final void printIndent	(int	indent,
										 PrintStream	ps)
	{
	  ps.print (Utils.makeSpace (indent));
	}
public static final void printLn	(PrintStream	ps)
	{ ps.println();
	}
public static final void unprintLn	(InputStream	is)
		  throws	java.io.IOException
	{ unprintChar (is, '\n');
	}
public static final void printBeginObject	(Object		o,
											 PrintStream	ps)
		  throws	java.io.IOException
	{ ps.print (new StringBuffer (o.getClass().getName()).append ((char) OPEN_BRACE).toString());
	}
public static final Object unprintBeginObject	(InputStream	is)
		  throws	java.io.IOException,
					ObjectFormatException,
					ClassNotFoundException
	{
	  // Reads the class name that printBeginObject wrote, up to '{', and creates the class through
	  // its no-argument constructor, leaving the stream just after the brace.
	  String clName = unprintWord (is, OPEN_BRACE);
	  try {
	  	  Class cls = Class.forName (clName);
		  return cls.newInstance();
		} catch (IllegalAccessException e)
			{ throw new ClassNotFoundException (new StringBuffer ("class \"").append (clName)
													.append ("\" inaccessible").toString());
			} catch (InstantiationException e)
					{ throw new ObjectFormatException (new StringBuffer ("class \"").append (clName)
															.append ("\" cannot be instantiated").toString());
					}
	}
public static final void printEndObject	(PrintStream	ps)
		  throws	java.io.IOException
	{
	  ps.print ((char) CLOSE_BRACE);
	}
public static final void unprintEndObject	(InputStream	is)
		  throws	java.io.IOException
	{ int		recurs = 1; // since we enter one level deeper with begin...
	  // Each nested '{' raises the count and each '}' lowers it, so reading "a{b}c}" stops after
	  // the second '}'.
	  for (;;)
			{ int ch = is.read();
			  if (ch == -1)
					throw new EOFException (new StringBuffer (String.valueOf ((char) CLOSE_BRACE))
													.append (" not found").toString());
			  if (ch == OPEN_BRACE)
					recurs ++;
			  else
			  if (ch == CLOSE_BRACE)
			  		{ if (-- recurs == 0) break;}
			}
	}
public static final int atoi	(String word)
			  throws	ObjectFormatException
	{ /*
			parse a string and convert it to int
	  */
		int sign = +1;
		int i = 0;
		// An empty word makes charAt throw StringIndexOutOfBoundsException; a lone "-" returns 0,
		// and a leading '+' is rejected as a non-digit.
		if (word.charAt (0) == '-')
			  { sign = -1;
				i ++;
			  }
		int to = word.length();
		int rv = 0;
		while (i < to)
			  { int ch = word.charAt (i) - '0';
				if (ch < 0 || ch > 9)
					  throw new ObjectFormatException (new StringBuffer ("\"")
													.append (word).append ("\" is not an int").toString());
				// Decimal accumulation: "-17" gives 1, then 17, and the sign then makes -17.
				rv = rv * 10 + ch;
				i ++;
			  }
		return sign*rv;
	}
public static final void printBoolean	(boolean rv,
										 PrintStream	ps)
	{ if (rv)
		  ps.print ('T');
	  else
		  ps.print ('F');
	  // This trailing space is the terminator that unprintBoolean reads up to.
	  ps.print (' ');
	}
public static final boolean unprintBoolean	(InputStream	is)
		  throws	java.io.IOException,
					ObjectFormatException
	{ String word = unprintWord (is, ' ');
	  // Only the first character counts, ignoring case, so "true" and "t" are also read as true.
	  char ch = Character.toUpperCase (word.charAt (0));
	  if (ch == 'T')
			return true;
	  if (ch == 'F')
			return false;
	  throw new ObjectFormatException (new StringBuffer ("\"").append (word)
											.append ("\" is not a boolean").toString());
	}
public static final void printInt (int	rv,
								   PrintStream	ps)
	{ ps.print (rv);
	  ps.print (' ');
	}
public static final int unprintInt (InputStream	is)
		  throws	java.io.IOException,
					ObjectFormatException
	{ return atoi (unprintWord (is, ' '));
	}
public static final void printFloat (double		rval,
									 int		pres,
									 PrintStream	ps)
	{
	  // The sign is written apart from the integer part so that values between -1 and 0 keep it:
	  // -0.5 prints as "-0.5".
	  if (rval < 0) ps.print ('-');
	  ps.print ((int) Math.abs (rval));
	  ps.print ('.');
	  double fp = Math.abs (rval) - (int) Math.abs (rval);
	  // Fraction digits come from repeated multiplying by 10 and truncating, with no rounding:
	  // -3.01416 with pres 3 gives the digits 0, 1 and 4 and prints "-3.014 ". A pres below 1
	  // prints a single 0.
	  if (pres >= 1)
	  	{ for (int i=0; i < pres; i++)
			  { double d10 = fp*10;
				ps.print ((int) d10);
				fp = d10 - (int) d10;
			  }
	  	}
	  else ps.print ('0');
	  ps.print (' ');
	}
public static final double unprintFloat	(InputStream	is)
		  throws	java.io.IOException,
					ObjectFormatException
	{
	  // Reads the integer part up to '.' and the fraction digits up to ' ', which is the layout
	  // printFloat writes.
	  String iw=unprintWord (is, '.');
	  int i=atoi (iw);
	  String w=unprintWord (is, ' ');
	  int ww=w.length();
	  // Fraction digits are scaled by their own count to keep leading zeros: "-3" and "014" give
	  // -3 - 14/1000 = -3.014. The sign is read from the word, so "-0" and "5" give -0.5.
	  return i+((iw.charAt (0)=='-')?-1:1)*atoi (w)/Math.pow (10,ww);
	}
public static final void printString	(String	string,
										 PrintStream	ps)
	{ ps.print ("\"");
	  // Each '"' and '\' gets a backslash in front, so ab"c is written as "ab\"c".
	  int to = string.length();
	  for (int i=0; i < to; i++)
		{ char ch = string.charAt (i);
		  if (ch == '"' || ch == '\\') ps.print ('\\');
		  ps.print (ch);
		}
	  ps.print ("\"");
	}
public static String unprintString	(InputStream	is)
		  throws	java.io.IOException,
					ObjectFormatException
	{ String str = null;
	  char[] wordBuf = new char [MAX_WORD_LEN];
	  int iw;

	  // Anything before the opening quote is skipped. A backslash makes the next character
	  // literal, and an escaped pair fills one slot of the 255-character limit.
	  unprintChar (is, '"');
	  for (iw=0; iw < MAX_WORD_LEN; iw++)
			{ char ch = (char) is.read();
			  if (ch == '"')
			  	{ str = new String (wordBuf, 0,iw);
					break;
			  	}
			  if (ch == '\\')
			  		ch = (char) is.read();
			  wordBuf[iw] = ch;
			}
		if (iw == MAX_WORD_LEN)
				throw new ObjectFormatException ("too long string");
	  return str;
	}
public static final void printColor	(Color	color,
									 PrintStream	ps)
	{
	  // Null is written as {-1,-1,-1}, which unprintColor turns back into null.
	  if (color == null)
	  	{ ps.print ("{-1,-1,-1}"); return; }
	  ps.print (new StringBuffer ("{").append (color.getRed())	.append (",")
									  .append (color.getGreen()).append (",")
									  .append (color.getBlue()).append ("}").toString());
	}
public static final Color unprintColor	(InputStream	is)
		  throws	java.io.IOException,
					ObjectFormatException
	{
	  unprintChar (is, '{');
	  String rStr = unprintWord (is, ',');
	  int r = atoi (rStr);
	  String gStr = unprintWord (is, ',');
	  int g = atoi (gStr);
	  String bStr = unprintWord (is, '}');
	  int b = atoi (bStr);
	  if (r == -1 && g == -1 && b == -1)
			return null;
	  // Any other component outside 0 to 255, such as in {-1,0,0}, is rejected before Color is
	  // built.
	  if (r < 0 || g < 0 || b < 0 || r > 255 || g > 255 || b > 255)
			throw new ObjectFormatException (new StringBuffer ("{").append (rStr).append (",")
											.append (gStr).append (",")
											.append (bStr).append ("} is not a Color").toString());
	  return new Color (r,g,b);
	}
public static final void printFont	(Font	font,
									 PrintStream	ps)
	{ if (font == null)
	  	{ ps.print ("{null,-1,-1}"); return; }
	  // Font names must not contain ',', because unprintFont reads the name only up to the first
	  // comma.
	  ps.print (new StringBuffer ("{").append (font.getName())	.append (",")
									  .append (font.getStyle())	.append (",")
									  .append (font.getSize()) .append ("}").toString());
	}
public static final Font unprintFont	(InputStream	is)
		  throws	java.io.IOException,
					ObjectFormatException
	{ unprintChar (is, '{');
	  String name	= unprintWord (is, ',');
	  String styleS	= unprintWord (is, ',');
	  int	 style	= atoi (styleS);
	  String sizeS	= unprintWord (is, '}');
	  int	 size	= atoi (sizeS);
	  if (name == null)
			  throw new ObjectFormatException (new StringBuffer ("{").append (name).append (",")
											.append (styleS).append (",")
											.append (sizeS).append ("} is not a Font").toString());
	  // Only the exact triple written for a null font maps back to null; any other name, style and
	  // size go to the Font constructor.
	  if (name.equals ("null") && style == -1 && size == -1) return null;
	  return new Font (name, style, size);
	}
/**
 * Only the sign is kept: any negative value prints 'L' and reads back as -1, so -5 comes back as
 * -1.
 */
public static final void printAlignement (int	rv,
										  PrintStream	ps)
	{ if (rv < 0)
		  ps.print ('L');
	  else
	  if (rv > 0)
		  ps.print ('R');
	  else
		  ps.print ('C');
	  ps.print (' ');
	}
public static final int unprintAlignement	(InputStream	is)
		  throws	java.io.IOException,
					ObjectFormatException
	{ String word = unprintWord (is, ' ');
	  char	ch = Character.toUpperCase (word.charAt (0));
	  if (ch == 'L')
			return -1;
	  if (ch == 'R')
			return 1;
	  if (ch == 'C')
			return 0;
	  throw new ObjectFormatException (new StringBuffer ("\"").append (word)
									.append ("\" is not an Alignement").toString());
	}
public static final
void printIntVect (IntVect		vect,
				   PrintStream		ps)
	{ ps.print (new StringBuffer ("(").append (vect.y).append (",").append (vect.x).append (")").toString());
	}
public static final
IntVect unprintIntVect	(InputStream	is)
		  throws	java.io.IOException,
					ObjectFormatException
	{ unprintChar (is, '(');
	  int y = atoi (unprintWord (is, ','));
	  int x = atoi (unprintWord (is, ')'));
	  return new IntVect (y,x);
	}
/**
 * Writes the form "[(ypos,xpos)ysizxxsiz]", for example "[(-1000,-12)-13x-10000]" for the
 * rectangle in main; unprintIntRect splits this text on ',', ')', 'x' and ']'.
 */
public static final
void printIntRect (IntRect		rect,
				   PrintStream		ps)
	{ ps.print (new StringBuffer ("[(").append (rect.ypos).append (',').append (rect.xpos).append (')')
										   .append (rect.ysiz).append ('x').append (rect.xsiz).append (']').toString());
	}
public static
IntRect unprintIntRect	(InputStream	is)
		  throws	java.io.IOException,
					ObjectFormatException
	{ unprintChar (is, '[');
	  unprintChar (is, '(');
	  int ypos = atoi (unprintWord (is, ','));
	  int xpos = atoi (unprintWord (is, ')'));
	  // The size is read up to 'x', a character that digits and '-' never contain.
	  int ysiz = atoi (unprintWord (is, 'x'));
	  int xsiz = atoi (unprintWord (is, ']'));
	  return new IntRect (ypos,xpos,ysiz,xsiz);
	}
public static void main(String s[])
	  throws java.lang.Throwable
	{
	  boolean			bov = true;
	  int				vid = -17;
	  double			rval = -3.01416;
	  String			string = "ciag zna\"\"kow";
	  Color				color = null;
	  Font				font = null;
	  int				alignement = -1;
	  IntVect			iv = new IntVect (13,14);
	  IntRect			ir = new IntRect (-1000,-12,-13,-10000);
	  ByteArrayOutputStream bos = new ByteArrayOutputStream();
	  PrintStream			sfo = new PrintStream (bos);
	  // Leading spaces are allowed here because unprintBoolean skips blanks before its first word.
	  printIndent (3,sfo);
	  printBoolean (bov, sfo);
	  printInt (vid,sfo);
	  printFloat (rval,3, sfo);
	  printString (string, sfo);
	  printLn (sfo);

	  printColor (color, sfo);
	  printFont (font, sfo);
	  printAlignement (alignement, sfo);
	  printIntVect (iv, sfo);
	  printIntRect (ir,sfo);
	  printLn (sfo);

	  String out = bos.toString();
	  System.out.println ("\""+out+"\"");
	  // StringBufferInputStream keeps only the low byte of each char, which is enough for the
	  // ASCII text written here.
	  StringBufferInputStream sfi = new StringBufferInputStream (out);
	  System.out.println ("\""+bov+"\"");
	  System.out.println ("\""+unprintBoolean (sfi)+"\"");
	  System.out.println ("\""+vid+"\"");
	  System.out.println ("\""+unprintInt (sfi)+"\"");
	  System.out.println ("\""+rval+"\"");
	  System.out.println ("\""+unprintFloat (sfi)+"\"");
	  System.out.println ("\""+string+"\"");
	  System.out.println ("\""+unprintString (sfi)+"\"");
	  // Consumes the newline written by the first printLn; unprintColor would also skip it, since
	  // it scans ahead to '{'.
	  unprintLn (sfi);

	  System.out.println ("\""+color+"\"");
	  System.out.println ("\""+unprintColor (sfi)+"\"");
	  System.out.println ("\""+font+"\"");
	  System.out.println ("\""+unprintFont (sfi)+"\"");

	  System.out.println ("\""+alignement+"\"");
	  System.out.println ("\""+unprintAlignement (sfi)+"\"");

	  System.out.println ("\""+iv+"\"");
	  System.out.println ("\""+unprintIntVect (sfi)+"\"");
	  System.out.println ("\""+ir+"\"");
	  System.out.println ("\""+unprintIntRect (sfi)+"\"");

	  // Consumes the final newline so that the whole stream has been read.
	  unprintLn (sfi);

	}


}
