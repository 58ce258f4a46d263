/*
 * Holds a multi-line text, kept in an Emacs buffer, as an editable whiteboard component whose box
 * size comes from the text and font rather than from the user. setText, setFont and setLeading
 * each refresh the cached line count, font metrics or line height and then call setBounds.
 * setBounds derives the box from those values and shifts xpos so that centred or right-aligned
 * text stays anchored. While editing, key events go to the buffer and the cursor copy is
 * refreshed, and paint draws each line at its aligned x position with a cursor that slants for
 * italic fonts. print/unprint and getStateUpdate/updateState serialize the same fields; each
 * reader consumes them in exactly the order its writer emits them.
 */
package tm.wbd;

import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

import tm.awt.PropertyPanel;
import tm.std.BinarySerializer;
import tm.std.Emacs;
import tm.std.IntRect;
import tm.std.ObjectFormatException;
import tm.std.TextualSerializer;
import tm.std.Utils;

//
// Edited multi-line text in a box.
//
public class WbdText extends WbdComponent {
    private static final String CL = "WbdText" ;
    
    // Initial settings.
    Font  font        = new Font ("Dialog", Font.BOLD, 24) ;
    /**
     * Also the text colour; paint draws nothing while it is null.
     */
    Color lineColor   = Color.black ;
    /**
     * Extra pixels between lines; it is added into lineHeight and starts at 0.
     */
    int   leading ;
    int   alignement  = -1 ; // -1 left, 0 center, 1 right

    // Text
    protected Emacs lines = new Emacs() ;

    /**
     * Copies of the buffer's line count and cursor, refreshed after every change to the buffer,
     * that setBounds and paint use.
     */
    private int numOfLines ;
    private int currentLine ;
    private int currentColumn ;
    
    // Settings.
    private int fontSize ;
    private String fontName ;

    /**
     * Horizontal room for slanted glyphs. italicLeft comes from the descent below the baseline and
     * italicRight from the ascent above it; italicBoth, their sum, is added to the box width.
     */
    private int italicLeft ;
    private int italicRight ;
    private int italicBoth ;
    
    /**
     * Initialised from the font field declared above it, before any constructor body runs.
     */
    private FontMetrics fontMetr = getFontMetrics (font) ;
    private int ascent ;
    private int descent ;
    /**
     * Baseline-to-baseline step: ascent + descent + leading.
     */
    private int lineHeight ;     
            

    public WbdText () {
        // This setText runs setBounds while ascent and descent are still 0; the following setFont
        // computes the metrics and resizes again.
        setText (lines) ;
        
        setFont (font) ;
        // Must follow setFont, because the line height it computes needs the ascent and descent
        // that setFont sets.
        setLeading (leading) ;
        
        // The size is derived from the text, so it is locked; setSizeLocked is overridden to
        // ignore requests to change this.
        hasSizeLocked = true ;
    }
    
    public WbdText (Emacs uedLines) {
        this () ;
        setText (uedLines) ;
    }
    
    public WbdText (InputStream inStr) { 
        this () ;
        
        // Text read from the stream is shown in 14-point bold Courier instead of the default font.
        setText (new Emacs (inStr)) ;
        setFont (new Font ("Courier", Font.BOLD, 14)) ;
    }
        
    public PropertyPanel getPropertyPanel () {
        return new WbdTextPropertyPanel () ;
    }
    
    
    //
    // Text methods
    //

    public void setText (Emacs uedLines) { 
        // The given buffer is stored by reference, and the cached counts and cursor are read from
        // it.
        lines = uedLines ; 
        
        numOfLines    = lines.getNumOfLines () ;
        currentLine   = lines.getCurrentLine () ;
        currentColumn = lines.getCurrentColumn () ;
        
        setBounds () ;
    }
    
    public void setText (String text) { 
        // Refills the existing buffer instead of installing a new one.
        lines.clear () ; 
        lines.add (text) ;
        
        numOfLines    = lines.getNumOfLines () ;
        currentLine   = lines.getCurrentLine () ;
        currentColumn = lines.getCurrentColumn () ;
        
        setBounds () ;
    }


    //
    // Overriding Component stuff.
    //
    
    /**
       Copies the other for a new object creation. Uses set().
       @see WbdComponent.set()
     */    
    public Object clone () { 
        // Built by class name so that a subclass's clone has the subclass type; set copies the
        // state common to all components.
        WbdText textCopy = (WbdText) Utils.createObjectFromName (getClass ().getName ()) ;
        
        textCopy.set (this) ;
        
        // The copy receives lines.clone() rather than the same buffer reference.
        textCopy.setText ((Emacs) lines.clone ()) ;

        textCopy.lineColor   = lineColor ;
        // setFont and setLeading are used rather than plain assignment so that the copy recomputes
        // its metrics, line height and bounds.
        textCopy.setFont (font) ;
        textCopy.setLeading (leading) ;
        textCopy.alignement = alignement ;
        
        textCopy.hasSizeLocked = hasSizeLocked ;
        
        return textCopy ;
    }
    
    
    protected void setBounds () {
        // Height: the first line's ascent, a lineHeight step for each further line, and the last
        // line's descent. For example, ascent 20, descent 5 and leading 0 give lineHeight 25, so
        // three lines give 20 + 25*2 + 5 = 75.
        int computedYSiz = ascent + lineHeight * (numOfLines-1) + descent ;
        
        int computedXSiz = 0 ;
        for (int lineNum = numOfLines-1; lineNum >= 0; lineNum--) {
            computedXSiz = Math.max (computedXSiz, 
                                     fontMetr.stringWidth (lines.getLine (lineNum))) ;
        }
        // Width is the widest line plus the italic allowance; a widest line of 80 with italicBoth
        // 5 gives 86.
        computedXSiz += italicBoth + 1 ; // The latter plus 1 because of rounding.
        
        // Saved before setSiz changes xsiz, so the anchoring below can compare the old and new
        // widths.
        int originalXSiz = xsiz ;
        
        setSiz (computedYSiz, computedXSiz) ;
        
        // Keeps the center or the right end in place.
        if (alignement == 0) {
            // A box shrinking from 100 to 80 moves xpos right by 10, keeping its centre in place;
            // right alignment moves it by the full 20.
            xpos += (originalXSiz - xsiz)/2 ;
        } else if (alignement == 1) {
            xpos += originalXSiz - xsiz ;
        }
    }
    
    
    public void setSizeLocked (boolean tf) {
        // Ignored on purpose, because it's meaningless for this.
    }
   
    
    /**
       Sets the "AWT-peer" of the component.
     */
    public void setAwtPeer (WbdCanvas parent) {
        super.setAwtPeer (parent) ;
        
        // Recomputes the size once the component is attached to its canvas.
        setBounds () ;  
    }
    
            
    //
    // Methods for setting attributes of the text
    //
    
    /**
       Sets the font and recomputes the font metrics and the size of the text.
     */ 
    public void setFont (Font font) {
        this.font = font ;
        fontSize = this.font.getSize () ;
        fontName = this.font.getName () ;
        
        // Metrics are fetched again for the new font, while the current leading is kept in
        // lineHeight.
        fontMetr = getFontMetrics (this.font) ;
        ascent = fontMetr.getAscent () ;
        descent = fontMetr.getDescent () ;
        lineHeight = ascent + descent + leading ;
        
        //
        // Italics corrections must be according to the used font. If an
        // italic font doesn't work, determine its special italic correction, and insert it
        // below to the correct branch. An important thing is whether the font already 
        // contains the italic correction, or the correction must be made in 
        // this component according to a constant.
        //
        double italicCorrection = font.isItalic () ? 0.24 : 0.0 ;
        if (font.isItalic ()) {
            if (fontName.equals ("Arial")) {
                italicCorrection = 0.24 ;
            } else if (fontName.equals ("Courier")) {
                italicCorrection = 0.24 ;
            } else if (fontName.equals ("Dialog")) {
                italicCorrection = 0.24 ;
            } else if (fontName.equals ("DialogInput")) {
                italicCorrection = 0.0 ;
            } else if (fontName.equals ("Helvetica")) {
                italicCorrection = 0.24 ;
            } else if (fontName.equals ("TimesRoman")) {
                italicCorrection = 0.30 ;
            } else if (fontName.equals ("Symbol")) {
                italicCorrection = 0.0 ;
            }
        } 
        italicLeft  = (int) (descent * italicCorrection) ;
        italicRight = (int) (ascent * italicCorrection) ;
        italicBoth  = italicLeft + italicRight ;
        
        setBounds () ;
    }
    
    
    /**
       Sets the leading and recomputes the line height and the size of the text.
     */ 
    public void setLeading (int leading) {
        this.leading = leading ;
        lineHeight = ascent + descent + this.leading ;
        
        setBounds () ;
    }
    
    
    public void setColor (Color color) {
        this.lineColor = color ;
    }
    
    
    //
    // Overriding WbdComponent stuff.
    //

    /**
       Catches a CreateEvent and sets itself to isEdited.
       Translates itself to fulfill event's position.
     */
    public boolean handleCreateEvent (Event evt) {
        if (evt.id == Event.MOUSE_DOWN) {
            // Moves the new text to the mouse position (y first, matching the ypos/xpos order) and
            // enters editing mode.
            translate (evt.y, evt.x) ;
            setEdited (true) ;
            return true ; // Consumes it.
        } else {
            return false ;
        }
    }
    
        
    public boolean handleEditEvent (Event evt) {
        // Higher priority.
        if (super.handleEditEvent (evt)) {
            return true ;
        }
     
        // Mouse down beyond the text ends editing.
        if (evt.id == Event.MOUSE_DOWN && !contains (ypos + evt.y, xpos + evt.x)) {
            setEdited (false) ;
            return true ;
        }
        
        // F1 sends the whole text.
        if (evt.id == Event.KEY_ACTION && evt.key == Event.F1) {
            postUpdate (34) ;
            return true ;
        }
        
        // Control-shift-chars to alignement.
        if (evt.id == Event.KEY_PRESS && (evt.modifiers & Event.CTRL_MASK)==Event.CTRL_MASK
                && (evt.modifiers & Event.SHIFT_MASK)==Event.SHIFT_MASK) {
            // With Ctrl held, the key arrives as a control character code, so 'L'-64 is 12
            // (Ctrl-L). Any other Ctrl-Shift key returns false and stays unhandled.
            switch (evt.key) {
                case 'L'-64 : alignement = -1 ; break ; // Non-printable
                case 'C'-64 : alignement = 0  ; break ;
                case 'R'-64 : alignement = 1  ; break ;
                default     : return false ;
            }
            repaintSelected () ;
            return true ;
        }

        
        // Key-press and auto-repeat
        if (evt.id == Event.KEY_PRESS || evt.id == Event.KEY_ACTION) {
            // Bounds are captured before the buffer changes, so they can be compared with the
            // bounds setBounds computes afterwards.
            IntRect old = new IntRect (this) ;
            lines.handleEvent (evt) ;

            numOfLines = lines.getNumOfLines () ;

            currentLine   = lines.getCurrentLine () ;
            currentColumn = lines.getCurrentColumn () ;

            setBounds () ;

            if (this.equals (old)) {
                repaintSelected () ;
            }
            
            return true ;
        } 
        
        // Everything else unhandled.
        return false ;
    }
    
        
    
    public void paint (Graphics g) {
        if (lineColor != null) {
            g.setColor (lineColor) ;
            
            g.setFont (font) ;
            // The first baseline lies at ascent, so the top line's ascenders start at y 0; each
            // following line is lineHeight lower.
            int baseline = ascent ;
            for (int lineNum=0; lineNum < numOfLines; lineNum++) {
                String line = lines.getLine (lineNum) ;
                
                int startXPos = 0 ;
                if (alignement == -1) {
                    startXPos = italicLeft ;
                } else if (alignement == 1) {
                    // Right alignment ends each line where the widest line ends. Because xsiz =
                    // widest + italicBoth + 1, the widest line itself starts at italicLeft.
                    startXPos = italicLeft + (xsiz - italicBoth - 1) 
                                - fontMetr.stringWidth (line) ;
                } else {
                    // Centred lines are offset by half of the width left over inside the italic
                    // margins.
                    startXPos = italicLeft + (xsiz - italicBoth - 
                                              fontMetr.stringWidth (line)) / 2 ;
                }
                
                g.drawString (line, startXPos, baseline) ;
                    
                // Highlights cursor.
                if (lineNum == currentLine && isSelected) {
                    g.setColor (Color.black) ;
                    
                    // Only the text before currentColumn is measured, so currentColumn must not
                    // exceed the line's length or substring throws.
                    int cursorXPos = fontMetr.stringWidth (line.substring (0, currentColumn)) ;
                    
                    paintCursor (g, baseline, startXPos + cursorXPos) ;
                    
                    g.setColor (lineColor) ;
                }
                
                baseline += lineHeight ;
            }
        }
    }

    
    protected void paintCursor (Graphics g, int baseline, int cursorXPos) {
        // The cursor runs from below the baseline up to the ascent and leans by italicBoth. For a
        // non-italic font both offsets are 0, so it is vertical.
        g.drawLine (cursorXPos - italicLeft, baseline + descent, 
                    cursorXPos - italicLeft + italicBoth, baseline - ascent) ;
    }

    
    
    public void print (PrintStream outStr, int depth) throws IOException {
        // The field order must match unprint, which reads them back in this sequence.
        TextualSerializer.printColor (lineColor, outStr) ;
        TextualSerializer.printBoolean (hasSizeLocked, outStr) ;
        TextualSerializer.printFont (font, outStr) ;
        TextualSerializer.printInt (leading, outStr) ;
        TextualSerializer.printAlignement (alignement, outStr) ;
        
        lines.print (outStr, depth+2) ;
    }

    public void unprint (InputStream inStr) 
           throws IOException, ObjectFormatException, ClassNotFoundException {
        lineColor = TextualSerializer.unprintColor (inStr) ;
        hasSizeLocked = TextualSerializer.unprintBoolean (inStr) ;
        font = TextualSerializer.unprintFont (inStr) ;
        // A null font stops reading here, leaving the leading, alignment and text as they were.
        if (font==null) return ;
        leading = TextualSerializer.unprintInt (inStr) ;
        alignement = TextualSerializer.unprintAlignement (inStr) ;
        
        setFont (font) ;
        setLeading (leading) ;
        // A fresh buffer is filled from the stream and then installed by setText, which refreshes
        // the counts and bounds.
        lines = new Emacs () ;
        lines.unprint (inStr) ;
        setText (lines) ;
    }
    

    public void getStateUpdate (int updateType, DataOutputStream outStr) 
           throws IOException {
        switch (updateType) {
            // writeShort keeps only the low 16 bits, so ypos, xpos and leading must fit in a short
            // to survive the round trip through updateState.
            case UPDATE_INIT : { // Everything, also covers the current position.
                BinarySerializer.writeColor (lineColor, outStr) ;
                BinarySerializer.writeFont (font, outStr) ;
                outStr.writeShort (leading) ;
                outStr.writeByte (alignement) ;
                BinarySerializer.writeEmacs (lines, outStr) ;
                outStr.writeShort (ypos) ;
                outStr.writeShort (xpos) ;
                break ;
            }
            case UPDATE_POS : { // Position only.
                outStr.writeShort (ypos) ;
                outStr.writeShort (xpos) ;
                break ;
            }
            case UPDATE_LINE_COLOR : { // Color.
                BinarySerializer.writeColor (lineColor, outStr) ;
                break ;
            }
            case UPDATE_FONT : { // Font, also covers the current position.
                BinarySerializer.writeFont (font, outStr) ;
                outStr.writeShort (ypos) ;
                outStr.writeShort (xpos) ;
                break ;
            }
            case UPDATE_LEADING : { // Leading.
                outStr.writeShort (leading) ;
                break ;
            }
            case UPDATE_ALIGNEMENT : { // Alignement.
                outStr.writeByte (alignement) ;
                break ;
            }
            case UPDATE_TEXT : { // Text, also covers the current position.
                BinarySerializer.writeEmacs (lines, outStr) ;
                // Bounds are already set.
                outStr.writeShort (ypos) ;
                outStr.writeShort (xpos) ;
                break ;
            }
            default : {
                // Ignored
            }
        }
    }
    
    public void updateState (int updateType, DataInputStream inStr) 
            throws IOException, ObjectFormatException {
        // Bounds before the update, combined below with the new bounds for the cases that can move
        // or resize the text.
        IntRect old = new IntRect (this);
        
        switch (updateType) {
            case UPDATE_INIT : {
                lineColor = BinarySerializer.readColor (inStr);
                setFont (BinarySerializer.readFont (inStr)) ;
                setLeading (inStr.readShort()) ;
                alignement = inStr.readByte();
                setText (BinarySerializer.readEmacs (inStr)) ;
                ypos = inStr.readShort();
                xpos = inStr.readShort();

                old.sum(this);
                break;
            }

            case UPDATE_POS: 
                ypos = inStr.readShort();
                xpos = inStr.readShort();

                old.sum(this);
                break;

            case UPDATE_LINE_COLOR : {
                lineColor = BinarySerializer.readColor (inStr);

                // No need to to old.sum(this) because calls repaint()
                break;
            }

            case UPDATE_FONT : {
                setFont (BinarySerializer.readFont (inStr)) ;
                ypos = inStr.readShort();
                xpos = inStr.readShort();

                old.sum(this);
                break;
            }

            case UPDATE_LEADING : {
                setLeading (inStr.readShort()) ;

                old.sum(this);
                break;
            }

            case UPDATE_ALIGNEMENT : {
                alignement = inStr.readByte();

                // No need to to old.sum(this) because calls repaint()
                break;
            }

            case UPDATE_TEXT : {
                setText (BinarySerializer.readEmacs (inStr)) ;
                ypos = inStr.readShort();
                xpos = inStr.readShort();
                
                old.sum(this);
                break;
            }

            default: 
                // Do nothing;
        }

        // Shifted into coordinates relative to the new position before repainting, as apply does
        // in the property panels.
        old.translate(-ypos, -xpos);
        repaintSelected(old);
        
    }

    
    public String toString () {
        // Bounds, font name and point size, e.g. for debugging output.
        return new String ("WbdText" + IntRect.toString (this) + fontName + fontSize) ;
    }
}
