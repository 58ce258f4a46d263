/*
 * Modal dialog that holds a ColorPanel above a row with Cancel and OK buttons. Cancel just hides
 * the dialog. OK, or an action coming from the colour panel, hides it and re-targets the event to
 * the dialog with the chosen Color as arg. It then returns false so the event keeps propagating
 * outward. Other action events are swallowed.
 */
package tm.awt;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.GridLayout;
import java.awt.Insets;

public class ColorDialog extends Dialog2E {
    private static final String CL = "ColorDialog";

    private ColorPanel		colorPanel = new ColorPanel();
    private final LabelButton	cancelButton = new LabelButton("Cancel");
    private final LabelButton	okButton = new LabelButton("OK");
    
    public ColorDialog(Component parent) {
	// Dialog2 takes the owning frame and the colours and font from parent.
	super(parent,true);
	Container p2 = new RimPanel(true);
	p2.setLayout(new BorderLayout());
	p2.add("Center",colorPanel);
	add("Center",p2);
	Container p = new RimPanel(new Insets(4,20,4,20));
	p.setLayout(new GridLayout(1,2,10,0));
	p.add(cancelButton);
	p.add(okButton);
	add("South",p);
	setTitle("ColorDialog");
	pack();
	Dimension d = size();
	resize(d.width,d.height);
    }

    public boolean handleEvent(Event evt) {
	if (evt.id == Event.ACTION_EVENT) {
	    if (evt.target == cancelButton) {
		hide();
		return true;
	    }
	    else if (evt.target == okButton || evt.target == colorPanel) {
		// dispatch event
		evt.target = this;
		evt.arg = colorPanel.getColor();
		hide();
		// false marks the event as unhandled, so AWT passes the re-targeted event on to the
		// dialog's parent.
		return false;
	    }
	   // for economy of interface do not pass any other event
	    else return true; 
	}
	else return super.handleEvent(evt);
    }

    public String toString() {
	return "ColorDialog[cp=" + colorPanel + "]";
    }




    public static void main(String args[]) {
	ColorDialogTest d = new ColorDialogTest();
    }

}
