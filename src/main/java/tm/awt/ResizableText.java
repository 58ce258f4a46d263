/*
 * Wraps a text field whose column count is recalculated from its given width on every reshape.
 * Because columns are fixed when a TextField is built, the inner field is replaced with a fresh
 * one that keeps its text, colours and font. Reporting a preferred and minimum width of 0 leaves
 * the width entirely to the layout.
 */
package tm.awt;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.TextField;

// A RigidText whose number of columns follows its width
// when it is reshaped.
public class ResizableText extends RigidText
{
    private final static String CL = "ResizableText";

    private final static int BORDER = 4; // TextField border size.

    private int charWidth;
    private int border;

    public ResizableText (String text)
    {
	// The initial column count equals the text length, for example 26 for main's sample, and is
	// used once by the first reshape to work out the character width.
	super(text, text.length());
    }

    public final Dimension preferredSize ()
    {
	Dimension d = super.preferredSize();
	d.width = 0;
	return d;
    }

    public final Dimension minimumSize ()
    {
	Dimension d = super.minimumSize();
	d.width = 0;
	return d;
    }

    public void reshape (int x, int y, int width, int height)
    {
	    String text = textField.getText();
	    if (charWidth == 0)
	    {    // charWidth is computed at the first reshape.
		    // With a minimum width of 100 and 8 columns: (100-4)/9 = 10 pixels per character, so
		    // border = 14.
		    charWidth = (textField.minimumSize().width-BORDER)
			/(textColumns+1);
		    border = charWidth+BORDER;
	    }
	    // Continuing the example, a width of 300 gives (300-14)/10-1 = 27 columns. A width of 10
	    // gives 0-1 = -1, which Math.max below raises to 0.
	    textColumns = (width-border)/charWidth-1;
	    // Replace the text field, keeping its colors and font.
	    Color bg = textField.getBackground();
	    Color fg = textField.getForeground();
	    Font  ft = textField.getFont();
	    remove(textField);
	    textField = new TextField(text, Math.max(textColumns, 0));
	    textField.setBackground(bg);
	    textField.setForeground(fg);
	    textField.setFont(ft);
	    add("Center", textField);
	super.reshape(x, y, width, height);
    }

    public boolean handleEvent (Event event)
    {
	// Key releases from the inner field return false and skip RigidText's handling, so they
	// continue up the containment tree.
	if (event.target == textField && event.id == Event.KEY_RELEASE)
	{
	    return false; // Don't handle this event.
	}
	else
	{
	    return super.handleEvent(event);
	}
    }

    public static void main (String[] args)
    {
	ResizableText rt =
	new ResizableText("1 22 333 4444 55555 666666");
	Frame f = new Frame();
	f.add("Center", rt);
	f.setTitle("ResizableTextTest");
	f.resize(600, 100);
	f.show();
    }

}
