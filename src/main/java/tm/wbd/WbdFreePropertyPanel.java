package tm.wbd;

import java.awt.Color;
import java.awt.Frame;

import tm.awt.FillColumnLayout;
import tm.awt.PropertyPanel;
import tm.std.IntRect;

/**
 Editor for properties of {@link WbdFree}.
 This class is the concrete editor derived from {@link PropertyPanel}.
 The <code>WbdFreePropertyPanel</code> class contains property editors which
 operate on individual properties of <code>WbdFree</code>.
 * @see WbdFree
*/
public class WbdFreePropertyPanel extends PropertyPanel {
  private static final String CL = "WbdFreePropertyPanel";

  /**
   * Set by setEditedObject; setCurrent and apply read it, so setEditedObject must be called before
   * them.
   */
  private WbdFree editedObject;

  int yPosOrg;     ///< original y position
  int xPosOrg;     ///< original x position
  int ySizOrg;     ///< original y size
  int xSizOrg;     ///< original x size
  boolean sizeLockedOrg;  ///< original size lock flag
  int lineWidthOrg;   ///< original line width
  Color lineColorOrg; ///< original line color

  /**
   * The position defaults are left at 0 by Java field initialisation.
   */
  int yPosDef;        ///< default y position
  int xPosDef;        ///< default x position
  int ySizDef = 100;  ///< default y size
  int xSizDef = 100;  ///< default x size
  boolean sizeLockedDef = false; ///< default size lock flag
  int lineWidthDef = 1;            ///< default line width
  Color lineColorDef = Color.black; ///< default line color

  ///////////////
  PropertyPanel_Geometry geometryEdr = new PropertyPanel_Geometry("Geometry");
  PropertyPanel_Line lineEdr = new PropertyPanel_Line("Line");

  /** Constructs.
   */
  public WbdFreePropertyPanel() {
    setLayout(new FillColumnLayout());
    add("pre", geometryEdr);
    add("pre", lineEdr);
  }

  ////////////////////////////////////////////////////////////////////////
  public void    setEditedObject(Object objectToEdit) {
    // A null argument passes the cast but fails on the next field read. Any type other than
    // WbdFree throws ClassCastException. The snapshot is taken only here, so setOriginal restores
    // the state as of this call.
    editedObject = (WbdFree)objectToEdit;
    // store object original data
    yPosOrg = editedObject.ypos;
    xPosOrg = editedObject.xpos;
    ySizOrg = editedObject.ysiz;
    xSizOrg = editedObject.xsiz;
    sizeLockedOrg = editedObject.hasSizeLocked;
    lineWidthOrg = editedObject.lineWidth;
    lineColorOrg = editedObject.lineColor;
    setOriginal();
  }

  /** Initializes controls to the properties of the edited <code>WbdFree</code>.
   */
  public void setCurrent() {
    geometryEdr.setPos(editedObject.ypos, editedObject.xpos);
    geometryEdr.setSiz(editedObject.ysiz, editedObject.xsiz);
    geometryEdr.setSizeLocked(editedObject.hasSizeLocked);
    lineEdr.setWidth(editedObject.lineWidth);
    lineEdr.setColor(editedObject.lineColor);
  }

  /** Initializes controls to the original properties of the edited <code>WbdFree</code>.
   */
  public void setOriginal() {
    geometryEdr.setPos(yPosOrg, xPosOrg);
    geometryEdr.setSiz(ySizOrg, xSizOrg);
    geometryEdr.setSizeLocked(sizeLockedOrg);
    lineEdr.setWidth(lineWidthOrg);
    lineEdr.setColor(lineColorOrg);
  }

  /** Initializes controls to the default properties of the edited <code>WbdFree</code>.
   */
  public void setDefaults() {
    geometryEdr.setPos(yPosDef, xPosDef);
    geometryEdr.setSiz(ySizDef, xSizDef);
    geometryEdr.setSizeLocked(sizeLockedDef);
    lineEdr.setWidth(lineWidthDef);
    lineEdr.setColor(lineColorDef);
  }

  /** Applies properties from controls to the edited <code>WbdFree</code>.
   */
  public void apply() {
    // The old bounds are taken before applying. Summing in the new bounds covers both the area the
    // object leaves and the area it moves into.
    IntRect repaintArea = new IntRect(editedObject);
    applyToObject(editedObject);
    repaintArea.sum(editedObject); //add new location and size
    // transform area to component coordinates
    repaintArea.translate(-editedObject.ypos, -editedObject.xpos);
    // in case we had the selection frame on
    editedObject.repaint(WbdComponent.selectedSiz(repaintArea));
    editedObject.postMessage(); // inform wishboned objects
    editedObject.postUpdate(WbdComponent.UPDATE_INIT);
  }

  public void applyToObject(Object objectToEdit) {
    WbdFree object = (WbdFree)objectToEdit;
    object.ypos = geometryEdr.getYPos();
    object.xpos = geometryEdr.getXPos();
    // Size goes through resize while position is assigned directly. The lock flag is set after
    // this call, so resize still sees the previous lock state.
    object.resize(geometryEdr.getYSiz(), geometryEdr.getXSiz());
    object.hasSizeLocked = geometryEdr.getSizeLocked();
    object.lineWidth = lineEdr.getLineWidth();
    object.lineColor = lineEdr.getColor();
  }

  // test
  public static void main(String[] args) {
      WbdFreePropertyPanel pan = new WbdFreePropertyPanel();
      pan.setEditedObject(new WbdFree());
      Frame frame = new Frame();
      frame.add("Center", pan);
      frame.setTitle("WbdFreePropertyPanelTest");
      frame.pack();
      frame.show();
  }

}
