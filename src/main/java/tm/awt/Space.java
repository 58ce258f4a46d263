package tm.awt;

import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Panel;

/**
 * Just the beef, a <code>Space</code> is a canvas without any content,
 * which can - via minimum and preferred size - be influenced in layout,
 * managers, respectively.
 */
public class Space extends Canvas {
   private static final String CL = "Space";
   private int ysiz, xsiz;
    
   /**
    * @param y	dimension 
    * @param x	dimension 
    */
   public Space(int y, int x) {
      // Negative values are stored unchanged.
      ysiz = y;
      xsiz = x;
   }
   /**
    * Preferred equals minimum, so layouts reserve exactly this size.
    */
   public Dimension preferredSize() {return minimumSize();}
   /**
    * The constructor takes height first, but Dimension takes width first, so Space(10, 200) is 200
    * wide and 10 high.
    */
   public Dimension minimumSize() {return new Dimension(xsiz, ysiz);}
   public String toString() {
      return new StringBuffer().append("Space[").append(ysiz).append("x").
         append(xsiz).append("]").toString();
   }
   public static void main(String[]args) {
      Space sp = new Space(10, 200);
      Container cc = new Panel();
      cc.setLayout(new BorderLayout());
      cc.add("North", new LabelButton("HHHH"));
      cc.add("Center", sp);
      cc.add("South", new LabelButton("HHHH"));
      Frame appFrame = new Frame();
      appFrame.add("Center", cc);
      appFrame.setTitle("SpaceTest");
      appFrame.pack();
      appFrame.show();
   }
}
