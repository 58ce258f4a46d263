/*
 * Shows a one-row form with a three-way alignment list and a leading field, and converts between
 * the list position and the integer alignment code that callers use. setAlignement maps the codes
 * -1, 0 and 1 to list indices 0, 1 and 2, and getAlignement maps them back. The leading value
 * passes through unchanged as a plain integer.
 */
package tm.wbd;

import java.awt.Choice;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import tm.awt.IntegerText;
import tm.awt.Label2;
import tm.awt.LabelledPanel;

/****************************************************************************
 * PropertyPanel_Paragraph.java
 * 
 * Panel showing the paragraph attributes for a Textbox.
 * 
 * Alignement: <dropdownlist: {'Left','Center','Right'}> Leading:     <textfield>
 * [%]
 */

public class PropertyPanel_Paragraph extends LabelledPanel {
    private static final String CL = "PropertyPanel_Paragraph";
    /*-----------------------------------------------------------
    / PRIVATE VARS                                                                   
    /----------------------------------------------------------*/
    private Choice alignementC;
    private IntegerText leadingC;

    /*-----------------------------------------------------------
    / PUBLIC METHODS                                                                   
    /----------------------------------------------------------*/
    public PropertyPanel_Paragraph(String title) {
        super(title);
        // Four cells in one row, each weighted 0.25 so the weights add to 1: a label and its
        // control for alignment, then for leading.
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
        Label2 c2 = new Label2("Alignement:");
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
        // The 16-pixel right inset separates the alignment list from the Leading label that
        // follows.
        constraints.insets = new Insets(0, 0, 0, 16);
        alignementC = new Choice();
        // The order of these three items is what the index mapping in setAlignement and
        // getAlignement relies on; reordering them changes which code means which label.
        alignementC.addItem("Left");
        alignementC.addItem("Center");
        alignementC.addItem("Right");
        layout.setConstraints(alignementC, constraints);
        this.add(alignementC);
        constraints.gridy = 0;
        constraints.gridx = 2;
        constraints.gridheight = 1;
        constraints.gridwidth = 1;
        constraints.fill = GridBagConstraints.NONE;
        constraints.weighty = 0;
        constraints.weightx = 0.25;
        constraints.ipady = 0;
        constraints.ipadx = 0;
        constraints.anchor = GridBagConstraints.EAST;
        constraints.insets = new Insets(0, 0, 0, 0);
        c2 = new Label2("Leading:");
        layout.setConstraints(c2, constraints);
        this.add(c2);
        constraints.gridy = 0;
        constraints.gridx = 3;
        constraints.gridheight = 1;
        constraints.gridwidth = 1;
        constraints.fill = GridBagConstraints.NONE;
        constraints.weighty = 0;
        constraints.weightx = 0.25;
        constraints.ipady = 0;
        constraints.ipadx = 0;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(0, 0, 0, 0);
        leadingC = new IntegerText(3);
        layout.setConstraints(leadingC, constraints);
        this.add(leadingC);
    }

    // alignement values: -1 = left, 0 = center, 1 = right
    public void setAlignement(int alignement) {
        // Codes outside -1 to 1 match no case and leave the current selection unchanged;
        // setAlignement(1) selects index 2, Right.
        switch (alignement) {
            case -1:
                alignementC.select(0);
                break;
            case 0:
                alignementC.select(1);
                break;
            case 1:
                alignementC.select(2);
                break;
            default:
                break;
        }
    }

    public int getAlignement() {
        // Reverse of setAlignement: index 1, Center, returns 0, and index 2, Right, returns 1.
        switch (alignementC.getSelectedIndex()) {
            case 0:
                return -1;
            case 1:
                return 0;
            case 2:
                return 1;

        }
        // Reached only when the selected index is none of 0 to 2, such as -1 for a list with no
        // selection, and then reports left.
        return -1;
    }

    public void setLeading(int percentage) {
        // Stored as given, with no scaling: a percentage of 120 shows as 120 and getLeading
        // returns 120.
        leadingC.setInt(percentage);
    }

    public int getLeading() {
        return leadingC.getInt();
    }

    public static void main(String args[]) {
        PropertyPanel_Paragraph p = new PropertyPanel_Paragraph("Paragraph");
        Frame f = new Frame();
        f.add("North", p);
        f.setTitle("PropertyPanel_ParagraphTest");
        f.pack();
        f.show();
    }
}
