package tm.awt;

import java.awt.Panel;

// Doesn't define setLayout().  Child classes can use
// their own or plain setLayout(gbl).

public abstract class PropertyPanel extends Panel implements PropertyEditor
{
    /**
     * These defaults do nothing, so a subclass overrides only what it supports.
     */
    public void setEditedObject(Object object)
    {
    }
    public void setCurrent ()
    {
    }
    public void setOriginal ()
    {
    }
    public void setDefaults ()
    {
    }
    // Subclasses override apply() to apply the edited values
    // to the edited object.
    public void apply()
    {
    }
    public void applyToObject(Object object)
    {
    }

}
