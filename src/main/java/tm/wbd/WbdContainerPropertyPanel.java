/*
 * Edits a WbdContainer's position, size, size lock and fill color through a geometry sub-panel and
 * a background sub-panel. setEditedObject snapshots these values as originals and shows them.
 * setCurrent, setOriginal and setDefaults only reload the editors from the live object, the
 * snapshot or the defaults. apply delegates the field writes to applyToObject, then repaints the
 * union of old and new bounds and posts a message and a full update. setCurrent and apply read
 * editedObject, so setEditedObject must run before them.
 */
package tm.wbd;

import java.awt.Color;
import java.awt.Frame;

import tm.awt.FillColumnLayout;
import tm.awt.PropertyPanel;
import tm.std.IntRect;

public class WbdContainerPropertyPanel extends PropertyPanel {
  private static final String CL = "WbdContainerPropertyPanel";
  //
  private WbdContainer editedObject;
  int yPosOrg, xPosOrg, ySizOrg, xSizOrg;
  boolean sizeLockedOrg;
  /**
   * Part of the snapshot that setOriginal restores; apply leaves it unchanged.
   */
  Color fillColorOrg;
  //
  int yPosDef, xPosDef, ySizDef = 100, xSizDef = 100;
  boolean sizeLockedDef = false;
  /**
   * Background color used by setDefaults.
   */
  Color fillColorDef = Color.gray;
  //
  PropertyPanel_Geometry geometryEdr = new PropertyPanel_Geometry("Geometry");
  PropertyPanel_Fill fillEdr = new PropertyPanel_Fill("Background");
  //
  {
    setLayout(new FillColumnLayout());
    //
    add("pre", geometryEdr);
    add("pre", fillEdr);
  }
  //
  public void setEditedObject(Object eo) {
    editedObject = (WbdContainer) eo;
    yPosOrg = editedObject.ypos;
    xPosOrg = editedObject.xpos;
    ySizOrg = editedObject.ysiz;
    xSizOrg = editedObject.xsiz;
    sizeLockedOrg = editedObject.hasSizeLocked;
    fillColorOrg = editedObject.fillColor;
    setOriginal();
  }
  //
  public void setCurrent() {
    geometryEdr.setPos(editedObject.ypos, editedObject.xpos);
    geometryEdr.setSiz(editedObject.ysiz, editedObject.xsiz);
    geometryEdr.setSizeLocked(editedObject.hasSizeLocked);
    fillEdr.setColor(editedObject.fillColor);
  }
  //
  public void setOriginal() {
    geometryEdr.setPos(yPosOrg, xPosOrg);
    geometryEdr.setSiz(ySizOrg, xSizOrg);
    geometryEdr.setSizeLocked(sizeLockedOrg);
    fillEdr.setColor(fillColorOrg);
  }
  //
  public void setDefaults() {
    geometryEdr.setPos(yPosDef, xPosDef);
    geometryEdr.setSiz(ySizDef, xSizDef);
    geometryEdr.setSizeLocked(sizeLockedDef);
    fillEdr.setColor(fillColorDef);
  }
  //
  public void apply() {
    // Copied before applyToObject changes the bounds, so the repaint covers both the vacated and
    // the new area.
    IntRect redrawBB = new IntRect(editedObject);
    // applyToObject only sets fields, so it can also be called on another container, which then
    // gets no repaint or update message from this panel.
    applyToObject(editedObject);
    redrawBB.sum(editedObject);
    // Union translated by the new position gives a rectangle in the container's own coordinates.
    redrawBB.translate(-editedObject.ypos, -editedObject.xpos);
    editedObject.repaint(WbdComponent.selectedSiz(redrawBB));
    editedObject.postMessage();
    editedObject.postUpdate(WbdComponent.UPDATE_INIT); // full bounds update
  }
  //
  public void applyToObject(Object eo) {
    // Throws ClassCastException when eo is not a WbdContainer.
    WbdContainer container = (WbdContainer) eo;
    container.ypos = geometryEdr.getYPos();
    container.xpos = geometryEdr.getXPos();
    container.resize(geometryEdr.getYSiz(), geometryEdr.getXSiz());
    container.hasSizeLocked = geometryEdr.getSizeLocked();
    container.fillColor = fillEdr.getColor();
  }
  //
  public static void main(String[] args) {
    WbdContainerPropertyPanel fcpnl = new WbdContainerPropertyPanel();
    fcpnl.setEditedObject(new WbdContainer());
    Frame frm = new Frame();
    frm.add("Center", fcpnl);
    frm.setTitle("WbdContainerPropertyPanelTest");
    frm.pack();
    frm.show();
  }
}
