/*
 * A Button2 whose face shows a filled horizontal bar lineWidth pixels thick, centered vertically
 * and inset by hh on both sides of the sizeSpecific area. The sizes are fixed constants rather
 * than measured. setLineWidth repaints, so a new thickness shows at once.
 */
package tm.awt;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Panel;

public class LineWidthButton extends Button2 {

  private static final String CL = "LineWidthButton";

  private int lineWidth;

  public LineWidthButton(String label, int w) {
    super(label, null, ACTION);
    setLineWidth(w);
  }
  
  public void setLineWidth(int w) {
    lineWidth = w;
    repaint();
  }
  
  public int getLineWidth() { return lineWidth; }

  public Dimension preferredSizeSpecific() {
    // Fixed sizes, independent of font and line width.
    return new Dimension(70, 20);
  }
      
  public Dimension minimumSizeSpecific() {
    return new Dimension(20, 14);
  }

  /**
   * Horizontal inset of the bar on each side.
   */
  private int hh = 6;
  
  public void paintSpecific(Graphics g) {
    Dimension sz = sizeSpecific();
    // Example: a 70x20 area with width 5 fills x 6, y 7, 58 wide and 5 tall. Width 0 gives a
    // zero-height rectangle, so no bar is drawn.
    g.fillRect(hh, (sz.height - lineWidth)/2, sz.width-2*hh, lineWidth);
  }
  
  public static void main(String args[]) {
    // Demo buttons for widths 0, 5 and 10.
    LineWidthButton c1 = new LineWidthButton("LineWidth1", 0);
    LineWidthButton c2 = new LineWidthButton("LineWidth2", 5);
    LineWidthButton c3 = new LineWidthButton("LineWidth3", 10);
    Panel panel = new Panel();
    Font font = new Font("Dialog", Font.ITALIC, 20);
    panel.setFont(font);
    panel.setForeground(Color.white);
    panel.setBackground(Color.black);
    panel.setLayout(new FillColumnLayout());
    String ctrs = "pr";
    panel.add(ctrs, c1);
    panel.add(ctrs, c2);
    panel.add(ctrs, c3);
    final Frame frame = new Frame();
    frame.add("Center", panel);
    frame.setTitle("LineWidthButtonTest");
    frame.resize(180, 400);
    frame.show();
  }

} // class LineWidthButton
