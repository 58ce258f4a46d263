/*
 * Abstract base for drawable whiteboard items that are rectangles in their parent's coordinates,
 * with y before x in every argument pair. Mouse events enter at a root, go down through
 * getComponentAt to the deepest hit component, and bubble back up through postPlayEvent, with
 * static lastVisited and lastDown shared by all instances to synthesize enter and exit events.
 * Creation, edit, resize and selection-handle code changes the rectangle and calls
 * resizeInternally whenever the size changes. Text serialization (print/unprint) and peer state
 * updates (getStateUpdate/updateState) must be kept symmetric by subclasses.
 */
package tm.wbd;

import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Hashtable;

import tm.awt.AwtUtils;
import tm.awt.ColorUtils;
import tm.awt.PropertyDialog;
import tm.awt.PropertyPanel;
import tm.ncp.PeerSynchronizer;
import tm.ncp.Updatable;
import tm.std.IntRect;
import tm.std.IntVect;
import tm.std.ObjectFormatException;
import tm.std.TextualSerializer;
import tm.std.Utils;

public abstract class WbdComponent extends IntRect implements Updatable, Cloneable {
    private static String CL = "WbdComponent";
    
    /**
     * Canvas that hosts the component; repaint, messaging, focus and mouse queries all do nothing
     * or return null while this is null.
     */
    public WbdCanvas awtPeer;
    public WbdComponent parent;

    /**
     * Component state flags read by painting and editing code; isTopEdited marks the innermost
     * component being edited, as kept by setEdited.
     */
    public boolean isSelected = false;
    public boolean isEdited = false;
    public boolean isTopEdited = false;
    public boolean isBeingCreated = false;
    public boolean hasSizeLocked = false;
    
    protected String name;

    /**
     * Smallest size in either dimension that the resize and bounding methods allow.
     */
    protected static final int MINSIZ = 1;

    protected static final Color
          scB = Color.black,
	  scW = Color.white,
          scY = Color.yellow,
          scWS = ColorUtils.shadowed(scW, 0.3),
          scYS = ColorUtils.shadowed(scY, 0.3);
	    
    /**
     * Handle geometry: ssN is the handle square (5, half 2), ssM its inner dot (3, half 1), ssP
     * the padded square (7, half 3) used for white borders and repaint margins.
     */
    protected static final int
        ssD = 8,
        ssN = 5, ssN2 = ssN/2,
        ssM = 3, ssM2 = ssM/2,
        ssP = ssN + 2, ssP2 = ssP/2;

    public static final int INDENT = 2;        

    public static final int TXT = 0;
    /**
     * Stream form codes for writeWbdStream; TXT is 0, which the two-argument overload passes.
     */
    public static final int BIN = 1;

    /**
     * One shared slot; both putting and getting clone, so a pasted component never aliases the
     * stored one or another paste.
     */
    protected static WbdComponent clipboard = null;

    public static void putToClipboard(WbdComponent w) {
        clipboard = (WbdComponent)w.clone();
    }

    public static WbdComponent getFromClipboard() {
        if (clipboard == null)
            return null;
        return (WbdComponent)clipboard.clone();
    }

    /**
     * Each instance takes a unique default name from the static counter and registers itself in
     * the static names table, so clones and unprinted objects are registered too.
     */
    public WbdComponent() {
        numOfComponents++;
        name = new String("Component_" + numOfComponents);
        names.put(name, this);
        
    }

    /**
     * Returns false, leaving the name unchanged, when another component already holds the
     * requested name; renaming to the current name succeeds at once.
     */
    public boolean setName(String name) {
        Object o = names.get(name);
        if (o == this)
            return true;
        if (o != null)
            return false;
        names.remove(this.name);
        names.put(name, this);
        this.name = name;
        return true;
    }
    
    public String getName() {
        return new String(name);
    }
    
    /**
     * The class needs an accessible no-argument constructor, otherwise newInstance fails and an
     * Error is thrown. The copy gets its own fresh registered name and only what set carries over
     * from this rectangle.
     */
    public Object clone() {
        WbdComponent w = null;
        try { w = (WbdComponent)this.getClass().newInstance();
        } catch (Exception e) {
            throw new Error("instantiation exception");
        }
        w.set(this);
        return w;
    }
    
    public void setSizeLocked(boolean l) {
        hasSizeLocked = l;
    }
    /**
     * Keeps one top-edited marker on the path: starting an edit moves the marker from the parent
     * to this component, finishing returns it to the parent.
     */
    public void setEdited(boolean l) {
        isEdited = l;
        if (isEdited) {
            if (parent != null) 
                parent.isTopEdited = false;
            isTopEdited = true;
        }
        else {
            isTopEdited = false;
            if (parent != null) 
                parent.isTopEdited = true;
        }
    }

    /**
     * Leaf defaults; containers override these so getComponentAt can search children.
     */
    public int getComponentCount() {
        return 0;
    }
    public WbdComponent getComponent(int i) {
        throw new ArrayIndexOutOfBoundsException("no components");
    }
    public WbdComponent[] getComponents() {
        return null;
    }
    public WbdComponent getCurrentComponent() {
        return this;
    }
    public WbdComponent getEditedComponent() {
        return this;
    }
    /**
     * y and x are local to this component, so children, whose positions are relative to it, are
     * tested with contains directly, while this component is tested against getSiz. The highest
     * index is tried first, so a later child wins where children overlap.
     */
    public WbdComponent getComponentAt(int y, int x) {
        for (int i = getComponentCount() - 1; i >= 0; i--) {
            WbdComponent w = getComponent(i);
            if (w.contains(y, x))
                return w;
        }
        if (getSiz().contains(y, x))
            return this;
        return null;
    }
    public WbdComponent getComponentAt(IntVect v) {
        return getComponentAt(v.y, v.x);
    }

    /**
     * Shared across all components: lastVisited is the one the pointer was last over, lastDown the
     * one that got the last mouse press.
     */
    private static WbdComponent lastVisited = null;
    private static WbdComponent lastDown = null;

    /**
     * Called on the root with coordinates local to it; the event is mutated and passed down level
     * by level.
     */
    public final void deliverPlayEvent(Event e) {
        // drags and releases go to the component that got the mouse press, and without one to none
        if (e.id == Event.MOUSE_UP || e.id == Event.MOUSE_DRAG) {
            if (lastDown == null)
                return;
            // Moves the event into lastDown's frame by the difference of absolute positions; e.g.
            // root at absolute (0,0), lastDown at (30,40), a drag at (50,60) becomes (20,20).
            IntVect v = getAbsolutePos();
            IntVect vd = lastDown.getAbsolutePos();
            e.y += v.y - vd.y;
            e.x += v.x - vd.x;
            // The contains test adds lastDown's position because contains works in the parent's
            // frame, so dragging out of or back into the pressed component emits exit or enter to
            // it alone.
            if (lastDown == lastVisited && 
                !lastDown.contains(e.y+lastDown.ypos, 
                                   e.x+lastDown.xpos)) {
                lastDown.postPlayEvent(new Event(lastDown, 0L, Event.MOUSE_EXIT, 
                                                 e.x, e.y, 0, 0));
                lastVisited = null;
            }
            else if (lastDown != lastVisited &&
                     lastDown.contains(e.y+lastDown.ypos, 
                                       e.x+lastDown.xpos)) { 
                lastDown.postPlayEvent(new Event(lastDown, 0L, Event.MOUSE_ENTER, 
                                                 e.x, e.y, 0, 0));
                lastVisited = lastDown;
            }
            lastDown.postPlayEvent(e);
            return;
        }
        WbdComponent w = getComponentAt(e.y, e.x);
        if (w == null)
            return;
        // A hit child gets the event shifted into its own frame and repeats the search from there.
        if (w != this) {
            e.translate(-w.xpos, -w.ypos);
            w.deliverPlayEvent(e);
            return;
        }
        // The pointer reached a new component: the old one gets an exit event in its own frame,
        // then this one an enter event, before the event itself is posted.
        if (lastVisited != this) {
            if (lastVisited != null) {
                IntVect v = getAbsolutePos();
                IntVect vl = lastVisited.getAbsolutePos();
                lastVisited.postPlayEvent(new Event(lastVisited, 0L, 
                                                    Event.MOUSE_EXIT, 
                                                    v.x+e.x-vl.x, 
                                                    v.y+e.y-vl.y, 0, 0));
            }
            lastVisited = this;
            postPlayEvent(new Event(this, 0L, Event.MOUSE_ENTER, 
                                    e.x, e.y, 0, 0));
        }
        if (e.id == Event.MOUSE_DOWN) 
            lastDown = this;
        postPlayEvent(e);
    }
    
    /**
     * Offers the event to this component, then to each ancestor in turn, adding this component's
     * position so the parent sees it in its own frame; returns whether anyone handled it.
     */
    public final boolean postPlayEvent(Event e) {
        if (handlePlayEvent(e))
            return true;
        if (parent != null) {
            e.translate(xpos, ypos);
            if (parent.postPlayEvent(e))
                return true;
        }
        return false;
    }
   
    public boolean handlePlayEvent(Event e) {
        return false;
    }

    /**
     * Sums this position and those of all ancestors, giving the offset from the root's frame to
     * this component's frame.
     */
    public final IntVect getAbsolutePos() {
        IntVect v = getPos();
        WbdComponent w = this;
        while (w.parent != null) {
            w = w.parent;
            v.translate(w.getPos());
        }
        return v;
    }

    public PropertyPanel getPropertyPanel() {
        return null;
    }

    /**
     * One PropertyDialog per class, registered under the class string on first use with the
     * subclass panel or the default panel, then reused for every later component of that class.
     */
    public static final void editProperties(WbdComponent w) {
        String name = w.getClass().toString();
        if (PropertyDialog.getEditor(name) == null) {
            PropertyPanel panel = w.getPropertyPanel();
            if (panel == null)
                panel = new WbdComponentPropertyPanel();
            PropertyDialog.registerEditor(name, 
                                          new PropertyDialog(PropertyDialog.NODEF, w.awtPeer,
                                                             panel));
        }
        PropertyDialog.showEditor(name, name, w, w.awtPeer);
    }

    /**
     * Builds a component from a class name and, if that class already has a registered dialog, has
     * the dialog apply its values to the new object.
     */
    public static final WbdComponent createObject(String name) {
        WbdComponent w = 
            (WbdComponent)Utils.createObjectFromName(name);
        PropertyDialog d =
            PropertyDialog.getEditor(w.getClass().toString());
        if (d != null)
            d.applyToObject(w);
        return w;
    }

    /**
     * Default rubber-band creation: the press moves the rectangle by the press point, each drag
     * sets it from its position to position plus the drag point, and the release returns true to
     * end creation.
     */
    public boolean handleCreateEvent(Event e) {
        if (e.id == Event.MOUSE_DOWN) {
            translate(e.y, e.x);
        }
        else if (e.id == Event.MOUSE_DRAG) {
            IntVect v = getPos();
            IntVect vm = new IntVect(e.y, e.x);
            vm.translate(v);
            set(v, vm);
        }
        else if (e.id == Event.MOUSE_UP) {
            return true;
        }
        return false;
    }
    
    public boolean handleEditEvent(Event e) {
        boolean r = false;
        if (e.id == Event.KEY_PRESS) {
            switch (e.key) {
              case ' ':
                // The modifiers must equal SHIFT_MASK exactly, so Shift combined with other
                // modifier keys does not end editing.
                if (e.modifiers == Event.SHIFT_MASK) {
                    setEdited(false);
                    if (parent != null) {
                        parent.repaintSelected();
                    }
                    postMessage(new StringBuffer("Finished editing of ")
                                .append(this).toString());
                    // full state update
                    postUpdate(UPDATE_INIT);
                    r = true;
                }
                break;
            }
        }
        return r;
    }

    public boolean isFocusTraversable() {
        return false;
    }

    public static final int NONE = -1;
    public static final int OTHER = 0;
    public static final int NW = 1, N = 2, NE = 3, E = 4, SE = 5, S = 6, SW = 7, W = 8;
    public static final int CENTER = 9;

    /**
     * Walks one ssN by ssN square, in the parent's frame, round the eight handles in the order NW,
     * NE, N, S, SE, SW, W, E, so on small components where handles overlap the earlier one wins. A
     * point inside the rectangle but on no handle gives OTHER, anything else NONE.
     */
    public final int whichPoint(IntVect v) {
        IntRect r = new IntRect(ypos - ssN2, xpos - ssN2, ssN, ssN);
        if (v.isContainedIn(r)) 
            return NW;
        r.xpos += xsiz;
        if (v.isContainedIn(r)) 
            return NE;
        r.xpos -= xsiz/2;
        if (v.isContainedIn(r)) 
            return N;
        r.ypos += ysiz;
        if (v.isContainedIn(r))
            return S;
        r.xpos += xsiz/2;
        if (v.isContainedIn(r)) 
            return SE;
        r.xpos -= xsiz;
        if (v.isContainedIn(r)) 
            return SW;
        r.ypos -= ysiz/2;
        if (v.isContainedIn(r)) 
            return W;
        r.xpos += xsiz; 
        if (v.isContainedIn(r)) 
            return E;
        if (this.contains(v)) 
            return OTHER;
        return NONE;
    }

    /**
     * True when s lies within the handle square centered on p.
     */
    public static final boolean isOverSelection(IntVect s, IntVect p) {
        return s.isContainedIn(new IntRect(p.y - ssN2, p.x - ssN2, ssN, ssN));
    }

    /**
     * Hook for subclasses to rescale their content; called with old and new sizes only when a size
     * actually changed.
     */
    public void resizeInternally(int ysizo, int xsizo, int ysizn, int xsizn) {
    }

    public void resize(int ysizn, int xsizn) {
        int ysizo = ysiz;
        int xsizo = xsiz;
        ysiz = ysizn;
        xsiz = xsizn;
        if (ysizo != ysiz || xsizo != xsiz) {
            resizeInternally(ysizo, xsizo, ysiz, xsiz);
        }
    }

    public void resize(IntRect r) {
        resize(r.ysiz, r.xsiz);
    }

    /**
     * Moves the edge or corner named by p to d and keeps the opposite edge fixed; e.g. N with ypos
     * 10, ysiz 20, d.y 5 gives ypos 5, ysiz 25, bottom still at 30. CENTER, OTHER and NONE change
     * nothing.
     */
    public void resizeToPoint(int p, IntVect d) {
        int ysizo = ysiz;
        int xsizo = xsiz;
        switch (p) {
        case NW:
            ysiz = ypos + ysiz - d.y; ypos = d.y;
            xsiz = xpos + xsiz - d.x; xpos = d.x;
            break;
        case N: 
            ysiz = ypos + ysiz - d.y; ypos = d.y; 
            break;
        case NE:
            xsiz = d.x - xpos;
            ysiz = ypos + ysiz - d.y; ypos = d.y;
            break;
        case W: 
            xsiz = xpos + xsiz - d.x; xpos = d.x; 
            break;
        case E: 
            xsiz = d.x - xpos; 
            break;
        case SW: 
            ysiz = d.y - ypos;
            xsiz = xpos + xsiz - d.x; xpos = d.x; 
            break;
        case S: 
            ysiz = d.y - ypos; 
            break;
        case SE:
            ysiz = d.y - ypos;
            xsiz = d.x - xpos;
            break;
        default:
            break;
        }
        // Dragging past the opposite edge leaves a negative size, which regularize handles before
        // the MINSIZ clamp.
        if (ysiz < 0 || xsiz < 0)
            regularize();
        if (ysiz < MINSIZ)
            ysiz = MINSIZ;
        if (xsiz < MINSIZ)
            xsiz = MINSIZ;
        if (ysizo != ysiz || xsizo != xsiz) {
            resizeInternally(ysizo, xsizo, ysiz, xsiz);
        }
    }

    /**
     * Scales position and size, rounding by adding 0.5 before the cast; e.g. ypos 7 with factor
     * 1.5 gives 11, and ysiz 1 with factor 0.3 gives 0, which is clamped to MINSIZ.
     */
    public void resizeByFactor(float yf, float xf) {
        int ysizo = ysiz;
        int xsizo = xsiz;
        ypos = (int)(yf * ypos + 0.5);
        xpos = (int)(xf * xpos + 0.5);
        ysiz = (int)(yf * ysiz + 0.5);
        if (ysiz < MINSIZ)
            ysiz = MINSIZ;
        xsiz = (int)(xf * xsiz + 0.5);
        if (xsiz < MINSIZ)
            xsiz = MINSIZ;
        if (ysizo != ysiz || xsizo != xsiz) {
            resizeInternally(ysizo, xsizo, ysiz, xsiz);
        }
    }
    
    /**
     * Scales only the center point, so the size stays the same.
     */
    public void repositionByFactor(float yf, float xf) {
        IntVect mid = getMid();
        mid.y = (int)(yf * mid.y + 0.5);
        mid.x = (int)(xf * mid.x + 0.5);
        setMid(mid);
    }
    
    /**
     * Clips each axis to the box b: the start is pushed up to the box start and the size cut so
     * the end does not pass the box end. If the cut leaves under MINSIZ the start moves back; e.g.
     * box 0..100, ypos 120, ysiz 10 gives ysiz -20, then ypos 99, ysiz 1.
     */
    public void boundByBox(IntRect b) {
        int ysizo = ysiz;
        int xsizo = xsiz;
        int y = ypos;
        if (ypos < b.ypos)
            ypos = b.ypos;
        if (y + ysiz > b.ypos + b.ysiz)
            ysiz = b.ypos + b.ysiz - ypos;
        if (ysiz < MINSIZ) { ypos += ysiz - MINSIZ; ysiz = MINSIZ; }
        y = xpos;
        if (xpos < b.xpos)
            xpos = b.xpos;
        if (y + xsiz > b.xpos + b.xsiz)
            xsiz = b.xpos + b.xsiz - xpos;
        if (xsiz < MINSIZ) { xpos += xsiz - MINSIZ; xsiz = MINSIZ;}
        if (ysizo != ysiz || xsizo != xsiz) {
            resizeInternally(ysizo, xsizo, ysiz, xsiz);
        }   
    }

    /**
     * Grows r by ssP2 (3) on the top and left and by ssP (7) in total, so the margin covers
     * handles drawn around the edges.
     */
    public final static IntRect selectedSiz(IntRect r) {
        return new IntRect(r.ypos - ssP2, r.xpos - ssP2, 
                           r.ysiz + ssP, r.xsiz + ssP);
    }
    public final static IntRect selectedSiz(IntVect p) {
        return selectedSiz(new IntRect(p.y, p.x, 1, 1));
    }
    public final IntRect selectedSiz() {             
        return selectedSiz(new IntRect(ysiz, xsiz));
    }
    
    public final static void paintSelectionPoint(IntVect p, Graphics g) {
        g.setColor(scW);
        g.drawRect(p.x - ssN2, p.y - ssN2, ssN, ssN); 
        g.setColor(scB);
        g.fillRect(p.x - ssM2, p.y - ssM2, ssM, ssM);
    }

    /**
     * Draws eight 7-pixel white squares at the corners and edge midpoints, then 5-pixel black
     * squares inside them, leaving each handle with a one-pixel white border. The -1 puts right
     * and bottom handles on the last pixel row and column.
     */
    public final void paintSelectionPoints(Graphics g) {
        g.setColor(scW);
        int y = ypos - ssP2, x = xpos - ssP2;
        g.fillRect(x, y, ssP, ssP); 
        g.fillRect(x, y + ysiz - 1, ssP, ssP); 
        g.fillRect(x + xsiz - 1, y, ssP, ssP); 
        g.fillRect(x + xsiz - 1, y + ysiz - 1, ssP, ssP); 
        g.fillRect(x + xsiz/2, y, ssP, ssP); 
        g.fillRect(x + xsiz/2, y + ysiz - 1, ssP, ssP); 
        g.fillRect(x, y + ysiz/2, ssP, ssP); 
        g.fillRect(x + xsiz - 1, y + ysiz/2, ssP, ssP); 
        g.setColor(scB);
        y = ypos - ssN2;
        x = xpos - ssN2;
        g.fillRect(x, y, ssN, ssN); 
        g.fillRect(x, y + ysiz - 1, ssN, ssN); 
        g.fillRect(x + xsiz - 1, y, ssN, ssN); 
        g.fillRect(x + xsiz - 1, y + ysiz - 1, ssN, ssN); 
        g.fillRect(x + xsiz/2, y, ssN, ssN); 
        g.fillRect(x + xsiz/2, y + ysiz - 1, ssN, ssN); 
        g.fillRect(x, y + ysiz/2, ssN, ssN); 
        g.fillRect(x + xsiz - 1, y + ysiz/2, ssN, ssN); 
    }

    /**
     * Edit point: black ssP outline with a white ssN square inside; the selected variant fills the
     * ssN square yellow.
     */
    public final static void paintEditionPoint(IntVect p, Graphics g) {
        g.setColor(scB);
        g.drawRect(p.x - ssP2, p.y - ssP2, ssP, ssP); 
        g.setColor(scW);
        g.fillRect(p.x - ssN2, p.y - ssN2, ssN, ssN);
    }

    public final static void paintSelectedEditionPoint(IntVect p, Graphics g) {
        g.setColor(scY);
        g.fillRect(p.x - ssN2, p.y - ssN2, ssN, ssN);
    }

    /**
     * Draws a frame straddling the border: black rectangles at offsets -1 and 1, and lines at -2,
     * 0 and 2, shaded on the top and left and bright on the bottom and right, yellow when this is
     * the top-edited component, white otherwise.
     */
    public final void paintEdition(Graphics g) {
        int dy = INDENT;
        int ysiz1 = ysiz - 1, xsiz1 = xsiz - 1;
        g.setColor(scB);
        for (int i = -dy+1; i < dy; i+=2)
            g.drawRect(xpos + i, ypos + i, xsiz1 - i - i, ysiz1 - i - i);
        int ye = ypos + ysiz1, xe = xpos + xsiz1;
        g.setColor(isTopEdited ? scYS : scWS);
        for (int i = -dy; i <= dy; i+=2) {
            g.drawLine(xpos + i, ypos + i, xpos + i, ye - i);
            g.drawLine(xpos + i, ypos + i, xe - i, ypos + i);
        }
        g.setColor(isTopEdited ? scY : scW);
        for (int i = -dy; i <= dy; i+=2) {
            g.drawLine(xpos + i, ye - i, xe - i, ye - i);
            g.drawLine(xe - i, ypos + i, xe - i, ye - i);
        }
    }
    
    public abstract void paint(Graphics g);

    /**
     * Attaching to a canvas also makes this the last visited component, so the next move over
     * another component sends this one an exit.
     */
    public void setAwtPeer(WbdCanvas canvas) {
        awtPeer = canvas;
        lastVisited = this;
    }

    public void requestFocus() {
        lastVisited = this;
        if (awtPeer != null)
            awtPeer.setWbdFocusOwner(this);
    }

    public void transferFocus() {
        if (awtPeer != null)
            awtPeer.transferWbdFocus();
    }

    public final void postAwtEvent(Event e) {
        if (awtPeer != null)
            awtPeer.postEvent(e);
    }

    public void postMessage(String message) {
        if (awtPeer != null)
            awtPeer.postEvent(new Event(awtPeer, AwtUtils.MESSAGE, message));
    }

    public void postMessage(WbdComponent w) {
        postMessage(w.toString());
    }

    public void postMessage() {
        postMessage(this.toString());
    }

    /**
     * Uses the canvas toolkit when attached, the default toolkit otherwise.
     */
    public final FontMetrics getFontMetrics(Font f) {
        if (awtPeer != null)
            return awtPeer.getToolkit().getFontMetrics(f);
        return Toolkit.getDefaultToolkit().getFontMetrics(f);
    }

    /**
     * The canvas gives a point in the root frame; subtracting the absolute position converts it to
     * this component's frame.
     */
    public final IntVect getMousePos() {
        if (awtPeer == null)
            return null;
        IntVect v = awtPeer.getMousePos();
        if (v == null)
            return null;
        IntVect va = this.getAbsolutePos();
        v.translate(-va.y, -va.x);
        return v;
    }

    public final IntVect getMouseMove() {
        if (awtPeer == null)
            return null;
        return awtPeer.getMouseMove();
    }
    
    public final IntRect getMouseDrag() {
        if (awtPeer == null)
            return null;
        IntRect r = awtPeer.getMouseDrag();
        if (r == null)
            return null;
        IntVect v = this.getAbsolutePos();
        r.translate(-v.y, -v.x);
        return r;
    }    

    public final void setMousePainting(boolean mode) {
        if (awtPeer != null)
            awtPeer.setSelectionMode(mode);
    }

    /**
     * Converts the local rectangle to canvas coordinates and swaps to the x, y, width, height
     * order that offRepaint takes.
     */
    public final void repaint(int y, int x, int ysiz, int xsiz) {
        if (awtPeer == null)
            return;
        IntVect v = this.getAbsolutePos();
        awtPeer.offRepaint(v.x + x, v.y + y, xsiz, ysiz);
    }

    public final void repaint(IntRect r) {
        repaint(r.ypos, r.xpos, r.ysiz, r.xsiz);
    }

    public final void repaint() {
        repaint(0, 0, ysiz, xsiz);
    }

    /**
     * Repaints r with the same margin selectedSiz adds, so handles drawn around it are cleared
     * too.
     */
    public final void repaintSelected(IntRect r) {
        repaint(r.ypos - ssP2, r.xpos - ssP2, 
               r.ysiz + ssP, r.xsiz + ssP);
        
    }

    public final void repaintSelected() {
        repaint(- ssP2, - ssP2, 
             ysiz + ssP, xsiz + ssP);
    }

    public final void repaintSelected(IntVect p) {
        repaint(p.y - ssP2, p.x - ssP2, 
             p.y+1 + ssP, p.x+1 + ssP);
    }

    public void print(PrintStream s, int i) throws IOException {}
    public void unprint(InputStream s) 
        throws IOException, ObjectFormatException, ClassNotFoundException {}
    /**
     * Writes the indent, a begin marker for the object, the rectangle, the subclass fields via
     * print, and an end marker. PrintStream does not throw on write failure, so checkError is the
     * only way such a failure becomes an IOException here.
     */
    public static final void printObject(WbdComponent w, PrintStream s, 
                                         int indent)
        throws IOException {
        TextualSerializer.printIndent(indent, s);
        TextualSerializer.printBeginObject(w, s);
        TextualSerializer.printIntRect(w, s);
        w.print(s, indent);
        TextualSerializer.printEndObject(s);
        if (s.checkError()) 
            throw new IOException("error printing \"" + w + "\"");
    }
    public static final void printObject(WbdComponent w, PrintStream s) 
        throws IOException {
        printObject(w, s, 0);
    }
    /**
     * Reads in the same order printObject writes: the begin marker yields the instance, then
     * rectangle, subclass fields and end marker. Anything not a WbdComponent raises
     * ObjectFormatException.
     */
    public static final WbdComponent unprintObject(InputStream s) 
        throws IOException, ObjectFormatException, ClassNotFoundException {
        WbdComponent w = null;
        Object o = TextualSerializer.unprintBeginObject(s);
        try { w = (WbdComponent)o; 
        } catch (ClassCastException cx) {
            throw new ObjectFormatException("not a WbdComponent: " + o);
        }
        w.set(TextualSerializer.unprintIntRect(s));
        w.unprint(s);
        TextualSerializer.unprintEndObject(s);
        return w;
    }

    /**
     * In-memory forms of printObject and unprintObject; any failure is logged to standard error
     * and null is returned instead of thrown.
     */
    public static final byte[] printObjectBinary(WbdComponent w) {
        ByteArrayOutputStream bs = new ByteArrayOutputStream();
        PrintStream ps = new PrintStream(bs);
        try { printObject(w, ps, 0); 
        } catch (Throwable t) {
            System.err.println(CL + ".printObject(" + w + ") failed: " + t);
            return null;
        }
        return bs.toByteArray();
    }
    public static final WbdComponent unprintObjectBinary(byte b[]) {
        ByteArrayInputStream bs = new ByteArrayInputStream(b);
        try { return unprintObject(bs);
        } catch (Throwable t) {
            System.err.println(CL + ".unprintObject() failed: " + t);
            return null;
        }
    }

    public static final void printHeader(PrintStream p) throws IOException {
        p.println("WBD3.0#");
    }
    public static final void printSeparator(PrintStream p) throws IOException {
        p.println();
    }
    public static final void printFotter(PrintStream p) throws IOException {
        p.println();
    }

    /**
     * The magic letters are compared without case, and read returning -1 at end of stream fails
     * the compare, giving the same format error. The text up to '#' must then be the version 3.0,
     * and the line end is consumed.
     */
    public static final void unprintHeader(InputStream s) 
        throws IOException, ObjectFormatException {
        if (Character.toUpperCase((char)s.read()) != 'W'
            || Character.toUpperCase((char)s.read()) != 'B'
            || Character.toUpperCase((char)s.read()) != 'D')
            throw new ObjectFormatException("not a WBD format");
        String w = TextualSerializer.unprintWord(s, '#');
        if (!w.toUpperCase().equals("3.0"))
            throw new ObjectFormatException("unsupported WBD version: " + w);
        TextualSerializer.unprintLn(s);
    }
    public static final void unprintSeparator(InputStream s) 
        throws IOException, ObjectFormatException {
        TextualSerializer.unprintLn(s);
    }
    public static final void unprintFotter(InputStream s) 
        throws IOException, ObjectFormatException {
    }

    /**
     * Writes the magic letters and then, for TXT, a version line and one printed object that
     * readWbdStream can read back; for any other form only the letter B follows.
     */
    public static final void writeWbdStream(WbdComponent w, OutputStream os, 
                                            int form) throws IOException {
        os.write('W'); os.write('B'); os.write('D');
        if (form == TXT) {
            // the header that unprintHeader reads
            PrintStream ps = new PrintStream(os);
            ps.print("3.0"); ps.println("#");
            WbdComponent.printObject(w, ps, 0);
            ps.println();
        }
        else
            os.write('B');
    }
    public static final void writeWbdStream(WbdComponent w, OutputStream os) 
        throws IOException {
        writeWbdStream(w, os, 0);
    }
    public static final WbdComponent readWbdStream(InputStream is) 
           throws IOException, ObjectFormatException, ClassNotFoundException {
        unprintHeader(is);
        WbdComponent w = unprintObject(is);
        unprintFotter(is);
        return w;
    }

    /**
     * Counter for default names; it only grows. The names table maps each registered name to its
     * component for all instances.
     */
    private static int numOfComponents;
    protected static Hashtable names = new Hashtable(30);
    protected static String iconPath = null;
    /**
     * Stores the path with a trailing slash; a null path becomes "null/" through String.valueOf.
     */
    public static void setIconPath(String path) {
        iconPath = new StringBuffer(String.valueOf(path)).append("/").toString();
    }
    public static String getIconPath() {
        return iconPath;
    }
    
    protected PeerSynchronizer synchronizer;
    /**
     * Id assigned by the peer synchronizer; -1 until setSynchronizer is called.
     */
    protected long synchronizedId = -1;
    public final void setSynchronizer(PeerSynchronizer ps, long id) {
        synchronizer = ps;
        synchronizedId = id;
    }
    public final long getId() {
        return synchronizedId;
    }
    /**
     * Looks up another synchronized object by id through the shared synchronizer, or gives null
     * when none is set.
     */
    public final Updatable findObject(long id) {
        if (synchronizer == null)
            return null;
        return synchronizer.findObject(id);
    }

    /**
     * Update type codes carried between peers; each side must use the same number for the same
     * kind of change.
     */
    public static final int 
        UPDATE_POS = 5,
        UPDATE_SIZ = 6,
        UPDATE_SIZE_LOCKED = 7,
        UPDATE_LINE_COLOR = 12,
        UPDATE_LINE_WIDTH = 13,
        UPDATE_FILL_COLOR = 14,
        UPDATE_FONT = 15,
        UPDATE_COMPONENTS = 22,
        UPDATE_RADIUS = 31,
        UPDATE_LEADING = 32, 
        UPDATE_ALIGNEMENT = 33,
        UPDATE_TEXT = 34,
        UPDATE_SELECTION = 35,
        UPDATE_STYLE = 36,
        UPDATE_POINTS = 51,
        UPDATE_CURPNT_POS = 53,
        UPDATE_EDIT = 61;

    /**
     * Posts NEEDS_UPDATING to the canvas with the update type in the event's modifiers field and
     * this component as its argument; nothing is posted while no canvas is attached.
     */
    public void postUpdate(int updateType) {
        postAwtEvent(new Event(awtPeer, 0L, NEEDS_UPDATING, 
                               0, 0, 0, updateType, this));
    }

    /**
     * Each case must write exactly what updateState reads for the same type. Coordinates go as
     * shorts, so values outside the short range wrap. UPDATE_INIT writes the print output ahead of
     * the four shorts, so a subclass's unprint must consume exactly what its print writes.
     */
    public void getStateUpdate(int updateType, DataOutputStream os) 
        throws IOException {
        switch (updateType) {
        case UPDATE_POS:
            os.writeShort(ypos);
            os.writeShort(xpos);
            break;
        case UPDATE_SIZ:
            os.writeShort(ysiz);
            os.writeShort(xsiz);
            break;
        case UPDATE_INIT: // full state
            PrintStream p = new PrintStream(os);
            print(p, 0);
            os.writeShort(ypos);
            os.writeShort(xpos);
            os.writeShort(ysiz);
            os.writeShort(xsiz);
            break;
        case UPDATE_SIZE_LOCKED:
            os.writeBoolean(hasSizeLocked);
            break;
        }
    }

    /**
     * Copies the old rectangle first so the repaint can cover both where the component was and
     * where it now is. Positions and sizes read as shorts are widened with their sign.
     */
    public void updateState(int updateType, DataInputStream is) 
        throws IOException, ObjectFormatException {
        IntRect r = new IntRect(this);
        switch (updateType) {
        case UPDATE_POS:
            ypos = is.readShort();
            xpos = is.readShort();
            r.sum(this);
            break;
        case UPDATE_SIZ:
            ysiz = is.readShort();
            xsiz = is.readShort();
            r.sum(this);
            break;
        case UPDATE_INIT: // full state
            // If unprint fails on an unknown class, the method returns without reading the four
            // shorts or repainting.
            try { unprint(is); 
            } catch (ClassNotFoundException e) {
                System.err.println(CL+".updateState(): " + this + ".unprint() failed: " + e);
                return;
            }
            ypos = is.readShort();
            xpos = is.readShort();
            ysiz = is.readShort();
            xsiz = is.readShort();
            r.sum(this);
            break;
        case UPDATE_SIZE_LOCKED:
            setSizeLocked(is.readBoolean());
            break;
        }
        // The union is in the parent's frame; subtracting the new position makes it local for
        // repaintSelected. Update types not listed still repaint the unchanged rectangle.
        r.translate(-ypos, -xpos);
        repaintSelected(r);
    }

    public abstract String toString();

    /**
     * Round trip demo: prints a WbdRect to a file in the working directory, reads it back, shows
     * the result and exits the JVM.
     */
    public static void main(String argv[]) {
        WbdComponent w = new WbdRect();
        w.set(113, 113, 114, 114);
        try {
            FileOutputStream os = new FileOutputStream("WbdComponent.wbd");
            WbdComponent.printObject(w, new PrintStream(os), 0);
            os.close();
            FileInputStream is = new FileInputStream("WbdComponent.wbd");
            w = WbdComponent.unprintObject(is);
            is.close();
        } catch(Throwable t) {
            System.out.println("kvm " + t);
        }
        System.out.println(CL + ".main(): w=" + w);
        System.exit(0);

    }
}
