package tm.wbd;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;

import tm.awt.FillColumnLayout;
import tm.awt.PropertyPanel;
import tm.std.IntRect;

/**
 * Pane for WbdText with geometry, font and paragraph editors. Size is shown but never written
 * back, because it follows the text.
 */
public class WbdTextPropertyPanel extends PropertyPanel {
    private static final String CL = "WbdTextPropertyPanel" ;
    
    //
    // Data managed by this property pane. Data vary depending on the type 
    // of the edited object --> there must be 3 containers:
    //     'original'        - originaly set values in the pane
    //     'current'         - current values in the pane
    //     'default'         - preprogrammed startup values for a new object        
    //

    // Edited object.
    private WbdText editedObject ;
            
    
    // Position data of the edited object.
    int yPosOrg;
    int xPosOrg;
    
    int yPosDef;
    int xPosDef;
    
    PropertyPanel_Geometry geometryEdr = new PropertyPanel_Geometry ("Geometry");

    
    //
    // Font and paragraph data of the WbdText.
    //
    Font  fontOrg ;
    Color fontColorOrg ;
    int   alignementOrg ;
    int   leadingOrg ;
    
    Font  fontDef      = new Font ("Dialog", Font.BOLD, 24) ;
    Color fontColorDef = Color.black ;
    int   alignementDef = -1 ;
    int   leadingDef ;

    PropertyPanel_Font fontEdr = new PropertyPanel_Font ("Font");
    PropertyPanel_Paragraph paragraphEdr = new PropertyPanel_Paragraph ("Paragraph");
    
    
    //
    // Methods of this property panel.
    //
    

    public WbdTextPropertyPanel () {
        setLayout (new FillColumnLayout ()) ;
        
        add ("pre", geometryEdr);
        add ("pre", fontEdr) ;
        add ("pre", paragraphEdr) ;
    }

    
    public void setEditedObject (Object new_editedObject) {
        editedObject = (WbdText) new_editedObject ;

        // Data holded for this object class.
        yPosOrg = editedObject.ypos;
        xPosOrg = editedObject.xpos;
        fontColorOrg = editedObject.lineColor ;
        fontOrg = editedObject.font ;
        alignementOrg = editedObject.alignement ;
        leadingOrg = editedObject.leading ;
        
        // Unlike the rectangle pane, this fills the editors from the live object; at this moment
        // it equals the saved originals.
        setCurrent () ;
    }
    
    
    public void setCurrent () {
        geometryEdr.setPos(editedObject.ypos, editedObject.xpos);
        geometryEdr.setSiz(editedObject.ysiz, editedObject.xsiz);
        // Size and lock are only displayed; setOriginal() and setDefaults() leave them unchanged.
        geometryEdr.setSizeLocked(editedObject.hasSizeLocked);
        
        fontEdr.setFontProp (editedObject.font) ;
        fontEdr.setColor (editedObject.lineColor) ;
        paragraphEdr.setAlignement(editedObject.alignement);
        paragraphEdr.setLeading(editedObject.leading);
    }

    
    public void setOriginal () {
        geometryEdr.setPos(yPosOrg, xPosOrg);

        fontEdr.setFontProp (fontOrg) ;
        fontEdr.setColor (fontColorOrg) ;
        paragraphEdr.setAlignement(alignementOrg);
        paragraphEdr.setLeading(leadingOrg);
    }
    
    
    public void setDefaults () {
        geometryEdr.setPos(yPosDef, xPosDef);
        
        fontEdr.setFontProp (fontDef) ;
        fontEdr.setColor (fontColorDef) ;
        paragraphEdr.setAlignement(alignementDef);
        paragraphEdr.setLeading(leadingDef);
    }

    
    public void apply () {
        // Bounds are captured before applying so that the repaint after sum() also covers where
        // the text was.
        IntRect old = new IntRect(editedObject);
        applyToObject(editedObject);
        old.sum(editedObject);
        old.translate(-editedObject.ypos, -editedObject.xpos);
        editedObject.repaint(WbdComponent.selectedSiz(old));
        editedObject.postMessage();
        editedObject.postUpdate(WbdComponent.UPDATE_INIT);        
    }
    
    
    /**
       Applies parameters of this property pane to an object it holds.
       It takes whatever parameters of this property pane.
     */
    public void applyToObject (Object editedObject) {
        WbdText editedComponent = (WbdText) editedObject;
        
        // Position is set before setFont(). For centered or right-aligned text, setBounds() then
        // shifts xpos by the width change, so the final x can differ from the pane's value.
        editedComponent.ypos          = geometryEdr.getYPos();
        editedComponent.xpos          = geometryEdr.getXPos();

        editedComponent.lineColor   = fontEdr.getColor () ;
        editedComponent.setFont (fontEdr.getFontProp ()) ;
        // Alignment is assigned after setFont() but before setLeading(), so only the bounds
        // recomputed in setLeading() use the new alignment for their shift.
        editedComponent.alignement   = paragraphEdr.getAlignement();
        editedComponent.setLeading (paragraphEdr.getLeading());
    }
        
        
    
    /**
       Tests this pane.
     */
    public static void main (String[] argv) {
        WbdTextPropertyPanel propertyPanel = new WbdTextPropertyPanel () ;
        
        propertyPanel.setEditedObject (new WbdText ());
        
        Frame frame = new Frame () ;
        frame.add ("Center", propertyPanel) ;
        frame.setTitle ("WbdTextPropertyPanelTest");
        frame.pack ();
        frame.show () ;
    }

}
