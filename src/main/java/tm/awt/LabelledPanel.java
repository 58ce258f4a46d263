/*
 * Draws a group panel: a text label in the top-left corner followed by an etched horizontal bar
 * running to the right edge. insets reserves room for the label height above the children, plus
 * outer (eIns) and inner (iIns) margins. paint measures the label with the current graphics font,
 * stores labelHeight and places the LitRect bar just after the label. Because insets reads
 * labelHeight, a font change affects the children's placement only after a paint.
 */
package tm.awt;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;

public class LabelledPanel extends Panel {
  
  private static final String CL = "LabelledPanel";
  
  protected String label;
  /**
   * Estimate used by insets until the first paint measures the real label height.
   */
  private int labelHeight = AwtUtils.defaultFont.getSize();
  protected int barWidth = 2*AwtUtils.defaultComponentHeight;
  private LitRect rect;
  protected Insets eIns = new Insets(2,10,2,10);
  protected Insets iIns = new Insets(0,10,0,10);
  
  public LabelledPanel(String label) {
    this.label = label;
    rect = new LitRect(this);
    rect.etching = LitRect.IN;
    // The edge thickness is half the bar width.
    rect.width = barWidth/2;
  }
  
  public Insets insets() {
    // Example: label height 15 gives insets of top 2+15+0 = 17, left 20, bottom 2 and right 20.
    return new Insets(
      eIns.top + labelHeight + iIns.top, 
      eIns.left + iIns.left, 
      eIns.bottom + iIns.bottom, 
      eIns.right + iIns.right
    );
  }
  
  public void paint(Graphics g) {
    Dimension sz = size();
    int ysiz = sz.height, xsiz = sz.width;
    // Clears the whole area, because label and bar are fully redrawn each time.
    g.clearRect(0, 0, xsiz, ysiz);
    FontMetrics fontMetrics = g.getFontMetrics();
    int ascent = fontMetrics.getAscent();
    labelHeight = ascent + fontMetrics.getDescent();
    int labelWidth = fontMetrics.stringWidth(label);
    g.drawString(label, eIns.left, ascent);
    // The bar starts after the label plus the default component space and ends at the right outer
    // margin. Example: a 60 px label gives xbar = 70 plus that space.
    int xbar = eIns.left + labelWidth + AwtUtils.defaultComponentSpace;
    // The bar's middle lines up with the middle of the ascent band, ascent/2, shifted down by
    // eIns.top.
    rect.set(
      eIns.top + (ascent-barWidth)/2, 
      xbar,
      barWidth,
      xsiz-xbar-eIns.right
    );
    rect.paint(g);
  }

  
  public static void main(String args[]) {
    LabelledPanel c1 = new LabelledPanel("Pierwszy");
    LabelledPanel c2 = new LabelledPanel("Drugi");
    final Frame frame = new Frame();
    frame.setLayout(new FillColumnLayout());
    frame.add("preferred", c1);
    frame.add("preferred", c2);
    frame.setTitle("LabelledPanelTest");
    frame.resize(500, 300);
    frame.show();
  }
  
} // class LabelledPanel
