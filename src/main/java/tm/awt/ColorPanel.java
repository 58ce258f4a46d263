/*
 * Colour picker: a grid of swatch buttons above a row with a hex text field and a preview button.
 * Each swatch is stored with its colour in b2c. Clicking a swatch, or confirming the text field,
 * goes through setColor, which updates both the text and the preview. The text field is the only
 * store of the current colour; getColor parses it back each time. Clicking the preview button, or
 * calling apply, sends an action event from this panel that carries that colour. A null colour
 * means transparent and is shown as "T".
 */
package tm.awt;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.util.Vector;

public class ColorPanel extends PropertyPanel {
    private static final String CL = "ColorPanel";
	
    private Vector	b2c;
    // array of button + color pairs
    private Panel	panel; // panel of all buttons
    private ColorText	text;
    private LabelButton	button;

    /**
     * Makes a grid of h rows by w columns; b2c grows by w entries at a time.
     */
    public ColorPanel(int h, int w) {
	super();
	// Initial capacity and growth step are both w, one grid row.
	b2c = new Vector(w,w);
	setLayout( new BorderLayout() );
	panel = new Panel();
	panel.setLayout( new GridLayout(h,w,0,0) );
	add("Center",panel);

	Container p1 = new Panel();
	GridBagLayout gbl = new GridBagLayout();
	p1.setLayout( gbl );
	GridBagConstraints constraints = new GridBagConstraints();
	constraints.gridx = 0;
	constraints.fill = GridBagConstraints.NONE;
	constraints.weightx = 0.0;
	constraints.anchor = GridBagConstraints.CENTER;
	constraints.insets = new Insets(AwtUtils.defaultComponentSpace,AwtUtils.defaultComponentSpace,0,0);
	text = new ColorText(Color.black);
	LabelledText l = new LabelledText("#",text);
	gbl.setConstraints(l,constraints);
	p1.add(l);

	constraints.gridx = 1;
	constraints.fill = GridBagConstraints.BOTH;
	constraints.weightx = 1.0;
	constraints.anchor = GridBagConstraints.CENTER;
	constraints.insets = new Insets(AwtUtils.defaultComponentSpace,AwtUtils.defaultComponentSpace,0,
										AwtUtils.defaultComponentSpace);
	button = new LabelButton("");
	button.setBackground(Color.black);
	gbl.setConstraints(button,constraints);
	p1.add(button);
	add("South",p1);
    }
  
    public ColorPanel() {
	this(5,6);
	// Fills the 5x6 grid exactly: transparent, black and white, then nine ramps of one darker
	// shade, the base and one lighter shade, 3 + 9*3 = 30 swatches.
	add( (Color)null );
	add(Color.black);
	add(Color.white);
	add(9,1);
    }

    public void add(Color c) {
	SButton b;
	Color cc;
	// A null colour gets a "T" label on the default background instead of a fill colour.
	if (c == null) {
	    cc = null;
	    b = new SButton("T");
	    b.setFont( new Font( "Courier", Font.BOLD, 10 ) );
	}
	else {
	    cc = ColorUtils.clone(c);
	    b = new SButton("");
	    b.setBackground(cc);
	}
	b2c.addElement( new Button2Color(b,cc) );
	panel.add(b);
    }
    
    /**
     * Adds d darker shades, darkest first, then the base, then l lighter ones. A shade at step i
     * applies shadowed i times with a=0.3, scaling each channel by 0.7 per step, so 200 becomes
     * 140 and then 98. Lighter shades build on each other, each going 30% of the way to white,
     * e.g. a channel at 0 becomes 76.
     */
    public void add(Color col, int d, int l) {
	Color c = ColorUtils.clone(col);
	double a = 0.3;
	for (int i = d; i > 0; i--) {
	    Color h = ColorUtils.clone(c);
	    for (int j = i; j > 0; j--) h = ColorUtils.shadowed(h,a);
	    add(h);
	}
	add(c);
	for (int i = 1; i <= l; i++) {
	    c = ColorUtils.illuminated(c,a);
	    add(c);
	}
    }

    public void add(Color col[], int s, int m) {
	// Stops at the shorter of the array and s; each base gets m darker and m lighter swatches.
	for (int i = 0; i < col.length && i < s; i++) add(col[i],m,m);
    }

    protected final static Color colors[];
    static {
	colors = new Color[9];
	colors[0] = Color.gray;
	colors[1] = Color.red;
	colors[2] = Color.green;
	colors[3] = Color.blue;
	colors[4] = Color.cyan;
	colors[5] = Color.magenta;
	colors[6] = Color.yellow;
	colors[7] = Color.orange;
	colors[8] = Color.pink;
    }

    /**
     * Uses the nine base colours in the static table; s larger than 9 is capped by the array
     * length.
     */
    protected void add(int s, int m) { add(colors,s,m); }
    
    public void setColor(Color c) {
	text.setColor(c);
	// null stands for transparent: the preview takes the panel background and shows "T".
	if (c == null) {
	    button.setBackground( getBackground() );
	    button.setLabel("T");
	}
	else {
	    button.setBackground(c);
	    button.setLabel("");
	}
    }

    public Color getColor() {
	return text.getColor();
    }

    public boolean handleEvent(Event evt) {
	if (evt.id == Event.ACTION_EVENT) {
	    // Re-targets the event to this panel with the current colour and returns false, so a
	    // container such as ColorDialog receives it.
	    if (evt.target == button) {
		// dispatch event with new color
		evt.target = this;
		evt.arg = text.getColor();
		return false;
	    }
	    
	    else if (evt.target == text) {
		// ColorText has already re-targeted its event to itself; the typed value is applied to the
		// preview.
		setColor(text.getColor());
		return true;
	    }
	    
	    else if (evt.target instanceof Button2) {
		// Matches the source against the recorded swatches; a Button2 that is not a swatch falls
		// through to super.
		for (int i = b2c.size()-1; i >= 0; i--) {
		    Button2Color bc = (Button2Color)b2c.elementAt(i);
		    if (evt.target == bc.b) {
			setColor(bc.c);
			return true;
		    }
		}
	    }
	}
	return super.handleEvent(evt);
    }

    public String toString() {
	return "ColorPanel[arr[" +
	    b2c.size() + "],cur=" + text.getText() +  "]";
    }

    public void	setEditedObject(Object value) {
	// value must be a Color or null; any other type fails the cast with ClassCastException.
	setColor( (Color)value );
    }
    
    public void apply() {
	postEvent( new Event(this, Event.ACTION_EVENT, getColor()) );
    }


    public static void main(String args[]) {
	ColorPanel cp = new ColorPanel();
	Frame mainFrame = new Frame();
	mainFrame.add("Center", cp);
	mainFrame.setTitle("ChoosingPanelTest");
	mainFrame.pack();
	mainFrame.show();
    }


}
