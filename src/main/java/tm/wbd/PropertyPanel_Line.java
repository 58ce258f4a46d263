/*
 * Builds a three-row form for a line's style, width and color, and keeps those values in step with
 * shared pop-up editors. The constructor lays out right-aligned labels, a style list with one
 * entry, a numeric width field and a color field on a GridBagLayout. Width and color each get a
 * Browse button beside them. handleEvent opens the registered editor for whichever button was
 * pressed, seeding it with that field's current value. It treats any other action event that
 * carries a Color or an Integer as an editor's answer and writes it back into the matching field,
 * and callers read or write the fields through the getters and setters.
 */
package tm.wbd;

import java.awt.Choice;
import java.awt.Color;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import tm.awt.Button2;
import tm.awt.ColorPanel;
import tm.awt.ColorText;
import tm.awt.IntegerText;
import tm.awt.Label2;
import tm.awt.LabelButton;
import tm.awt.LabelledPanel;
import tm.awt.LineWidthPanel;
import tm.awt.PropertyDialog;

/****************************************************************************
 * PropertyPanel_Line.java
 * 
 * Panel showing the line attributes for a TeXECanvasElement.
 * 
 * Style:
 *  <dropdownlist: {'Solid'}>
 * Width:
 *  <textfield> <lbutton: Browse>
 * Color:
 *  <textfield> <lbutton: Browse>
 */

public class PropertyPanel_Line extends LabelledPanel {
    private static final String CL = "PropertyPanel_Line";
    /*-----------------------------------------------------------
    / PRIVATE VARS                                                                   
    /----------------------------------------------------------*/
    private Choice styleC;
    /**
     * Width field, three columns wide; setWidth and getLineWidth go through its integer accessors,
     * and an Integer arriving in handleEvent is written here.
     */
    private IntegerText widthC;
    private ColorText colorC;
    private Button2 widthBrowseC;
    private Button2 colorBrowseC;
    /**
     * Static, so every instance shares one reference; handleEvent reloads it from the
     * PropertyDialog registry on each Color click rather than relying on the stored value.
     */
    private static PropertyDialog colorE;
    /**
     * Shared across instances like colorE and reloaded from the registry on each Width click.
     */
    private static PropertyDialog lineWidthE;

    /*-----------------------------------------------------------
    / PUBLIC METHODS                                                                   
    /----------------------------------------------------------*/
    public boolean handleEvent(Event e) {
        // The superclass result is discarded, and the method ends by returning false in every
        // case, so under the AWT 1.0 event model the event is also passed on to the containers
        // above this panel.
        super.handleEvent(e);
        if (e.id == Event.ACTION_EVENT) {
            if (e.target == colorBrowseC) { 					// Color
                colorE = PropertyDialog.getEditor("Color");
                // A null from getEditor means nothing is registered under "Color" yet, so the
                // dialog is built once, with this panel as an argument, and registered; later
                // clicks from this or any other panel reuse whatever is registered.
                if (colorE == null) {
                    colorE = new PropertyDialog(PropertyDialog.TWO, this, new ColorPanel());
                    PropertyDialog.registerEditor("Color", colorE);
                }
                // Seeds the editor with the field's current color and passes this panel; a Color
                // that comes back as an action event is applied by the last branch below.
                PropertyDialog.showEditor("Color", "LineColor", getColor(), this);
            } else if (e.target == widthBrowseC) { 			// Width
                lineWidthE = PropertyDialog.getEditor("LineWidth");
                // Same create-once-and-register pattern as the Color branch, keyed by "LineWidth".
                if (lineWidthE == null) {
                    lineWidthE = new PropertyDialog(PropertyDialog.TWO, this, new LineWidthPanel());
                    PropertyDialog.registerEditor("LineWidth", lineWidthE);
                }
                // The width is boxed because showEditor takes an object; a width of 2 goes in as
                // Integer 2.
                PropertyDialog.showEditor("LineWidth", "LineWidth", new Integer(getLineWidth()), this);
            } else {										// update color or width from an editor
                // Any action event not coming from a Browse button reaches this branch, so the
                // argument's type picks the field: a Color updates the color, an Integer updates
                // the width, and anything else, such as the label string a Choice sends, is
                // ignored.
                if (e.arg instanceof Color) {
                    setColor((Color) e.arg);
                } else if (e.arg instanceof Integer) {
                    setWidth(((Integer) e.arg).intValue());
                }
            }
        }
        return false;
    }

    public PropertyPanel_Line(String title) {
        super(title);
        // Components sit on a three-column grid: column 0 holds the labels, column 1 the inputs,
        // column 2 the Browse buttons; the Style row leaves column 2 empty.
        GridBagLayout layout = new GridBagLayout();
        this.setLayout(layout);
        GridBagConstraints constraints = new GridBagConstraints();
        // build the panel
        // TODO: - allow more linestyles, widths
        constraints.gridy = 0;
        constraints.gridx = 0;
        constraints.gridheight = 1;
        constraints.gridwidth = 1;
        constraints.fill = GridBagConstraints.NONE;
        constraints.weighty = 0;
        // Horizontal weights of 0.33, 0.33 and 0.34 across the three columns add to 1, so spare
        // width is split about evenly; with fill NONE each component keeps its preferred size
        // inside its cell.
        constraints.weightx = 0.33;
        constraints.ipady = 0;
        constraints.ipadx = 0;
        constraints.anchor = GridBagConstraints.EAST;
        constraints.insets = new Insets(0, 0, 0, 0);
        Label2 c2 = new Label2("Style:");
        // setConstraints stores its own copy of the constraints, which is why one object can be
        // rewritten field by field for every later component.
        layout.setConstraints(c2, constraints);
        this.add(c2);
        constraints.gridy = 0;
        constraints.gridx = 1;
        constraints.gridheight = 1;
        constraints.gridwidth = 1;
        constraints.fill = GridBagConstraints.NONE;
        constraints.weighty = 0;
        constraints.weightx = 0.33;
        constraints.ipady = 0;
        constraints.ipadx = 0;
        constraints.anchor = GridBagConstraints.WEST;
        // The 16-pixel right inset keeps the style list clear of the empty third column.
        constraints.insets = new Insets(0, 0, 0, 16);
        styleC = new Choice();
        // The only entry and, as the first one added, the initial selection, so getStyle returns
        // "Solid".
        styleC.addItem("Solid");
        layout.setConstraints(styleC, constraints);
        this.add(styleC);
        constraints.gridy = 1;
        constraints.gridx = 0;
        constraints.gridheight = 1;
        constraints.gridwidth = 1;
        constraints.fill = GridBagConstraints.NONE;
        constraints.weighty = 0;
        constraints.weightx = 0.33;
        constraints.ipady = 0;
        constraints.ipadx = 0;
        constraints.anchor = GridBagConstraints.EAST;
        constraints.insets = new Insets(0, 0, 0, 0);
        c2 = new Label2("Width:");
        layout.setConstraints(c2, constraints);
        this.add(c2);
        constraints.gridy = 1;
        constraints.gridx = 1;
        constraints.gridheight = 1;
        constraints.gridwidth = 1;
        constraints.fill = GridBagConstraints.NONE;
        constraints.weighty = 0;
        constraints.weightx = 0.33;
        constraints.ipady = 0;
        constraints.ipadx = 0;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(0, 0, 0, 0);
        widthC = new IntegerText(3);
        layout.setConstraints(widthC, constraints);
        this.add(widthC);
        constraints.gridy = 1;
        constraints.gridx = 2;
        constraints.gridheight = 1;
        constraints.gridwidth = 1;
        constraints.fill = GridBagConstraints.NONE;
        constraints.weighty = 0;
        constraints.weightx = 0.34;
        constraints.ipady = 0;
        constraints.ipadx = 0;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.insets = new Insets(0, 0, 0, 0);
        // Declared as Button2 but built as LabelButton; handleEvent recognises it by identity
        // against e.target.
        widthBrowseC = new LabelButton("Browse...");
        layout.setConstraints(widthBrowseC, constraints);
        this.add(widthBrowseC);
        constraints.gridy = 2;
        constraints.gridx = 0;
        constraints.gridheight = 1;
        constraints.gridwidth = 1;
        constraints.fill = GridBagConstraints.NONE;
        constraints.weighty = 0;
        constraints.weightx = 0.33;
        constraints.ipady = 0;
        constraints.ipadx = 0;
        constraints.anchor = GridBagConstraints.EAST;
        constraints.insets = new Insets(0, 0, 0, 0);
        c2 = new Label2("Color:");
        layout.setConstraints(c2, constraints);
        this.add(c2);
        constraints.gridy = 2;
        constraints.gridx = 1;
        constraints.gridheight = 1;
        constraints.gridwidth = 1;
        constraints.fill = GridBagConstraints.NONE;
        constraints.weighty = 0;
        constraints.weightx = 0.33;
        constraints.ipady = 0;
        constraints.ipadx = 0;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(0, 0, 0, 0);
        colorC = new ColorText();
        layout.setConstraints(colorC, constraints);
        this.add(colorC);
        constraints.gridy = 2;
        constraints.gridx = 2;
        constraints.gridheight = 1;
        constraints.gridwidth = 1;
        constraints.fill = GridBagConstraints.NONE;
        constraints.weighty = 0;
        constraints.weightx = 0.34;
        constraints.ipady = 0;
        constraints.ipadx = 0;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.insets = new Insets(0, 0, 0, 0);
        // Matched by identity in handleEvent to open the Color editor.
        colorBrowseC = new LabelButton("Browse...");
        layout.setConstraints(colorBrowseC, constraints);
        this.add(colorBrowseC);
    }

    public void setStyle(String style) {
        // Selects by label; with only "Solid" in the list, any other string leaves the selection
        // as it was.
        styleC.select(style);
    }

    public String getStyle() {
        return styleC.getSelectedItem();
    }

    public void setWidth(int width) {
        // Also called from handleEvent with an editor's Integer result.
        widthC.setInt(width);
    }

    public int getLineWidth() {
        return widthC.getInt();
    }

    public void setColor(Color c) {
        // Also called from handleEvent with an editor's Color result, while getColor supplies the
        // value the Color editor opens with.
        colorC.setColor(c);
    }

    public Color getColor() {
        return colorC.getColor();
    }

    public static void main(String args[]) {
        // Shows the panel on its own: it goes in the North region of a Frame, pack sizes the frame
        // to the panel's preferred size, and show displays it.
        PropertyPanel_Line p = new PropertyPanel_Line("Line");
        Frame f = new Frame();
        f.add("North", p);
        f.setTitle("PropertyPanel_LineTest");
        f.pack();
        f.show();
    }
}
