/*
 * Text field holding a colour as text: setColor writes ColorUtils.toString, and getColor parses
 * the text with fromString on every call. On an action event it re-targets the event to itself
 * with the parsed colour and returns false, so the enclosing panel handles it. Text that parses to
 * null is replaced by "transp", which is also how a null colour is written.
 */
package tm.awt;

import java.awt.Color;
import java.awt.Event;

public class ColorText extends RigidText {
    private static final String CL = "ColorText";	
	
    public ColorText() {
	super("",6);
    }

    public ColorText(Color c) {
	this();
	setColor(c);
    }

    public void setColor(Color c) {
	setText(ColorUtils.toString(c));
    }

    public Color getColor() {
	return ColorUtils.fromString( getText() );
    }

    public boolean handleEvent(Event evt) {
	if (evt.id == Event.ACTION_EVENT) {
	    // pass and modify event
	    evt.target = this;
	    evt.arg = getColor();
	    if (evt.arg == null) setText("transp");
	    return false;
	}
	else return super.handleEvent(evt);
    }

}
