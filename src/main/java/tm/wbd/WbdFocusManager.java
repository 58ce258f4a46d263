package tm.wbd;

import java.awt.Event;

public class WbdFocusManager {
  private WbdComponent focusRoot;
  private WbdComponent focusOwner;
  //
  public void setFocusRoot(WbdComponent root) {
    focusRoot = root;
  }
  //
  public WbdComponent getFocusOwner() {
    return focusOwner;
  }
  //
  public synchronized void setFocusOwner(WbdComponent vic) {
    // LOST_FOCUS is posted only on a real change, but GOT_FOCUS is posted every time. vic must not
    // be null.
    if(vic != focusOwner) {
      if(focusOwner != null) focusOwner.postPlayEvent(new Event(focusOwner, Event.LOST_FOCUS, null));
      focusOwner = vic;
    }
    focusOwner.postPlayEvent(new Event(focusOwner, Event.GOT_FOCUS, null));
  }
  //
  public boolean focusNext() {
    return focusNext(focusOwner);
  }
  //
  public synchronized boolean focusNext(WbdComponent vic1) {
    // Siblings are found through the parent, so a parentless component has no next.
    if(vic1 == null || vic1.parent == null) return false;
    WbdComponent ppnt = vic1;
    WbdComponent par;
    do {
      boolean foundIt = false;
      par = ppnt.parent;
      // Traverse all children from top to bottom, looking for a focusable child
      for(int i = par.getComponentCount() - 1; i >= 0; i--) {
	WbdComponent vic2 = par.getComponent(i);
	if(foundIt) { //If found previous node, granchildren from this node on are next
	  if(focusForward(vic2)) return true;
	} else if(vic2 == ppnt) foundIt = true; //if found previous node, note that
      }
      ppnt = par;
    } while(ppnt != focusRoot); // Continue while there are parents
    return false;
  }
  //
  public boolean focusPrevious() {
    return focusPrevious(focusOwner);
  }
  //
  public synchronized boolean focusPrevious(WbdComponent vic1) {
    if(vic1 == null || vic1.parent == null) return false;
    WbdComponent ppnt = vic1;
    WbdComponent par;
    int count;
    do {
      boolean foundIt = false;
      par = ppnt.parent;
      count = par.getComponentCount();
      // Traverse all children from bottom to top, looking for a focusable child
      for(int i = 0; i < count; i++) {
	WbdComponent vic2 = par.getComponent(i);
	if(foundIt) { //If found previous node, granchildren from this node on are next
	  if(focusBackward(vic2)) return true;
	} else if(vic2 == ppnt) foundIt = true; //if found previous node, note that
      }
      ppnt = par;
    } while(ppnt != focusRoot); // Continue while there are parents
    return false;
  }
  //
  private boolean assignFocus(WbdComponent w2) {
    if(w2.isFocusTraversable()) {
      setFocusOwner(w2);
      return true;
    }
    return false;
  }
  //
  private boolean focusForward(WbdComponent w2) {
    // Children are tried, deepest first, before w2 itself.
    for(int i = w2.getComponentCount() - 1; i >= 0; i--) { //downward recursion on granchildren
      if(focusForward(w2.getComponent(i))) return true;
    }
    if(assignFocus(w2)) return true; //if no granchild can get focus, try it here
    return false;
  }
  //
  private boolean focusBackward(WbdComponent w2) {
    for(int i = 0, m = w2.getComponentCount(); i < m; i++) { //downward recursion on granchildren
      if(focusBackward(w2.getComponent(i))) return true;
    }
    if(assignFocus(w2)) return true; //if no granchild can get focus, try it here
    return false;
  }
}
