package tm.wbd;

import java.awt.Color;
import java.awt.Frame;

import tm.awt.FillColumnLayout;
import tm.awt.PropertyPanel;
import tm.std.IntRect;

/**
 * Property editor for one WbdArrow. It keeps a snapshot of the arrow's values so the panel can be
 * reset to them, plus fixed defaults.
 */
public class WbdArrowPropertyPanel extends PropertyPanel
{
  private static final String CL = "WbdArrowPropertyPanel";

  private WbdArrow editedObject;

  /* Original property values (those that edited object possessed
   * when 'setEditedObject()' had been called). 
   * Fields: xpos,ypos,xsiz,ysiz,hasSizeLocked,
   * lineWidth,lineColor,begHeadStyle,
   * begHeadWidthFactor,begHeadLengthFactor,endHeadStyle,
   * endHeadWidthFactor,endHeadLengthFactor 
   */
  int    yPosOrg;
  int    xPosOrg;
  int    ySizOrg;
  int    xSizOrg;
  boolean sizeLockedOrg;
  int    lineWidthOrg;
  Color  lineColorOrg;
  int    begHeadStyleOrg;
  int    endHeadStyleOrg;
  double begHeadWidthFactorOrg;
  double begHeadLengthFactorOrg;
  double endHeadWidthFactorOrg;
  double endHeadLengthFactorOrg;

  /* Default property values (used when property values are
   * to be reset to default).
   * Fields: xpos,ypos,xsiz,ysiz,hasSizeLocked,
   * lineWidth,lineColor,begHeadStyle,
   * begHeadWidthFactor,begHeadLengthFactor,endHeadStyle,
   * endHeadWidthFactor,endHeadLengthFactor 
   */
  int     yPosDef;
  /**
   * xPosDef and yPosDef have no initializer, so the default position is 0, 0.
   */
  int     xPosDef;
  int     ySizDef = 100;
  int     xSizDef = 100;
  boolean sizeLockedDef = false;
  int     lineWidthDef = 4;
  Color   lineColorDef = Color.black;
  int     begHeadStyleDef = 0;
  int     endHeadStyleDef = 1;
  double  begHeadWidthFactorDef = 3.0;
  double  begHeadLengthFactorDef = 2.0;
  double  endHeadWidthFactorDef = 3.0;
  double  endHeadLengthFactorDef = 2.0;

  PropertyPanel_Geometry   geometryEdr = new PropertyPanel_Geometry("Geometry");
  PropertyPanel_Line       lineEdr = new PropertyPanel_Line("Line");
  PropertyPanel_Head       begHeadEdr = new PropertyPanel_Head("BegHead");
  PropertyPanel_Head       endHeadEdr = new PropertyPanel_Head("EndHead");

  public WbdArrowPropertyPanel()
  {
    setLayout(new FillColumnLayout());
    add("pre", geometryEdr);
    add("pre", lineEdr);
    add("pre", begHeadEdr);
    add("pre", endHeadEdr);
  }

  /**
   * The source object for editing - stores its current property values
   * as the original ones and shows them in the panel. 
   */
  public void setEditedObject(Object obj)
  {
    // A non-WbdArrow argument fails here with ClassCastException. The other methods that read
    // editedObject depend on this having been called first.
    editedObject = (WbdArrow)obj;
    // remember original values of the edited object
    yPosOrg = editedObject.ypos;
    xPosOrg = editedObject.xpos;
    ySizOrg = editedObject.ysiz;
    xSizOrg = editedObject.xsiz;
    sizeLockedOrg = editedObject.hasSizeLocked;
    lineWidthOrg = editedObject.lineWidth;
    lineColorOrg = editedObject.lineColor;
    begHeadStyleOrg = editedObject.begHeadStyle;
    begHeadWidthFactorOrg = editedObject.begHeadWidthFactor;
    begHeadLengthFactorOrg = editedObject.begHeadLengthFactor;
    endHeadStyleOrg = editedObject.endHeadStyle;
    endHeadWidthFactorOrg = editedObject.endHeadWidthFactor;
    endHeadLengthFactorOrg = editedObject.endHeadLengthFactor;
    // The panel starts out showing the snapshot just taken.
    setOriginal();
  }

  /**
   * Sets current external values to all parameters in the panel.
   * (from edited object fields)
   */
  public void setCurrent()
  {
    // Geometry setters take y before x, matching the object's own ypos/xpos order.
    geometryEdr.setPos(editedObject.ypos, editedObject.xpos);
    geometryEdr.setSiz(editedObject.ysiz, editedObject.xsiz);
    geometryEdr.setSizeLocked(editedObject.hasSizeLocked);
    lineEdr.setWidth(editedObject.lineWidth);
    lineEdr.setColor(editedObject.lineColor);
    // Head styles are shown as strings. applyToObject turns them back with parseStyle, so
    // headStyleToString and parseStyle have to agree.
    begHeadEdr.setStyle(WbdArrow.headStyleToString(editedObject.begHeadStyle));
    begHeadEdr.setWidthFactor(editedObject.begHeadWidthFactor);
    begHeadEdr.setLengthFactor(editedObject.begHeadLengthFactor);
    endHeadEdr.setStyle(WbdArrow.headStyleToString(editedObject.endHeadStyle));
    endHeadEdr.setWidthFactor(editedObject.endHeadWidthFactor);
    endHeadEdr.setLengthFactor(editedObject.endHeadLengthFactor);
  }

  /**
   * Sets original values to all parameters in the panel.
   */
  public void setOriginal()
  {
    geometryEdr.setPos(yPosOrg , xPosOrg);
    geometryEdr.setSiz(ySizOrg , xSizOrg);
    geometryEdr.setSizeLocked(sizeLockedOrg);
    lineEdr.setWidth(lineWidthOrg);
    lineEdr.setColor(lineColorOrg);
    begHeadEdr.setStyle(WbdArrow.headStyleToString(begHeadStyleOrg));
    begHeadEdr.setWidthFactor(begHeadWidthFactorOrg);
    begHeadEdr.setLengthFactor(begHeadLengthFactorOrg);
    endHeadEdr.setStyle(WbdArrow.headStyleToString(endHeadStyleOrg));
    endHeadEdr.setWidthFactor(endHeadWidthFactorOrg);
    endHeadEdr.setLengthFactor(endHeadLengthFactorOrg);
  }

  /**
   * Sets default values to all parameters in the panel.
   */
  public void setDefaults()
  {
    geometryEdr.setPos(yPosDef , xPosDef);
    geometryEdr.setSiz(ySizDef , xSizDef);
    geometryEdr.setSizeLocked(sizeLockedDef);
    lineEdr.setWidth(lineWidthDef);
    lineEdr.setColor(lineColorDef);
    begHeadEdr.setStyle(WbdArrow.headStyleToString(begHeadStyleDef));
    begHeadEdr.setWidthFactor(begHeadWidthFactorDef);
    begHeadEdr.setLengthFactor(begHeadLengthFactorDef);
    endHeadEdr.setStyle(WbdArrow.headStyleToString(endHeadStyleDef));
    endHeadEdr.setWidthFactor(endHeadWidthFactorDef);
    endHeadEdr.setLengthFactor(endHeadLengthFactorDef);
  }

  /**
   * Copies current values of properties to associated object.
   */
  public void apply()
  {
    // The bounds are captured before the new values are written, so the repaint covers the area
    // the arrow leaves as well as the one it moves into.
    IntRect rect = new IntRect(editedObject);
    applyToObject(editedObject);
    // extend rectangle to consider both arrow areas:
    rect.sum(editedObject);
    // convert rect to coordinates relative to the object itself:
    rect.translate(- editedObject.ypos, - editedObject.xpos);
    editedObject.repaint(WbdComponent.selectedSiz(rect));
    editedObject.postMessage();
    editedObject.postUpdate(WbdComponent.UPDATE_INIT);
  }

  /**
   * Copies current values of properties to the specified target.
   * @param obj target object, an instance of WbdArrow.
   */
  public void applyToObject(Object obj)
  {
    // The target need not be the edited object; any WbdArrow receives the panel values.
    WbdArrow arr = (WbdArrow)obj;

    arr.ypos = geometryEdr.getYPos();
    arr.xpos = geometryEdr.getXPos();
    // Size goes through resize() rather than direct field writes, unlike position.
    arr.resize(geometryEdr.getYSiz(), geometryEdr.getXSiz());
    arr.hasSizeLocked = geometryEdr.getSizeLocked();

    arr.lineWidth = lineEdr.getLineWidth();
    arr.lineColor = lineEdr.getColor();

    arr.begHeadStyle = WbdArrow.parseStyle(begHeadEdr.getStyle());
    arr.begHeadWidthFactor = begHeadEdr.getWidthFactor();
    arr.begHeadLengthFactor = begHeadEdr.getLengthFactor();

    arr.endHeadStyle = WbdArrow.parseStyle(endHeadEdr.getStyle());
    arr.endHeadWidthFactor = endHeadEdr.getWidthFactor();
    arr.endHeadLengthFactor = endHeadEdr.getLengthFactor();

    // rebox runs last, after every geometry, line and head value has been set.
    arr.rebox();
  }

  /**
   * Shows the panel in a frame for a fresh WbdArrow.
   */
  public static void main(String args[])
  {
    WbdArrowPropertyPanel pp = new WbdArrowPropertyPanel();
    pp.setEditedObject(new WbdArrow());
    Frame f = new Frame();
    f.add("Center", pp);
    f.setTitle("WbdArrowPropertyPanelTest");
    f.pack();
    f.show();
  }
}
