/*
 * An IntRect that paints an etched border, width lines thick, around its area, taking its colors
 * from a given component. Lighter and darker shades of the component background are recomputed
 * only when the background object changes. IN draws top and left edges dark and bottom and right
 * edges light, and any other etching value swaps them.
 */
package tm.awt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import tm.std.IntRect;

public class LitRect extends IntRect {
  
  private static final String CL = "LitRect";
  
  public static final int IN = 99871;
  public static final int OUT = 99872;
  
  public int etching = IN;
  public int width = 2;
  
  private Color background, light = Color.white, dark = Color.black;
  private Component component;

  public LitRect(Component component) {
    super(0,0,0,0);
    this.component = component;
  }
  
  public void paint(Graphics g) {
    // Compared by reference, so only a new Color object triggers recomputing the shades.
    if (component.getBackground() != background) {
      background = component.getBackground();
      light = ColorUtils.illuminated(background, 0.45);
      dark  = ColorUtils.shadowed(background, 0.35);
    }
    
    g.setColor(etching == IN ? dark : light);
    // Each step moves one pixel inward and shortens toward the far corner. Example: xpos 0, xsiz
    // 10, width 2 draws y=0 from x 0 to 10, then y=1 from x 0 to 9.
    for (int i=0; i<width; i++) {
      g.drawLine(xpos, ypos+i, xpos+xsiz-i, ypos+i);
      g.drawLine(xpos+i, ypos, xpos+i, ypos+ysiz-i);
    }
    g.setColor(etching == IN ? light : dark);
    // Goes from the innermost line outward. i = 1 lands on ypos+ysiz-1 and xpos+xsiz-1, the last
    // row and column.
    for (int i=width; i>0; i--) {
      g.drawLine(xpos+i, ypos+ysiz-i, xpos+xsiz-1, ypos+ysiz-i);
      g.drawLine(xpos+xsiz-i, ypos+i, xpos+xsiz-i, ypos+ysiz-1);
    }
  }
  
} // class LitRect
