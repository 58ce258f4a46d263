package tm.awt;

import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;

import tm.std.IntRect;

/**
 *
 * A <b>Canvasable</b> is a canvas that lives within a
 * <code>RigidCanvas</code> peer<p>
 */
public abstract class Canvasable extends IntRect {
    private static String CL = "Canvasable";   // for debugging

    // --------------------------- data
    public RigidCanvas awtPeer;
	
	// wether the Canvasable should be painted or not:
	public boolean isVisible = true;

    // wether the canvasable is to date, e.g. after a repaint
    public boolean isValid = false;
    
    // --------------------------- methods
    
    // handle common events like mouseDown, keyDown, mouseMove, mouseEnter etc.
    // should return true if the event has been handled, and
    // return false if the event should be handled by the outer CanvasPanel:
    public boolean handleEvent(Event ev) { return false; }
    
    // to be overwritten:
    public abstract void paint(Graphics g);
    
    // sets the AwtPeer
    public void setAwtPeer(RigidCanvas c) {awtPeer=c;}

    
    // posts an AWT Event
    public final void postAwtEvent(Event ev) {
        if (awtPeer!=null) awtPeer.postEvent(ev);
    }
    
    // posts an AWT Event, that displayed messages (not interpretable by Java):
    public void postMessage(String txt) {
        // Target is the peer itself; without a peer the event is dropped by postAwtEvent.
        postAwtEvent(new Event(awtPeer,AwtUtils.MESSAGE,txt));
    }

    // returns the FontMetrics
    public final FontMetrics getFontMetrics(Font font) {
        // Without a peer the default toolkit's metrics are used.
        return (awtPeer!=null) 
	    ? awtPeer.getToolkit().getFontMetrics(font)
	    : Toolkit.getDefaultToolkit().getFontMetrics(font);
    }

    // set m ouse selection (ie. black/white) mode "on" or "off"
    // without repainting the canvas afterwards:
    public final void setMousePainting(boolean flag) {
        if (awtPeer!=null) awtPeer.setSelectionMode(flag);
    }
    
    // marks the Canvasable to be "valid":
    // declared "public" for a future super package structure
    public void validate() { isValid = true; }
    
    // Repaints the "associated" AwtPeer  *without* posting the full "repaint" stuff
    // onto the event queue...
    // this simulates an "immediate" repainting of the canvas, even if it is sent
    // to "another" thread!
    public final void repaintAwtPeer(int ypos, int xpos, int ysiz,int xsiz) {
	// offRepaint takes x-first order, so the y,x arguments are swapped here.
	if (awtPeer!=null) awtPeer.offRepaint(xpos,ypos,xsiz,ysiz); //xy!!!
    }
    
    // repaints the Canvasable;
    // in fact, this does no actual repainting, but just triggers it
    // via the awt peer
    public void repaint(int ypos, int xpos, int ysiz,int xsiz) {
        // Coordinates are relative to this Canvasable; at ypos 10, xpos 20, repaint(1,2,5,5)
        // becomes offRepaint(22,11,5,5).
        repaintAwtPeer(this.ypos+ypos,this.xpos+xpos,ysiz,xsiz);
    }

    // repaints the complete Canvasable:
    // marks the Canvasable as "valid" first, if it is not yet
    public void repaint() {
	// Validates before queuing the repaint so it is considered up to date when the peer paints.
	if (!isValid) validate(); // beware of outstanding repaints thread may send!
	repaintAwtPeer(ypos,xpos,ysiz,xsiz);
    }
 
	public void repaint(boolean isVisible) {
		this.isVisible = isVisible;
		repaint();
	}
	
    // --------------------------- editor (related) methods and constants:

    public static final int PROPDIAL_DEFAULTS = 1; 
    public static final int PROPDIAL_ORIGINAL = 2; 
    public static final int PROPDIAL_CANCEL   = 4; 
    public static final int PROPDIAL_APPLY    = 8; 
    public static final int PROPDIAL_OK       = 16; 
    /**
     * Bit flags: TWO is 20, NODEF 30, ALL 31.
     */
    public static final int PROPDIAL_TWO      = PROPDIAL_OK|PROPDIAL_CANCEL; 
    public static final int PROPDIAL_NODEF    = PROPDIAL_TWO|PROPDIAL_APPLY|PROPDIAL_ORIGINAL; 
    public static final int PROPDIAL_ALL      = PROPDIAL_NODEF|PROPDIAL_DEFAULTS; 
    
    // returns a PropertyPanel capable of editing this object
    // returns null to indicate that editing is not possible
    public PropertyPanel getPropertyPanel() { return null; }
    
    // creates and displays a onmstance of a "PropertyDialog"
    // to edit the Canvasable's properties
    public static boolean editProperties(Canvasable c, String itemName, int mode) {
	// Dialogs are registered per item name and reused; the panel comes from the first Canvasable
	// that registers that name.
	String category = itemName; // for the time being ...
	// make sure the corrsponding dialog is registered:
	PropertyDialog pd = PropertyDialog.getEditor(category);
	if (pd==null) { // try to load an editor
	    PropertyPanel pp = c.getPropertyPanel();
	    // false only when no editor is registered and this object offers no panel.
	    if (pp==null) return false;
	    // create an editor
	    pd = new PropertyDialog(mode, c.awtPeer, pp);
	    PropertyDialog.registerEditor(category, pd);
	}
	// show the dialog
	PropertyDialog.showEditor(category,itemName, c, c.awtPeer);
	return true;
    }
    
}
