package tm.awt;

import java.awt.Event;
import java.awt.Frame;

// Like a RigidText but holds real numbers.

public class RealText extends RigidText
{
    private final static String CL = "RealText";

    // The last valid text.
    private String lastText;

    public RealText(int columns)
    {
	super("", columns);
    }

    public RealText(double value, int columns)
    {
	this(columns);
	setReal(value);
    }

    public void setReal(double value)
    {
	lastText = Double.toString(value);
	setText(lastText);
    }

    public double parseReal(String s) throws NumberFormatException
    {
	return Double.valueOf(s).doubleValue();
    }

    /**
     * Unparsable text is replaced by the last valid text, and that value is returned. lastText is
     * set only by setReal or a valid action event, so one of them must come first.
     */
    public double getReal()
    {
	try
	{
	    return parseReal(getText());
	}
	catch(NumberFormatException e)
	{
	    setText(lastText);  // Reset to last valid text.
	    return parseReal(lastText);
	}
    }

    public boolean handleEvent (Event event)
    {
	if (event.id == Event.ACTION_EVENT)
	{
	    try
	    { // Check text format.
		String text = getText();
		Double temp = Double.valueOf(text);
		double d = temp.doubleValue();
		event.arg = temp;
		// `when` carries the raw bits of the parsed double, which Double.longBitsToDouble
		// recovers.
		event.when = java.lang.Double.doubleToLongBits(d);
		event.target = this;
		lastText = text;
		// The text is valid, so the event with its Double argument passes on to the containers.
		return false;  // Continue up containment tree.
	    }
	    catch(NumberFormatException nfe)
	    { // Bad format. Don't continue up containment tree.
		setText(lastText);  // Reset to last valid text.
		return true;  // Local handling of the event (setText()) took
			      // place.  Don't continue up containment tree.
	    }
	}
	else
	{
	    return super.handleEvent(event);
	}
    }
    
    public static void main (String[] args)
    {
	Frame f = new Frame();
	f.add("Center", new RealText(214, 8));
	f.setTitle("RealTextTest");
	f.resize(600, 100);
	f.show();
    }
}
