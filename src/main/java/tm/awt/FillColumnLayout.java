/*
 * Lays out a container's visible children as a single column, top to bottom and full width. Each
 * child's height is chosen when it is added: its preferred height, its minimum height, or a fixed
 * number of pixels. addLayoutComponent records these choices in compoSizes in the order the
 * children are added. Sizing and layout look each choice up by the child's index in the container,
 * so this list must stay in step with the container's child order.
 */
package tm.awt;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Panel;
import java.awt.TextField;
import java.util.Vector;

import tm.std.TextualSerializer;

/**
Столбец компонент.
Выбором соответсвующего строкового назвaния пpи {@link #addLayoutComponent(String,Component) addLayoutComponent}:
<pre>
	panel.add(<b>"pr"</b>, label);
	panel.add(<b>"min"</b>, button);
	panel.add(<b>"10"</b>, canvas);
	panel.add(<b>"200"</b>, list);
		:
</pre>
	можно задавать высоту отдельно присоединяемых компонент.
*/
public class FillColumnLayout implements LayoutManager {
	private static final String CL="FillColumnLayout";
	
	/**
	 * These are marker values kept in place of a pixel height. A numeric name of -1 or -2
	 * therefore behaves like preferred or minimum.
	 */
	private final static int PREFERRED = -1;
	private final static int MINIMUM   = -2;
	
	private Vector compoSizes;
	
    public FillColumnLayout() {
		compoSizes = new Vector(1,1);
    }

	/**
	@param name без учета регистра:<br>
	<b>"pr"</b>eferred,
	<b>"mi"</b>nimum,
	или численный литерал,<br>
	с тем что не-задавшее-размера обретает preferred-размер компонента.
	*/
    public void addLayoutComponent(String name, Component component) {
		// Matching is by prefix after lowercasing, so "Preferred", "PR" and "prx" all mean
		// preferred, while "min" and "minimum" both mean minimum. A name for which atoi throws
		// falls back to preferred.
		String nameLC = name.toLowerCase();
		int size;
		if (nameLC.indexOf("pr") == 0)
			size = PREFERRED;
		else
		if (nameLC.indexOf("mi") == 0)
			size = MINIMUM;
		else {
			try {
				size = TextualSerializer.atoi(nameLC);
			} catch (Exception ex) {
				size = PREFERRED;
			}
		}
		
		// Each call appends one entry, so adding the same component twice gives two entries.
		compoSizes.addElement(new CompoSize(component, size));
    }

    public void removeLayoutComponent(Component component) {
    	// Walking backwards means removing an entry does not shift the entries still to be
    	// checked. Every entry for the component is removed.
    	for (int i = compoSizes.size() - 1; i >= 0; i--)
    		if (((CompoSize)compoSizes.elementAt(i)).c == component)
    			compoSizes.removeElementAt(i);
    }

    public Dimension preferredLayoutSize(Container parent) {
		int ySize = 0;
		int xSize = 0;
		
	   	int n = parent.countComponents();
	   	// Hidden children add nothing, but they are skipped by index, so their entries still keep
	   	// later lookups aligned.
	   	for (int i = n - 1;  i >= 0;  i--) {
        	Component component = parent.getComponent(i);
        	if (!component.isVisible())
        		continue;
			Dimension dim = component.preferredSize();
    		xSize = Math.max(dim.width, xSize);
			// For the demo's entries 30, preferred, 30, preferred and 30, the height is 90 plus
			// the preferred heights of the second and fourth children, plus the top and bottom
			// insets.
			int size = ((CompoSize)compoSizes.elementAt(i)).s;
    		if (size == PREFERRED)
    			ySize += dim.height;
    		else if (size == MINIMUM)
    			ySize += component.minimumSize().height;
    		else
    			ySize += size;
        }

        Insets inset = parent.insets();
        return new Dimension(xSize + inset.left + inset.right,
				   	ySize + inset.top + inset.bottom);
    }

    public Dimension minimumLayoutSize(Container parent) {
    	// The minimum equals the preferred size, so the container never asks for less than the
    	// full column.
    	return preferredLayoutSize(parent);
    }

    public void layoutContainer(Container parent) {
        Insets inset = parent.insets();
        int y = inset.top;
        int x = inset.left;
        // Every child gets the full inner width, whatever its own preferred width. Heights are not
        // scaled to the container's height.
        int xSize = parent.size().width - inset.left - inset.right;
	   	int n = parent.countComponents();
	   	for (int i = 0;  i < n; i++) {
        	Component component = parent.getComponent(i);
        	if (!component.isVisible())
        		continue;
			int size = ((CompoSize)compoSizes.elementAt(i)).s;
			int ySize;
    		if (size == PREFERRED)
    			ySize = component.preferredSize().height;
    		else if (size == MINIMUM)
    			ySize = component.minimumSize().height;
    		else
    			ySize = size;
    		// With a top inset of 0 and entries 30 then preferred (say 20 pixels), the first child
    		// goes at y 0 with height 30 and the second at y 30 with height 20.
    		component.reshape(x, y, xSize, ySize);
			y+=ySize;
   		}
    }

	public static void main(String[] args) {
		Panel panel = new Panel();
		panel.setLayout(new FillColumnLayout());
		{
    		String s = "30";
    		panel.add(s, new Button(s));
   			panel.add("preferred", new Button("preferred"));
    		panel.add(s, new TextField(s));
   			panel.add("preferred", new TextField("preferred"));
    		panel.add(s, new Button(s));
   		}
	
		Frame frame = new Frame();
		frame.add("Center", panel);
		frame.setTitle("FillColumnLayoutTest");
		frame.resize(160, 400);
		frame.show();
	}
}

/** A component with the size chosen for it. */
class CompoSize {
	Component c;
	int s;
	CompoSize(Component c, int s) { this.c = c; this.s = s; }
}
