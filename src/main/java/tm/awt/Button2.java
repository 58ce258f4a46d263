/*
 * A canvas-drawn push button that works in two modes: ACTION fires an event on each click and
 * stays released, and STATE toggles a pressed state that persists. Mouse and space-key input move
 * a drawn "visual" pressed state first, and the logical state and the ACTION_EVENT follow only on
 * release while the button has focus. paint draws an etched rim and a focus-tinted fill, then
 * hands a translated, clipped Graphics to paintSpecific. Sizes are the specific content size plus
 * the rim on both sides. Hints go either through a HintLauncher or as MESSAGE events posted to the
 * parent.
 */
package tm.awt;

import java.awt.Canvas;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Panel;

public class Button2 extends Canvas {
	private final static String CL = "Button2"; // for debugging

	// ----------- data 
	
	private boolean shown = false;
	protected String name;              // the name of the canvas
	protected int mode = ACTION;

	/**
	 * Logical state, changed only on a completed press; visualIsPressed is what paint draws and
	 * can run ahead of it while the mouse is held down.
	 */
	protected  boolean isPressed = false; // only in state mode
	protected  boolean visualIsPressed = false; // only in state mode

	private boolean hasFocus=false; // only in state mode
	private LitRect rimRect; // the rectangle bordering the button
	private int yIns, xIns;         // initial y and x "insets"
	private int ySpec, xSpec;       // y and x "user specified insets"

	protected static final int STATE  = 2004; 
    protected static final int ACTION = 2005; 
 
    // attributes and methods for the hinting
    // --------------------------------------
    private static boolean hintsAllowed = true;  // whether hints should be 
    // allowed in general
    // (a general switch)
    private HintLauncher hintLauncher;     // create only once on demand
    /**
     * Used only while hints are switched off; set to null through setHint, it stops handleEvent
     * from posting hint messages at all.
     */
    private String hintText = "";    // the most recent hint text

    
    // ------------------------------------ constructor

    protected Button2(String name, String hint, int mode, int insets) {
	setName(name);
	setHint(hint);
 	this.mode = mode;
 	rimRect = new LitRect(this);
 	rimRect.width = insets;
 	this.ySpec = yIns + insets;
 	this.xSpec = xIns + insets;
    }

    protected Button2(String name,String hint, int mode) {
		this(name,hint,mode,AwtUtils.defaultComponentHeight);
    }


    public void setName(String name) {this.name = new String(name);}

    public String getName() {return new String(name);}

    public static void setHintsAllowed(boolean isAllowed) {hintsAllowed = isAllowed;}

    /**
     * The global switch is read at call time: with hints allowed, a null text drops the launcher;
     * otherwise the text is only stored for the MESSAGE-based path.
     */
    public void setHint(String text) {
		if ( hintsAllowed ) {
	    	if (text==null) hintLauncher = null;
	    	else if (hintLauncher==null) hintLauncher = new HintLauncher(this,text);
	    	else hintLauncher.setText(text);
		}
		else hintText = text;
    }

    // Pressed-state methods
    // ---------------------
    public void setPressed(boolean pressed) {
	    isPressed = pressed;
    	visualIsPressed = pressed; 
    	repaint();
    }

    public boolean isPressed() {return isPressed;}

    /**
     * Programmatic click: ACTION mode leaves the button drawn released, STATE mode flips both
     * states together, and the event fires in either mode.
     */
    public void press() {
    	if (mode==ACTION) visualIsPressed=false;
		else  visualIsPressed=isPressed=!isPressed;
		repaint();
		triggerEvent();
    }

    public void press(boolean pressed) {
	    // Fires only in STATE mode and only on a real change, so repeating the current value sends
	    // no duplicate event.
	    if (mode != ACTION && pressed != isPressed) {
	    	setPressed(pressed);
	    	triggerEvent();
	    }
    }

    // -------------------------------------------------- handle Event
    public void handleHintingEvent(Event evt) {
	// The shown flag makes the hint go out once on the first move, and any other event clears it
	// once with an empty message.
	if (evt.id == Event.MOUSE_MOVE) {
	    if (!shown) {
	    	getParent().postEvent(new Event(this,AwtUtils.MESSAGE,hintText));
	    	shown = true;
	    }
	}
	else  {
	    if (shown) {
	    	getParent().postEvent(new Event(this,AwtUtils.MESSAGE,""));
	    	shown = false;
	    }
	}
    }

    // handle events, mainly for hints:
    public boolean handleEvent(Event evt) {
	    if (hintsAllowed) {
	    	if (hintLauncher!=null) hintLauncher.handleHintingEvent(evt);
		}
		else if (hintText!=null) handleHintingEvent(evt);
		// handle "normal events":
 	return super.handleEvent(evt);
    }

    public boolean mouseEnter(Event evt, int x, int y) {
		requestFocus();
		// The repaint happens only when focus actually changes, so repeated entry does not cause
		// extra painting.
		if (! hasFocus)
		{
			hasFocus=true;
			repaint();
		}
    	return true;
    }

    public boolean mouseExit(Event evt, int x, int y) {
	    // Leaving drops the focus, which mouseUp uses to cancel a press released outside the
	    // button.
	    lostFocus(evt,null);
    	return true;
    }
	
	public boolean mouseMove(Event evt, int x, int y) {
		if(!hasFocus) mouseEnter(evt,x,y);
		return true;
	}

    boolean tabbable() {return true;}

    public boolean gotFocus(Event evt, Object what) {
	super.gotFocus(evt,what);
	hasFocus=true;
	repaint();
	return true;
    }

    public boolean lostFocus(Event evt, Object what) {
    	hasFocus=false;
	    repaint();
    	return true;
    }

    public boolean keyDown(Event evt, int key) {
	    // Space is routed through mouseDown and mouseUp, so a keyboard press behaves exactly like
	    // a mouse click.
	    if(hasFocus && key==' ') {mouseDown(evt,0,0); return true;}
	    else return false;
    }

    public boolean keyUp(Event evt, int key) {
		if(hasFocus && key==' ') {mouseUp(evt,0,0); return true;}
		else return false;
    }

    public boolean mouseDown(Event evt, int x, int y) {
		if (mode == ACTION) visualIsPressed = true;
		else visualIsPressed = ! isPressed;
		repaint();
		return true;
    }

    public boolean mouseUp(Event evt, int x, int y) { 
		// Without focus the press is abandoned: the drawn state snaps back to the logical one and
		// no event fires.
		if (hasFocus) {
			if (mode==ACTION) visualIsPressed = false;
			else visualIsPressed = isPressed = ! isPressed;
			repaint();
			triggerEvent();
		}
		else {
			visualIsPressed = isPressed;
			repaint();
		}
		return true;
    }

    public void enable() { 
    	if (!isEnabled()) {
	    	super.enable(); 
	    	hasFocus=false;    	//An enabled component must not have focus
    		repaint(); 
    	}
    }
	
    public void disable() { 
		if (isEnabled()) {
		    super.disable(); 
	    	repaint(); 
	    }
	}

    public Dimension preferredSize() {
    	Dimension d = preferredSizeSpecific();
		// The rim is added on both sides; with xSpec and ySpec of 2, the default 20x20 content
		// gives 24x24.
		return new Dimension(d.width+2*xSpec,d.height+2*ySpec);
    }

    public Dimension minimumSize() {
		Dimension d = minimumSizeSpecific();
		return new Dimension(d.width+2*xSpec,d.height+2*ySpec);
    }
 
	public Dimension sizeSpecific()
	{
		// Inverse of preferredSize: the current size minus both rims, which is the area
		// paintSpecific may use.
		Dimension out = size();
		return new Dimension(out.width-2*xSpec,out.height-2*ySpec);
	}

    public Dimension preferredSizeSpecific() { return minimumSizeSpecific(); }

    public Dimension minimumSizeSpecific() { 
		return new Dimension(20,20); 
    }
	
    // ---------------------------------------- paint
    public void paint(Graphics g) {
		Dimension s=size();

		// draw the "rim":
		if(isEnabled()) {
	    	// Etched in while drawn pressed and out otherwise; a disabled button gets no rim at
	    	// all.
	    	if(visualIsPressed) {
	    		rimRect.etching = LitRect.IN;
		    	rimRect.set(yIns,xIns,s.height-2*yIns,s.width-2*xIns);
		    	rimRect.paint(g);
	    	}
	    	else {
	    		rimRect.etching = LitRect.OUT;
	    		rimRect.set(yIns,xIns,s.height-2*yIns,s.width-2*xIns);
	    		rimRect.paint(g);
	    	}
		}

		// inner part:
		if (isEnabled() && hasFocus) { // colors during "focus"
	    	// Focus brightens the fill, and a held press darkens it instead.
	    	if(visualIsPressed) g.setColor(ColorUtils.shadowed(getBackground(),0.1));
	    	else g.setColor(ColorUtils.illuminated(getBackground(),0.35));
		} 
		else g.setColor(getBackground());
		g.fillRect(xSpec,ySpec,s.width-2*xSpec,s.height-2*ySpec);

		// draw button-type specific stuff:
		g.translate(xSpec,ySpec);
		// After the translate, paintSpecific draws in local coordinates starting at 0,0 and cannot
		// spill onto the rim.
		g.clipRect(0,0,s.width-2*xSpec,s.height-2*ySpec);
		if (isEnabled())
	    	g.setColor(getForeground());
		else
	    	g.setColor(ColorUtils.between(getForeground(),getBackground()));

		g.setFont(getFont());
		paintSpecific(g);
    }

    public void paintSpecific(Graphics g) {} // nothing by default; to be overwritten

    // eventually creates an action event:
    public void triggerEvent() {
		// The argument carries the logical state, so STATE listeners can read the new value
		// straight from evt.arg.
		deliverEvent( new Event(this,Event.ACTION_EVENT,new Boolean(isPressed)));
    }

    
    // the "prim and proper" way to produce a nice string:
    public String toString() { 
    	if (mode==ACTION)
	      return "Button2[name="+name+",mode="+mode+"]";
		else
	      return "Button2[name="+name+",mode="+mode+",isPressed="+isPressed+"]";
    }

    // ---------------------------------- main stuff -------------------------
    public static void main (String arg[]) {
    	Button2 b1 = new Button2("action1","Action Button",Button2.ACTION,3);
    	Button2 b2 = new Button2("action2","Button 2",Button2.ACTION);

    	Container p = new Panel();
    	p.setLayout(new FillColumnLayout());
    	String tag = "pr";
    	p.add(tag,b1);
    	p.add(tag,b2);

    	Frame f = new Frame();
    	f.add("Center",p);
    	f.setTitle("Button2Test");
    	f.resize(180,400);
    	f.show();
    }// end main
 
}//end Button2
