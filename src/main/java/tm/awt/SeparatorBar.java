package tm.awt;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * Etched bar separating components.
 */
public class SeparatorBar extends Canvas {

   private static final String CL = "SeparatorBar";
      
   public static final int VERTICAL= 216;
   public static final int HORIZONTAL= 217;
   
   private LitRect rect;
   
   private int thick;
   private int orientation;
   
   public SeparatorBar(int orientation, int thickness){
      rect = new LitRect(this);
      rect.etching = LitRect.IN;
      // Bars up to 2 thick get a 1-pixel etching, thicker ones get 2.
      rect.width = thickness<=2? 1: 2;
      this.thick = thickness;
      this.orientation = orientation;
      resize(thick,thick);
   }
   
   public SeparatorBar(){
      this(HORIZONTAL, 2);
   }
   
   public void paint(Graphics g){
      // Centered vertically across the full width: height 10 and thick 2 put the top at 4.
      // A vertical bar is centered horizontally across the full height.
      if (orientation == VERTICAL)
         rect.set(0, (size().width - thick)/2, size().height, thick);
      else
         rect.set( (size().height - thick)/2, 0, thick, size().width);
      rect.paint(g);
   }
   
   public Dimension minimumSize(){return preferredSize();}
   
   public Dimension preferredSize(){
      return new Dimension(thick,thick);
   }

}//SeparatorBar
