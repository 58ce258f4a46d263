/*
 * Builds a small form for editing a Marker's color, transparency and rectangle through the
 * PropertyPanel calls. setEditedObject snapshots the marker's values so that setOriginal can
 * refill the fields from them later. setCurrent reads the marker's live values, and setDefaults
 * uses fixed defaults. applyToObject copies the field values back into a marker, and apply wraps
 * that with hiding, a full UPDATE_INIT post to peers and showing again.
 */
package tm.awt;

import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;

import tm.ncp.Updatable;
import tm.std.IntRect;

public class MarkerPropertyPanel
extends PropertyPanel
{
	private static final String CL = "MarkerPropertyPanel";
	Marker editedObject;

	/**
	 * Values captured in setEditedObject, kept so that setOriginal can undo edits made in the
	 * fields.
	 */
	private Color colorOrg;
	private int transparencyOrg;
	private int yposOrg, xposOrg;
	private int ysizOrg, xsizOrg;

	Color colorDef = Color.yellow;
	/**
	 * Used by setDefaults; this transparency of 127 differs from the 0x40 that a new Marker gets
	 * in its constructor.
	 */
	int transparencyDef = 127;
	int yposDef, xposDef;
	int ysizDef = 50, xsizDef = 200;

	/**
	 * These helpers read and write the text fields, so they work only after the constructor has
	 * created those fields.
	 */
	private
	void setColor(Color color, int transparency) {
		colorC.setColor(color);
		transparencyC.setInt(transparency);
	}
	private
	Color getColor() {
		return colorC.getColor();
	}
	private
	int getTransparency() {
		return transparencyC.getInt();
	}

	private
	void setShape(int ypos, int xpos, int ysiz, int xsiz) {
		yposC.setInt(ypos); xposC.setInt(xpos);
		ysizC.setInt(ysiz); xsizC.setInt(xsiz);
	}
	private
	IntRect getShape() {
		// The fields are read in y position, x position, y size, x size order, which is the order
		// setShape fills them and the order they sit in the shape panel.
		return new IntRect(
			yposC.getInt(), xposC.getInt(),
			ysizC.getInt(), xsizC.getInt()
		);
	}

	private ColorText colorC;
	private IntegerText transparencyC;
	private IntegerText yposC, xposC;
	private IntegerText ysizC, xsizC;

	public MarkerPropertyPanel() {

		// a layout for this panel
		GridBagLayout gridBagLayout = new GridBagLayout();
		setLayout(gridBagLayout);
		GridBagConstraints c = new GridBagConstraints();

		Label2 l;
		// label 'Color:'
		c.gridy = 0; c.gridx = 0;
		c.gridheight = 1; c.gridwidth = 1;
		c.fill = GridBagConstraints.NONE;
		c.weighty = 0; c.weightx = 0.25;
		c.ipady = 0; c.ipadx = 0;
		c.anchor = GridBagConstraints.EAST;
		c.insets = new Insets(0, 0, 0, 0);
		l = new Label2("Color:");
		gridBagLayout.setConstraints(l, c);
		add(l);

		c.gridy = 0; c.gridx = 1;
		c.gridheight = 1; c.gridwidth = 1;
		c.fill = GridBagConstraints.NONE;
		c.weighty = 0; c.weightx = 0.25;
		c.ipady = 0; c.ipadx = 0;
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(0, 0, 0, 0);
		colorC = new ColorText();
		gridBagLayout.setConstraints(colorC, c);
		add(colorC);

		c.gridy = 0; c.gridx = 2;
		c.gridheight = 1; c.gridwidth = 1;
		c.fill = GridBagConstraints.NONE;
		c.weighty = 0; c.weightx = 0.25;
		c.ipady = 0; c.ipadx = 0;
		c.anchor = GridBagConstraints.EAST;
		c.insets = new Insets(0, 0, 0, 0);
		l = new Label2("Transparency:");
		gridBagLayout.setConstraints(l, c);
		add(l);

		c.gridy = 0; c.gridx = 3;
		c.gridheight = 1; c.gridwidth = 1;
		c.fill = GridBagConstraints.NONE;
		c.weighty = 0; c.weightx = 0.25;
		c.ipady = 0; c.ipadx = 0;
		c.anchor = GridBagConstraints.WEST;
		// A 16-pixel right inset leaves a gap after the transparency field.
		c.insets = new Insets(0, 0, 0, 16);
		transparencyC = new IntegerText(3);
		gridBagLayout.setConstraints(transparencyC, c);
		add(transparencyC);

		c.gridy = 1; c.gridx = 0;
		c.gridheight = 1; c.gridwidth = 1;
		c.fill = GridBagConstraints.NONE;
		c.weighty = 0; c.weightx = 0.25;
		c.ipady = 0; c.ipadx = 0;
		c.anchor = GridBagConstraints.EAST;
		c.insets = new Insets(0, 0, 0, 0);
		l = new Label2("Shape:");
		gridBagLayout.setConstraints(l, c);
		add(l);

		c.gridy = 1; c.gridx = 1;
		// The four shape fields share one cell that spans the rest of row 1, inside a FlowLayout
		// panel with no gaps, so they sit side by side.
		c.gridheight = 1; c.gridwidth = GridBagConstraints.REMAINDER;
		c.fill = GridBagConstraints.NONE;
		c.weighty = 0; c.weightx = 0.75;
		c.ipady = 0; c.ipadx = 0;
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(0, 0, 0, 16);
		yposC = new IntegerText(4);
		xposC = new IntegerText(4);
		ysizC = new IntegerText(4);
		xsizC = new IntegerText(4);
		Container shapePanel = new Panel();
		shapePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		shapePanel.add(yposC);
		shapePanel.add(xposC);
		shapePanel.add(ysizC);
		shapePanel.add(xsizC);
		gridBagLayout.setConstraints(shapePanel, c);
		add(shapePanel);

	}

	public void setEditedObject(Object o) {
		this.editedObject = (Marker)o;
		colorOrg = editedObject.color;
		transparencyOrg = editedObject.transparency;
		yposOrg = editedObject.ypos; xposOrg = editedObject.xpos;
		ysizOrg = editedObject.ysiz; xsizOrg = editedObject.xsiz;
		// The fields start out from the snapshot just taken.
		setOriginal();
	}

	public void setCurrent() {
		setColor(editedObject.color, editedObject.transparency);
		setShape(editedObject.ypos, editedObject.xpos,
			editedObject.ysiz, editedObject.xsiz);
	}

	public void setOriginal() {
		setColor(colorOrg, transparencyOrg);
		setShape(yposOrg, xposOrg, ysizOrg, xsizOrg);
	}

	public void setDefaults() {
		setColor(colorDef, transparencyDef);
		setShape(yposDef, xposDef, ysizDef, xsizDef);
	}

	public void applyToObject(Object o) {
		Marker e = (Marker)o;
		e.setColor(getColor(), getTransparency());
		e.setShape(getShape());
	}

	public void apply() {
		// Hide, apply, post a full update (UPDATE_INIT), then show. The full update is needed
		// because color and shape may both change, and UPDATE_RESHAPE carries only the rectangle.
		editedObject.repaint(false);
		applyToObject(editedObject);
		// full update
		editedObject.postUpdate(Updatable.UPDATE_INIT);
		editedObject.repaint(true);
	}

	/**
	 * Standalone check that shows the panel for a fresh Marker in a frame.
	 */
	public static void main(String[] arg) {
		MarkerPropertyPanel p = new MarkerPropertyPanel();
		p.setEditedObject(new Marker());
		Frame f = new Frame();
		f.add("Center", p);
		f.setTitle("MarkerPropertyPanelTest");
		f.pack();
		f.show();
	}

}
