package tm.awt;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextField;

import tm.std.History;

/** A text string appearing in various places in a display.
 */
public class RigidText extends Panel {
	private static final String CL = "RigidText";

	protected TextField textField;					// the actual TextField	
	protected int textColumns;					// columns of text field
	protected History history;
	protected boolean historyUpdate=false;
	public boolean discriminateKeyPress=false;


	/** Constructor */	
	public RigidText(String text, int columns) {	
		textColumns = columns;		
		// A non-positive column count uses TextField's default width and also turns off the length
		// check on key release.
		if (columns <= 0)
		     textField = new TextField(text);
		else textField = new TextField(text, columns);
		setLayout(new BorderLayout());
		add("Center", textField);
		textField.setBackground(AwtUtils.defaultTextInputColor);
	}
	
	/** set a `History' to which this `RigidText' is to be bound.
	 * @param hist  the `History' to be bound
	 */
  	public void setHistory(History hist, boolean updateHist) {
		history = hist;
		// History updates stay off whenever no history is set.
		if(history==null) historyUpdate=false;
		else historyUpdate=updateHist;
	}

        /** return the History object */
        public History getHistory() { return history; }

	/** @return the text of this `RigidText' */
	public String getText() { return textField.getText(); }

	/** sets the text of this RigidText */
	public void setText(String text) { textField.setText(text); }
	
	/** @return the position of the focus within the text of this `RigidText' */
	public int getCursorPos() { return textField.getSelectionEnd(); }
	
	/**
	 * Selecting an empty range collapses any selection to the cursor.
	 */
	public void setCursorPos(int pos) { textField.select(pos, pos); }
	
	/**
	 * handleEvent calls store() at the start of every event.
	 */
	protected String storedText = "";
	protected int    storedCursorPos;
	/* stores the current text and cursorPos */
	public void store()   {	
		storedText   = getText();
		storedCursorPos = getCursorPos();
	}
	/* restores the stored text and cursorPos */
	public void restore() {
		setText(storedText);
		setCursorPos(storedCursorPos);
	}

	/*-- BEGIN OF HELP FUNCTIONS ---------------------------------------------*/

	public static boolean isOneOf(char chr, String chars) {
		if (chars.indexOf(chr)==-1) return false;
		return true;
	}
	public static boolean containsOneOf(String str, String chars) {
		for (int i = str.length()-1; i >= 0; i--)
			if (isOneOf(str.charAt(i),chars)) return true;
		return false;
	}

	/** @return position of beginning of word before/at position:
	 * search for next word start before/at position
	 * LOOKING BACKWARDS */
	public static int begWord(String str, int pos, String whiteShortSep) {
		for(;pos>=0;pos--)                      // skip whitespace   
                        if (!isOneOf(str.charAt(pos),whiteShortSep)) break;   
                for(;pos>=0;pos--)                      // search white space
                        if (isOneOf(str.charAt(pos),whiteShortSep)) break;      
		if (pos<0) return 0;  // TOP OF TEXT IS START OF FIRST WORD
		else       return pos+1;
        }
	/** @return position of end of word:
	 * search for next word end at position  
	 * 	LOOKING FORWARDS   */
        public static int endWord(String str, int pos, String whiteShortSep) {
                int length = str.length();
                for(;pos<length;pos++)                  // skip whitespace 
                        if (!isOneOf(str.charAt(pos),whiteShortSep)) break;
                for(;pos<length;pos++)                  // search white space
                        if (isOneOf(str.charAt(pos),whiteShortSep)) break;
		if (pos>=length) return length-1;  // BOTTOM OF TEXT IS END OF LAST WORD
                else             return pos-1; //    WHITESPACE AT END IS EXCLUDED
        }

	/** jumps to previous word boundary */
	protected void prevWord() {
		setCursorPos(begWord(textField.getText(),getCursorPos()-1,separator));
	}
	/** jumps to next word boundary */
	protected void nextWord() {
		setCursorPos(endWord(textField.getText(),getCursorPos(),separator)+1);
	}
	/** cuts the rest of the current line */
	protected void killRest() {
		// The cut text is not put into the kill buffer.
		textField.setText(textField.getText().substring(0, textField.getSelectionStart()));
	}
	/**
	 * Static, so all RigidText instances share one kill buffer.
	 */
	private static String buffer="";
	/** cuts region between mark and cursor */
	protected void killRegion() {
		String text = textField.getText();
		int s = textField.getSelectionStart();
		int e = textField.getSelectionEnd();
		// An empty selection leaves an empty buffer.
		buffer = text.substring(s,e);
		textField.setText(text.substring(0,s) + text.substring(e,text.length()));
		setCursorPos(s);
	}
	/** inserts killBuffer at cursor position */
	protected void insertRegion() {
		String text = textField.getText();
		int s = textField.getSelectionStart();
		int e = textField.getSelectionEnd();
		String ins = new String(buffer);
		// With a selection, the selected text replaces the buffer and the old buffer is inserted
		// in its place. For example, buffer "x" with "ab" selected inserts "x" and keeps "ab".
		if (s!=e) {	// swap
			buffer = text.substring(s,e);
			text = new String(text.substring(0,s) + text.substring(e,text.length()));
		}
		textField.setText(text.substring(0,s) + ins + text.substring(s,text.length()));
		setCursorPos(s+ins.length());
	}
	/** saves region into killbuffer */
	protected void saveRegion() {
		int s = textField.getSelectionStart();
                int e = textField.getSelectionEnd();
		buffer = textField.getText().substring(s,e);
		setCursorPos(e);
	}

	/** sets cursor to beginning of line */
	protected void home() { setCursorPos(0); }
	/** sets cursor to end of line */
	protected void end()  { setCursorPos(textField.getText().length()); }

	/** only one step undoable */
	private String lastText = "";
	/**
	 * Undo does not save the current text, so repeating it restores the same text again.
	 */
	protected void undo() { 
		textField.setText(lastText);
	}

	protected String separator = " ./";	// the word separating characters
	/**
	 * Event id used by postMessage.
	 */
	private final static int MESSAGE = 144; // our user-defined Event id
	
	/** set new list of chars denoting start or end of a word. */
	public void setSeparator(String sep) {
		// A null separator list is ignored.
		if(sep!=null) separator = new String(sep);
	}

	/** The RigidText gets focus when the mouse "enters" 	*/
	public boolean mouseEnter(Event evt, int x, int y) {
		textField.requestFocus();return false;
	}
  
	/** Emacs-like handling of events on the textField. Some special keys like
  	 *  Cursor-Up or Cursor-Down are used to navigate within a history.
  	 */
	public boolean handleEvent(Event evt) {	
		store();
		if (evt.target == textField) {
	  		if (evt.id == Event.KEY_PRESS) {
				if (evt.modifiers==Event.CTRL_MASK) {
					if      (evt.key==11) { 
						lastText = getText(); killRest();	   // C-k kill rest of line
					} else if (evt.key==21) {undo();   	  // C-u undo
					} else if (evt.key==23) {
						lastText = getText(); killRegion();	   // C-w cut region
					} else if (evt.key==25) {
						lastText = getText(); insertRegion();	   // C-y insert kill buffer
					} else if (evt.key== 1) home();         // C-a back to home
					else if (evt.key== 5) end();            // C-e goto end
				} else if((evt.modifiers&Event.META_MASK)==Event.META_MASK) {
					if (evt.key=='w') {
						saveRegion();
						// Returning true keeps Meta-w away from the TextField.
						return true; // not handled by high level resp. TextField handler
					}
				} else {
					// Any other key press saves the text first, so undo goes back to the state
					// before that key.
					lastText = getText(); // save text for undo
				}
			} else if (evt.id == Event.KEY_ACTION) {
				if (evt.key == Event.LEFT && (evt.modifiers&Event.META_MASK)>0) {
					prevWord();
				} else if (evt.key == Event.RIGHT && (evt.modifiers&Event.META_MASK)>0) {
					nextWord();
				} else if (evt.key == Event.DOWN) {
					if(history!=null) setText(history.next());
				} else if (evt.key == Event.UP) {
					if(history!=null) setText(history.prev());
				}
			} else {
				if (evt.id == Event.ACTION_EVENT) {
					String text = getText();
					// The event is retargeted to this panel with the text as its argument, and
					// false lets it travel on to the containers.
					evt.target = this; evt.arg = text; // forward Event
					if (historyUpdate && history!=null) 
						history.add(text);      // add text to history if set
					return false;
				} else {
					// Mouse moves are consumed here.
					if (evt.id == Event.MOUSE_MOVE) return true;
					if (evt.id == Event.KEY_RELEASE) {	
						// For example, with 6 columns, typing a 7th character is undone on key
						// release.
						if (textColumns > 0 && getText().length() > textColumns) undo();  // don't scroll text in fit -> KLUDGE
					}
				}
			}
		}
		return super.handleEvent(evt);
	}
	/** to send messages, e.g. from a HistoryBrowser Thread. */
	public void postMessage(String pmMsg) { postEvent(new Event(this, MESSAGE, pmMsg)); }
	/** Simulates the pressing of Enter key 
	 * 	-->	local dialog cmd line */
	public void triggerAction() {
		// The event goes to the text field, so it passes through handleEvent, including the
		// history update.
		textField.postEvent(new Event(textField, Event.ACTION_EVENT, getText()));
	}
	/** Simulates the pressing of Enter key together with an Event that 
	 *  updates the text in the RigidText
	 * 	-->	local	*/
	public void triggerAction(String text) {
		setText(text);
		triggerAction();
	}
	public static void main(String s[]) {          
                RigidText ft;
                ft = new RigidText("", 6);
		ft.setHistory(new History(),true);
                Container p = new Panel();
                p.add(ft);
                Frame f = new Frame();
                f.setBackground(Color.blue);
                f.setForeground(Color.yellow);
		f.setFont(new Font("Dialog",Font.BOLD,24));
                f.add("Center", p);
                f.setTitle("RigidText");
                f.resize(600,100);
                f.show();
        }
}
