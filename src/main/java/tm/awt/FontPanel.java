package tm.awt;

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Panel;

/**
Панелька набора фонтa: образцы фонтов/фонтовое имя/стиль/размер.
*/
public class FontPanel extends Panel {
	public static final String CL="FontPanel";

	private ExclusiveSelection exSel;

	private Panel panel;
	private Checkbox bCheck, iCheck;
	private ResizableText nText;
	private IntegerText sText;
	
	/**
	@param createFontList если <code>true</code>,
	конструктор создает панельку фонта со стандартном набором образцов фонтов;
	иначе работа фонтами возлагается на приложение,
	которое может использовать {@link #add(String) add}-метод после создания.
	@see #FontPanel()
	@see #add(String)
	*/
	public FontPanel(boolean createFontList) {
		super();
		
		exSel = new ExclusiveSelection();
		panel = new RimPanel();
		panel.setLayout(new FillColumnLayout());
		
		Panel optPanel = new RimPanel();
		optPanel.setLayout(new GridLayout(1, 2));
		optPanel.add(bCheck = new Checkbox("bold"));
		optPanel.add(iCheck = new Checkbox("italic"));
		
		Panel namePanel = new RimPanel();
		namePanel.setLayout(new BorderLayout());
		namePanel.add("Center", nText = new ResizableText("TimesRoman"));
		// The size field starts at 24.
		namePanel.add("East", sText = new IntegerText(24L, 2));
		
		setLayout(new BorderLayout());
		add("North", panel);
		add("Center", optPanel);
		add("South", namePanel);
		
		// Uses the static name table, which is filled before any instance exists.
		if (createFontList == true)
			for(int i=0; i<numOfFonts; i++)
				add(fontNames[i]);
	}
	/**
	 * Must equal the number of names assigned below; an entry left unassigned stays null.
	 */
	private static int numOfFonts = 6;
	private static String[] fontNames = new String[numOfFonts];
	static {
		fontNames[0]="Arial";
		fontNames[1]="Courier";
		fontNames[2]="Dialog";
		fontNames[3]="DialogInput";
		fontNames[4]="Helvetica";
		fontNames[5]="TimesRoman";
	}
	/** стандартный fontPanel */
	public FontPanel() {
		this(true);
	}
	
	/**
	Прибавление фонта для использования.
	*/
	public void add(String fontName) {
		// The sample goes into both the column and the selector, so its position in the column
		// equals its selection index.
		FontCanvas f = new FontCanvas(fontName);
		panel.add("pr", f);
		exSel.add(f);
	}
	
	/**
	Снимает выделение и выставляет параметры фонта в панельке.
	@param font устанавливаемый фонт
	*/
	public void setFont(Font font) {
		// font must not be null. Afterwards all samples are redrawn in the style taken from the
		// checkboxes just set.
		exSel.deselectAll();
		bCheck.setState(font.isBold());
		iCheck.setState(font.isItalic());
		nText.setText(font.getName());
		sText.setInt(font.getSize());
		setFontStyle(getFontStyle());
	}
	
	private int getFontStyle() {
		int style = Font.PLAIN;
		if (bCheck.getState())
			style |= Font.BOLD;
		if (iCheck.getState())
			style |= Font.ITALIC;
		return style;
	}
	
	private void setFontStyle(int style) {
		// Every component of the column is cast to FontCanvas. Only add(String) may put components
		// there.
		Component[] comps = panel.getComponents();
		for (int i = comps.length-1; i >= 0; i--)
			((FontCanvas)comps[i]).setFontStyle(style);
	}
	
	/**
	Генерит <code>ACTION_EVENT</code> эвент с этой панелькой в качестве target
	и Font-параметром, вычисленным от имени, стиля и размера,
	установленных в панельке.
	*/
	public boolean action(Event event, Object what) {
		// Each branch first updates the panel: a checkbox restyles all samples, and a sample click
		// selects it and copies its name. Then the Font is always rebuilt from the current name,
		// style and size.
		if (event.target instanceof Checkbox) {
			setFontStyle(getFontStyle());
		} else if (event.target instanceof FontCanvas) {
			exSel.select((Selectable)event.target);
			nText.setText(((FontCanvas)event.target).getFontName());
		} else if (event.target == nText || event.target == sText) {
			exSel.deselectAll();
			sText.getInt();
		}
		
		// собираем фонт для эвента
		String fontName = nText.getText();
		int fontStyle = getFontStyle();
		int fontSize = sText.getInt();
		Font font = new Font(fontName, fontStyle, fontSize);
		if (font == null) {
			System.err.println("FontPanel.action(): cant create Font(\""+fontName+"\","+fontStyle+","+fontSize+")");
			return true;
		}

		// Returning false with this panel as target passes the built Font outward as arg.
		event.target = this;
		event.arg = font;
		return false;
	}
	
	public boolean handleEvent(Event event) {
		switch(event.id) {
			// движения мыши поглощаются
			case Event.MOUSE_MOVE:
			// Mouse moves and drags stop here and do not propagate beyond this panel.
			case Event.MOUSE_DRAG:
			return true;
		}

		return super.handleEvent(event);
	}

	public static void main(String[] args) {
		FontPanel panel = new FontPanel();
		Frame frame = new Frame();
		frame.add("Center", panel);
		frame.setTitle("FontPanelTest");
		frame.resize(180, 400);
		frame.show();
	}
}
