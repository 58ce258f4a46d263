/*
 * Lays out one row of four labelled integer fields for left, top, bottom and right margins, and
 * exposes them through one setter and four getters. The constructor places label-and-field pairs
 * left to right on a GridBagLayout. set writes all four fields at once, and each getter reads one
 * back, with no check that ties the values together.
 */
package tm.wbd;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import tm.awt.IntegerText;
import tm.awt.Label2;
import tm.awt.LabelledPanel;

/****************************************************************************
 * PropertyPanel_Margins.java
 * 
 * Panel showing the margins attributes for a TeXECanvasElement Textbox.
 * 
 * Left:<textfield> Top:  <textfield> Bottom: <textfield> Right:  <textfield>
 */

public class PropertyPanel_Margins extends LabelledPanel {
    private static final String CL = "PropertyPanel_Margins";
    /*-----------------------------------------------------------
    / PRIVATE VARS                                                                   
    /----------------------------------------------------------*/
    private IntegerText topC;
    /**
     * Each of the four margin fields is three columns wide and is read or written only through its
     * integer accessors.
     */
    private IntegerText leftC;
    private IntegerText bottomC;
    private IntegerText rightC;

    /*-----------------------------------------------------------
    / PUBLIC METHODS                                                                   
    /----------------------------------------------------------*/
    public PropertyPanel_Margins(String title) {
        super(title);
        // A single row of eight cells: columns 0, 2, 4 and 6 hold right-aligned labels and columns
        // 1, 3, 5 and 7 hold left-aligned fields, so each label sits flush against its own field.
        GridBagLayout layout = new GridBagLayout();
        this.setLayout(layout);
        GridBagConstraints constraints = new GridBagConstraints();
        // build the panel
        constraints.gridy = 0;
        constraints.gridx = 0;
        constraints.gridheight = 1;
        constraints.gridwidth = 1;
        constraints.fill = GridBagConstraints.NONE;
        constraints.weighty = 0;
        // Eight weights of 0.125 add to 1, so spare width is split evenly among the cells; with
        // fill NONE the components keep their preferred size.
        constraints.weightx = 0.125;
        constraints.ipady = 0;
        constraints.ipadx = 0;
        constraints.anchor = GridBagConstraints.EAST;
        constraints.insets = new Insets(0, 0, 0, 0);
        Label2 c2 = new Label2("Left:");
        // setConstraints keeps its own copy, which lets the same constraints object be reset for
        // each later component.
        layout.setConstraints(c2, constraints);
        this.add(c2);
        constraints.gridy = 0;
        constraints.gridx = 1;
        constraints.gridheight = 1;
        constraints.gridwidth = 1;
        constraints.fill = GridBagConstraints.NONE;
        constraints.weighty = 0;
        constraints.weightx = 0.125;
        constraints.ipady = 0;
        constraints.ipadx = 0;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(0, 0, 0, 0);
        leftC = new IntegerText(3);
        layout.setConstraints(leftC, constraints);
        this.add(leftC);
        constraints.gridy = 0;
        constraints.gridx = 2;
        constraints.gridheight = 1;
        constraints.gridwidth = 1;
        constraints.fill = GridBagConstraints.NONE;
        constraints.weighty = 0;
        constraints.weightx = 0.125;
        constraints.ipady = 0;
        constraints.ipadx = 0;
        constraints.anchor = GridBagConstraints.EAST;
        constraints.insets = new Insets(0, 0, 0, 0);
        // Top comes after Left on screen, although set takes top first; keep the two orders apart
        // when moving or adding fields.
        c2 = new Label2("Top:");
        layout.setConstraints(c2, constraints);
        this.add(c2);
        constraints.gridy = 0;
        constraints.gridx = 3;
        constraints.gridheight = 1;
        constraints.gridwidth = 1;
        constraints.fill = GridBagConstraints.NONE;
        constraints.weighty = 0;
        constraints.weightx = 0.125;
        constraints.ipady = 0;
        constraints.ipadx = 0;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(0, 0, 0, 0);
        topC = new IntegerText(3);
        layout.setConstraints(topC, constraints);
        this.add(topC);
        constraints.gridy = 0;
        constraints.gridx = 4;
        constraints.gridheight = 1;
        constraints.gridwidth = 1;
        constraints.fill = GridBagConstraints.NONE;
        constraints.weighty = 0;
        constraints.weightx = 0.125;
        constraints.ipady = 0;
        constraints.ipadx = 0;
        constraints.anchor = GridBagConstraints.EAST;
        constraints.insets = new Insets(0, 0, 0, 0);
        c2 = new Label2("Bottom:");
        layout.setConstraints(c2, constraints);
        this.add(c2);
        constraints.gridy = 0;
        constraints.gridx = 5;
        constraints.gridheight = 1;
        constraints.gridwidth = 1;
        constraints.fill = GridBagConstraints.NONE;
        constraints.weighty = 0;
        constraints.weightx = 0.125;
        constraints.ipady = 0;
        constraints.ipadx = 0;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(0, 0, 0, 0);
        bottomC = new IntegerText(3);
        layout.setConstraints(bottomC, constraints);
        this.add(bottomC);
        constraints.gridy = 0;
        constraints.gridx = 6;
        constraints.gridheight = 1;
        constraints.gridwidth = 1;
        constraints.fill = GridBagConstraints.NONE;
        constraints.weighty = 0;
        constraints.weightx = 0.125;
        constraints.ipady = 0;
        constraints.ipadx = 0;
        constraints.anchor = GridBagConstraints.EAST;
        constraints.insets = new Insets(0, 0, 0, 0);
        c2 = new Label2("Right:");
        layout.setConstraints(c2, constraints);
        this.add(c2);
        constraints.gridy = 0;
        constraints.gridx = 7;
        constraints.gridheight = 1;
        constraints.gridwidth = 1;
        constraints.fill = GridBagConstraints.NONE;
        constraints.weighty = 0;
        constraints.weightx = 0.125;
        constraints.ipady = 0;
        constraints.ipadx = 0;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(0, 0, 0, 0);
        rightC = new IntegerText(3);
        layout.setConstraints(rightC, constraints);
        this.add(rightC);
    }

    /**
     * Parameter order is top, left, bottom, right, which differs from the on-screen order left,
     * top, bottom, right; set(5, 10, 5, 10) puts 10 in Left and Right and 5 in Top and Bottom.
     */
    public void set(int top, int left, int bottom, int right) {
        topC.setInt(top);
        leftC.setInt(left);
        bottomC.setInt(bottom);
        rightC.setInt(right);
    }

    public int getTop() {
        // Each getter reads a single field on its own; nothing here checks the four values against
        // each other.
        return topC.getInt();
    }

    public int getLeft() {
        return leftC.getInt();
    }

    public int getBottom() {
        return bottomC.getInt();
    }

    public int getRight() {
        return rightC.getInt();
    }

    public static void main(String args[]) {
        // Shows the panel alone at the top of a packed Frame to check the layout.
        PropertyPanel_Margins p = new PropertyPanel_Margins("Margins");
        Frame f = new Frame();
        f.add("North", p);
        f.setTitle("PropertyPanel_MarginsTest");
        f.pack();
        f.show();
    }
}
