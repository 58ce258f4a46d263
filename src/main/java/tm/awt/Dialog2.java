/*
 * Dialog base that gets its owning frame from any component through AwtUtils.getFrame and copies
 * that component's background, foreground and font. Closing the window only hides the dialog, and
 * show asks for focus after showing.
 */
package tm.awt;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.Frame;

 public class Dialog2 extends Dialog {
     private static final String CL = "Dialog2";
	
    protected Component	componentParent;
    protected Frame	frame;
    protected Dialog2(Frame parentFrame, Component parent, boolean modal) {
	super(parentFrame, modal);
	frame = parentFrame;
	setParent(parent);
    }
	
    public Dialog2(Component parent, boolean modal) {
	this(AwtUtils.getFrame(parent),parent,modal);
    }

    public void setParent(Component c) {
	// The component's colours and font are read at once, so a null parent fails here with
	// NullPointerException.
	setBackground(c.getBackground());
	setForeground(c.getForeground());
	setFont(c.getFont());
	componentParent = c;
    }
	
    public boolean handleEvent(Event evt) {
	if (evt.id == Event.WINDOW_DESTROY) {
	    hide();
	    return true;
	}
	else return super.handleEvent(evt);
    }

    public void show() {
	super.show();
	requestFocus();
    }

    
    public static void main(String args[]) {
	Dialog2Test d = new Dialog2Test();
    }

}
