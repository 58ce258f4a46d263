/*
 * Edits the position, size and size lock of a WbdComponent through one geometry sub-panel.
 * setEditedObject snapshots the object's values as originals and loads them into the editor.
 * setCurrent, setOriginal and setDefaults reload the editor from the live object, the snapshot or
 * the fixed defaults without touching the object. apply writes the editor's values back, repaints
 * the union of old and new bounds, and posts a message and a full update. setCurrent and apply
 * read editedObject, so setEditedObject has to be called first.
 */
package tm.wbd;

import java.awt.Frame;

import tm.awt.FillColumnLayout;
import tm.awt.PropertyPanel;
import tm.std.IntRect;

public class WbdComponentPropertyPanel extends PropertyPanel {
  private static final String CL = "WbdComponentPropertyPanel";
  //
  private WbdComponent editedObject;
  /**
   * Snapshot taken in setEditedObject and restored by setOriginal; apply does not refresh it.
   */
  int yPosOrg, xPosOrg, ySizOrg, xSizOrg;
  boolean sizeLockedOrg;
  //
  int yPosDef, xPosDef, ySizDef = 100, xSizDef = 100;
  boolean sizeLockedDef = false;
  //
  PropertyPanel_Geometry geometryEdr = new PropertyPanel_Geometry("Geometry");
  //
  {
    setLayout(new FillColumnLayout());
    //
    add("pre", geometryEdr);
  }
  //
  public void setEditedObject(Object eo) {
    // Throws ClassCastException when eo is not a WbdComponent.
    editedObject = (WbdComponent) eo;
    yPosOrg = editedObject.ypos;
    xPosOrg = editedObject.xpos;
    ySizOrg = editedObject.ysiz;
    xSizOrg = editedObject.xsiz;
    sizeLockedOrg = editedObject.hasSizeLocked;
    setOriginal();
  }
  //
  public void setCurrent() {
    geometryEdr.setPos(editedObject.ypos, editedObject.xpos);
    geometryEdr.setSiz(editedObject.ysiz, editedObject.xsiz);
    geometryEdr.setSizeLocked(editedObject.hasSizeLocked);
  }
  //
  public void setOriginal() {
    geometryEdr.setPos(yPosOrg, xPosOrg);
    geometryEdr.setSiz(ySizOrg, xSizOrg);
    geometryEdr.setSizeLocked(sizeLockedOrg);
  }
  //
  public void setDefaults() {
    geometryEdr.setPos(yPosDef, xPosDef);
    geometryEdr.setSiz(ySizDef, xSizDef);
    geometryEdr.setSizeLocked(sizeLockedDef);
  }
  //
  public void apply() {
    // Old bounds are copied before any field changes, so the repaint also clears the area the
    // component leaves.
    IntRect redrawBB = new IntRect(editedObject);
    editedObject.ypos = geometryEdr.getYPos();
    editedObject.xpos = geometryEdr.getXPos();
    editedObject.resize(geometryEdr.getYSiz(), geometryEdr.getXSiz());
    editedObject.hasSizeLocked = geometryEdr.getSizeLocked();
    //
    redrawBB.sum(editedObject);
    redrawBB.translate(-editedObject.ypos, -editedObject.xpos);
    editedObject.repaint(WbdComponent.selectedSiz(redrawBB));
    editedObject.postMessage();
    editedObject.postUpdate(WbdComponent.UPDATE_INIT); // full bounds update
  }
  //
  public static void main(String[] args) {
    WbdComponentPropertyPanel fcpnl = new WbdComponentPropertyPanel();
    fcpnl.setEditedObject(new WbdRect());
    Frame frm = new Frame();
    frm.add("Center", fcpnl);
    frm.setTitle("WbdComponentPropertyPanelTest");
    frm.pack();
    frm.show();
  }
}
