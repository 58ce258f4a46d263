/*
 * A borderless window showing a one-line label near a component, placed so its right and bottom
 * edges stay on the screen. The screen size is read once, when the class loads. show() sets the
 * text, sizes the window to fit it and moves it just below the given point.
 */
package tm.awt;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;

/**
Hint window.
*/
final class Hint extends Window {
	private static final String CL="Hint";

	static int screenYsiz, screenXsiz;
	static {
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		screenYsiz=d.height;
		screenXsiz=d.width;
	}
	
	private Label2 label;
	
	public Hint(Component par) {
		super(AwtUtils.getFrame(par));
		
		setBackground(AwtUtils.defaultHintBackgroundColor);
		setFont(AwtUtils.defaultHintFont);
		
		Container panel = new RimPanel(
			0,
			RimPanel.OUT,
			(AwtUtils.defaultComponentHeight+1)/2,
			0);
		panel.setLayout(new BorderLayout());
		label = new Label2(AwtUtils.defaultComponentSpace, "", Label2.CENTER, AwtUtils.defaultComponentSpace);
		panel.add("Center", label);
		add("Center", panel);
	}
	
	/**
	@param par компонент-родитель
	@param poiY позиция по y на par-е
	@param poiX позиция по x на par-е
	@param text хинтят текст
	*/
	public void show(Component par, int poiY, int poiX, String text) {
		label.setText(text);
		// Resizing and validating before calling size() means the position is clamped using the
		// window's size for the new text.
		resize(preferredSize());
		validate();
		Dimension dim = size();
		Point poi = AwtUtils.getScreenPos(par);
		// With a screen width of 1024, a hint 200 wide, and a component at screen x 900 with poiX
		// 10, min(824, 910) gives 824, so the hint moves left to fit. Vertically it sits one
		// cursor height below the point.
		move(Math.min(screenXsiz - dim.width,  poi.x + poiX),
			Math.min(screenYsiz - dim.height, poi.y + poiY + AwtUtils.defaultCursorHeight)
		   );
		super.show();
	}
}
