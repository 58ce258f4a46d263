package tm.awt;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.Scrollbar;

import tm.std.IntRect;
import tm.std.IntVect;

/**
 * Panel, intended for a rigid-sized, single-child canvas ({@link RigidCanvas}).
 *
 * When the ScrollingPanel gets resized, the visible portion of the canvas
 * changes, and so does the {@link #focus}, the center of attention.
 * The scrolled canvas will take that central point, and determine its position accordingly.
 */
public class ScrollingPanel extends Panel {
   
   private static final String CL = "ScrollingPanel";

   /** flag says old Java, where the scrollbar maximum excludes the visible amount */
   public static boolean oldJava;
   private int ysiz;
   private int xsiz;
   private int pysiz;
   private int pxsiz;
   private int ypos;
   private int xpos;
   private Panel panel;
   private Scrollbar vBar;
   private Scrollbar hBar;
   protected RigidCanvas canvas;
   private int ins;

   // /////////////////////////////////////////////////////////////////////////
   // Scrolling Panel
   // /////////////////////////////////////////////////////////////////////////

   /**
    * @param sbFlag  whether or not the scrollbars shall be present
    */
   public ScrollingPanel(boolean sbFlag) {
      setLayout(new BorderLayout());
      panel = new Panel();
      panel.setLayout(new GridLayout(1,1));
      add("Center", panel);
      vBar = new Scrollbar2(Scrollbar.VERTICAL);
      if (sbFlag) add("East", vBar);
      hBar = new Scrollbar2(Scrollbar.HORIZONTAL);
      if (sbFlag) add("South", hBar);
      ysiz = 1;
      xsiz = 1;
   }
   
   public ScrollingPanel() {
      this(true);
   }   
   
   public ScrollingPanel(RigidCanvas cvs) {
      this();
      this.add(cvs);
   }
   
   public IntRect visibleSize () {
      return new IntRect(pysiz, pxsiz);
   }

   public void add(RigidCanvas cvs) {
      if (cvs == null) throw new Error("argument: null");
      if (canvas != null) panel.remove(canvas);
      canvas = cvs;
      panel.add("Center", canvas);
      checkCanvas();
   }

   private void checkCanvas() {
      IntRect siz = canvas.getSiz();
      ysiz = siz.ysiz;
      xsiz = siz.xsiz;
      ypos = 0;
      xpos = 0;
      setVBar();
      setHBar();
      canvas.scroll(ypos, xpos);
   }
   
   /**
    * Old Java takes the maximum without the visible amount, newer Java with it. For a canvas 500
    * high in a 200 view, the maximum is 300 or 500, and the value runs 0..300 either way.
    */
   private void setVBar() {
      if (oldJava) 
         vBar.setValues(ypos, pysiz, 0, ysiz-pysiz);
      else
         vBar.setValues(ypos, pysiz, 0, ysiz);
   }

   private void setHBar() {
      if (oldJava)
         hBar.setValues(xpos, pxsiz, 0, xsiz-pxsiz); 
      else
         hBar.setValues(xpos, pxsiz, 0, xsiz); 
   }
   
   private void dbgBars(){
      System.out.println("vBar("+vBar.getValue()+","+vBar.getVisible()+","+vBar.getMinimum()+","+vBar.getMaximum()+")");
      System.out.println("hBar("+hBar.getValue()+","+hBar.getVisible()+","+hBar.getMinimum()+","+hBar.getMaximum()+")");
   }

   /**
    * Keeps focus ("the central point of view"). 
    * @see #focus
    */
   public void reshape(int x, int y, int w, int h) {
      // An unchanged size keeps both the layout and the current focus; only the place changes.
      if (size().width == w && size().height == h) {
         super.reshape(x, y, w, h);
         return;
      }
      super.reshape(x, y, w, h);
      validate();
      Rectangle r = panel.bounds();
      if (pysiz != r.height || pxsiz != r.width) {
         // The focus must be read before pysiz and pxsiz change, because getFocus works from the
         // old visible size; reading it afterwards would shift the center point.
         IntVect f = getFocus();
         pysiz= r.height;
         pxsiz= r.width;
         focus(f);
      }
   }

   /**
    * The focus gives the center point of interest.
    */
   public IntVect getFocus() {
      // Using the smaller of view and canvas keeps the center inside a small canvas: ypos 100,
      // pysiz 200, ysiz 500 gives 200.
      return new IntVect(
         ypos + Math.min(pysiz, ysiz)/2, 
         xpos + Math.min(pxsiz, xsiz)/2
         );
   }
   
   private void setFocus(IntVect f) {
      ypos = f.y - Math.min(pysiz, ysiz)/2;
      xpos = f.x - Math.min(pxsiz, xsiz)/2;
      // The upper bound is applied first and the lower bound second. A canvas smaller than the
      // view gives a negative ysiz-pysiz, and the position still ends at 0.
      ypos = Math.min(ypos, ysiz - pysiz);
      ypos = Math.max(ypos, 0);
      xpos = Math.min(xpos, xsiz - pxsiz);
      xpos = Math.max(xpos, 0);
   }
   
   public void focus(IntVect f) {
      setFocus(f);
      setVBar();
      setHBar();
      canvas.scroll(ypos, xpos);
   }
   
   private static boolean scrolled(Event e) {
      return (e.id == Event.SCROLL_ABSOLUTE 
         || e.id == Event.SCROLL_LINE_UP 
         || e.id == Event.SCROLL_LINE_DOWN 
         || e.id == Event.SCROLL_PAGE_UP 
         || e.id == Event.SCROLL_PAGE_DOWN);
   }

   public boolean handleEvent(Event e) {
      boolean backHome = false;
      if (scrolled(e)) {
         // A scroll event does not say which bar moved, so both positions are re-read.
         ypos = vBar.getValue();
         xpos = hBar.getValue();
         canvas.scroll(ypos, xpos);
         // Returns false, so the scroll event is still passed on.
         return backHome;
      }
      // notification from the canvas: re-read its size and clear it
      if (e.id == Event.WINDOW_MOVED && e.target == canvas && e.modifiers == 43) {
         checkCanvas();
         Graphics g = canvas.getGraphics();
         // The canvas has no graphics before it is displayed; the event still counts as handled.
         if (g == null) return true;
         g.setColor(canvas.getBackground());
         Dimension d = canvas.size();
         g.fillRect(0, 0, d.width, d.height);
         return true;
      }
      // 2. can we handle scroll in the canvas ?
      if (!(e.id == Event.MOUSE_DRAG) 
         || e.target != canvas) return backHome;
      boolean vPos = false;
      boolean hPos = false;
      int newYPos;
      int newXPos;
      // The delta is the pointer position relative to the top-left of the visible area. Dragging
      // past an edge scrolls by the overshoot: ypos 100, pysiz 200, pointer at 350 gives 150. The
      // result is capped at ysiz-pysiz, and never below 0 when the canvas is smaller than the
      // view.
      int yDelta = e.y - ypos;
      int xDelta = e.x - xpos;      
      newYPos = ypos;
      if (yDelta < 0) {
         newYPos = Math.max(ypos - (-yDelta), 0);
      } else if (yDelta >= pysiz) {
         newYPos = Math.min(
            ypos + (yDelta - pysiz), 
            Math.max(ysiz - pysiz, 0));
      }
      if (newYPos != ypos) {
         vPos = true;
         ypos = newYPos;
         setVBar();
      }
      newXPos = xpos;
      if (xDelta < 0) { 
         newXPos = Math.max(xpos - (-xDelta), 0);
      } else if (xDelta >= pxsiz) {
         newXPos = Math.min(
            xpos + (xDelta - pxsiz), 
            Math.max(xsiz - pxsiz, 0));
      }
      if (newXPos != xpos) {
         hPos = true;
         xpos = newXPos;
         setHBar();
      } 
      // Nothing moved, so the canvas is not told to scroll.
      if (!vPos && !hPos) return backHome;
      canvas.scroll(ypos, xpos);
      return backHome;
   }
}
