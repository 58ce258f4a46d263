/*
 * Draws one line of text on a canvas and sizes itself from a column count times the width of '0',
 * plus fixed left and right margins. The font is cached in a field: minimumSize takes the
 * component's font or falls back to AwtUtils.defaultFont, and paint adopts the graphics font and
 * passes the label to AwtUtils.validate when that font changes. setText invalidates and repaints
 * but leaves the column count, and so the width, unchanged.
 */
package tm.awt;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class Label2 extends Canvas {
  
  private static final String CL = "Label2";
  
  public static final int LEFT = -1;
  public static final int CENTER = 0;
  public static final int RIGHT = 1;
  
  private String text;
  private Font font;
  private int left;
  private int right;
  private int alignement;
  private int columns;

  ///////////////////
  // Constructors. //
  ///////////////////

  public Label2(int left, int columns, String text, int alignement, int right) {
    this.text = text;
    this.columns = columns;
    this.alignement = alignement;
    this.left = left;
    this.right = right;
  }
  
  public Label2(int left, String text, int alignement, int right) {
    // The column count defaults to the text length, so "Name:" gets 5 columns of '0' width.
    this(left, text.length(), text, alignement, right);
  }
  
  public Label2(String text) {
    this(0, text, CENTER, 0);
  }
  
  public void setText(String text) {
    this.text = text;
    invalidate();
    repaint();
  }
  
  public Dimension minimumSize() {
    if (getFont() != font)
      font = getFont();
    if (font == null)
      font = AwtUtils.defaultFont;
    FontMetrics fm = getFontMetrics(font);
    // Height is ascent plus descent only, with no leading.
    int ysiz = fm.getAscent()+fm.getDescent();
    // Example: 5 columns with a 7 px '0', left 0 and right 4 gives a width of 0+35+4 = 39.
    int xsiz = columns * fm.charWidth('0');
    return new Dimension(left + xsiz + right, ysiz);
  }
  
  public Dimension preferredSize() { return minimumSize(); }

  public void paint(Graphics g) {
    if (g.getFont() != font) {
      font = g.getFont();
      AwtUtils.validate(this);
    }
    Dimension size = size();
    FontMetrics fm = getFontMetrics(font);
    int stringWidth = fm.stringWidth(text);
    int x;
    // Centering ignores both margins. Example: width 100, string 40 gives x = 30 centered, and x =
    // 56 right-aligned with right = 4.
    if (alignement == CENTER)
      x = (size.width - stringWidth) / 2;
    else if (alignement == RIGHT)
      x = size.width - stringWidth - right;
    else x = left;
    // The baseline centers the ascent+descent box vertically: height 20, ascent 12, descent 3
    // gives (20-3+12)/2 = 14.
    g.drawString(text, x, (size.height - fm.getDescent() + fm.getAscent()) / 2);
  }
  
} // class Label2
