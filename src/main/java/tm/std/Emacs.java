package tm.std;

import java.awt.Event;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Vector;

/**
 * A simple line oriented text editor with a number of emacs-like commands
 */
public class Emacs {

	private final static String CL = "Emacs";

	/** lines of text */
	private Vector lines;

	/** the current cursor position */
	private int currentLine;
	private int currentColumn;

	/** the starting point of selection */
	private int markLine;
	private int markColumn;

	/** a buffer used to perform cut' copy' and paste operations */
	private static Vector buffer = new Vector(1, 1);

public Emacs(String text) {
	lines = new Vector(1, 1);
	lines.addElement(text);

	// This gives the shared kill buffer at least one element, because insertRegion reads
	// element 0 without checking.
	if(buffer.size() == 0)
		buffer.addElement("");
}

public Emacs() {
	this("");
}

/**
 * Each line read gets a '\n' appended. The result therefore ends with an empty line, and the
 * cursor stays on that line.
 */
public Emacs(InputStream istream) {
	this();
	read(istream);
}

/**
 * Clears the Emacs
 */
public void clear() {
	lines.removeAllElements();
	lines.addElement("");
	currentLine = currentColumn = 0;
	markLine = markColumn = 0;
}

/**
 * Content is rebuilt through add and newLine, with a break only between lines, so the copy has the
 * same line count. Text passes through add(), so characters outside 0x20..0x7e are filtered or act
 * as editing commands. Only the cursor is carried over. Mark, word separators and page size keep
 * their defaults.
 */
public Object clone() {
	Emacs emacs = new Emacs();
	for(int line=0, numOfLines=lines.size(); line<numOfLines; line++) {
		emacs.add(getLine(line));
		// add newline
		if(line < numOfLines-1)
			emacs.newLine();
	}
	emacs.currentLine = currentLine;
	emacs.currentColumn = currentColumn;
	return emacs;
}

/**
 * Reads an emacs up to a maximum of 10 lines.
 * @return the number of lines read.
 */
public int read(InputStream istream) {
	DataInputStream dis = new DataInputStream(istream);
	int line=0;
	String inp;
	try {
		for(line=0; line<10; line++) {
			// readLine strips the line terminator, which is why one is added back. On any error
			// the message is printed and the count of lines read so far is returned.
			inp = dis.readLine();
			if(inp != null)
				add(new StringBuffer().append(inp).append("\n").toString());
			else {
				break;
			}
		}
	} catch(Throwable t) {
		System.err.println(
			new StringBuffer().append(CL)
				.append(".read(InputStream): failed: ")
				.append(t).toString()
		);
	}
	return line;
}

/***********************************************************************
 * Query services
 ***********************************************************************/

/**
 * @return the line where the cursor is (first line has number 0)
 */
public int getCurrentLine() { return currentLine; }

/**
 * @return the column where the current line is (first column has number 0)
 */
public int getCurrentColumn() {	return currentColumn; }

/**
 * @return the number of lines in the Emacs
 */
public int getNumOfLines() { return lines.size(); }

/**
 * @return one of the lines
 */
public String getLine(int lineno) {
	// An index past the end returns null. A negative index throws.
	if(lineno >= lines.size()) return null;
	return (String)lines.elementAt(lineno);
}

/***********************************************************************
 * Movement methods
 ***********************************************************************/

/**
 * put mark at the cursor's position
 */
public void setMark() {
	markLine = currentLine;
	markColumn = currentColumn;
}

/**
 * go to the begin of the current line
 */
public void home() { currentColumn = 0; }

/**
 * go to the end of the current line
 */
public void end() {
	currentColumn = ((String)lines.elementAt(currentLine)).length();
}

/**
 * go down one line below
 */
public void down() {
	if(currentLine < lines.size()-1) {
		currentLine++;
		// The column is clamped to the new line's length and is not remembered. Going from column
		// 8 through a 3-character line leaves the column at 3.
		currentColumn = Math.min(
			currentColumn, ((String)lines.elementAt(currentLine)).length()
		);
	}
}

/**
 * go up one line above
 */
public void up() {
	if(currentLine > 0) {
		currentLine--;
		currentColumn = Math.min(
			currentColumn, ((String)lines.elementAt(currentLine)).length()
		);
	}
}

/**
 * go right to the next character, wrap to next line if needed
 */
public void right() {
	if(currentColumn < ((String)lines.elementAt(currentLine)).length())
		currentColumn++;
	else {
		// At the end of the last line this does nothing.
		if(currentLine < lines.size()-1) {
			currentLine++;
			currentColumn = 0;
		}
	}
}

/**
 * go left to the previous character, wrap to previous line if needed
 */
public void left() {
	if(currentColumn > 0)
		currentColumn--;
	else {
		if(currentLine > 0) {
			currentLine--;
			currentColumn = ((String)lines.elementAt(currentLine)).length();
		}
	}
}

/**
 * Returns the position of the beginning of the wanted line
 */
public static int begOfLine(String text, int lineno) {
	// Returns the offset in text of the first character of line lineno, counting '\n' characters.
	// For "ab\ncd": lineno 0 gives 0, lineno 1 gives 3, lineno 2 gives -1.
	int count;
	int lpos=0;

	count = 0;
	while(count<lineno) {
		lpos = text.indexOf('\n', lpos);
		if(lpos == -1) return -1;
		lpos++;
		count++;
	}
	return lpos;
}

/** the default word separator */
public static String defaultWordSeparator = " .,:;/|\\()[]{}<>+-*=!?@&`\"";
/** the word separator */
public String wordSeparator = defaultWordSeparator;

/**
 * Sets word separator
 */
public void setWordSeparators(String word) {
	wordSeparator = new String(word);
}


/**
 * Returns true if c is one of the characters present in word
 */
public static boolean isOneOf(char c, String word) {
	if(word.indexOf(c) == -1)
		return false;
	return true;
}

/**
 * Returns true if word contains one of the characters present in word2
 */
public static boolean containsOneOf(String word, String word2) {
	for(int i=word.length()-1; i>=0; i--)
		if(isOneOf(word.charAt(i), word2))
			return true;
	return false;
}

/**
 * Go to the beginning of a word from the position pos in emacs
 */
public static int begWord(String text, int pos, String wsep) {
	// while wsep
	while(pos>=0 && isOneOf(text.charAt(pos), wsep))
		pos--;

	// while !wsep
	while(pos>=0 && !isOneOf(text.charAt(pos), wsep))
		pos--;

	if(pos < 0)
		return 0;
	return pos+1;
}

/**
 * Go to the end of a word from the position pos in emacs
 */
public static int endWord(String text, int pos, String wsep) {
	// Returns the index of the last character of the next word. For "foo bar", pos 3 returns 6 and
	// pos 0 returns 2. Empty text returns -1.
	int length = text.length();

	// Look for the next word...
	// while wsep
	while(pos<length && isOneOf(text.charAt(pos), wsep))
		pos++;

	// then !wsep
	while(pos<length && !isOneOf(text.charAt(pos), wsep))
		pos++;

	if(pos >= length)
		return length-1;
	return pos-1;
}

/**
 * Go to the previous word
 */
public void prevWord() {
	// At column 0 this passes -1, which lands on column 0.
	currentColumn = begWord(
		(String)lines.elementAt(currentLine), currentColumn-1, wordSeparator
	);
}

/**
 * Go to the next word
 */
public void nextWord() {
	// The +1 puts the cursor just after the word. For empty text, -1 becomes column 0.
	currentColumn = endWord(
		(String)lines.elementAt(currentLine), currentColumn, wordSeparator
	) + 1;
}

/** the number of lines per page */
public int linesPerPage = 4;

/**
 * Go up one page
 */
public void pageUp() {
	currentLine = Math.max(currentLine - linesPerPage, 0);
	currentColumn = Math.min(
		currentColumn, ((String)lines.elementAt(currentLine)).length()
	);
}

/**
 * Go down one page
 */
public void pageDown() {
	currentLine = Math.min(currentLine + linesPerPage, lines.size()-1);
	currentColumn = Math.min(
		currentColumn, ((String)lines.elementAt(currentLine)).length()
	);
}

/**
 * Go to begin of the emacs
 */
public void ctrlPageUp() {
	currentLine = 0;
	currentColumn = 0;
}

/**
 * Go to end of the emacs
 */
public void ctrlPageDown() {
	currentLine = lines.size()-1;
	currentColumn = ((String)lines.elementAt(currentLine)).length();
}

/***********************************************************************
 * Deletion and insertion of characters
 ***********************************************************************/

/**
 * Determines if the character is of a printable character
 */
public static boolean isPrintable(int ch) {
	// Only ASCII 0x20..0x7e counts as printable. add() silently drops other characters such as
	// tab, carriage return or non-ASCII letters.
	if(ch < 0x20 || ch > 0x7e)
		return false;
	return true;
}
public static boolean isPrintable(char ch) { return isPrintable((int)ch); }

/**
 * New line insertion
 */
public void newLine() {
	String str = (String)lines.elementAt(currentLine);
	String str1 = str.substring(0, currentColumn);
	String str2 = str.substring(currentColumn, str.length());
	// Inserting str2 and then str1 at the same index leaves str1 above str2.
	lines.removeElementAt(currentLine);
	lines.insertElementAt(str2, currentLine);
	lines.insertElementAt(str1, currentLine);
	currentLine++;
	currentColumn = 0;
}

/**
 * Inserting a printable character.<br>
 * It generally is wiser to use add instead, to filter character
 */
public void addPrintable(int ch) {
	// Nothing is filtered here. Any value is cast to char and inserted.
	String str = (String)lines.elementAt(currentLine);
	String str1 = str.substring(0, currentColumn);
	String str2 = str.substring(currentColumn, str.length());
	lines.removeElementAt(currentLine);
	lines.insertElementAt(
		new String( new StringBuffer()
			.append(str1).append((char)ch).append(str2).toString()
		), currentLine
	);
	currentColumn++;
}

public void addPrintable(char ch) { addPrintable((int)ch); }

/**
 * Adding any character.
 * Printable & newline characters will be inserted
 * and the other will have their effect
 */
public void add(int ch) {
	// linefeed
	if(ch == '\n')
		newLine();
	else if(ch == Event.DELETE)
		delete();
	else if(ch == Event.BACK_SPACE)
		backspace();
	else if(isPrintable(ch))
		addPrintable(ch);
}

public void add(char ch) { add((int)ch); }

public void add(String str) {
	for(int i=0, len=str.length(); i < len; i++)
			add(str.charAt(i));
}

/**
 * deletes the character present at the cursor.
 */
public void delete() {
	String str;
	String str1, str2;
	// At the end of a line, delete joins the next line onto this one instead of removing a
	// character.
	if(currentColumn == ((String)lines.elementAt(currentLine)).length()) {
		// Delete the newline character.
		// If this is the last line, then do nothing
		if(currentLine >= lines.size()-1) return;

		str1 = (String)lines.elementAt(currentLine);
		lines.removeElementAt(currentLine);
		str2 = (String)lines.elementAt(currentLine);
		lines.removeElementAt(currentLine);
		lines.insertElementAt(
			new String( new StringBuffer().append(str1).append(str2)
				.toString()),
			currentLine
		);
	} else {
		// Delete a character in a line
		str = (String)lines.elementAt(currentLine);
		str1 = str.substring(0, currentColumn);
		str2 = str.substring(currentColumn+1, str.length());
		lines.removeElementAt(currentLine);
		lines.insertElementAt(
			new String( new StringBuffer().append(str1).append(str2)
				.toString()),
			currentLine
		);
	}
}

/**
 * Deletes the character present at the left of the cursor
 */
public void backspace() {
	if(currentColumn == 0) {
		// Delete part of the previous line
		if(currentLine == 0) return;
		currentLine--;
		currentColumn = ((String)lines.elementAt(currentLine)).length();
	} else
		currentColumn--;
	// The cursor moves left first, so at column 0 this joins the line with the previous one.
	delete();
}

/**
 * Kills rest of line from the cursor
 */
public void killRestOfLine() {
	String str = (String)lines.elementAt(currentLine);
	// At the end of a line, the line break is removed and the kill buffer is left unchanged.
	// Otherwise the buffer is replaced by the killed tail.
	if(currentColumn == str.length()) {
		delete();
		return;
	}
	lines.setElementAt(str.substring(0, currentColumn) ,currentLine);

	buffer.removeAllElements();
	buffer.addElement(str.substring(currentColumn, str.length()));
}

/**
 * Kills rest of line and removes newline character
 */
public void ctrlKK() {
	killRestOfLine();
	delete();
}

/**
 * kills region of the text (taken from the mark)
 */
public void killRegion() {
	int eline, ecol;
	int bline, bcol;
	// The end points are ordered so that (bline,bcol) never comes after (eline,ecol).
	if(markLine < currentLine) {
		bline = markLine;
		bcol = markColumn;
		eline = currentLine;
		ecol = currentColumn;
	} else if(markLine == currentLine) {
		bline = eline = currentLine;
		bcol = Math.min(markColumn, currentColumn);
		ecol = Math.max(markColumn, currentColumn);
	} else {
		// exchange anchor so this case is just the reverse of the other
		bline = currentLine;
		bcol = currentColumn;
		eline = markLine;
		ecol = markColumn;
	}
	currentLine = bline;
	currentColumn = bcol;

	String str1, str2, str;
	buffer.removeAllElements();
	if(bline == eline) {
		// edit a single line
		str = (String)lines.elementAt(bline);
		str1 = str.substring(0, bcol);
		str2 = str.substring(ecol, str.length());
		lines.setElementAt(
			new StringBuffer().append(str1).append(str2).toString(),
			bline
		);
		buffer.addElement(str.substring(bcol, ecol));
		return;
	}

	// Edit the first line
	str = (String)lines.elementAt(bline);
	// str1 is the string to conserve
	str1 = str.substring(0, bcol);
	// str2 is the string to insert in the second line
	str2 = str.substring(bcol, str.length());
	lines.setElementAt(str1, bline);
	buffer.addElement(str2);

	bline++;
	// Edit all next lines
	int i;
	// Middle lines are always removed at index bline because the later lines shift up. Example:
	// lines "abc","def","ghi", mark (0,1), cursor (2,1). The buffer becomes "bc","def","g" and the
	// lines become "a","hi".
	for(i=bline; i<eline; i++) {
		str = (String)lines.elementAt(bline);
		lines.removeElementAt(bline);
		buffer.addElement(str);
	}

	// Edit last line
	str = (String)lines.elementAt(bline);
	str1 = str.substring(ecol, str.length());
	str2 = str.substring(0, ecol);
	lines.setElementAt(str1, bline);
	buffer.addElement(str2);

	// join the remaining part of the last line to the first line
	delete();
}

/**
 * inserts a region of the text
 */
public void insertRegion() {
	String str, str1, str2;

	int i=0;
	str = (String)lines.elementAt(currentLine);
	str1 = str.substring(0, currentColumn);
	str2 = str.substring(currentColumn, str.length());

	// Edit the first line
	lines.setElementAt(
		new StringBuffer().append(str1).append(buffer.elementAt(i))
			.toString(),
		currentLine
	);

	i++;
	currentLine++;

	// Edit all next lines
	while(i<buffer.size()) {
		lines.insertElementAt(buffer.elementAt(i), currentLine);
		i++;
		currentLine++;
	}

	// put the remaining part
	currentLine--;
	str = (String)lines.elementAt(currentLine);
	lines.setElementAt(
		new StringBuffer().append(str).append(str2).toString(),
		currentLine
	);
	currentColumn = ((String)lines.elementAt(currentLine)).length()
		- str2.length();
}

/**
 * saves a region of the text
 */
public void saveRegion() {
	// This uses the same ordering as killRegion. The text is unchanged, but the cursor moves to
	// the region start.
	int eline, ecol;
	int bline, bcol;
	if(markLine < currentLine) {
		bline = markLine;
		bcol = markColumn;
		eline = currentLine;
		ecol = currentColumn;
	} else if(markLine == currentLine) {
		bline = eline = currentLine;
		bcol = Math.min(markColumn, currentColumn);
		ecol = Math.max(markColumn, currentColumn);
	} else {
		// exchange anchor so this case is just the reverse of the other
		bline = currentLine;
		bcol = currentColumn;
		eline = markLine;
		ecol = markColumn;
	}
	currentLine = bline;
	currentColumn = bcol;

	String str1, str2, str;
	buffer.removeAllElements();
	if(bline == eline) {
		// edit a single line
		str = (String)lines.elementAt(bline);
		buffer.addElement(str.substring(bcol, ecol));
		return;
	}

	// Edit the first line
	str = (String)lines.elementAt(bline);
	// str2 is the string to insert in the second line
	str2 = str.substring(bcol, str.length());
	buffer.addElement(str2);

	bline++;
	// Edit all next lines
	int i;
	for(i=bline; i<eline; i++) {
		str = (String)lines.elementAt(i);
		buffer.addElement(str);
	}

	// Edit last line
	str = (String)lines.elementAt(eline);
	str1 = str.substring(0, ecol);
	buffer.addElement(str1);
}


/***********************************************************************
 * Event handling
 ***********************************************************************/

/**
 * Handles an event
 */
public boolean handleEvent(Event evt) {
	// This always returns true, even when no key matched. The control checks compare modifiers
	// exactly, so ctrl combined with shift does not match them.
	if(evt.id == Event.KEY_PRESS) {
		if(evt.modifiers == Event.CTRL_MASK) {
			if(evt.key == 11) // ctrl-k
				killRestOfLine();
			else if(evt.key == 32) // ctrl-space
				setMark();
			else if(evt.key == 23) // ctrl-w
				killRegion();
			else if(evt.key == 25) // ctrl-y
				insertRegion();
			else if(evt.key == 1) // ctrl-a
				home();
			else if(evt.key == 5) // ctrl-e
				end();
		} else if((evt.modifiers & java.awt.Event.ALT_MASK) > 0
			 || (evt.modifiers & java.awt.Event.META_MASK) > 0) {
			if(evt.key == 119) // M-w
				saveRegion();
		} else {
			if((evt.modifiers&java.awt.Event.SHIFT_MASK)==1
				&& evt.key == java.awt.Event.DELETE) // shift-del
				killRegion();
			else if(isPrintable(evt.key))
				addPrintable(evt.key);
			else if(evt.key == Event.ENTER)
				newLine();
			else if(evt.key == Event.BACK_SPACE)
				backspace();
			else if(evt.key == Event.DELETE)
				delete();
		}
	} else if(evt.id == Event.KEY_ACTION) {
		if(evt.modifiers == java.awt.Event.CTRL_MASK) {
			if(evt.key == Event.PGUP) // pgup
				ctrlPageUp();
			else if(evt.key == Event.PGDN) // pgdn
				ctrlPageDown();
			else if(evt.key == -1)
				saveRegion();
		} else if(evt.modifiers == java.awt.Event.SHIFT_MASK) {
			if(evt.key == -1)
				saveRegion();
			if(evt.key == -1)
				insertRegion();
		} else if((evt.modifiers & java.awt.Event.META_MASK) > 0) {
			if(evt.key == Event.LEFT) // meta-left
				prevWord();
			else if(evt.key == Event.RIGHT) // meta-right
				nextWord();
		} else {
			if(evt.key == Event.LEFT) // left
				left();
			else if(evt.key == Event.RIGHT) // right
				right();
			else if(evt.key == Event.UP) // up
				up();
			else if(evt.key == Event.DOWN) // down
				down();
			else if(evt.key == Event.HOME) // home
				home();
			else if(evt.key == Event.END) // end
				end();
			// This is a separate chain from the arrow keys, so page keys are tested after every
			// arrow check.
			if(evt.key == Event.PGUP) // pgup
				pageUp();
			else if(evt.key == Event.PGDN) // pgdn
				pageDown();
		}
	}
	return true;
}

/**
 * Print
 */
public boolean print(PrintStream output, int indent)
throws IOException {

	// Format: the line count, a newline, then each line indented, with newlines only between
	// lines. unprint must mirror this.
	int size = lines.size();
	TextualSerializer.printInt(size, output);
	TextualSerializer.printLn(output);

	for(int line=0; line<size; line++) {
		TextualSerializer.printIndent(indent, output);
		TextualSerializer.printString((String)lines.elementAt(line), output);
		if(line < size-1) TextualSerializer.printLn(output);
	}
	return true;
}

/**
 * Unprint
 */
public boolean unprint(InputStream input)
throws IOException,ObjectFormatException {

	int numOfLines = TextualSerializer.unprintInt(input);
	TextualSerializer.unprintLn(input);

	String str;

	// Existing lines are discarded only when the stream announces at least one line.
	if(numOfLines > 0) {
		lines.setSize(0);
		lines.trimToSize();
	}
	// add a blank line
	if(numOfLines == 0)
		lines.addElement("");
	for(int line=0; line<numOfLines; line++) {
		str = TextualSerializer.unprintString(input);
		// A missing line returns false. Lines read so far remain and the cursor is not reset.
		if(str == null) {
			return false;
		}
		lines.addElement(str);
		if(line < numOfLines-1)
			TextualSerializer.unprintLn(input);
	}
	currentLine = currentColumn = 0;
	return true;
}
public String toString() {
	return new StringBuffer().append(CL).append(": [").append(lines.size())
		.append("](").append(currentLine).append(",").append(currentColumn)
		.append(")").toString();
}

}
