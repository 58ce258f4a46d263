/*
 * Draws a LitRect border inside an outer margin of the panel, and reports insets that keep child
 * components clear of the margin, the line and the extra space.
 */
package tm.awt;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;

/** A `Panel' which may have a border around it. */
public class RimPanel extends Panel {
	private static final String CL = "RimPanel";

	public static final int IN  = 99871;	
	public static final int OUT = 99872;	
	public static final int INTERN = 1015;			
	public static final int OTHER  = 1016;

	protected Insets insets;
	private LitRect rect;

	private int oypos, oxpos, oysiz, oxsiz;

	public RimPanel(Insets margin, int etching, int linewidth, Insets newSpace) {
		oypos = margin.top;  oxpos = margin.left;
		oysiz = oypos+margin.bottom;  oxsiz = oxpos+margin.right;
		insets = new Insets(margin.top+linewidth+newSpace.top, 
			margin.left+linewidth+newSpace.left, margin.bottom+linewidth+newSpace.bottom, 
			margin.right+linewidth+newSpace.right);
		rect = new LitRect(this); 
		rect.etching = etching; rect.width = linewidth; 		
	}
	public RimPanel(int margin, int etching, int linewidth, int spacePerBorder) {
		this(new Insets(margin, margin, margin, margin), etching, linewidth, 
				new Insets(spacePerBorder, spacePerBorder, spacePerBorder, spacePerBorder));
	}
	public RimPanel(boolean spaced) { 
		this(AwtUtils.defaultComponentSpace, IN, AwtUtils.defaultComponentHeight, 
			(spaced ? AwtUtils.defaultComponentSpace : 0)); 
	}
	public RimPanel() { this(false); }
	public RimPanel(Insets space) { 
		this(space, IN, 0, new Insets(0,0,0,0)); 
	}

	/**
	 * Returns a fresh copy, so callers that change the result leave the stored insets untouched.
	 */
	public Insets insets() {
		return new Insets(insets.top, insets.left, insets.bottom, insets.right);
	}

	@Override
	public void paint(Graphics g) {
		// dimx holds the height and dimy the width; with 4-pixel margins on a 100-wide panel, the
		// rectangle gets width 92.
		Dimension dim = size(); int dimx=dim.height, dimy=dim.width;
		g.clearRect(0, 0, dimy, dimx);
		rect.set(oypos, oxpos, dimx-oysiz, dimy-oxsiz);
                rect.paint(g);
	}
}
