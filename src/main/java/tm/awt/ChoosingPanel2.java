/*
 * Works like ChoosingPanel, but a closed companion is removed from the panel instead of being
 * hidden. Each pair keeps its own isVisible flag. togglePan removes the companion on collapse. On
 * expand it clears the panel and re-adds every pair in insertion order through addAll, because
 * with RELATIVE rows an appended companion would land below the last pair. The size methods work
 * from the recorded pairs, not from what the panel holds.
 */
package tm.awt;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Panel;
import java.util.Vector;

public class ChoosingPanel2 extends Panel {
    private static final String CL = "ChoosingPanel2";
	
    public static boolean defaultShow = false;

    private Vector		but2Pans;
    private GridBagLayout	layout;
    private GridBagConstraints	constraints;
    private Panel		panel;
    private Component		fill;
    private boolean		fontsSet = false;
    
    public ChoosingPanel2() {
	super();
	but2Pans = new Vector(1,1);
	panel = new Panel();
	layout = new GridBagLayout();
	panel.setLayout( layout );
	constraints = new GridBagConstraints();
	constraints.fill = GridBagConstraints.HORIZONTAL;
	constraints.gridy = GridBagConstraints.RELATIVE;
	constraints.gridx = 1;
	constraints.weighty = 0;
	constraints.weightx = 1;
	setLayout(new BorderLayout());
	add("North",panel);
    }
    
    public Dimension preferredSize() {
	int h = 0;
	int w = 0;
	// Every header height is counted, but a companion's height only if its pair is open; width
	// comes from the companions alone. E.g. two 20-high headers with one open 100-high companion
	// give a height of 140.
	for (int i = but2Pans.size()-1; i >= 0; i--) {
	    But2Pan2 bp2 = (But2Pan2)but2Pans.elementAt(i);
	    Component b = bp2.b;
	    Dimension d = b.preferredSize();
	    h += d.height;
	    Component p = bp2.p;
	    d = p.preferredSize();
	    w = Math.max(w,d.width);
	    if (bp2.isVisible) h += d.height;
	}
	return new Dimension(w,h);
    }
  
    public Dimension minimumSize() {
	int h = 0;
	int w = 0;
	// Width is the largest minimum width of headers and companions; height stays 0.
	for (int i = but2Pans.size()-1; i >= 0; i--) {
	    But2Pan2 bp2 = (But2Pan2)but2Pans.elementAt(i);
	    Component b = bp2.b;
	    Dimension d = b.minimumSize();
	    Component p = bp2.p;
	    Dimension d2 = p.minimumSize();
	    w = Math.max(Math.max(w,d.width),d2.width);
	}
	return new Dimension(w,h);
    }

    public void add(Component c1, Component c2, boolean isVisible) {
	But2Pan2 bp2 = new But2Pan2(c1,c2,isVisible);
	but2Pans.addElement(bp2);
	layout.setConstraints(c1,constraints);
	panel.add(c1);
	layout.setConstraints(c2,constraints);
	// A companion that starts closed is kept only in the pair list; addAll adds it to the panel
	// once it is opened.
	if (isVisible) panel.add(c2);
    }

    public void add(Component c1, Component c2) {
	add(c1,c2,defaultShow);
    }

    public void addFilling(Component fill) {
	this.fill = fill;
	add("Center",fill);
    }
      
    private But2Pan2 getBut2Pan(Component b) {
	for (int i = but2Pans.size()-1; i >= 0; i--) {
	    But2Pan2 bp2 = (But2Pan2)but2Pans.elementAt(i);
	    if (bp2.b == b) return bp2;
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
     * Must run on an empty panel, as togglePan does after removeAll; otherwise components would be
     * added a second time. Rows follow insertion order, and each companion comes right after its
     * header when its pair is open.
     */
    protected void addAll() {
	for (int i = 0, s = but2Pans.size(); i < s; i++) {
	    But2Pan2 bp2 = (But2Pan2)but2Pans.elementAt(i);
	    if (bp2.isVisible) {
		layout.setConstraints(bp2.b,constraints);
		panel.add(bp2.b);
		layout.setConstraints(bp2.p,constraints);
		panel.add(bp2.p);
	    }
	    else {
		layout.setConstraints(bp2.b,constraints);
		panel.add(bp2.b);
	    }
	} 
    }
    
    protected boolean togglePan(Component b) {
	But2Pan2 bp2 = getBut2Pan(b);
	if (bp2 == null) return false;
	// Collapsing only removes the companion, since the rows below keep their order; expanding has
	// to rebuild the whole panel.
	if (bp2.isVisible) {
	    panel.remove(bp2.p);
	    bp2.isVisible = false;
	}
	else {
	    panel.removeAll();
	    bp2.isVisible = true;
	    addAll();
	}
	// invalidate marks the layout stale, so validate lays out the changed set of children.
	invalidate();
	validate();
	return true;
    }
    
    public boolean handleEvent(Event evt) {
	if (evt.id == Event.ACTION_EVENT) {
	    // Closed companions are not children of the panel, so their actions fall through to super;
	    // open ones are consumed.
	    if ( !isComponent(evt.target) ) return super.handleEvent(evt);
	    togglePan( (Component)evt.target);
	    return true;
	}
	else return super.handleEvent(evt);
    }

 
    public static void main(String args[]) {
	ChoosingPanel2 cp = new ChoosingPanel2();
	cp.add(new Button("pierwszy"),new ColorPanel());
	cp.add(new Button("drugi"),new ColorPanel());
	cp.add(new Button("trzeci"),new ColorPanel());
	cp.add(new Button("czwarty"),new ColorPanel());
	cp.addFilling(new TiledImageCanvas("http://images.example/still/gray/L64x128.gif","South"));
	Frame mainFrame = new Frame();
	mainFrame.setBackground(new Color(110,120,130));
	mainFrame.setForeground(Color.black);
	mainFrame.setFont(new Font( "Dialog", Font.BOLD, 24 ));
	mainFrame.add("Center", cp);
	mainFrame.setTitle("ChoosingPanel2Test");
	mainFrame.resize(120,650);
	mainFrame.show();
    }
    
}
