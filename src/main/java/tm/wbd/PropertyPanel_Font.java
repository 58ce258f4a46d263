/*
 * Builds a labelled AWT panel whose controls edit a font's name, size, bold and italic flags, plus
 * a separate color value. The constructor lays the controls out on a three-row GridBagLayout.
 * setFontProp and getFontProp move a java.awt.Font into and out of the name, size and style
 * controls, while setColor and getColor handle the color field on its own. The Browse button goes
 * through handleEvent to a color editor shared through PropertyDialog's registry, and any action
 * event carrying a Color writes back into the color field.
 */
package tm.wbd;

import java.awt.Choice;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import tm.awt.Button2;
import tm.awt.Checkbox2;
import tm.awt.ColorPanel;
import tm.awt.ColorText;
import tm.awt.IntegerText;
import tm.awt.Label2;
import tm.awt.LabelButton;
import tm.awt.LabelledPanel;
import tm.awt.PropertyDialog;

/**
 * Panel for editing font name, size, style and color.
 */

public class PropertyPanel_Font extends LabelledPanel
{
    final private static String         CL = "PropertyPanel_Font";

    private Choice                      nameC;
    private IntegerText                 sizeC;
    private Checkbox2                   boldC;
    private Checkbox2                   italicC;
    private ColorText                   colorC;
    private Button2                     colorBrowseC;
    /**
     * Static, so every font panel shares it. handleEvent refreshes it from the registry under the
     * name Color and only creates and registers a new one when the registry returns null.
     */
    private static PropertyDialog       colorE;

    /**
     * Uses the AWT 1.0 event model: the superclass sees every event first, and only action events
     * are examined after that.
     */
    public boolean handleEvent (Event evt)
    {
        super.handleEvent (evt);

        if (evt.id == Event.ACTION_EVENT)
        {
            // The Browse button opens the editor, while any other action event whose argument is a
            // Color, from whatever source, replaces the color field's value.
            if (evt.target == colorBrowseC)
            {
                // The editor is looked up before one is created. The first Browse click in any
                // panel builds and registers the dialog, and later clicks from this or another
                // panel reuse the registered one.
                colorE = PropertyDialog.getEditor ("Color");
                if (colorE == null)
                {
                    colorE = new PropertyDialog (20, this, new ColorPanel ());
                    PropertyDialog.registerEditor ("Color", colorE);
                }
                // Opens the editor seeded with the color currently in the color field, with the
                // key FontColor and this panel passed alongside it.
                PropertyDialog.showEditor ("Color", "FontColor", getColor (), this);
            }

            else if (evt.arg instanceof Color)
                setColor ((Color) evt.arg);
        }

        // Returning false marks the event as unhandled, so AWT keeps passing it up to the parent
        // container even after it has been acted on here.
        return false;
    }

    public PropertyPanel_Font (String label)
    {
        super (label);

        // Three rows: the name label and choice; size, bold and italic, each as a label and
        // control pair; then the color label, the color field and the Browse button. Every cell
        // uses fill NONE, so components keep their preferred size, and weightx only shares out
        // spare width among the columns.
        GridBagLayout lm = new GridBagLayout ();
        setLayout (lm);
        GridBagConstraints gbc = new GridBagConstraints ();
        gbc.gridy = 0; gbc.gridx = 0; gbc.gridheight = 1; gbc.gridwidth = 1;
        gbc.fill = GridBagConstraints.NONE; gbc.weighty = 0.; gbc.weightx = 0.33;
        gbc.ipady = 0; gbc.ipadx = 0; gbc.anchor = GridBagConstraints.EAST;
        gbc.insets = new Insets (0, 0, 0, 0);
        Label2 L1 = new Label2 ("Name:"); lm.setConstraints (L1, gbc); add (L1);

        // REMAINDER, so the name choice ends the first row.
        gbc.gridy = 0; gbc.gridx = 1; gbc.gridheight = 1; gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.NONE; gbc.weighty = 0.; gbc.weightx = 0.67;
        gbc.ipady = 0; gbc.ipadx = 0; gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets (0, 0, 0, 16);
        // Only these six names are offered. setFontProp selects by matching the font's name
        // against them.
        nameC = new Choice ();
        nameC.addItem ("Arial");
        nameC.addItem ("Courier");
        nameC.addItem ("Dialog");
        nameC.addItem ("DialogInput");
        nameC.addItem ("Helvetica");
        nameC.addItem ("TimesRoman");
        lm.setConstraints (nameC, gbc); add (nameC);

        gbc.gridy = 1; gbc.gridx = 0; gbc.gridheight = 1; gbc.gridwidth = 1;
        gbc.fill = GridBagConstraints.NONE; gbc.weighty = 0.; gbc.weightx = 0.33;
        gbc.ipady = 0; gbc.ipadx = 0; gbc.anchor = GridBagConstraints.EAST;
        gbc.insets = new Insets (0, 0, 0, 0);
        Label2 L2 = new Label2 ("Size:"); lm.setConstraints (L2, gbc); add (L2);

        gbc.gridy = 1; gbc.gridx = 1; gbc.gridheight = 1; gbc.gridwidth = 1;
        gbc.fill = GridBagConstraints.NONE; gbc.weighty = 0.; gbc.weightx = 0.33;
        gbc.ipady = 0; gbc.ipadx = 0; gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets (0, 0, 0, 0);
        sizeC = new IntegerText (24L, 3);
        lm.setConstraints (sizeC, gbc); add (sizeC);

        gbc.gridy = 1; gbc.gridx = 2; gbc.gridheight = 1; gbc.gridwidth = 1;
        gbc.fill = GridBagConstraints.NONE; gbc.weighty = 0.; gbc.weightx = 0.1;
        gbc.ipady = 0; gbc.ipadx = 0; gbc.anchor = GridBagConstraints.EAST;
        gbc.insets = new Insets (0, 0, 0, 0);
        Label2 L3 = new Label2 ("Bold:"); lm.setConstraints (L3, gbc); add (L3);

        gbc.gridy = 1; gbc.gridx = 3; gbc.gridheight = 1; gbc.gridwidth = 1;
        gbc.fill = GridBagConstraints.NONE; gbc.weighty = 0.; gbc.weightx = 0.7;
        gbc.ipady = 0; gbc.ipadx = 0; gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets (0, 0, 0, 0);
        boldC = new Checkbox2 ("Bold", true);
        lm.setConstraints (boldC, gbc); add (boldC);

        gbc.gridy = 1; gbc.gridx = 4; gbc.gridheight = 1; gbc.gridwidth = 1;
        gbc.fill = GridBagConstraints.NONE; gbc.weighty = 0.; gbc.weightx = 0.1;
        gbc.ipady = 0; gbc.ipadx = 0; gbc.anchor = GridBagConstraints.EAST;
        gbc.insets = new Insets (0, 0, 0, 0);
        Label2 L4 = new Label2 ("Italic:"); lm.setConstraints (L4, gbc); add (L4);

        gbc.gridy = 1; gbc.gridx = 5; gbc.gridheight = 1; gbc.gridwidth = 1;
        gbc.fill = GridBagConstraints.NONE; gbc.weighty = 0.; gbc.weightx = 0.7;
        gbc.ipady = 0; gbc.ipadx = 0; gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets (0, 0, 0, 0);
        italicC = new Checkbox2 ("Italic", false);
        lm.setConstraints (italicC, gbc); add (italicC);

        gbc.gridy = 2; gbc.gridx = 0; gbc.gridheight = 1; gbc.gridwidth = 1;
        gbc.fill = GridBagConstraints.NONE; gbc.weighty = 0.; gbc.weightx = 0.33;
        gbc.ipady = 0; gbc.ipadx = 0; gbc.anchor = GridBagConstraints.EAST;
        gbc.insets = new Insets (0, 0, 0, 0);
        Label2 L5 = new Label2 ("Color:"); lm.setConstraints (L5, gbc); add (L5);

        gbc.gridy = 2; gbc.gridx = 1; gbc.gridheight = 1; gbc.gridwidth = 1;
        gbc.fill = GridBagConstraints.NONE; gbc.weighty = 0.; gbc.weightx = 0.33;
        gbc.ipady = 0; gbc.ipadx = 0; gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets (0, 0, 0, 0);
        colorC = new ColorText ();
        lm.setConstraints (colorC, gbc); add (colorC);

        // REMAINDER lets the Browse button take every column left in the last row, from column 2
        // onward.
        gbc.gridy = 2; gbc.gridx = 2; gbc.gridheight = 1; gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.NONE; gbc.weighty = 0.; gbc.weightx = 0.34;
        gbc.ipady = 0; gbc.ipadx = 0; gbc.anchor = GridBagConstraints.CENTER;
        gbc.insets = new Insets (0, 0, 0, 0);
        colorBrowseC = new LabelButton ("Browse...");
        lm.setConstraints (colorBrowseC, gbc); add (colorBrowseC);
    }

    public void setFontProp (Font f)
    {
        // A null font throws NullPointerException here. Color is not part of a Font, so the color
        // field is left untouched and must be set through setColor.
        nameC.select (f.getName ());
        sizeC.setInt (f.getSize ());
        boldC.setState (f.isBold ());
        italicC.setState (f.isItalic ());
    }

    public Font getFontProp ()
    {
        // Style bits are ORed onto PLAIN (0). Bold alone gives BOLD (1), italic alone gives ITALIC
        // (2), and both give 3.
        int style = Font.PLAIN;
        if (boldC.getState ()) style |= Font.BOLD;
        if (italicC.getState ()) style |= Font.ITALIC;

        // A new Font is built on every call from the selected name and whatever integer the size
        // field yields, so it reflects edits made since the last setFontProp.
        Font f = new Font (nameC.getSelectedItem (), style, sizeC.getInt ());
        return f;
    }

    public void setColor (Color c)
    {
        colorC.setColor (c);
    }

    public Color getColor ()
    {
        return colorC.getColor ();
    }

    public static void main (String args[])
    {
        // Stand-alone harness that shows one panel in a frame for viewing by hand.
        PropertyPanel_Font pp = new PropertyPanel_Font ("Font");

        Frame f = new Frame ();
        f.add ("North", pp);
        f.setTitle ("PropertyPanel_FontTest");
        f.pack (); f.show ();
    }
}
