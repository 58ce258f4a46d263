package tm.awt;

import java.awt.Event;
import java.awt.Frame;

/**
 * Text field for whole numbers. Text that does not parse is replaced by the last text that did
 * parse.
 */
public class IntegerText extends RigidText {

  private static final String CL = "IntegerText";
  /**
   * Last text known to parse. It changes only in setInt and after an action event that parses.
   */
  private String lastText = "0";
  
  public IntegerText(int columns) {
    super("",  columns);
  }
  
  public IntegerText(long initialValue, int columns) {
    this(columns);
    setInt(initialValue);
  }
  
  public void setInt(long initialValue) {
    lastText = Long.toString(initialValue);
    setText(lastText);
  }

  public long parseInteger(String s) throws NumberFormatException {
    return Long.parseLong(s);
  }
  
  /**
   * Parses as int, not long. On failure the field is reset to lastText, whose value is returned
   * cut to int.
   */
  public int getInt() {
    try {
      return Integer.parseInt(getText());
    } catch (NumberFormatException e) {
      // Substitute by lastText.
      setText(lastText);
      return (int) Long.parseLong(lastText);
    }
  }
  
  public boolean handleEvent(Event ev) {
    if (ev.id == Event.ACTION_EVENT) {
      try {
        // If not OK, throw exception.
        String s = getText();
        Long l = new Long(s);
        long longValue = l;
        // Value goes out three ways: arg as Long, when as long, and modifiers cut to int. For
        // example 214 gives 214 in all three.
        ev.arg = l;
        ev.when = longValue;
        ev.modifiers = (int) longValue;
        ev.target = this;
        // Updated only after the parse succeeds.
        lastText = s;
        return false;    // Event handled but not "consumed".
      } catch (NumberFormatException e) {
        // Substitute by lastText.
        setText(lastText);
        return true;    // Event "consumed".        
      }
    } else {
      return super.handleEvent(ev);
    }
  } // handleEvent()
  
  
  public static void main(String args[]) {
    final Frame frame = new Frame();
    frame.add("Center", new IntegerText(214L, 4));
    frame.setTitle("IntegerTextTest");
    frame.resize(600, 100);
    frame.show();
  } // main()

} // class IntegerText
