/*
 * Lays out one component at its preferred size in the middle of its container, as an AWT
 * LayoutManager. addLayoutComponent records the component, and preferredLayoutSize and
 * layoutContainer then read it. So a component must be added with a name before the container is
 * sized or laid out; until then the field is null. The preferred size is a square padded by the
 * inset on each side, plus the container's insets.
 */
package tm.awt;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.LayoutManager;

/*
 * Component is centered in the container at its preferred size.
 */
public class CenterLayout implements LayoutManager {
    private static final String CL = "CenterLayout";
	
    private int inset;
    private Component component = null;

    public CenterLayout(int inset) {
	this.inset = inset;
    }

    public CenterLayout() {
       	this(0);
    }

    public void addLayoutComponent(String name, Component comp) {
        // Only the most recently added component is kept; an earlier one stops being sized or
        // placed, and removeLayoutComponent does not clear the field.
        component = comp;
    }

    public void removeLayoutComponent(Component comp) {
    }

    public Dimension preferredLayoutSize(Container parent) {
        Insets insets = parent.insets();
	Dimension dim = component.preferredSize();
	// Makes a square whose side is the larger dimension plus the inset twice, e.g. a preferred
	// 80x20 with inset 6 gives 92x92 before the container insets are added.
	dim.width = dim.height = Math.max(dim.width,dim.height) + inset + inset;
        dim.width += insets.left + insets.right;
        dim.height += insets.top + insets.bottom;
        return dim;
    }

    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    public void layoutContainer(Container parent) {
	Dimension d = parent.size();
	int yc = d.height/2;
	int xc = d.width/2;
	d = component.preferredSize();
	// Centers on the midpoint of the whole container size, not the area inside its insets, and
	// keeps the preferred size even when the container is smaller.
	component.reshape(xc - d.width/2, yc - d.height/2, d.width, d.height);
    }

    public static void main(String args[]) {
        CenterLayout cl = new CenterLayout(6);
        RimPanel p = new RimPanel();
        p.setLayout(cl);
        Button button = new Button("Component");
        p.add("Center",button); // a null name reaches no layout manager
        Frame frame = new Frame();
	frame.setLayout(new FlowLayout());
	frame.add(p);
	frame.setTitle("CenterLayoutTest");
	frame.resize(160,400);
	frame.show();
    }

}
