package tm.awt;

public interface PropertyEditor
{

    // Lets user edit multiple objects from settings
    // of single PropertyEditor.
    void setEditedObject(Object object);

    // The following three methods allow
    // editing without applying until finished.
    void setOriginal();
    void setCurrent ();
    void setDefaults();
    /**
     * applyToObject lets one editor's settings be written to several objects.
     */
    void apply();    // Applies to the edited object.
    void applyToObject(Object object);

}
