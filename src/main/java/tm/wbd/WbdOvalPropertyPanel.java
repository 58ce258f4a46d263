package tm.wbd;

import java.awt.Color;
import java.awt.Frame;

import tm.awt.FillColumnLayout;
import tm.awt.PropertyPanel;
import tm.std.IntRect;

/**
 Editor for properties of oval.
 This class is the concrete editor derived from {@link PropertyPanel}.
 The <code>WbdOvalPropertyPanel</code> class contains property editors which
 operate on individual properties of {@link WbdOval}.
 * @see WbdOval
*/
public class WbdOvalPropertyPanel extends PropertyPanel {
    private static final String CL = "WbdOvalPropertyPanel";

    /**
     * Set by setEditedObject; setCurrent and apply read it, so setEditedObject must be called
     * before them.
     */
    private WbdOval editedObject;

    int yPosOrg;     ///< original y position
    int xPosOrg;     ///< original x position
    int ySizOrg;     ///< original y size
    int xSizOrg;     ///< original x size
    boolean sizeLockedOrg;  ///< original size lock flag
    int lineWidthOrg;   ///< original line width
    Color lineColorOrg; ///< original line color
    Color fillColorOrg; ///< original fill color

    /**
     * The position defaults are 0 by Java field initialisation. The line width default of 4
     * differs from the field default of 2 in WbdOval.
     */
    int yPosDef;        ///< default y position
    int xPosDef;        ///< default x position
    int ySizDef = 100;  ///< default y size
    int xSizDef = 100;  ///< default x size
    boolean sizeLockedDef = false; ///< default size lock flag
    int lineWidthDef = 4;            ///< default line width
    Color lineColorDef = Color.black; ///< default line color
    Color fillColorDef = Color.gray;  ///< default fill color

    ///////////////
    PropertyPanel_Geometry geometryEdr = new PropertyPanel_Geometry("Geometry");
    PropertyPanel_Line lineEdr = new PropertyPanel_Line("Line");
    PropertyPanel_Fill fillEdr = new PropertyPanel_Fill("Fill");

    /** Constructs.
     */
    public WbdOvalPropertyPanel() {
	setLayout(new FillColumnLayout());
	add("pre", geometryEdr);
	add("pre", lineEdr);
	add("pre", fillEdr);
    }

    ////////////////////////////////////////////////////////////////////////
    public void     setEditedObject(Object objectToEdit) {
	// A null argument passes the cast but fails on the next line. Any non-WbdOval throws
	// ClassCastException. The snapshot is taken only here, so setOriginal restores the state as of
	// this call.
	editedObject = (WbdOval)objectToEdit;
	// store object original data
	yPosOrg = editedObject.ypos;
	xPosOrg = editedObject.xpos;
	ySizOrg = editedObject.ysiz;
	xSizOrg = editedObject.xsiz;
	sizeLockedOrg = editedObject.hasSizeLocked;
	lineWidthOrg = editedObject.lineWidth;
	lineColorOrg = editedObject.lineColor;
	fillColorOrg = editedObject.fillColor;
	setOriginal();
    }

    /** Initializes controls to the properties of the edited <code>WbdOval</code>.
     */
    public void setCurrent() {
	geometryEdr.setPos(editedObject.ypos, editedObject.xpos);
	geometryEdr.setSiz(editedObject.ysiz, editedObject.xsiz);
	geometryEdr.setSizeLocked(editedObject.hasSizeLocked);
	lineEdr.setWidth(editedObject.lineWidth);
	lineEdr.setColor(editedObject.lineColor);
	fillEdr.setColor(editedObject.fillColor);
    }

    /** Initializes controls to the original properties of the edited <code>WbdOval</code>.
     */
    public void setOriginal() {
	geometryEdr.setPos(yPosOrg, xPosOrg);
	geometryEdr.setSiz(ySizOrg, xSizOrg);
	geometryEdr.setSizeLocked(sizeLockedOrg);
	lineEdr.setWidth(lineWidthOrg);
	lineEdr.setColor(lineColorOrg);
	fillEdr.setColor(fillColorOrg);
    }

    /** Initializes controls to the default properties of the edited <code>WbdOval</code>.
     */
    public void  setDefaults() {
	geometryEdr.setPos(yPosDef, xPosDef);
	geometryEdr.setSiz(ySizDef, xSizDef);
	geometryEdr.setSizeLocked(sizeLockedDef);
	lineEdr.setWidth(lineWidthDef);
	lineEdr.setColor(lineColorDef);
	fillEdr.setColor(fillColorDef);
    }

    /** Applies properties from controls to the edited <code>WbdOval</code>.
     */
    public void apply() {
	// The old bounds are taken before applying. Summing in the new bounds covers both the vacated
	// area and the newly occupied area.
	IntRect repaintArea = new IntRect(editedObject);
	applyToObject(editedObject);
	repaintArea.sum(editedObject); //add new location and size
	//! transform area to component coordinates
	repaintArea.translate(-editedObject.ypos, -editedObject.xpos);
	// in case we had the selection frame on
	editedObject.repaint(WbdComponent.selectedSiz(repaintArea));
	editedObject.postMessage(); // inform wishboned objects
	// UPDATE_INIT makes WbdOval.updateState read geometry, both colours, line width and size lock
	// in one message.
	editedObject.postUpdate(WbdComponent.UPDATE_INIT);
    }

    public void applyToObject(Object objectToEdit) {
	WbdOval object = (WbdOval)objectToEdit;
	object.ypos = geometryEdr.getYPos();
	object.xpos = geometryEdr.getXPos();
	// The lock flag is assigned after resize, so resize still sees the previous lock state.
	object.resize(geometryEdr.getYSiz(), geometryEdr.getXSiz());
	object.hasSizeLocked = geometryEdr.getSizeLocked();
	object.lineWidth = lineEdr.getLineWidth();
	object.lineColor = lineEdr.getColor();
	object.fillColor = fillEdr.getColor();
    }

    // test
    public static void main(String[] args) {
	WbdOvalPropertyPanel pan = new WbdOvalPropertyPanel();
	pan.setEditedObject(new WbdOval());
	Frame frame = new Frame();
	frame.add("Center", pan);
	frame.setTitle("WbdOvalPropertyPanelTest");
	frame.pack();
	frame.show();
    }

}
