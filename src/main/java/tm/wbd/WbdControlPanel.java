package tm.wbd;

import java.awt.Event;
import java.awt.Panel;

import tm.awt.ActionFilter;
import tm.awt.AwtUtils;
import tm.std.EventFilter;

public class WbdControlPanel extends Panel {
  private static final String CL = "WbdControlPanel";
  //
  WbdComponent eventParent; 
  EventFilter eventFilter;
  //
  public WbdControlPanel(EventFilter efl) {
    setEventFilter(efl);
  }
  //
  public WbdControlPanel() {
    this(null);
  }
  //
  public void setEventFilter(EventFilter efl) {
    // A null filter is replaced, so postEvent can always call eventFilter.filter.
    if(efl == null) {
      efl = new ActionFilter();
    }
    eventFilter = efl;
  }
  //
  public void setWbdComponent(WbdComponent ep) {
    eventParent = ep;
  }
  //
  public boolean postEvent(Event e) {
    // First check if this panel itself can do the event
    if(handleEvent(e)) {
      return true;
    } else if(e.id == AwtUtils.MESSAGE) {
      if(eventParent != null && eventParent.awtPeer != null)
	return eventParent.awtPeer.postEvent(e);
      else return true; // deal with it
    } else if(eventFilter.filter(e)) {
      // Filter invalidated this event
      return false;
    } else {
      // Hook everything else of this panel to (the WBD object of) its eventParent
      if(eventParent != null) {
	// Events the filter lets through become edit events of the parent. True is returned even when
	// there is no parent.
	eventParent.handleEditEvent(e);
      }
      return true;
    }
  }
  //
  public void postMessage(String msg) { // send an arbitrary message to the eventParent's peer
    if(eventParent != null && eventParent.awtPeer != null)
      eventParent.awtPeer.postEvent(new Event(this, AwtUtils.MESSAGE, msg));
  }
  //
  public String toString() {
    return new StringBuffer("WbdControlPanel").append("[par=").append(eventParent).append(",ftr=").append(eventFilter).append("]").toString();
  }
}
