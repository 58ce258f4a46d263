/*
 * A Scrollbar whose preferred and minimum sizes fix only its thickness, leaving its length at zero
 * for the layout to decide.
 */
package tm.awt;

import java.awt.Dimension;
import java.awt.Scrollbar;

/** A `Scrollbar' with a configurable thickness. */
public class Scrollbar2 extends Scrollbar {
	
	private int width;

	public Scrollbar2(int orient, int w) { 
		super(orient);
		width = w;
	}
        public Scrollbar2(int orient) { this(orient, AwtUtils.defaultScrollbarWidth); }

	/**
	 * The thickness goes on the axis across the bar, which is the width for a vertical bar and the
	 * height otherwise.
	 */
	public Dimension preferredSize() { 
		int height, width_;
		if (getOrientation()==Scrollbar.VERTICAL) {
			height = 0;  width_ = width;
		} else {
			height = width;  width_ = 0;
		}
		return new Dimension(width_,height);     
	}
        public Dimension minimumSize() { return preferredSize(); }
}
