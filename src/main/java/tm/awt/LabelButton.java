/*
 * A Button2 whose face shows a text label centered in the area reported by sizeSpecific.
 * initGraphics caches the font metrics, the ascent and the label's pixel height and width. The
 * constructor measures with AwtUtils.defaultFontMetrics, and paintSpecific measures again whenever
 * the graphics context supplies a different metrics object. The preferred and minimum sizes are
 * the measured text box enlarged by 30 percent, and a disabled button draws its label in a color
 * between the current color and the background.
 */
package tm.awt;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Panel;

public class LabelButton extends Button2 {
  
  private static final String CL = "LabelButton";
  
  private String visualLabel;
  private FontMetrics fontMetrics;
  private int ascent;
  private int ysiz;
  private int xsiz;
  
  public LabelButton(String name, String hint, String visualLabel) {
    super(name, hint, ACTION);
    this.visualLabel = visualLabel;
    initGraphics(AwtUtils.defaultFontMetrics);
  }
  
  public LabelButton(String label) {
    // The one-argument form uses the label as both name and visible text, with no hint.
    this(label, null, label);
  }
  
  public void setLabel(String visualLabel) {
    this.visualLabel = visualLabel;
    // Measures with the metrics cached last, so the width follows the most recently seen font.
    // invalidate lets the layout pick up the new preferred size.
    xsiz = fontMetrics.stringWidth(visualLabel);
    invalidate();
  }
  
  public String getLabel() { return visualLabel; }
  
  private void initGraphics(FontMetrics fontMetrics) {
    this.fontMetrics = fontMetrics;
    ascent = fontMetrics.getAscent();
    ysiz = ascent + fontMetrics.getDescent();
    // Width is measured here and again by setLabel.
    xsiz = fontMetrics.stringWidth(visualLabel);
    // Runs after every cached size is stored, so AwtUtils.validate sees the new values.
    AwtUtils.validate(this);
  }

  public Dimension preferredSizeSpecific() {
    // Example: a 50x15 text box gives 65x19, because 19.5 is truncated to int.
    int ysize = (int) (1.3*ysiz);
    int xsize = (int) (1.3*xsiz);
    return new Dimension(xsize, ysize);
  }
      
  public Dimension minimumSizeSpecific() {
    return preferredSizeSpecific();
  }
  
  public void paintSpecific(Graphics g) {
    Dimension sz = sizeSpecific();
    int ysize = sz.height;
    int xsize = sz.width;
    FontMetrics fm = g.getFontMetrics();
    // The metrics are compared by reference. A different object triggers a new measurement and a
    // validate before the position is computed.
    if (fm != fontMetrics) initGraphics(fm);
    // Example: area 80x30, text 50x15 with ascent 12 gives y = 7+12 = 19 and x = 15.
    int y = (ysize-ysiz)/2 + ascent;
    int x = (xsize-xsiz)/2;
    if (!isEnabled())
      g.setColor(ColorUtils.between(g.getColor(), getBackground()));
    g.drawString(visualLabel, x, y);
  }
  
  public static void main(String args[]) {
    LabelButton c1 = new LabelButton("Vlih");
    LabelButton c2 = new LabelButton("Visual", "Hint 1", "1");
    LabelButton c3 = new LabelButton("Visual", "Hint 2", "2");
    LabelButton c4 = new LabelButton("Visual", "Hint 3", "3");
    Panel panel = new Panel();
    panel.setBackground(new Color(110, 120, 130));
    panel.setForeground(Color.black);
    Font font = new Font("Dialog", Font.BOLD, 24);
    panel.setFont(font);
    panel.setLayout(new FillColumnLayout());
    String ctrs = "pr";
    panel.add(ctrs, c1);
    panel.add(ctrs, c2);
    panel.add(ctrs, c3);
    // c3 is disabled to show the dimmed label color.
    c3.disable();
    panel.add(ctrs, c4);
    final Frame frame = new Frame();
    frame.add("Center", panel);
    frame.setTitle("LabelButtonTest");
    frame.resize(180, 400);
    frame.show();
  }

} // class LabelButton
