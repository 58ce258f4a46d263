/*
 * Edits a WbdRect through four sub-editors for geometry, line, rounding and fill, stacked in one
 * column by FillColumnLayout. setEditedObject snapshots the object's fields into the *Org fields
 * and loads that snapshot into the editors. setCurrent reloads the editors from the live object,
 * setOriginal from the snapshot and setDefaults from the *Def fields. apply writes the editor
 * values back through applyToObject, repaints the affected area and posts a message plus an
 * UPDATE_INIT state update. setEditedObject must therefore run before setCurrent, setOriginal or
 * apply, which all dereference editedObject.
 */
package tm.wbd;

import java.awt.Color;
import java.awt.Frame;

import tm.awt.FillColumnLayout;
import tm.awt.PropertyPanel;
import tm.std.IntRect;

public class WbdRectPropertyPanel extends PropertyPanel {
    private static final String CL = "WbdRectPropertyPanel" ;
    
    //
    // Data managed by this property pane. Data vary depending on the type 
    // of the edited object --> there must be 3 containers:
    //     'original'        - originaly set values in the pane
    //     'current'         - current values in the pane
    //     'default'         - preprogrammed startup values for a new object        
    //

    // Edited object.
    private WbdRect editedObject ;
            
    
    // Geometry data of the edited object.
    int yPosOrg;
    int xPosOrg;
    int ySizOrg;
    int xSizOrg;
    boolean sizeLockedOrg;
    
    /**
     * Defaults shown by setDefaults: position 0,0 (int defaults), a 100 by 100 size and an
     * unlocked size.
     */
    int yPosDef;
    int xPosDef;
    int ySizDef = 100;
    int xSizDef = 100;
    boolean sizeLockedDef = false;
    
    PropertyPanel_Geometry geometryEdr = new PropertyPanel_Geometry ("Geometry");

    
    //
    // Line data of the edited object.
    //
    int lineWidthOrg;
    Color lineColorOrg;
    
    int lineWidthDef   = 4;
    Color lineColorDef = Color.black;
    
    PropertyPanel_Line lineEdr = new PropertyPanel_Line ("Line");
    
    
    //
    // Rounding data of the edited object.
    //
    int yradOrg;
    int xradOrg;

    /**
     * Default radii are left at 0, so a new rectangle starts with square corners.
     */
    int yradDef;
    int xradDef;

    PropertyPanel_Rounding roundingEdr = new PropertyPanel_Rounding ("Rounding");

    
    //
    // Fill data of the edited object.
    //
    Color fillColorOrg;

    Color fillColorDef = Color.gray;

    PropertyPanel_Fill fillEdr = new PropertyPanel_Fill ("Fill");
    
    
    //
    // Methods of this property panel.
    //
    

    public WbdRectPropertyPanel () {
        setLayout (new FillColumnLayout ()) ;
        
        add ("pre", geometryEdr);
        add ("pre", lineEdr) ;
        add ("pre", roundingEdr) ;
        add ("pre", fillEdr) ;
    }

    
    public void setEditedObject (Object new_editedObject) {
        // The cast throws ClassCastException for anything other than a WbdRect.
        editedObject = (WbdRect) new_editedObject ;

        // Data holded for this object class.
        yPosOrg = editedObject.ypos;
        xPosOrg = editedObject.xpos;
        ySizOrg = editedObject.ysiz;
        xSizOrg = editedObject.xsiz;
        sizeLockedOrg = editedObject.hasSizeLocked;
        
        lineWidthOrg = editedObject.lineWidth;
        lineColorOrg = editedObject.lineColor;
        
        yradOrg = editedObject.yrad;
        xradOrg = editedObject.xrad;

        fillColorOrg = editedObject.fillColor;
        
        // The editors start from the snapshot just taken, so a later setOriginal shows exactly
        // what the pane showed right after this call.
        setOriginal () ;
    }
    
    
    /**
     * Reads the live object rather than the snapshot, so it reflects changes made to the rectangle
     * since setEditedObject.
     */
    public void setCurrent () {
        geometryEdr.setPos(editedObject.ypos, editedObject.xpos);
        geometryEdr.setSiz(editedObject.ysiz, editedObject.xsiz);
        geometryEdr.setSizeLocked(editedObject.hasSizeLocked);
        
        lineEdr.setWidth(editedObject.lineWidth);
        lineEdr.setColor(editedObject.lineColor);
        
        roundingEdr.setRadius (editedObject.yrad, editedObject.xrad) ;
        
        fillEdr.setColor (editedObject.fillColor) ;
        
    }

    
    public void setOriginal () {
        geometryEdr.setPos(yPosOrg, xPosOrg);
        geometryEdr.setSiz(ySizOrg, xSizOrg);
        geometryEdr.setSizeLocked(sizeLockedOrg);
        
        lineEdr.setWidth(lineWidthOrg);
        lineEdr.setColor(lineColorOrg);
        
        roundingEdr.setRadius (yradOrg, xradOrg) ;
        
        fillEdr.setColor (fillColorOrg) ;
        
    }
    
    
    public void setDefaults () {
        geometryEdr.setPos(yPosDef, xPosDef);
        geometryEdr.setSiz(ySizDef, xSizDef);
        geometryEdr.setSizeLocked(sizeLockedDef);
        
        lineEdr.setWidth(lineWidthDef);
        lineEdr.setColor(lineColorDef);
        
        roundingEdr.setRadius (yradDef, yradDef) ;
        
        fillEdr.setColor (fillColorDef) ;
        
    }

    
    public void apply () {
        // The bounds are captured before applying so that the repaint covers the area the
        // rectangle leaves as well as the area it now occupies. After old is combined with the new
        // bounds by sum, it is shifted into coordinates relative to the new position.
        IntRect old = new IntRect(editedObject);
        applyToObject(editedObject);
        old.sum(editedObject);
        old.translate(-editedObject.ypos, -editedObject.xpos);
        editedObject.repaint(WbdComponent.selectedSiz(old));
        editedObject.postMessage();
        // UPDATE_INIT sends the whole state rather than a single attribute, because any field may
        // have changed.
        editedObject.postUpdate(WbdComponent.UPDATE_INIT);        
    }
    
    
    /**
       Applies parameters of this property pane to an object it holds.
       It takes whatever parameters of this property pane.
     */
    public void applyToObject (Object editedObject) {
        WbdRect editedComponent = (WbdRect) editedObject;
        
        editedComponent.ypos          = geometryEdr.getYPos();
        editedComponent.xpos          = geometryEdr.getXPos();
        // Size goes through resize instead of direct assignment of ysiz/xsiz, unlike the position
        // fields set just above.
        editedComponent.resize(geometryEdr.getYSiz(), geometryEdr.getXSiz());
        editedComponent.hasSizeLocked = geometryEdr.getSizeLocked();
        
        editedComponent.lineWidth   = lineEdr.getLineWidth();
        editedComponent.lineColor   = lineEdr.getColor();
        
        editedComponent.yrad = roundingEdr.getYRadius () ;
        editedComponent.xrad = roundingEdr.getXRadius () ;
        
        editedComponent.fillColor = fillEdr.getColor () ;
    }
        
        
    
    /**
       Tests this pane.
     */
    public static void main (String[] argv) {
        // Shows the pane for a freshly constructed WbdRect in a plain Frame for manual testing.
        WbdRectPropertyPanel propertyPanel = new WbdRectPropertyPanel () ;
        
        propertyPanel.setEditedObject (new WbdRect ());
        
        Frame frame = new Frame () ;
        frame.add ("Center", propertyPanel) ;
        frame.setTitle ("WbdRectPropertyPanelTest");
        frame.pack ();
        frame.show () ;
    }

}
