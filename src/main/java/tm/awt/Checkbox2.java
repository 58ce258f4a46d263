/*
 * A Button2 in STATE mode used as a checkbox: the pressed flag is the checked state, and
 * setState/getState only forward to it. paintSpecific draws a tick in the 8x8 area from
 * sizeSpecific, and only while pressed; when disabled, the tick uses a colour halfway to the
 * background.
 */
package tm.awt;

import java.awt.Dimension;
import java.awt.Graphics;

public class Checkbox2 extends Button2 {
    private static final String CL = "Checkbox2";
	
    public Checkbox2(String label, String sublabel, boolean pressed) {
	super(label,sublabel,STATE);
	setPressed(pressed);
    }

    public Checkbox2(String label, boolean pressed) {
	this(label,null,pressed);
    }

    public void setState(boolean state) {
 	setPressed(state);
    }

    public boolean getState() {
 	return isPressed();
    }

    public Dimension preferredSizeSpecific() {
    int d = 8;
	return new Dimension(d,d);
    }

    public Dimension minimumSizeSpecific() {
	return preferredSizeSpecific();
    }

    public void paintSpecific(Graphics g) {
	if (!isPressed) return;
	Dimension d = sizeSpecific();
	
	if ( !isEnabled() )
	    g.setColor(ColorUtils.between(g.getColor(),getBackground()));
	// The tick's two strokes run from the left middle down to the bottom centre, then up to the
	// top-right corner.
	g.drawLine(0,d.height/2,d.width/2,d.height);
	g.drawLine(d.width/2-1,d.height,d.width-1,0);
    }

}
