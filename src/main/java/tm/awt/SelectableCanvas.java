/*
 * Draws a canvas whose selected and hovered states are shown by a tinted fill and an etched frame
 * inside the insets, leaving a smaller content area for subclasses. A mouse press flips the
 * selected flag, announces the new state as an action event and repaints; entering and leaving set
 * the hovered flag. The paint method draws the state decoration first, then shifts and clips the
 * graphics to the content area before calling paintSpecific, and the size methods add the same
 * margins around what the subclass reports.
 */
package tm.awt;

import java.awt.Canvas;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Panel;

/**
 * Extensible Canvas class for selectable stuff.
 * Mouse interaction and layout.
 * <p>
 * Basic mouse reaction toggles selection. When implementing 
 * yourself, you may want to override this.
 */
public class SelectableCanvas extends Canvas
   implements Selectable {
   
   private static final String CL = "SelectableCanvas"; 

   /** Whether it shall be drawn as active */
   private boolean isActive= false;

   /** Whether it shall be drawn as selected */
   private boolean isSelected= false;

   /** Use for showing active rect */
   private LitRect activeRect;

   /** Use for showing selection rect */
   private LitRect selectedRect;
   
   /**
    * GUI properties:
    * <li>yIns <li>xIns <li>ySpec <li>xSpec
    */
   private int yIns;
   private int xIns;
   /**
    * Total margin on each side of the content area: the inset plus the thicker of the two frames,
    * so subclass drawing never overlaps whichever frame is shown.
    */
   protected int ySpec;
   protected int xSpec;

   /**
    * Makes new selectable canvas.
    */
   public SelectableCanvas(
      int yInset, int xInset, 
      int activeThick, int selectedThick) {
         activeRect= new LitRect(this);
         activeRect.etching= LitRect.OUT;
         activeRect.width= activeThick;
         
         selectedRect= new LitRect(this);
         selectedRect.etching = LitRect.IN;
         selectedRect.width = selectedThick;
         
         this.yIns = yInset;
         this.xIns = xInset;
         // Taking the larger thickness keeps the content area the same whether the active or the
         // selected frame is drawn; for (0, 6, 2, 4) the margins become ySpec 4 and xSpec 10.
         int rectInsets = Math.max(activeThick, selectedThick);
         this.ySpec = this.yIns + rectInsets;
         this.xSpec = this.xIns + rectInsets;
   }

   /**
    * Makes new selectable canvas.
    */
   public SelectableCanvas(int yInset, int xInset) {
      // Defaults to a one-pixel raised active frame and a two-pixel sunken selected frame, so
      // SelectableCanvas(2, 2) gets margins of 4 on each side.
      this(yInset, xInset, 1, 2);
   }   
   
   /**
    * Makes new ("square") selectable canvas.
    */
   public SelectableCanvas() {
      this(0, 0);
   }   
   
   // /////////////////////////////////////////////////////////////////////////
   // Methods
   // /////////////////////////////////////////////////////////////////////////
   
   public boolean isSelected() {
      return isSelected;
   }
   
   public void select(boolean state) {
      // Repaints only on a real change; unlike a mouse press, this sends no action event.
      if (state != isSelected) {
         isSelected= state;
         repaint();
      }
   }

   public Dimension preferredSize() {
      Dimension d = preferredSizeSpecific();
      // Adds the margin on both sides: a 0 by 0 specific size with margins of 4 and 4 yields 8 by
      // 8.
      return new Dimension(
         d.width + 2*xSpec,
         d.height + 2*ySpec
         );
   }

   public Dimension minimumSize() {
      Dimension d = minimumSizeSpecific();
      return new Dimension(
         d.width + 2*xSpec,
         d.height + 2*ySpec
         );
   }
   
   /**
    * @return by default <code>Dimension(0, 0)</code>
    */
   public Dimension preferredSizeSpecific() {
      return new Dimension(0, 0);
   }

   /**
    * @return by default <code>Dimension(0, 0)</code>
    */
   public Dimension minimumSizeSpecific() {
      return new Dimension(0, 0);
   }

   public boolean mouseEnter(Event e, int x, int y) {
      requestFocus();
      isActive= true;
      repaint();
      return true;
   }
   
   public boolean mouseExit(Event e, int x, int y) {
      isActive = false;
      repaint();
      return true;
   }
   
   public boolean mouseDown(Event e, int x, int y) {
      isSelected= !isSelected;
      // The event has this canvas as target and the new state as a Boolean argument; it goes
      // through this component's own event handling, which in the AWT 1.0 event model passes it on
      // to the enclosing containers when it is not handled.
      deliverEvent(new Event(
            this, 
            0L, // when
            Event.ACTION_EVENT, //id
            0, // x
            0, // y
            0, // key
            0, // modifiers
            new Boolean(isSelected)
         )
      );
      repaint();
      return true;
   }

   public void paint(Graphics g) {
      Dimension d = size();
      // A selected canvas gets a lightened fill when hovered and a slightly darkened one
      // otherwise, both topped by the sunken frame; a hovered unselected canvas gets the lightened
      // fill and the raised frame; with neither flag set, no decoration is drawn.
      if (isSelected) {
         if (isActive) {
            g.setColor(ColorUtils.illuminated(getBackground(), .35));
            g.fillRect(
               xIns, yIns, 
               d.width-2*xIns, 
               d.height-2*yIns
               );
         } else {
            g.setColor(ColorUtils.shadowed(getBackground(), .1));
            g.fillRect(
               xIns, yIns, 
               d.width-2*xIns, 
               d.height-2*yIns
               );
         }
         // The frame covers the same area as the fill, with arguments in y, x, height, width
         // order.
         selectedRect.set(
            yIns, xIns, 
            d.height-2*yIns, 
            d.width-2*xIns
            );
         selectedRect.paint(g);
      } else if (isActive) {
         g.setColor(ColorUtils.illuminated(getBackground(), .35));
         g.fillRect(
            xIns, yIns, 
            d.width-2*xIns, 
            d.height-2*yIns
            );
         activeRect.set(
            yIns, xIns, 
            d.height-2*yIns, d.width-2*xIns
            );
         activeRect.paint(g);
      }
      // Moving the origin to the content corner and clipping to its size lets paintSpecific draw
      // from 0,0 without touching the frame; a 100 by 40 canvas with margins of 4 gives a 92 by 32
      // drawing area.
      g.translate(xSpec, ySpec);
      g.clipRect(0, 0, 
         d.width-2*xSpec, 
         d.height-2*ySpec);
      g.setColor(getForeground());
      paintSpecific(g);
   }
   
   /**
    * Just a dummy, override !
    */
   public void paintSpecific(Graphics g) {
   }
   
   // /////////////////////////////////////////////////////////////////////////
   // Statics
   // /////////////////////////////////////////////////////////////////////////
   
   public static void main(String[] args) {
      // Shows four canvases with different insets and frame widths stacked in a column for a
      // visual check.
      SelectableCanvas sc1= new SelectableCanvas(0,6);
      SelectableCanvas sc2= new SelectableCanvas(2,2);
      SelectableCanvas sc3= new SelectableCanvas(0,6,2,4);
      SelectableCanvas sc4= new SelectableCanvas();
      Container tmp= new Panel();
      tmp.setLayout(new FillColumnLayout());
      String w="pr";
      tmp.add(w, sc1); 
      tmp.add(w, sc2);
      tmp.add(w, sc3);
      tmp.add(w, sc4);
      Frame f= new Frame();
      f.add("Center", tmp);
      f.setTitle("SelectableCanvasTest");
      f.resize(180,400);
      f.show();
   }
   
}
