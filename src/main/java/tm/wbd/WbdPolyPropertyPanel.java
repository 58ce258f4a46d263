/*
 * Edits a WbdPoly's position, size, size lock, line width and colors through three sub-panels
 * stacked in a column. setEditedObject must come first: it stores the object, snapshots its values
 * as the originals and loads them into the editors. setCurrent, setOriginal and setDefaults reload
 * the editors from the object, the snapshot or the built-in defaults. apply writes the editor
 * values back and repaints the area the polygon covered before and after the change.
 */
package tm.wbd;

import java.awt.Color;
import java.awt.Frame;

import tm.awt.FillColumnLayout;
import tm.awt.PropertyPanel;
import tm.std.IntRect;

/**
 * Property Editor for the WbdPoly object.
 */
public class WbdPolyPropertyPanel extends PropertyPanel {
  
  private final static String CL = "WbdPolyPropertyPanel";

  /**
   * Null until setEditedObject runs; setCurrent and apply both need it set.
   */
  private WbdPoly editedObject;

  /* Original values for the properties. */
  int yPosOrg, xPosOrg, ySizOrg, xSizOrg;
  boolean sizeLockedOrg;
  int lineWidthOrg;
  Color lineColorOrg;
  Color fillColorOrg;
  /* Default values for the properties. */
  int yPosDef, xPosDef;
  /**
   * Defaults are position 0,0 from int initialization, size 100 by 100, unlocked, width 1, black
   * line and gray fill, the same width and colors a new WbdPoly starts with.
   */
  int ySizDef = 100, xSizDef = 100;;
  boolean sizeLockedDef = false;
  int lineWidthDef = 1;
  Color lineColorDef = Color.black;
  Color fillColorDef = Color.gray;

  // Property Panels
  PropertyPanel_Geometry geometryEdr;
  PropertyPanel_Line lineEdr;
  PropertyPanel_Fill fillEdr;


  /**
   * Creates a WbdPolyPropertyPanel
   */
  public WbdPolyPropertyPanel() {
    geometryEdr = new PropertyPanel_Geometry ("Geometry");
    lineEdr = new PropertyPanel_Line ("Line");
    fillEdr = new PropertyPanel_Fill ("Fill");

    setLayout (new FillColumnLayout () );
    add ("pre", geometryEdr);
    add ("pre", lineEdr);
    add ("pre", fillEdr);
  }


  public void setEditedObject (Object targetObject) {
    // Throws ClassCastException if the target is not a WbdPoly.
    editedObject = (WbdPoly)targetObject;
    yPosOrg = editedObject.ypos;
    xPosOrg = editedObject.xpos;
    ySizOrg = editedObject.ysiz;
    xSizOrg = editedObject.xsiz;
    sizeLockedOrg = editedObject.hasSizeLocked;
    lineWidthOrg = editedObject.lineWidth;
    lineColorOrg = editedObject.lineColor;
    fillColorOrg = editedObject.fillColor;
    setOriginal ();
  }

  public void setCurrent () {
    geometryEdr.setPos (editedObject.ypos, editedObject.xpos);
    geometryEdr.setSiz (editedObject.ysiz, editedObject.xsiz);
    geometryEdr.setSizeLocked (editedObject.hasSizeLocked);
    lineEdr.setWidth (editedObject.lineWidth);
    lineEdr.setColor (editedObject.lineColor);
    fillEdr.setColor (editedObject.fillColor);
  }

  public void setOriginal () {
    geometryEdr.setPos (yPosOrg, xPosOrg);
    geometryEdr.setSiz (ySizOrg, xSizOrg);
    geometryEdr.setSizeLocked (sizeLockedOrg);
    lineEdr.setWidth (lineWidthOrg);
    lineEdr.setColor (lineColorOrg);
    fillEdr.setColor (fillColorOrg);
  }

  public void setDefaults () {
    geometryEdr.setPos (yPosDef, xPosDef);
    geometryEdr.setSiz (ySizDef, xSizDef);
    geometryEdr.setSizeLocked (sizeLockedDef);
    lineEdr.setWidth (lineWidthDef);
    lineEdr.setColor (lineColorDef);
    fillEdr.setColor (fillColorDef);
  }


  public void apply () {
    // Bounds before the change, widened by sum to the bounds after, then made relative to the new
    // position so one repaint covers both.
    IntRect ir = new IntRect (editedObject);
    applyToObject (editedObject);
    ir.sum (editedObject);
    ir.translate (-editedObject.ypos, -editedObject.xpos);
    editedObject.repaint (WbdComponent.selectedSiz(ir));
    editedObject.postMessage ();
    editedObject.postUpdate (2);
  }


  public void applyToObject (Object targetObject) {
    WbdPoly poly = (WbdPoly)targetObject;
    // Position is assigned directly, while size goes through resize.
    poly.ypos = geometryEdr.getYPos ();
    poly.xpos = geometryEdr.getXPos ();
    poly.resize (geometryEdr.getYSiz (), geometryEdr.getXSiz ());
    poly.hasSizeLocked = geometryEdr.getSizeLocked ();
    poly.lineWidth = lineEdr.getLineWidth ();
    poly.lineColor = lineEdr.getColor ();
    poly.fillColor = fillEdr.getColor ();
  }


  /**
   * For testing!
   */
  public static void main (String[] args) {
    // Shows the panel alone in a frame with a new WbdPoly so its layout can be checked.
    WbdPolyPropertyPanel ppe = new WbdPolyPropertyPanel ();
    ppe.setEditedObject (new WbdPoly ());
    Frame f = new Frame ();
    f.add ("Center", ppe);
    f.setTitle ("WbdPolyPropertyPanelTest");
    f.pack ();
    f.show ();
  }
}
