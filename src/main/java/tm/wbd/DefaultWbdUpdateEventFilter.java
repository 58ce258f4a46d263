/*
 * Decides per AWT event whether it passes. Events whose modifiers carry a position, size, init,
 * create, destroy, size-lock or destroy-all update code answer false whatever their argument. For
 * rectangle, oval and text arguments, a further set of style codes also answers false, and
 * everything else answers true.
 */
package tm.wbd;

import java.awt.Event;

import tm.std.EventFilter;

public class DefaultWbdUpdateEventFilter implements EventFilter {
  private static final String CL="DefaultWbdUpdateEventFilter";

  public boolean filter(Event e) {
    // modifier codes rejected for every component
    if ((e.modifiers==WbdComponent.UPDATE_POS)||(e.modifiers==WbdComponent.UPDATE_COMPONENTS)) {
      return false;
    }
    else if ((e.modifiers==WbdComponent.UPDATE_SIZ)||(e.modifiers==WbdComponent.UPDATE_INIT)) {
      return false;
    }
    else if ((e.modifiers==WbdComponent.UPDATE_CREATE)||(e.modifiers==WbdComponent.UPDATE_DESTROY)) {
      return false;
    }
    else if ((e.modifiers==WbdComponent.UPDATE_SIZE_LOCKED)||(e.modifiers==WbdComponent.UPDATE_DESTROY_ALL)) {
      return false;
    }
    else if (e.arg instanceof WbdRect) {
      if ((e.modifiers==WbdComponent.UPDATE_LINE_COLOR)||(e.modifiers==WbdComponent.UPDATE_LINE_WIDTH)||
	  (e.modifiers==WbdComponent.UPDATE_FILL_COLOR)||(e.modifiers==WbdComponent.UPDATE_RADIUS)) {
	return false;
      }
    }
    else if (e.arg instanceof WbdOval) {
      if ((e.modifiers==WbdComponent.UPDATE_LINE_COLOR)||
	  (e.modifiers==WbdComponent.UPDATE_LINE_WIDTH)||
	  (e.modifiers==WbdComponent.UPDATE_FILL_COLOR)) {
	return false;
      }
    }
    else if (e.arg instanceof WbdText) {
      if ((e.modifiers==WbdComponent.UPDATE_TEXT)||
	  (e.modifiers==WbdComponent.UPDATE_FONT)||
	  (e.modifiers==WbdComponent.UPDATE_LINE_COLOR)||
	  (e.modifiers==WbdComponent.UPDATE_ALIGNEMENT)||
	  (e.modifiers==WbdComponent.UPDATE_LEADING)) {
	return false;
      }
    }
    return true;
  }
  
  public String toString() {
    return new String(CL+"[{Rect,Oval,Text,TextBlock}]");
  }
}
