/*
 * Builds an AWT form for editing a Pointer's icon location, image centre, scale, focus point and
 * orientation, laid out in three GridBagLayout rows with labels in column 0. setEditedObject
 * snapshots the Pointer's fields into the *Org copies and fills the form from them. setCurrent,
 * setOriginal and setDefaults refill the form from the live object, the snapshot or the *Def
 * values. applyToObject reads the widgets back through the private getters and pushes them into
 * any Pointer through its setters. apply does that for the edited Pointer between repaint calls.
 */
package tm.awt;

import java.awt.Choice;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;

import tm.ncp.Updatable;

public class PointerPropertyPanel extends PropertyPanel
{
    private final static String CL = "PointerPropertyPanel";

    /**
     * Set only by setEditedObject; setCurrent and apply read it directly, so they need
     * setEditedObject to have run first.
     */
    Pointer editedObject;

    // Values of properties of the Pointer being edited when
    // editing of the Pointer started ("original" values).
    private String locationOrg;
    private int    centerYOrg;
    private int    centerXOrg;
    private float  scaleOrg;
    private int    focusYOrg;
    private int    focusXOrg;
    private int    orientationOrg;

    // Default values of properties of the Pointer.
    String         locationDef   = "http://icons.example/" +
	                               "icons/realPointer";
    int            centerYDef    = 1;
    int            centerXDef    = 1;
    float          scaleDef      = 1;
    int            orientationDef = Pointer.NW;

    private ResizableText   locationC;
    private IntegerText     centerYC;
    private IntegerText     centerXC;
    private RealText        scaleC;
    private IntegerText     focusYC;
    private IntegerText     focusXC;
    private Choice          orientationC;

    /**
     * Location and centre travel together because applyToObject hands all three to
     * Pointer.setImage in one call; Y comes before X here, as in the form.
     */
    private void setImage (String location, int centerY, int centerX)
    {
	locationC.setText(location);
	centerYC.setInt(centerY);
	centerXC.setInt(centerX);
    }
    private String getLocationPrp () {return locationC.getText();}
    private int getCenterY        () {return centerYC.getInt();}
    private int getCenterX        () {return centerXC.getInt();}

    private void setScale (float scale)
    {
	scaleC.setReal(scale);
    }
    /**
     * getReal is narrowed to float. If the text does not parse, RealText restores its last valid
     * text and returns that, so "abc" typed after setScale(1) gives back 1.0.
     */
    private float getScale ()
    {
	return (float)scaleC.getReal();
    }

    private void setFocus (int focusY, int focusX)
    {
	focusYC.setInt(focusY);  focusXC.setInt(focusX);
    }
    private int getFocusY () {return focusYC.getInt();}
    private int getFocusX () {return focusXC.getInt();}

    private void setOrientation (int orientation)
    {
	orientationC.select(Pointer.orientationToString(orientation));
    }
    /**
     * This maps the selected label back to its int by comparing it with each orientationToString
     * value. It must list the same values the constructor adds to the Choice. An unmatched label
     * falls back to NW.
     */
    private int getOrientation ()
    {
	String s = orientationC.getSelectedItem();  // String selected
	if (s.equals(Pointer.orientationToString(Pointer.NW)))
	{
	    return Pointer.NW;
	}
	else if (s.equals(Pointer.orientationToString(Pointer.NE)))
	{
	    return Pointer.NE;
	}
	else if (s.equals(Pointer.orientationToString(Pointer.SE)))
	{
	    return Pointer.SE;
	}
	else if (s.equals(Pointer.orientationToString(Pointer.SW)))
	{
	    return Pointer.SW;
	}
	else // Didn't recognize string.  Should never get here.
	{
	    return Pointer.NW;
	}
    }

    /**
     * Each block sets every constraint field again before adding its component, so blocks can be
     * reordered or edited alone without inheriting settings from the block above.
     */
    public PointerPropertyPanel ()
    {
	super();

	GridBagLayout             gbl = new GridBagLayout();
	setLayout(gbl);
	GridBagConstraints        gbc = new GridBagConstraints();

	gbc.gridy = 0;   gbc.gridx = 0;
	gbc.gridheight = 1;   gbc.gridwidth = 1;
	gbc.fill = GridBagConstraints.NONE;
	gbc.weighty = 0.0;  gbc.weightx = 0.25;
	gbc.ipady = 0;   gbc.ipadx = 0;
	gbc.anchor = GridBagConstraints.EAST;
	gbc.insets = new Insets(0, 0, 0  , 0  );
	Label2 l1 = new Label2("Icon:");
	gbl.setConstraints(l1, gbc);
	add(l1);

	// The location field spans columns 1 to 3 and fills horizontally, so it takes the width of the
	// rows below it. Its weightx of 0.75 against the label's 0.25 gives it most of the extra
	// width.
	gbc.gridy = 0;   gbc.gridx = 1;
	gbc.gridheight = 1;   gbc.gridwidth = 3;
	gbc.fill = GridBagConstraints.HORIZONTAL;
	gbc.weighty = 0.0;  gbc.weightx = 0.75;
	gbc.ipady = 0;   gbc.ipadx = 0;
	gbc.anchor = GridBagConstraints.WEST;
	gbc.insets = new Insets(0, 0, 0  , 0  );
	locationC = new ResizableText (locationDef   );
	gbl.setConstraints(locationC ,gbc);
	add(locationC);

	gbc.gridy = 1;   gbc.gridx = 0;
	gbc.gridheight = 1;   gbc.gridwidth = 1;
	gbc.fill = GridBagConstraints.NONE;
	gbc.weighty = 0.0;  gbc.weightx = 0.25;
	gbc.ipady = 0;   gbc.ipadx = 0;
	gbc.anchor = GridBagConstraints.EAST;
	gbc.insets = new Insets(0, 0, 0  , 0  );
	Label2 l2 = new Label2("Center:");
	gbl.setConstraints(l2, gbc);
	add(l2);

	// The two centre fields share one grid cell through a gap-free left FlowLayout panel. The
	// 16-pixel right inset separates them from the Scale label.
	gbc.gridy = 1;   gbc.gridx = 1;
	gbc.gridheight = 1;   gbc.gridwidth = 1;
	gbc.fill = GridBagConstraints.NONE;
	gbc.weighty = 0.0;  gbc.weightx = 0.25;
	gbc.ipady = 0;   gbc.ipadx = 0;
	gbc.anchor = GridBagConstraints.WEST;
	gbc.insets = new Insets(0, 0, 0  , 16 );
	centerYC = new IntegerText (3);
	centerXC = new IntegerText (3);
	// Y is added before X, matching the setImage argument order.
	Container xyPanel = new Panel();
	xyPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
	xyPanel.add(centerYC);
	xyPanel.add(centerXC);
	gbl.setConstraints(xyPanel ,gbc);
	add(xyPanel);

	gbc.gridy = 1;   gbc.gridx = 2;
	gbc.gridheight = 1;   gbc.gridwidth = 1;
	gbc.fill = GridBagConstraints.NONE;
	gbc.weighty = 0.0;  gbc.weightx = 0.25;
	gbc.ipady = 0;   gbc.ipadx = 0;
	gbc.anchor = GridBagConstraints.EAST;
	gbc.insets = new Insets(0, 0, 0  , 0  );
	Label2 l3 = new Label2("Scale:");
	gbl.setConstraints(l3, gbc);
	add(l3);

	gbc.gridy = 1;   gbc.gridx = 3;
	gbc.gridheight = 1;   gbc.gridwidth = 1;
	gbc.fill = GridBagConstraints.NONE;
	gbc.weighty = 0.0;  gbc.weightx = 0.25;
	gbc.ipady = 0;   gbc.ipadx = 0;
	gbc.anchor = GridBagConstraints.WEST;
	gbc.insets = new Insets(0, 0, 0  , 0  );
	scaleC = new RealText (4);
	gbl.setConstraints(scaleC, gbc);
	add(scaleC);

	gbc.gridy = 2;   gbc.gridx = 0;
	gbc.gridheight = 1;   gbc.gridwidth = 1;
	gbc.fill = GridBagConstraints.NONE;
	gbc.weighty = 0.0;  gbc.weightx = 0.25;
	gbc.ipady = 0;   gbc.ipadx = 0;
	gbc.anchor = GridBagConstraints.EAST;
	gbc.insets = new Insets(0, 0, 0  , 0  );
	Label2 l4 = new Label2("Focus:");
	gbl.setConstraints(l4, gbc);
	add(l4);

	gbc.gridy = 2;   gbc.gridx = 1;
	gbc.gridheight = 1;   gbc.gridwidth = 1;
	gbc.fill = GridBagConstraints.NONE;
	gbc.weighty = 0.0;  gbc.weightx = 0.25;
	gbc.ipady = 0;   gbc.ipadx = 0;
	gbc.anchor = GridBagConstraints.WEST;
	gbc.insets = new Insets(0, 0, 0  , 0  );
	// The focus fields are 4 columns wide; the centre fields above are 3.
	focusYC = new IntegerText (4);
	focusXC = new IntegerText (4);
	Container fxyPanel = new Panel();
	fxyPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
	fxyPanel.add(focusYC);
	fxyPanel.add(focusXC);
	gbl.setConstraints(fxyPanel ,gbc);
	add(fxyPanel);

	gbc.gridy = 2;   gbc.gridx = 2;
	gbc.gridheight = 1;   gbc.gridwidth = 1;
	gbc.fill = GridBagConstraints.NONE;
	gbc.weighty = 0.0;  gbc.weightx = 0.25;
	gbc.ipady = 0;   gbc.ipadx = 0;
	gbc.anchor = GridBagConstraints.EAST;
	gbc.insets = new Insets(0, 0, 0  , 0  );
	Label2 l5 = new Label2("Orientation:");
	gbl.setConstraints(l5, gbc);
	add(l5);

	gbc.gridy = 2;   gbc.gridx = 3;
	gbc.gridheight = 1;   gbc.gridwidth = 1;
	gbc.fill = GridBagConstraints.NONE;
	gbc.weighty = 0.0;  gbc.weightx = 0.25;
	gbc.ipady = 0;   gbc.ipadx = 0;
	gbc.anchor = GridBagConstraints.WEST;
	gbc.insets = new Insets(0, 0, 0  , 16 );
	// Items go in the order NW, NE, SE, SW. setOrientation selects by label, so every
	// orientationToString result must be distinct.
	orientationC = new Choice();
	orientationC.addItem
	    (Pointer.orientationToString(Pointer.NW));
	orientationC.addItem
	    (Pointer.orientationToString(Pointer.NE));
	orientationC.addItem
	    (Pointer.orientationToString(Pointer.SE));
	orientationC.addItem
	    (Pointer.orientationToString(Pointer.SW));
	gbl.setConstraints(orientationC, gbc);
	add(orientationC);
    }

    /**
     * The cast throws ClassCastException for anything that is not a Pointer. The snapshot taken
     * here is what setOriginal restores, so later applies do not change what Original shows.
     */
    public void setEditedObject (Object object)
    {
        editedObject = (Pointer)object;  // Cast!

	// Set "original" values of properties.
	locationOrg    =        editedObject.location    ;
	centerYOrg     =        editedObject.ycim        ;
	centerXOrg     =        editedObject.xcim        ;
	scaleOrg       =        editedObject.scale       ;
	focusYOrg      =        editedObject.yevt        ;
	focusXOrg      =        editedObject.xevt        ;
	orientationOrg =        editedObject.orientation ;
	// Set dialog to orginal values.
	setOriginal();
    }

    /**
     * Reads the live Pointer fields, so after apply it shows the values the Pointer actually
     * holds, not the snapshot from setEditedObject.
     */
    public void setCurrent ()
    {
	setImage(editedObject.location, editedObject.ycim, editedObject.xcim);
	setScale(editedObject.scale);
	setFocus(editedObject.yevt, editedObject.xevt);
	setOrientation(editedObject.orientation);
    }

    public void setOriginal ()
    {
	setImage(locationOrg, centerYOrg, centerXOrg);
	setScale(scaleOrg);
	setFocus(focusYOrg, focusXOrg);
	setOrientation(orientationOrg);
    }

    /**
     * Only location, centre, scale and orientation have default values.
     */
    public void setDefaults ()
    {
	setImage(locationDef, centerYDef, centerXDef);
	setScale(scaleDef);
	setOrientation(orientationDef);
    }
    
    /**
     * Works on any Pointer passed in, not only editedObject. The form is read afresh on each call,
     * so one form can be applied to several Pointers.
     */
    public void applyToObject (Object object)
    {
	Pointer pointer = (Pointer)object;  // Cast!
	pointer.setImage(getLocationPrp(), getCenterY(), getCenterX());
	pointer.setScale(getScale());
	pointer.setFocus(getFocusY(), getFocusX());
	pointer.setOrientation(getOrientation());
    }

    /**
     * The repaint(false) call comes before any property changes and repaint(true) after them.
     * postUpdate(UPDATE_INIT) follows all four setters, so it sees the new values.
     */
    public void apply ()
    {
        editedObject.repaint(false);
	applyToObject(editedObject);
	editedObject.postUpdate(Updatable.UPDATE_INIT);
        editedObject.repaint(true);
    }

    /**
     * Standalone check: a default-constructed Pointer is loaded into the panel, which is packed
     * into a Frame.
     */
    public static void main (String[] args)
    {
	PointerPropertyPanel ppp = new PointerPropertyPanel();
	ppp.setEditedObject(new Pointer());
	Frame f = new Frame();
	f.add("Center", ppp);
	f.setTitle("PointerPropertyPanelTest");
	f.pack();
	f.show();
    }

}
