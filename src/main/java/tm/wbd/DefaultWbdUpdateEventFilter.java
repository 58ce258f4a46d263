package tm.wbd;

import java.awt.Event;

import tm.std.EventFilter;

public class DefaultWbdUpdateEventFilter implements EventFilter {
  private static final String CL="DefaultWbdUpdateEventFilter";

  /**
   * Returns false to reject an update event. Anything not matched below passes.
   */
  public boolean filter(Event e) {
    // modifier codes rejected for every component
    if ((e.modifiers==5)||(e.modifiers==22)) {
      return false;
    }
    else if ((e.modifiers==6)||(e.modifiers==2)) {
      return false;
    }
    else if ((e.modifiers==1)||(e.modifiers==3)) {
      return false;
    }
    else if ((e.modifiers==7)||(e.modifiers==4)) {
      return false;
    }
    else if (e.arg instanceof WbdRect) {
      if ((e.modifiers==12)||(e.modifiers==13)||
	  (e.modifiers==14)||(e.modifiers==31)) {
	return false;
      }
    }
    else if (e.arg instanceof WbdOval) {
      if ((e.modifiers==12)||
	  (e.modifiers==13)||
	  (e.modifiers==14)) {
	return false;
      }
    }
    else if (e.arg instanceof WbdText) {
      if ((e.modifiers==34)||
	  (e.modifiers==15)||
	  (e.modifiers==12)||
	  (e.modifiers==33)||
	  (e.modifiers==32)) {
	return false;
      }
    }
    return true;
  }
  
  public String toString() {
    return new String(CL+"[{Rect,Oval,Text,TextBlock}]");
  }
}
