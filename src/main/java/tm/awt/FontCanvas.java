/*
 * A selectable canvas that draws its font name in that same font, at 14 points. setFontName builds
 * all four style variants of the named font at once, so a style change only picks one of the
 * prepared fonts. setFontStyle stores the style, picks the font and repaints. The action handler
 * makes the canvas the event's target and returns false, so the event goes on up. FontPanel then
 * tells which sample was chosen by checking the target.
 */
package tm.awt;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Panel;

/** Холст, рисующий имя фонта этим же фонтом.
*/
public class FontCanvas extends SelectableCanvas {
	public static final String CL="FontCanvas";
	
	private final int fontSize = 14;
	private String fontName;
	private int fontStyle = Font.PLAIN;
	private Font font;

	// собственно фонты, что рисуются
	private Font fontPLAIN;
	private Font fontBOLD;
	private Font fontITALIC;
	private Font fontBOLDITALIC;

	/**
	@param fontNam имя фонта
	*/
	public FontCanvas(String fontNam) {
		super(0, 6);
		setFontName(fontNam);
	}
	
	public String getFontName() {
		return fontName;
	}
	public void setFontName(String fontName) {
		this.fontName = fontName;
		
		fontPLAIN = new Font(this.fontName, Font.PLAIN, fontSize);
		fontBOLD = new Font(this.fontName, Font.BOLD, fontSize);
		fontITALIC = new Font(this.fontName, Font.ITALIC, fontSize);
		fontBOLDITALIC = new Font(this.fontName, Font.BOLD+Font.ITALIC, fontSize);
		// Choosing the font again keeps the current style across a name change. In the constructor
		// fontStyle is already PLAIN here, because field initializers run before this call.
		font = chooseFontForStyle(fontStyle);
	}
	
	private Font chooseFontForStyle(int style) {
		// Any other value, including BOLD|ITALIC (3) and unknown values, gives the bold-italic
		// font.
		if (style == Font.PLAIN)
			return fontPLAIN;
		else if (style == Font.BOLD)
			return fontBOLD;
		else if (style == Font.ITALIC)
			return fontITALIC;
		else
			return fontBOLDITALIC;
	}
	
	public void setFontStyle(int style) {
		fontStyle = style;
		font = chooseFontForStyle(fontStyle);
		repaint();
	}

	public void setFontStyle(boolean bold, boolean italic) {
		// Bold and italic together give 1|2 = 3, which chooseFontForStyle maps to bold-italic.
		fontStyle = Font.PLAIN;
		if (bold)
			fontStyle |= Font.BOLD;
		if (italic)
			fontStyle |= Font.ITALIC;
		setFontStyle(fontStyle);
	}

	/**
	 * Starts at 110 and is replaced by the measured name width on each paint, so the preferred
	 * width follows the drawn text after the first paint.
	 */
	private int labelWidth = 110;

	public Dimension preferredSizeSpecific() {
		return new Dimension(labelWidth, 16);
	}
	public Dimension minimumSizeSpecific() {
		return new Dimension(60, 12);
	}

	public boolean action(Event event, Object what) {
		// Returning false after retargeting lets the containing panel receive the action with this
		// canvas as target.
		event.target = this;
		return false;
	}

	private int hh = 22;
	public void paintSpecific(Graphics graf) {
		// The inner area leaves out xSpec on each side horizontally and ySpec on each side
		// vertically.
		Dimension size = new Dimension(size().width - 2*xSpec, size().height - 2*ySpec);

		graf.setFont(font);
		// The width is measured with the font just set. For an inner width of 100 and a name 60
		// pixels wide, the text starts at x 20.
		labelWidth = graf.getFontMetrics().stringWidth(fontName);
		// Centred within the area inside the frame band, whatever part of it is repainted. The
		// baseline is (height + 8.4) / 2, so a height of 16 gives 12.
		graf.drawString(fontName, (size.width - labelWidth) / 2, (int)((size.height + 8.4)/2.));
	}

	public static void main(String[] args) {
		FontCanvas f1 = new FontCanvas("Arial");
		FontCanvas f2 = new FontCanvas("Courier");
		f2.setFontStyle(true, true);
		FontCanvas f3 = new FontCanvas("Dialog");
		FontCanvas f4 = new FontCanvas("DialogInput");
		FontCanvas f5 = new FontCanvas("Helvetica");
		FontCanvas f6 = new FontCanvas("TimesRoman");
		FontCanvas f7 = new FontCanvas("Symbol");
		
		Panel panel = new Panel();
		panel.setFont(new Font("Dialog", Font.ITALIC, 8));
		panel.setForeground(Color.white);
		panel.setBackground(Color.black);
		panel.setLayout(new FillColumnLayout());
		String s = "pr";
		panel.add(s, f1);
		panel.add(s, f2);
		panel.add(s, f3);
		panel.add(s, f4);
		panel.add(s, f5);
		panel.add(s, f6);
		panel.add(s, f7);
		
		Frame frame = new Frame();
		frame.add("Center", panel);
		
		frame.setTitle("FontCanvasTest");
		frame.resize(180, 400);
		frame.show();
	}
}
