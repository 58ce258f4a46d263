package tm.awt;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.Hashtable;

// A dialog containing a property panel and buttons.

public class PropertyDialog extends Dialog2E implements PropertyEditor
{
    private final static String CL = "PropertyDialog";

    // Predefined button sets.
    public final static int DEFAULTS = 1 << 0;
    public final static int ORIGINAL = 1 << 1;
    public final static int CANCEL   = 1 << 2;
    public final static int APPLY    = 1 << 3;
    public final static int OK       = 1 << 4;
    /**
     * TWO is OK plus Cancel. NODEF is every button except Defaults. ALL sets all five bits, which
     * is 31.
     */
    public final static int TWO      = OK       | CANCEL;
    public final static int NODEF    = ORIGINAL | APPLY | TWO;
    public final static int ALL      = DEFAULTS | NODEF;

    // The buttons (their respective instance variables are not null
    // iff they are in the button set).
    private LabelButton defaultsButton;
    private LabelButton originalButton;
    private LabelButton cancelButton;
    private LabelButton applyButton;
    private LabelButton okButton;

    private PropertyPanel propertyPanel;
    private Object editedObject;

    /**
     * The dialog is modal. Buttons always appear in bit order (Defaults, Original, Cancel, Apply,
     * OK), whatever order the set was built in.
     */
    public PropertyDialog (int buttonSet, Component parent,
	                   PropertyPanel propertyPanel)
    {
	super(parent, true);  // (super(parent, modal);)

	this.propertyPanel = propertyPanel;
	RimPanel propertyRim = new RimPanel(true); // Panel containing PP.
	propertyRim.setLayout(new BorderLayout());
	propertyRim.add("Center", this.propertyPanel);
	add("Center", propertyRim);
	RimPanel buttonRim = new RimPanel
	    (new Insets(4, 20, 4, 20));  // Panel containing buttons.
	// Count the buttons in the set.
	int nBits = 0;
	// Only bits 0 to 4 are counted, and higher bits are ignored. For example, NODEF (2|4|8|16 =
	// 30) gives a four-column row.
	for (int i=0;  i<5;  ++i)
	{
	    if ((buttonSet >> i & 1) == 1)
	    {
		++nBits;
	    }
	}
	buttonRim.setLayout(new GridLayout(1, nBits, 10, 0));
	if ((buttonSet & DEFAULTS) == DEFAULTS)
	{
	    buttonRim.add(defaultsButton = new LabelButton("Defaults"));
	}
	if ((buttonSet & ORIGINAL) == ORIGINAL)
	{
	    buttonRim.add(originalButton = new LabelButton("Original"));
	}
	if ((buttonSet & CANCEL  ) == CANCEL  )
	{
	    buttonRim.add(cancelButton   = new LabelButton("Cancel"  ));
	}
	if ((buttonSet & APPLY   ) == APPLY   )
	{
	    buttonRim.add(applyButton    = new LabelButton("Apply"   ));
	}
	if ((buttonSet & OK      ) == OK      )
	{
	    buttonRim.add(okButton       = new LabelButton("OK"      ));
	}
	add("South", buttonRim);
	pack();
	Dimension size = size();
	resize(size.width, size.height);
    }

    public void setEditedObject (Object object)
    {
	propertyPanel.setEditedObject(object);
	editedObject = object;
    }

    public void setOriginal ()
    {
	propertyPanel.setOriginal();
    }

    public void setCurrent ()
    {
	propertyPanel.setCurrent();
    }

    public void setDefaults ()
    {
	propertyPanel.setDefaults();
    }

    /**
     * After applying, the fields are reloaded from the object so they show what the object
     * actually holds.
     */
    public void apply ()
    {
	propertyPanel.apply();
	propertyPanel.setCurrent();
    }

    public void applyToObject (Object object)
    {
	propertyPanel.applyToObject(object);
    }

    /**
     * Button fields absent from the set stay null, and the unmatched action events go to the
     * superclass.
     */
    public boolean handleEvent (Event event)
    {
	if (event.id == Event.ACTION_EVENT)
	{
	    if (event.target == defaultsButton)
	    {
		propertyPanel.setDefaults();
	    }
	    else if (event.target == originalButton)
	    {
		propertyPanel.setOriginal();
	    }
	    else if (event.target == cancelButton)
	    {
		hide();
	    }
	    else if (event.target == applyButton)
	    {
		propertyPanel.apply();
		propertyPanel.setCurrent();
	    }
	    else if (event.target == okButton)
	    {
		// OK applies and hides without reloading the fields.
		propertyPanel.apply();
		hide();
	    }
	    else
	    {
		return super.handleEvent(event);
	    }
	    return true;
	}
	else
	{
	    return super.handleEvent(event);
	}
    }

    // Registered editors map property names to
    // PropertyDialog objects.  Classes using
    // the same PropertyDialog may have their
    // own name for the property.

    protected static Hashtable editors = new Hashtable();

    // If the name already has an entry, nothing is
    // changed and registerEditor() returns false.
    // Else the editor is registered and
    // registerEditor() returns true.
    public static boolean registerEditor (String name, PropertyDialog editor)
    {
	// The table is static and shared by every dialog. Hashtable rejects a null name with
	// NullPointerException.
	if (editors.containsKey(name))
	{
	    return false;
	}
	else
	{
	    editors.put(name, editor);
	    return true;
	}
    }

    public static PropertyDialog getEditor (String name)
    {
	return (PropertyDialog)editors.get(name);
    }

    // Shows the editor registered under name, editing
    // editedObject.  Returns false if no editor is
    // registered under name.
    public static boolean showEditor (String name, String title,
	                              Object editedObject, Component parent)
    {
        PropertyDialog editor = (PropertyDialog)editors.get(name);
	if (editor == null)
	{
	    return false;
	}
	else
	{
	    editor.setTitle(title);
	    // Setting the object snapshots its originals before the dialog shows.
	    editor.setEditedObject(editedObject);
	    editor.setParent(parent);
	    // The dialog is packed again because the title and the object's values may change its
	    // size.
	    editor.pack();
	    editor.show();
	    return true;
	}
    }

    public String toString ()
    {
	return ("PropertyDialog[pp="+propertyPanel+"]");
    }

    public static void main (String[] args)
    {
	new PropertyDialogTest();
    }

}
