package tm.awt;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

/**
 * A Canvas that paints the image at a location repeated over its area,
 * the tiles starting from the named side ("North", "South", "East" or "West").
 */
public class TiledImageCanvas extends Canvas {
    private static final String CL = "TiledImageCanvas";

    private Image image;
    private String side;

    public TiledImageCanvas(String location, String side) {
	this.side = side;
	try {
	    image = ImageUtils.createImage(location);
	} catch (Exception e) {
	    System.err.println(CL+": "+location+": "+e);
	}
    }

    public void paint(Graphics g) {
	if (image == null) return;
	int xs = image.getWidth(this);
	int ys = image.getHeight(this);
	if (xs <= 0 || ys <= 0) return;
	Dimension d = size();
	// the tiles are aligned to the named side
	int x0 = "East".equals(side) ? d.width % xs - xs : 0;
	int y0 = "South".equals(side) ? d.height % ys - ys : 0;
	for (int y = y0; y < d.height; y += ys)
	    for (int x = x0; x < d.width; x += xs)
		g.drawImage(image, x, y, this);
    }
}
