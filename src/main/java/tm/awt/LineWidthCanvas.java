/*
 * A selectable canvas that shows a line width as its number followed by a bar of that thickness,
 * used as one entry in a list of choices. setWidth stores the width and its label text. action
 * rewrites the event target to this canvas so a container can tell which entry fired.
 * paintSpecific sizes the label column once from the font, then places label and bar vertically
 * centered inside the xSpec/ySpec band.
 */
package tm.awt;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Panel;

public class LineWidthCanvas extends SelectableCanvas {

  private static final String CL = "LineWidthCanvas";

  private int lineWidth;
  private int fontSize = 14;
  private String label;

  public LineWidthCanvas(int w) {
    super(0, 6);
    setWidth(w);
  }
  
  public int getLineWidth() { return lineWidth; }
  
  public void setWidth(int w) {
    lineWidth = w;
    // The label is the decimal text of w, so 10 shows as "10".
    label = new String(String.valueOf(w));
  }

  public Dimension preferredSizeSpecific() {
    return new Dimension(110, 16);
  }
      
  public Dimension minimumSizeSpecific() {
    return new Dimension(60, 12);
  }

  public boolean action(Event ev, Object arg) {
    // Report this canvas as the event target.
    ev.target = this;
    return false; // Event not "consumed".
  }

  private boolean firstTime = true;
  private int hh = 22;
  
  public void paintSpecific(Graphics g) {
    if (firstTime) {
      // Measured on the first paint only, as 1.25 times the width of "88", to fit two-digit
      // labels. Example: "88" 16 px wide gives hh = 20. Later font changes do not update it.
      hh = (int) (1.25 * g.getFontMetrics().stringWidth("88"));
      firstTime = false;
    }
    // The area inside the frame band, whatever part of it is repainted.
    Dimension sz = new Dimension(size().width - 2*xSpec, size().height - 2*ySpec);
    // The label width is estimated from the fixed fontSize 14 at 0.6 per character, not from the
    // real font. Example: "10" gives (int)(2*14*0.6) = 16, so x = (hh-16)/2 centers it in the
    // label column.
    int xpos = (int) (label.length()*fontSize*0.6);
    // The baseline is (height + 7.7)/2: a band height of 16 gives 11.
    g.drawString(label, (hh-xpos)/2, (int) (((double) sz.height + fontSize*0.55)/2));
    // The bar runs from hh to 4 px before the band's right edge. Example: band width 100 with hh
    // 20 gives a 76 px bar.
    g.fillRect(hh, (sz.height - lineWidth)/2, sz.width-hh-4, lineWidth);
  }
  
  public static void main(String args[]) {
    LineWidthCanvas 
      c1 = new LineWidthCanvas(0),
      c2 = new LineWidthCanvas(1),
      c3 = new LineWidthCanvas(2),
      c4 = new LineWidthCanvas(3),
      c5 = new LineWidthCanvas(4),
      c6 = new LineWidthCanvas(6),
      c7 = new LineWidthCanvas(8),
      c8 = new LineWidthCanvas(10);
    Panel panel = new Panel();
    Font font = new Font("Dialog", Font.ITALIC, 8);
    panel.setFont(font);
    panel.setForeground(Color.white);
    panel.setBackground(Color.black);
    panel.setLayout(new FillColumnLayout());
    String ctrs = "pr";
    panel.add(ctrs, c1);
    panel.add(ctrs, c2);
    panel.add(ctrs, c3);
    panel.add(ctrs, c4);
    panel.add(ctrs, c5);
    panel.add(ctrs, c6);
    panel.add(ctrs, c7);
    panel.add(ctrs, c8);
    final Frame frame = new Frame();
    frame.add("Center", panel);
    frame.setTitle("LineWidthCanvasTest");
    frame.resize(180, 400);
    frame.show();
  }
  
} // class LineWidthCanvas
