/*
 * A vertical accordion: each add places a header component and its companion in one GridBag column
 * inside a panel at the north edge, and records the pair. When an action event comes from a
 * component in that panel, handleEvent finds the pair whose header is the target, flips the
 * companion's visibility and revalidates. Companions start hidden unless the show argument or
 * defaultShow says otherwise. A filling component can take the remaining space in the center of
 * the BorderLayout.
 */
package tm.awt;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Panel;
import java.util.Vector;

public class ChoosingPanel extends Panel {
    private static final String CL = "ChoosingPanel";
	
    public static boolean defaultShow = false;
    
    /**
     * Header/companion pairs in insertion order; getBut2Pan searches them from the end, so if a
     * header is added twice the latest pair wins.
     */
    private Vector		but2Pans = new Vector(1,1);
    private GridBagLayout	layout;
    private GridBagConstraints	constraints;
    private Panel		panel = new Panel();
    
    public ChoosingPanel() {
	super();
	Font f = new Font( "Helvetica", Font.BOLD, 14 );
	panel.setFont(f);
	layout = new GridBagLayout();
	panel.setLayout( layout );
	constraints = new GridBagConstraints();
	constraints.fill = GridBagConstraints.HORIZONTAL;
	// RELATIVE gridy puts each added component in the next row, the fixed gridx keeps one column,
	// and weightx 1 with HORIZONTAL fill stretches each row to the panel width.
	constraints.gridy = GridBagConstraints.RELATIVE;
	constraints.gridx = 1;
	constraints.weighty = 0;
	constraints.weightx = 1;
	setLayout(new BorderLayout());
	add("North",panel);
    }
    
    /**
     * Height counts only visible components, while width is the widest of all of them, hidden
     * companions included; the filling component and insets are not counted.
     */
    public Dimension preferredSize() {
	Component cc[] = panel.getComponents();
	int h = 0;
	int w = 0;
	for (int i = 0; i < cc.length; i++) {
	    Component c = cc[i];
	    Dimension d = c.preferredSize();
	    if (c.isVisible()) h += d.height;
	    w = Math.max(w,d.width);
	}
	return new Dimension(w,h);
    }
  
    /**
     * Width is the largest minimum width; height is always 0.
     */
    public Dimension minimumSize() {
	Component cc[] = panel.getComponents();
	int h = 0;
	int w = 0;
	for (int i = 0; i < cc.length; i++) {
	    Component c = cc[i];
	    Dimension d = c.minimumSize();
	    w = Math.max(w,d.width);
	}
	return new Dimension(w,h);
    }

    public void add(Component c1, Component c2, boolean show) {
	but2Pans.addElement(new But2Pan(c1,c2));
	layout.setConstraints(c1,constraints);
	panel.add(c1);
	layout.setConstraints(c2,constraints);
	panel.add(c2);
	// The companion is already in the layout; show(boolean) only sets whether it takes up a row.
	c2.show(show);
    }

    public void add(Component c1, Component c2) {
	add(c1,c2,defaultShow);
    }

    public void addFilling(Component fill) {
	add("Center",fill);
    }
    
       
    private But2Pan getBut2Pan(Component b) {
	for (int i = but2Pans.size()-1; i >= 0; i--) {
	    But2Pan bp = (But2Pan)but2Pans.elementAt(i);
	    if (bp.b == b) return bp;
	}
	return null;
    }

    protected boolean isComponent(Object o) {
	Component cc[] = panel.getComponents();
	for (int i = cc.length-1; i >= 0; i--)
	    if ( cc[i] == o ) return true;
	return false;
    }
    
    /**
     * Returns false when b is not a recorded header, e.g. a companion that fired an action.
     */
    protected boolean togglePan(Component b) {
	But2Pan bp = getBut2Pan(b);
	if (bp == null) return false;
	Component p = bp.p;
	p.show(!p.isVisible());
	validate();
	return true;
    }
    
    public boolean handleEvent(Event evt) {
	if (evt.id == Event.ACTION_EVENT) {
	    // isComponent matches companions as well as headers, so their action events are consumed
	    // here even though togglePan finds no pair for them.
	    if ( !isComponent(evt.target) ) return super.handleEvent(evt);
	    togglePan( (Component)evt.target);
	    return true;
	}
	else return super.handleEvent(evt);
    }

    public void update(Graphics g) {
	// Paints without first clearing the background.
	paint(g);
    }
    
    public static void main(String args[]) {
	ChoosingPanel cp = new ChoosingPanel();
	cp.add(new Button("pierwszy"),new ColorPanel());
	cp.add(new Button("drugi"),new ColorPanel());
	cp.add(new Button("trzeci"),new ColorPanel());
	cp.addFilling(new TiledImageCanvas("file:/home/sample/still/gray/L64x128.gif","South"));
	Frame mainFrame = new Frame();
	mainFrame.add("Center", cp);
	mainFrame.setTitle("ChoosingPanelTest");
	mainFrame.resize(120,650);
	mainFrame.show();
    }
    
}
