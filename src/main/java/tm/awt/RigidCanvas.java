package tm.awt;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;

import tm.std.IntRect;
import tm.std.IntVect;

/** A `Canvas' that does double buffering and keeps a fixed size; its
 * visible part can be `scroll()'ed. */
public class RigidCanvas extends Canvas {
	private static final String CL = "RigidCanvas";

	/** the position of the actually visible rectangle within the canvas */
	protected int ypos, xpos;	

	/** the size of the whole canvas (which might exceed the visible part */
	protected int ysiz, xsiz;
	
	protected IntVect click = new IntVect();
	protected IntRect drag;
	private IntRect dragOld;
	private IntVect drag_end = new IntVect();    
	private Color dragColor = Color.black;
	private boolean selectionMode = true;


/*****************************************************************************
 * Initialization
 *****************************************************************************/

	public RigidCanvas(int ysiz_, int xsiz_) {
		// Field initializers run before this body, so pointer and marker already exist here;
		// setSiz also resets click to null, replacing its initial value.
		setSiz(ysiz_, xsiz_);
		pointer.setAwtPeer(this);
		marker.setAwtPeer(this);	
	}
	public RigidCanvas() {
		this(1, 1);
	}
	
	/** sets the size of the canvas. Non-positive values throw an `Error'.
	 * @param ysiz_ the height of the canvas
	 * @param xsiz_ the width of the canvas */
	public void setSiz(int ysiz_, int xsiz_) {
		// Sizes must be positive because they become the dimensions of the offscreen image and of
		// the preferred and minimum sizes.
		if (ysiz_<=0 || xsiz_<=0)
			throw new Error("wrong size: ("+ysiz_+","+xsiz_+")");
		// A new size always resets scrolling to the top-left corner.
		ypos = 0;
		xpos = 0;
		ysiz = ysiz_;
		xsiz = xsiz_;
		// Dropping the image makes the next getOffGraphics allocate one at the new size.
		offImage = null;                                        // no size yet
		click = null;					        // no click
		drag  = null;					        // no drag yet
                Component parent = getParent();                		// notify parent
                if (parent!=null)
			parent.postEvent(new Event(this, 0L, Event.WINDOW_MOVED, 0,0,0,43,this));
	   	if (pointer!=null) pointer.setAwtPeer(this);
		if (marker!=null)  marker.setAwtPeer(this);
		// After a resize the pointing device stays hidden until a mouse-down or a mode change
		// shows it again.
		pointingDisplayedAlready = false; // must re-loaded the pointing deviece first
	}
	public void setSiz(IntRect ir) { setSiz(ir.ysiz,ir.xsiz); }

	/** returns the size of the canvas */
	public final IntRect getSiz() {		
		return new IntRect(ysiz, xsiz);
	}

	public final Dimension preferredSize() { return new Dimension(xsiz, ysiz); }
        public final Dimension minimumSize()   { return new Dimension(xsiz, ysiz); }

/*****************************************************************************
 * Pointing Devices
 *****************************************************************************/

	/* default implementations for pointing device management */
	public void setPointerImage(String name, int xhot, int yhot) {
		// Erase first so the area of the old image is repainted; the new image may cover a
		// different area.
		pointer.repaint(false); // delete pointer before image swap
		pointer.setImage(name, xhot, yhot);
		pointer.repaint(true);
	}
	public void setPointerScale(float scale) { 
		pointer.repaint(false); // delete pointer before image swap
		pointer.setScale(scale);
		pointer.repaint(true);
	}
	public void setMarkerColor(Color c, int which) {
		marker.setColor(c, which);  marker.repaint();
	}

	public static String pointingModeToString(int mode) {
		switch(mode) {
			case POINTINGMODE_VISIBLE:  return "POINTINGMODE_VISIBLE";
			case POINTINGMODE_OFF:      return "POINTINGMODE_OFF";
			case POINTINGMODE_ACTIVE:   return "POINTINGMODE_ACTIVE";
			default:                    return "POINTINGMODE_INVALID";
		} 
	}

	/** The possible pointing modes */
	public static final int POINTINGMODE_ACTIVE   = +1;
	public static final int POINTINGMODE_VISIBLE  = -1;
	public static final int POINTINGMODE_OFF      =  0;

	/** Sets the pointing mode of this canvas to one of the
	 *  `POINTINGMODE_OFF', `POINTINGMODE_VISIBLE', or `POINTINGMODE_ACTIVE' */
	public void setPointingMode(int mode) {
		// The previous mode is read before the flags change. Switching between VISIBLE and ACTIVE
		// keeps the device shown. Coming from OFF, it waits for the next mouse-down.
		int lastMode = getPointingMode();;
		switch(mode) {
			case POINTINGMODE_VISIBLE :
				pointingDevice.activate(true);
				pointingActive    = false;
				pointingDisplayed = true;
				pointingDisplayedAlready = (lastMode != POINTINGMODE_OFF);
				break;
			case POINTINGMODE_OFF :
				pointingDevice.activate(false);
				pointingActive    = false;
				pointingDisplayed = false;
				pointingDisplayedAlready = false;
				break;
			case POINTINGMODE_ACTIVE :
				pointingDevice.activate(true);
				pointingActive    = true;
				pointingDisplayed = true;
				pointingDisplayedAlready = (lastMode != POINTINGMODE_OFF);
				break;
			default :
				// An unknown mode throws before any flag or device state changes.
				throw new RuntimeException("no such mode: "+mode);
		}
		// The pointing device is passed as its own rectangle, so only the area it covers is
		// redrawn.
		offRepaint(pointingDevice); // a pointing event might have changed the canvas below the
		// last position of the pointing device. So repaint now.
	}
	public int getPointingMode() {
		if (pointingActive) return POINTINGMODE_ACTIVE;
		if (pointingDisplayed) return POINTINGMODE_VISIBLE;
		return POINTINGMODE_OFF; 
	}
	void showPointing(boolean set) { pointingDisplayedAlready = set; }

	/** Checks wether the pointing device is active. */
	public boolean isPointingActive() { return pointingActive; }
	
	/** Checks wether the pointing device is displayed. */
	public boolean isPointingDisplayed() { return pointingDisplayed; }
	
	public static String pointingDeviceToString(int pd) {
		switch(pd) {
			case POINTINGTYPE_POINTER:  return "POINTINGTYPE_POINTER";
			case POINTINGTYPE_MARKER:   return "POINTINGTYPE_MARKER";
			default :                   return "POINTINGTYPE_INVALID";
		}
	}
	
	/** Sets one of the following input devices:
	*
	*  `POINTINGTYPE_POINTER'
	*   The Java default pointer.
	*
	*  `POINTINGTYPE_MARKER'
	*   A sort of marker.
	*/
	public void setPointingDevice(int type) {
		// turn off previous pointing device
		pointingDisplayedAlready = false; // must re-load the new pointing deviece first
		// Erase the old device while it is still the current one, before the switch.
		offRepaint(pointingDevice); // delete shown pointing device
		pointingDevice.activate(false);
		// Any other type keeps the current device, which is then simply reactivated.
		if (type==POINTINGTYPE_POINTER) {
			pointingType = POINTINGTYPE_POINTER;
			pointingDevice = pointer;
		} else
		if (type==POINTINGTYPE_MARKER) {
			pointingType = POINTINGTYPE_MARKER;
			pointingDevice = marker;
		}
		// turn on current pointing device
		pointingDevice.activate(true);
	}
	public static final int POINTINGTYPE_POINTER = 1;
	public static final int POINTINGTYPE_MARKER  = 2;
	
	public Pointer pointer = new Pointer();
	public Marker  marker  = new Marker();
	PointingDevice pointingDevice = pointer;
	protected boolean pointingActive    = false;
	protected boolean pointingDisplayed = false;
	private boolean pointingDisplayedAlready = false;
	int pointingType = POINTINGTYPE_POINTER;

	/**
	 * consumed is never set, so this always returns false and postEvent also forwards every
	 * pointing event to the parent.
	 */
	protected boolean handlePointingEvent(Event evt) {
		boolean consumed = false;
		// SPACE switches to next pointing device
		if (evt.id==Event.KEY_PRESS && evt.key==' ' && evt.modifiers==0) {
			setPointingDevice(pointingType==POINTINGTYPE_POINTER ?
							POINTINGTYPE_MARKER : POINTINGTYPE_POINTER);
		// handle pointing device events
		} else {
			// The first mouse-down after a reset makes the device paintable.
			if (evt.id==Event.MOUSE_DOWN && pointingDisplayedAlready==false) {
				pointingDisplayedAlready = true;
			}
			pointingDevice.handleEvent(evt);
		}
		// Focus is taken on entry so that SPACE key presses reach this canvas.
		if (evt.id==Event.MOUSE_ENTER) requestFocus();
		else if (evt.id==Event.MOUSE_UP) {
			offRepaint(getSiz());
		}
		return consumed;
	}
	
	protected void paintPointingDevice(Graphics g) {
		if (pointingDisplayedAlready && pointingDevice.isVisible) {
			pointingDevice.paint(g);
		}
	}

/*****************************************************************************
 * Event Handling
 *****************************************************************************/

	public final void scroll(int y, int x) { ypos=y; xpos=x; repaint(); }

	/** The event is to be handled by this `RigidCanvas'. If the `RigidCanvas'
	 * "doesn't want" to handle the event itself, it forwards it anyway to its parent
	 * with all coordinates transformed accordingly. */
	public boolean postEvent(Event evt) {		
		// Event.translate adds the offset and mutates the event, so the caller's event object
		// changes too. View coordinates become whole-canvas coordinates.
		evt.translate(xpos,ypos);			// events translated to active region       
		// In active pointing mode handleEvent is skipped, so no click, drag or selection tracking
		// happens.
		if (pointingActive) {				
			if (handlePointingEvent(evt)) return true;
		} else if (handleEvent(evt)) return true;   // Event consumed?
		Component parent = getParent();
		if (parent != null) {
			Point parentPos = location();		// events may be forwarded to parent
			// The location is added on top of the scroll offset, so the parent gets coordinates
			// relative to itself.
			evt.translate(parentPos.x,parentPos.y);	// with coordinates totally shifted
			if (parent.postEvent(evt)) return true;
		}
		return false;
	}

	public boolean handleEvent(Event evt) {
		// Events with any modifier are not tracked here; postEvent still forwards them to the
		// parent.
		if (evt.modifiers != 0) return false;
		 if (evt.id==Event.MOUSE_DOWN) {
			requestFocus();
			// This XOR pass erases the rectangle left from the previous selection, before drag is
			// cleared.
			if (selectionMode) {paintSelection(); repaint();}
			drag = null;			        // no drag yet
			click = new IntVect(evt.y,evt.x);	// new click
		} else if (evt.id==Event.MOUSE_DRAG) {
			drag_end.set(evt.y,evt.x);		// new drag end
			drag_end.bound(0,0,ysiz,xsiz);	// stay within bounds
			// A new rectangle is built on each move, because callers of getMouseDrag may hold a
			// reference to the old one.
			drag = new IntRect(click,drag_end);	// new drag object
			if (selectionMode) {
				// Painting must come before dragOld is updated: the XOR pass erases dragOld and
				// draws drag. dragOld is a copy, so a later change to drag cannot alter the
				// rectangle that must be erased.
				paintSelection(); repaint();
				if (dragOld == null) dragOld = new IntRect(drag);
				else                 dragOld.set(drag);
			}
		} else if (evt.id==Event.MOUSE_UP) {
			if (drag!=null) {
				drag_end.set(evt.y,evt.x);		// last drag end
				drag_end.bound(0,0,ysiz,xsiz);	// stay within bounds
				drag = new IntRect(click,drag_end);	// new drag object
			}
			// Clearing dragOld leaves only the final rectangle, which the next mouse-down XORs
			// away.
			if (selectionMode) {paintSelection(); repaint(); dragOld=null;}
		}
		return false;
	}
	private void paintSelection() {
		Graphics g = getOffGraphics();     	  // get "page" before doing anything else
		if (g == null) return;			  // no page yet or no page available
		// XOR mode swaps background and dragColor pixels, so drawing the same rectangle twice
		// restores the image.
		g.setColor(getBackground());		  // e.g. white

		g.setXORMode(dragColor);	          // set "selection" mode
		if (dragOld != null)
			g.drawRect(dragOld.xpos,dragOld.ypos,dragOld.xsiz,dragOld.ysiz);
		if (drag != null)
			g.drawRect(drag.xpos,drag.ypos,drag.xsiz,drag.ysiz);
		g.dispose();
	}
	public void setSelectionMode(boolean enable) {
		if (enable) selectionMode = true;
		else if (selectionMode) {
			                     // One last XOR pass removes any rectangle still shown. Enabling
			                     // the mode again draws nothing.
			                     paintSelection(); 
			dragOld = null;     
			selectionMode = false;
			repaint();
		}
	}
	public final IntVect getMousePos() {
		// Returns a copy, so callers cannot move the stored positions.
		return new IntVect (drag==null ? click : drag_end);
	}
	public final IntVect getMouseMove() {
		// Without a drag the movement is (0,0). Otherwise it is drag_end minus click; for example
		// a click at (10,10) dragged to (15,30) gives (5,20).
		if (drag==null) return new IntVect(0,0);
		IntVect v = new IntVect(drag_end);
		v.minus(click);
		return v;
	}
	/** @return the current selection rectangle (which is a reference to this
	 * objects private data) */
	public final IntRect getMouseDrag() { return drag; };	

/*****************************************************************************
 * Low level Painting
 *****************************************************************************/

	protected Image offImage;
	private final Graphics getOffGraphics() {
		if (offImage==null) {
			// AWT's createImage returns null while the component is not displayable; the next call
			// retries.
			offImage = createImage(xsiz, ysiz);
			if (offImage == null) return null;
		}
		Graphics g = offImage.getGraphics();
		if (g != null) return g;
		System.err.println("RigidCanvas.getOffGraphics(): offImage.getGraphics()=null");
		// Dropping the image makes the next call allocate a fresh one.
		offImage = null;
		return null;
	}
	public void finalize() {
		if (offImage!=null) offImage.flush();
	}

	/**
	 * The size parameters shadow the canvas size fields. The area is in whole-canvas coordinates.
	 */
	protected final void offPaint(int x, int y, int xsiz, int ysiz) {
		// A new off-screen image is drawn whole, not only the requested area.
		if (offImage==null) { x = y = 0; xsiz = this.xsiz; ysiz = this.ysiz; }
		Graphics g = getOffGraphics();     	  // GET "PAGE" BEFORE DOING ANYTHING ELSE
		if (g == null) return;			  // no page yet or no page available
		g.clipRect(x, y, xsiz, ysiz);
		g.setColor(getBackground());		  // color background
		g.fillRect(x, y, xsiz, ysiz);
		// paintSpecific may draw the whole canvas; the clip limits it to the requested area. The
		// pointing device is painted last so it stays on top.
		paintSpecific(g);
		if (pointingDisplayed) paintPointingDevice(g);
		g.dispose();
	}
	/**
	 * Receives offscreen graphics already clipped, in whole-canvas coordinates.
	 */
	protected /*overwritable*/ void paintSpecific(Graphics g) {};
	
	/** Repaints a given area (in offscreen coordinates) into the offscreen
	 * image and then on the scrolled canvas. */
	public final void offRepaint(int x, int y, int xsiz, int ysiz) {
		offPaint(x, y, xsiz, ysiz);
		// On screen the area is shifted by the scroll offset; with xpos=100, canvas x=150 is
		// repainted at view x=50.
		repaint(-xpos + x, -ypos + y, xsiz, ysiz);
	}
	/** offscreen and scrolled canvas coordinates are the same */  
	public final void offRepaint(IntRect ir) {
		offRepaint(ir.xpos, ir.ypos, ir.xsiz, ir.ysiz);
	}
	public final void offRepaint() {
		offRepaint(0, 0, xsiz, ysiz);
	}

	/**
	 * The background is not cleared first, because the offscreen image covers the whole area and
	 * clearing would flicker.
	 */
	public final void update(Graphics g) { paint(g); }

	public final void paint(Graphics g) {
		// The offscreen image is built lazily on the first paint; if that still fails, nothing is
		// drawn.
		if (offImage==null) {
			offPaint(0, 0, xsiz, ysiz);
			if (offImage==null) return;
		}
		// With ypos=20, image row 20 appears at the top of the view.
		g.drawImage(offImage, -xpos, -ypos, this);
	}

/*****************************************************************************
 * Miscellaneous
 ****************************************************************************/
	
	public String toString() {
		return new String("RigidCanvas["+"("+ypos+","+xpos+")"+ysiz+"x"+xsiz+"]");
	}

	boolean tabbable() { return true; }
}
