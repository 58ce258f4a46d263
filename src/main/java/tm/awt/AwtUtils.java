package tm.awt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;

import tm.ncp.Updatable;

/** 
 * The <b>AwtUtils()</b>
 *
 * The class <b>AwtUtils</b> contains only constants and methods that
 * are either required while using the Java AWT or as convenience functions.<p>
 */
public class AwtUtils {
    private static final String CL = "AwtUtils"; // for debugging

    // Java event- or message-IDs not declared as constants in Java:
    public static final int MESSAGE = 144;

    // layout alignement specifications for the column layout:
    public static final int LEFT_ALIGNEMENT   = -1;
    public static final int CENTER_ALIGNEMENT =  0;
    public static final int RIGHT_ALIGNEMENT  =  1;
    
    // default background, forground, text input colors (to suit and improve
    // the "default layout"):
    public static Color defaultBackgroundColor = new Color(110,120,130);
    public static Color defaultForegroundColor = Color.black;
    /**
     * Static fields initialize in textual order, so this must stay below both colors it reads, or
     * it would see null.
     */
    public static Color defaultTextInputColor =
	createTextInputColor(defaultBackgroundColor,defaultForegroundColor);

    // default fonts for 
    // "normal" (presentational) and "keyboard" (for "exact" values) text:
    public static Font defaultFont    = new Font("Dialog",Font.BOLD,12);
    public static Font defaultFontKbd = new Font("Arial", Font.PLAIN,12);
    public static FontMetrics defaultFontMetrics = 
	Toolkit.getDefaultToolkit().getFontMetrics(defaultFont);

    // default dimensions ("addition") of most "components":
    // "height spec" addition to "natural height" (like height of "defaultFont"):
    public static int defaultComponentHeight = 2;
    // addition to "natural height" or "width" (like of "defaultFont"): 
    public static int defaultComponentSpace = 2; 

    // default arguments and fonts for setHint():
    public static long defaultHintDelay = 1000L;
    public static Color defaultHintBackgroundColor = Color.yellow;
    public static Font defaultHintFont = new Font("Dialog",Font.PLAIN,12);

    // default cursor heights:
    public static int defaultCursorHeight = 16;

    // default scrollbar widths 
    public static int defaultScrollbarWidth = 12;


    // ---------------------------- public methods ------------------------------

    // computes from a "backgroundColor" and a "foregroundColor" a text input
    // color
    public static Color createTextInputColor(Color backgroundColor, Color foregroundColor) {
	// The test is by reference with ==, so it relies on darkerOf returning one of the passed
	// objects; a darker background is shadowed by 0.2, otherwise illuminated by 0.1.
	if (ColorUtils.darkerOf(backgroundColor,foregroundColor)==backgroundColor)
	    return ColorUtils.shadowed(backgroundColor,0.2);
	else 
	    return ColorUtils.illuminated(backgroundColor,0.1);
    }
    	

    // returns the "depth" of a component in an awt tree, 
    // i.e. the number of its ancestors (0 if the component has no parent)
    public static int componentDepth(Component comp) {
	// comp must not be null; e.g. a button in a panel in a frame gives 2.
	int i = 0;
	while ((comp = comp.getParent())!=null) i++;
	return i;
    }

    // returns a pointer to the UltimateParent (a "Component") of a component:
    public static Component getUltimateParent(Component comp) {
	// Returns comp itself when it has no parent, so the result is non-null for non-null input.
	Component c = comp;
	Component parent = null;
	while ((parent = c.getParent())!=null) c = parent;
	return c;
    }

    // returns the aggregated "Window" the Component "comp" is a part of
    // (possibly null, if indeed the component is not part of a "Window"):
    public static Window getWindow(Component comp) {
	Component i = comp;
	// The component itself is checked first; comp must not be null, or getParent throws.
	do {
	    if (i instanceof Window) return (Window)i;
	    i = i.getParent();
	} while (i != null);
	return null;
    }  

    // returns the aggregated "Frame" the Component "comp" is a part of:
    public static Frame getFrame(Component comp) {
	Component i = comp;
	do {
	    if (i instanceof Frame) return (Frame)i;
	    i = i.getParent();
	} while (i != null);
	return null;
    }
    
    public static void setCursor(Component comp, int cursorType) {
	// comp must lie inside a Frame; otherwise getFrame returns null and this throws.
	getFrame(comp).setCursor(cursorType);
    }
	    
    
    // computes (a quick and dirty approximation of) the "absolute"
    // screen coordinates of the Component.
    // ("quick and dirty" means that border boundaries and components
    // without "explicit" parents (like menus) are not taken into
    // account correctly
    public static Point getScreenPos(Component comp) {
	// Sums locations up to the first Window, then subtracts its insets. Example: button at (5,10)
	// in panel at (0,20) in frame at (100,50) with insets left 4, top 23 gives (101,57). Without a
	// Window ancestor the plain sum of all locations is returned.
	Point p = new Point(0,0);
	Component c = comp;
	while (true) {
	    if (c instanceof Window) { // global coord's
		Point q = c.location(); 
		p.translate(q.x,q.y); 
		Insets i = ((Container)c).insets();
		p.translate(-i.left,-i.top);
		break;
	    }
	    if (c==null) break;
	    Point q = c.location(); 
	    p.translate(q.x,q.y);
	    c = c.getParent();
	}
	return p;
    }

    
    // calls .invalidate on a Component and then validates its
    // UltimateParent. 
    static public void validate(Component comp) {
	// Invalidate first so the validate on the root recomputes the layout down to this component.
	comp.invalidate();
	Component c = getUltimateParent(comp);
	if (c!=null)  c.validate();
    }

    // produces a "human readable" string from an awt event id:
    public static String eventIdToString(int id) {
	switch (id) {
	    // Event class (and Event id) things:
	    case Event.WINDOW_DESTROY:     return "WINDOW_DESTROY"      ;
	    case Event.WINDOW_EXPOSE:      return "WINDOW_EXPOSE"       ;
	    case Event.WINDOW_ICONIFY:     return "WINDOW_ICONIFY"      ;
	    case Event.WINDOW_DEICONIFY:   return "WINDOW_DEICONIFY"    ;
	    case Event.WINDOW_MOVED:       return "WINDOW_MOVED"        ;
	    case Event.KEY_PRESS:          return "KEY_PRESS"           ;
	    case Event.KEY_RELEASE:        return "KEY_RELEASE"         ;
	    case Event.KEY_ACTION:         return "KEY_ACTION"          ;
	    case Event.KEY_ACTION_RELEASE: return "KEY_ACTION_RELEASE"  ;
	    case Event.MOUSE_DOWN:         return "MOUSE_DOWN"          ;
	    case Event.MOUSE_UP:           return "MOUSE_UP"            ;
	    case Event.MOUSE_MOVE:         return "MOUSE_MOVE"          ;
	    case Event.MOUSE_ENTER:        return "MOUSE_ENTER"         ;
	    case Event.MOUSE_EXIT:         return "MOUSE_EXIT"          ;  
	    case Event.MOUSE_DRAG:         return "MOUSE_DRAG"          ;
	    case Event.SCROLL_LINE_UP:     return "SCROLL_LINE_UP"      ;
	    case Event.SCROLL_LINE_DOWN:   return "SCROLL_LINE_DOWN"    ;
	    case Event.SCROLL_PAGE_UP:     return "SCROLL_PAGE_UP"      ;
	    case Event.SCROLL_PAGE_DOWN:   return "SCROLL_PAGE_DOWN"    ;
	    case Event.SCROLL_ABSOLUTE:    return "SCROLL_ABSOLUTE"     ;
	    case Event.LIST_SELECT:        return "LIST_SELECT"         ;
	    case Event.LIST_DESELECT:      return "LIST_DESELECT"       ;
	    case Event.ACTION_EVENT:       return "ACTION_EVENT"        ;
	    case Event.LOAD_FILE:          return "LOAD_FILE"           ;
	    case Event.SAVE_FILE:          return "SAVE_FILE"           ;
	    case Event.GOT_FOCUS:          return "GOT_FOCUS"           ;
	    case Event.LOST_FOCUS:         return "LOST_FOCUS"          ;
	    // non-Event class Event ids
	    case AwtUtils.MESSAGE:         return "MESSAGE"             	   ;
	    case Updatable.NEEDS_UPDATING: return "NEEDS_UPDATING"      ;
	    default:
		return "UNKNOWN_EVENT_ID";
	}
    }
    
    // generates a "human readable" string representation of the "modifiers" of an awt event:
    public static String eventModifiersToString(int modifiers) {
	String s = "";
	// Flags are listed in the order ALT, CTRL, SHIFT, META joined by "|"; ALT with SHIFT gives
	// "ALT|SHIFT", no flag gives "NONE".
	if ((modifiers&Event.ALT_MASK)==Event.ALT_MASK) s+= "ALT";
	if ((modifiers&Event.CTRL_MASK)==Event.CTRL_MASK) {
	    if (s.length()>0) s+= "|";  
	    s+= "CTRL";
	}
	if ((modifiers&Event.SHIFT_MASK)==Event.SHIFT_MASK) {
	    if (s.length()>0) s+= "|";  
	    s+= "SHIFT";
	}
	if ((modifiers&Event.META_MASK)==Event.META_MASK) {
	    if (s.length()>0) s+= "|";  
	    s+= "META";
	}
	if (s.length()==0) s+="NONE";
	return s;
    }

    // creates a reasonable string from an "awt" Event, that is however not
    // necessarily complete
    public static String eventToString(Event evt) {
	String s = "";
	s+= "Event[id="+eventIdToString(evt.id);
	s+= ",tgt="+evt.target;
	switch (evt.id) {
	    case Event.ACTION_EVENT:
		s+= ",arg="+evt.arg;
		break;
	    case Event.KEY_PRESS:		    
	    case Event.KEY_RELEASE:		    
	    case Event.KEY_ACTION:		    
	    case Event.KEY_ACTION_RELEASE:
		s+= ",key="+evt.key;
		s+= ",mod="+eventModifiersToString(evt.modifiers);
		break;
	    case Event.MOUSE_DOWN:
	    case Event.MOUSE_UP  :
	    case Event.MOUSE_DRAG:
		// Position is printed y first, then x, matching the y,x order used elsewhere in this
		// package.
		s+= ",pos=("+evt.y+","+evt.x+")";
		s+= ",mod="+eventModifiersToString(evt.modifiers);
		// Click count is only added for MOUSE_DOWN.
		if (evt.id == Event.MOUSE_DOWN) 
		    s+= ",cnt="+evt.clickCount;
		break;
	    case Event.MOUSE_ENTER:
	    case Event.MOUSE_EXIT :
	    case Event.MOUSE_MOVE :
		s+= ",pos=("+evt.y+","+evt.x+")";
		break;
	    // non Java Event types:
	    case MESSAGE:
		s+= ",arg="+evt.arg;
		break;
	    case Updatable.NEEDS_UPDATING:
		s+= ",mod="+evt.modifiers;
		break;
	    // Other ids add nothing beyond id and target.
	    default:
	}
	s+= "]";
	return s;
    }

    // prints a string representation of the event to System.err:
    public static void dbgEvent(Event evt) { System.err.println(eventToString(evt)); }
}
// end of class AwtUtils
