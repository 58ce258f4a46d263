/*
 * Shows one line of text inside a raised etched frame, with a height derived from the font and
 * insets and a width left to the layout manager. Setting or appending text replaces the stored
 * string and repaints.
 */
package tm.awt;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * <b>Tm java.awt</b> StatusBar.<br>
 */
public class StatusBar extends Canvas {
   
   private static final String CL = "StatusBar";
   private LitRect rect;
   private int edge;
   private int inset;
   protected String text = "";

   /**
    * Sets up an initialized status bar.
    */
   protected StatusBar(int type, int inset) {
      rect = new LitRect(this);
      rect.etching= LitRect.OUT;
      // The frame thickness is the first constructor argument; the no-argument constructor passes
      // the default component height here.
      rect.width= type;
      this.inset= inset;
   }   

   
   /**
    * Sets up an initialized status bar.
    */
   public StatusBar() {
      this(AwtUtils.defaultComponentHeight,
            AwtUtils.defaultComponentSpace);
   }
   
   /**
    * Sets the text.
    */
   public StatusBar(String text) {
      this();
      this.text = text;
   }
   
   /**
    * Sets the text.
    */
   public void setText(String text) {
      this.text = text;
      repaint();
   }   
   
   public void addText(String text) {
      // Builds a new string from the old text plus the new text, then goes through setText so the
      // bar repaints.
      setText(new String(this.text + text));
   }   

   public void paint(Graphics g) {
      int h = size().height;
      rect.set(0, 0, h, size().width);
      rect.paint(g);	
      g.setColor(getForeground());
      // The baseline sits edge plus inset plus the font descent above the bottom, so descenders
      // stay clear of the bottom margin; the text starts two pixels further right than that
      // margin.
      g.drawString(text,
         edge + inset + 2,
         h - (edge + inset) - g.getFontMetrics().getDescent()
         );
   }
   
   public Dimension minimumSize(){return preferredSize();}
   
   public Dimension preferredSize() {
      FontMetrics fm = getFontMetrics(getFont());
      int pw = 0; // will be set by manager
      // The height fits one line's ascent and descent plus the margin above and below; with ascent
      // 11, descent 3 and edge plus inset of 3, it comes to 20.
      int ph = fm.getAscent() + fm.getDescent()
         + 2 * (edge + inset);
      return new Dimension(pw, ph);
   }
   
}
