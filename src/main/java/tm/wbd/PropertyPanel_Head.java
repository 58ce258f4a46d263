/*
 * Builds a labelled AWT panel for one line head: a style choice and two real-valued fields, a
 * width factor and a length factor. The constructor puts the Style label and choice and the
 * WidthFactor label and field on row 0. It puts the LengthFactor label and field on row 1, in
 * columns 2 and 3 under the width factor, which leaves row 1's first two columns empty. The
 * setters and getters pass values straight through to the choice and the two RealText fields.
 */
package tm.wbd;

import java.awt.Choice;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import tm.awt.Label2;
import tm.awt.LabelledPanel;
import tm.awt.RealText;

/**
 * Panel for editing the style and proportions of a line head.
 */

public class PropertyPanel_Head extends LabelledPanel
{
    final private static String         CL = "PropertyPanel_Head";

    private Choice                      styleC;
    private RealText                    widthFactorC;
    private RealText                    lengthFactorC;

    public PropertyPanel_Head (String label)
    {
        super (label);

        GridBagLayout lm = new GridBagLayout ();
        setLayout (lm);
        GridBagConstraints gbc = new GridBagConstraints ();
        gbc.gridy = 0; gbc.gridx = 0; gbc.gridheight = 1; gbc.gridwidth = 1;
        gbc.fill = GridBagConstraints.NONE; gbc.weighty = 0.; gbc.weightx = 0.25;
        gbc.ipady = 0; gbc.ipadx = 0; gbc.anchor = GridBagConstraints.EAST;
        gbc.insets = new Insets (0, 0, 0, 0);
        Label2 L1 = new Label2 ("Style:"); lm.setConstraints (L1, gbc); add (L1);

        gbc.gridy = 0; gbc.gridx = 1; gbc.gridheight = 1; gbc.gridwidth = 1;
        gbc.fill = GridBagConstraints.NONE; gbc.weighty = 0.; gbc.weightx = 0.25;
        gbc.ipady = 0; gbc.ipadx = 0; gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets (0, 0, 0, 16);
        // Five style names are offered. setStyle and getStyle exchange these exact strings rather
        // than indices.
        styleC = new Choice ();
        styleC.addItem ("Empty");
        styleC.addItem ("Arrow");
        styleC.addItem ("Stealth");
        styleC.addItem ("Oval");
        styleC.addItem ("Diamond");
        lm.setConstraints (styleC, gbc); add (styleC);

        gbc.gridy = 0; gbc.gridx = 2; gbc.gridheight = 1; gbc.gridwidth = 1;
        gbc.fill = GridBagConstraints.NONE; gbc.weighty = 0.; gbc.weightx = 0.25;
        gbc.ipady = 0; gbc.ipadx = 0; gbc.anchor = GridBagConstraints.EAST;
        gbc.insets = new Insets (0, 0, 0, 0);
        Label2 L2 = new Label2 ("WidthFactor:"); lm.setConstraints (L2, gbc); add (L2);

        gbc.gridy = 0; gbc.gridx = 3; gbc.gridheight = 1; gbc.gridwidth = 1;
        gbc.fill = GridBagConstraints.NONE; gbc.weighty = 0.; gbc.weightx = 0.25;
        gbc.ipady = 0; gbc.ipadx = 0; gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets (0, 0, 0, 0);
        // The width field sits in column 3. The length field goes into the same column one row
        // down, so the two factors line up vertically.
        widthFactorC = new RealText (6); lm.setConstraints (widthFactorC, gbc); add (widthFactorC);

        gbc.gridy = 1; gbc.gridx = 2; gbc.gridheight = 1; gbc.gridwidth = 1;
        gbc.fill = GridBagConstraints.NONE; gbc.weighty = 0.; gbc.weightx = 0.25;
        gbc.ipady = 0; gbc.ipadx = 0; gbc.anchor = GridBagConstraints.EAST;
        gbc.insets = new Insets (0, 0, 0, 0);
        Label2 L3 = new Label2 ("LengthFactor:"); lm.setConstraints (L3, gbc); add (L3);

        gbc.gridy = 1; gbc.gridx = 3; gbc.gridheight = 1; gbc.gridwidth = 1;
        gbc.fill = GridBagConstraints.NONE; gbc.weighty = 0.; gbc.weightx = 0.25;
        gbc.ipady = 0; gbc.ipadx = 0; gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets (0, 0, 0, 0);
        lengthFactorC = new RealText (6); lm.setConstraints (lengthFactorC, gbc); add (lengthFactorC);
    }

    /**
     * Selects by item text, so the string must match one of the five entries for that entry to be
     * chosen.
     */
    public void setStyle (String style)
    {
        styleC.select (style);
    }

    public String getStyle ()
    {
        return styleC.getSelectedItem ();
    }

    public void setWidthFactor (double widthFactor)
    {
        widthFactorC.setReal (widthFactor);
    }

    /**
     * Returns whatever the RealText field yields for its current text, including edits the user
     * made after setWidthFactor.
     */
    public double getWidthFactor ()
    {
        return widthFactorC.getReal ();
    }

    public void setLengthFactor (double lengthFactor)
    {
        lengthFactorC.setReal (lengthFactor);
    }

    public double getLengthFactor ()
    {
        return lengthFactorC.getReal ();
    }
    
    /**
     * Harness that builds two independent instances labelled BegHead and EndHead and stacks them
     * North and Center in one frame.
     */
    public static void main (String args[])
    {
        PropertyPanel_Head bh = new PropertyPanel_Head ("BegHead");
        PropertyPanel_Head eh = new PropertyPanel_Head ("EndHead");

        Frame f = new Frame ();
        f.add ("North", bh);
        f.add ("Center", eh);
        f.setTitle ("PropertyPanel_HeadTest");
        f.pack (); f.show ();
    }
}
