/*
 * Shows a Radius label with two integer fields, Y radius first and X second, followed by an empty
 * spacer canvas, and reads and writes the two radii. Both fields sit in a nested FlowLayout panel
 * so they share one grid cell. setRadius writes both at once, and each getter reads one back.
 */
package tm.wbd;

import java.awt.Canvas;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;

import tm.awt.IntegerText;
import tm.awt.Label2;
import tm.awt.LabelledPanel;

/****************************************************************************
 * PropertyPanel_Rounding.java
 * 
 * Panel showing the rounding attributes for a RoundedRectangleElement.
 * 
 * Radius: <textfield><textfield>
 * [       <canvas>        ]
 */

public class PropertyPanel_Rounding extends LabelledPanel {
    private static final String CL = "PropertyPanel_Rounding";
    /*-----------------------------------------------------------
    / PRIVATE VARS                                                                   
    /----------------------------------------------------------*/
    private IntegerText yradC;
    private IntegerText xradC;

    /*-----------------------------------------------------------
    / PUBLIC METHODS                                                                   
    /----------------------------------------------------------*/
    public PropertyPanel_Rounding(String title) {
        super(title);
        // Weights of 0.25, 0.25 and 0.5 for the label, the field pair and the two-column canvas
        // add to 1.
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
        constraints.weightx = 0.25;
        constraints.ipady = 0;
        constraints.ipadx = 0;
        constraints.anchor = GridBagConstraints.EAST;
        constraints.insets = new Insets(0, 0, 0, 0);
        Label2 c2 = new Label2("Radius:");
        layout.setConstraints(c2, constraints);
        this.add(c2);
        constraints.gridy = 0;
        constraints.gridx = 1;
        constraints.gridheight = 1;
        constraints.gridwidth = 1;
        constraints.fill = GridBagConstraints.NONE;
        constraints.weighty = 0;
        constraints.weightx = 0.25;
        constraints.ipady = 0;
        constraints.ipadx = 0;
        constraints.anchor = GridBagConstraints.WEST;
        // The 16-pixel right inset keeps the field pair apart from the canvas cell.
        constraints.insets = new Insets(0, 0, 0, 16);
        yradC = new IntegerText(4);
        // Both fields are four columns wide; Y is added to the panel first, so it appears to the
        // left of X.
        xradC = new IntegerText(4);
        Panel p = new Panel();
        // A left-aligned FlowLayout with zero gaps keeps the two fields flush together inside the
        // single grid cell.
        p.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        p.add(yradC);
        p.add(xradC);
        layout.setConstraints(p, constraints);
        this.add(p);
        constraints.gridy = 0;
        constraints.gridx = 2;
        constraints.gridheight = 1;
        constraints.gridwidth = 2;
        constraints.fill = GridBagConstraints.NONE;
        constraints.weighty = 0;
        constraints.weightx = 0.5;
        constraints.ipady = 0;
        constraints.ipadx = 0;
        constraints.anchor = GridBagConstraints.EAST;
        constraints.insets = new Insets(0, 0, 0, 0);
        // An empty Canvas spanning columns 2 and 3; its cell takes half of any spare width, which
        // keeps the radius controls toward the left.
        Canvas c = new Canvas();
        layout.setConstraints(c, constraints);
        this.add(c);
    }

    /**
     * Arguments follow the on-screen order, Y then X: setRadius(8, 12) puts 8 in the left field
     * and 12 in the right one.
     */
    public void setRadius(int yrad, int xrad) {
        yradC.setInt(yrad);
        xradC.setInt(xrad);
    }

    public int getYRadius() {
        return yradC.getInt();
    }

    public int getXRadius() {
        return xradC.getInt();
    }

    public static void main(String args[]) {
        PropertyPanel_Rounding p = new PropertyPanel_Rounding("Rounding");
        Frame f = new Frame();
        f.add("North", p);
        f.setTitle("PropertyPanel_RoundingTest");
        f.pack();
        f.show();
    }
}
