package tm.foil;

import java.awt.FontMetrics;
import java.awt.Graphics;

import tm.std.IntRect;

/**
 * A TextBlock with a bullet before each line.
 */
public class TextBlockB extends TextBlock {
    private static final String CL = "TextBlockB";

    // room left of the text for the bullets
    private static final int INDENT = 16;

    public TextBlockB() {
        super();
    }

    protected void setBounds() {
        super.setBounds();
        xsiz += INDENT;
    }

    public void paint(Graphics g) {
        Graphics g2 = g.create();
        g2.translate(INDENT, 0);
        super.paint(g2);
        FontMetrics fm = g2.getFontMetrics();
        g.setColor(g2.getColor());
        g2.dispose();
        // the text's lines are evenly spaced between the first ascent and the last descent
        int n = lines.getNumOfLines();
        int ascent = fm.getAscent();
        int pitch = (n > 1) ? (ysiz - ascent - fm.getDescent()) / (n - 1) : 0;
        int d = Math.max(4, ascent / 4);
        for (int i = 0; i < n; i++)
            g.fillOval((INDENT - d) / 2, ascent / 2 - d / 2 + i * pitch, d, d);
    }

    public String toString() {
        return CL + IntRect.toString(this);
    }
}
