/*
 * Builds a labelled AWT panel of integer fields for a position and a size, plus a size-lock
 * checkbox. The constructor places a Position row and a Size row on a GridBagLayout, and each row
 * pairs its y and x fields inside a small FlowLayout sub-panel. The accessors read and write those
 * fields directly. Values go in y first, then x. Nothing here links the size lock to the size
 * fields, so any rule the lock stands for is left to the caller.
 */
package tm.wbd;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;

import tm.awt.Checkbox2;
import tm.awt.IntegerText;
import tm.awt.Label2;
import tm.awt.LabelledPanel;

/**
 * Panel for editing position, size and size lock.
 */

public class PropertyPanel_Geometry extends LabelledPanel
{
    final private static String         CL = "PropertyPanel_Geometry";

    /**
     * Fields are declared and laid out y before x, which matches the argument order of setPos and
     * setSiz.
     */
    private IntegerText                 yposC;
    private IntegerText                 xposC;
    private IntegerText                 ysizC;
    private IntegerText                 xsizC;
    private Checkbox2                   sizeLockedC;

    public PropertyPanel_Geometry (String label)
    {
        super (label);

        GridBagLayout lm = new GridBagLayout ();
        setLayout (lm);
        GridBagConstraints gbc = new GridBagConstraints ();
        gbc.gridy = 0; gbc.gridx = 0; gbc.gridheight = 1; gbc.gridwidth = 1;
        gbc.fill = GridBagConstraints.NONE; gbc.weighty = 0.; gbc.weightx = 0.25;
        gbc.ipady = 0; gbc.ipadx = 0; gbc.anchor = GridBagConstraints.EAST;
        gbc.insets = new Insets (0, 0, 0, 0);
        Label2 L1 = new Label2 ("Position:"); lm.setConstraints (L1, gbc); add (L1);

        gbc.gridy = 0; gbc.gridx = 1; gbc.gridheight = 1; gbc.gridwidth = 1;
        gbc.fill = GridBagConstraints.NONE; gbc.weighty = 0.; gbc.weightx = 0.25;
        gbc.ipady = 0; gbc.ipadx = 0; gbc.anchor = GridBagConstraints.WEST;
        // The 16-pixel right inset separates the position pair from whatever is to its right. Row
        // 0 has nothing in columns 2 and 3.
        gbc.insets = new Insets (0, 0, 0, 16);
        yposC = new IntegerText (4); xposC = new IntegerText (4);
        // A nested panel with left alignment and zero gaps lets both fields share the single grid
        // cell in column 1, with y on the left and x on the right.
        Container C11 = new Panel (); C11.setLayout (new FlowLayout (FlowLayout.LEFT, 0, 0));
        C11.add (yposC); C11.add (xposC);
        lm.setConstraints (C11, gbc); add (C11);

        gbc.gridy = 1; gbc.gridx = 0; gbc.gridheight = 1; gbc.gridwidth = 1;
        gbc.fill = GridBagConstraints.NONE; gbc.weighty = 0.; gbc.weightx = 0.25;
        gbc.ipady = 0; gbc.ipadx = 0; gbc.anchor = GridBagConstraints.EAST;
        gbc.insets = new Insets (0, 0, 0, 0);
        Label2 L2 = new Label2 ("Size:"); lm.setConstraints (L2, gbc); add (L2);

        gbc.gridy = 1; gbc.gridx = 1; gbc.gridheight = 1; gbc.gridwidth = 1;
        gbc.fill = GridBagConstraints.NONE; gbc.weighty = 0.; gbc.weightx = 0.25;
        gbc.ipady = 0; gbc.ipadx = 0; gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets (0, 0, 0, 0);
        ysizC = new IntegerText (4); xsizC = new IntegerText (4);
        Container C21 = new Panel (); C21.setLayout (new FlowLayout (FlowLayout.LEFT, 0, 0));
        C21.add (ysizC); C21.add (xsizC);
        lm.setConstraints (C21, gbc); add (C21);

        // The SizeLock label and checkbox extend only the Size row, into columns 2 and 3.
        gbc.gridy = 1; gbc.gridx = 2; gbc.gridheight = 1; gbc.gridwidth = 1;
        gbc.fill = GridBagConstraints.NONE; gbc.weighty = 0.; gbc.weightx = 0.25;
        gbc.ipady = 0; gbc.ipadx = 0; gbc.anchor = GridBagConstraints.EAST;
        gbc.insets = new Insets (0, 0, 0, 0);
        Label2 L3 = new Label2 ("SizeLock:"); lm.setConstraints (L3, gbc); add (L3);

        gbc.gridy = 1; gbc.gridx = 3; gbc.gridheight = 1; gbc.gridwidth = 1;
        gbc.fill = GridBagConstraints.NONE; gbc.weighty = 0.; gbc.weightx = 0.25;
        gbc.ipady = 0; gbc.ipadx = 0; gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets (0, 0, 0, 0);
        sizeLockedC = new Checkbox2 ("SizeLock", false);
        lm.setConstraints (sizeLockedC, gbc); add (sizeLockedC);
    }

    /**
     * Takes y before x, not the usual x, y order. Swapping the arguments at a call site transposes
     * the position without any error.
     */
    public void setPos (int y, int x)
    {
        yposC.setInt (y); xposC.setInt (x);
    }

    public int getYPos ()
    {
        return yposC.getInt ();
    }

    public int getXPos ()
    {
        return xposC.getInt ();
    }

    public void setSiz (int y, int x)
    {
        ysizC.setInt (y); xsizC.setInt (x);
    }

    /**
     * Single-axis setters let a caller update one dimension and leave the other field as it is.
     */
    public void setYSiz (int y)
    {
        ysizC.setInt (y);
    }

    public int getYSiz ()
    {
        return ysizC.getInt ();
    }

    public void setXSiz (int x)
    {
        xsizC.setInt (x);
    }

    public int getXSiz ()
    {
        return xsizC.getInt ();
    }

    /**
     * Only stores the checkbox state. This panel does not disable or check the size fields based
     * on it.
     */
    public void setSizeLocked (boolean locked)
    {
        sizeLockedC.setState (locked);
    }

    public boolean getSizeLocked ()
    {
        return sizeLockedC.getState ();
    }

    public static void main (String args[])
    {
        // Stand-alone harness that shows one panel in a frame for viewing by hand.
        PropertyPanel_Geometry pp = new PropertyPanel_Geometry ("Geometry");

        Frame f = new Frame ();
        f.add ("North", pp);
        f.setTitle ("PropertyPanel_GeometryTest");
        f.pack (); f.show ();
    }
}
