/*
 * Keeps a list of Selectable items and one current choice. add() switches each new item off before
 * storing it, and select() switches the previous choice off before switching the new one on.
 * selected() reports the choice's position in the list.
 */
package tm.awt;

import java.awt.Container;
import java.awt.Frame;
import java.awt.Panel;
import java.util.Vector;

/**
Эксклюзивный селектор: в любой момент времени выделен (selected)
не более чем один {@link Selectable}.
*/
public class ExclusiveSelection {
	private static final String CL="ExclusiveSelection";
		
	private Vector selectables;
	private Selectable selected;
	
	public ExclusiveSelection() {
		selectables = new Vector(1,1);
	}
	
	public void add(Selectable comp) {
		comp.select(false);
		selectables.addElement(comp);
	}
	
	/**
	 * The old choice is switched off before the new one is switched on, so selecting the same item
	 * again leaves it on.
	 */
	public void select(Selectable comp) {
		if (selected != null)
			selected.select(false);
		selected = comp;
		selected.select(true);
	}
	
	public void select(int n) {
		// An index at or past the end, for example 8 with eight items added, leaves the selection
		// unchanged.
		if (n >= selectables.size())
			return;
		select((Selectable)selectables.elementAt(n));
	}

	public void deselectAll() {
		if (selected != null)
			selected.select(false);
		selected = null;
	}

	/**
	@return индекс выделенного компонента
	*/
	public int selected() {
		// Gives -1 when nothing is selected, or when the chosen item was never added. add() calls
		// select on its argument, so the list holds no null entry that indexOf(null) could match.
		return selectables.indexOf(selected);
	}
	
	public static void main(String[] args) {
		LineWidthCanvas l0 = new LineWidthCanvas(0);
		LineWidthCanvas l1 = new LineWidthCanvas(1);
		LineWidthCanvas l2 = new LineWidthCanvas(2);
		LineWidthCanvas l3 = new LineWidthCanvas(3);
		LineWidthCanvas l4 = new LineWidthCanvas(4);
		LineWidthCanvas l5 = new LineWidthCanvas(6);
		LineWidthCanvas l6 = new LineWidthCanvas(8);
		LineWidthCanvas l7 = new LineWidthCanvas(10);
		
		Container panel = new Panel();
		panel.setLayout(new FillColumnLayout());
		String s = "pr";
		panel.add(s, l0);
		panel.add(s, l1);
		panel.add(s, l2);
		panel.add(s, l3);
		panel.add(s, l4);
		panel.add(s, l5);
		panel.add(s, l6);
		panel.add(s, l7);
		
		// The same eight canvases are registered in the order they were placed in the column, so
		// index 3 below picks the fourth canvas.
		ExclusiveSelection exSel = new ExclusiveSelection();
		exSel.add(l0);
		exSel.add(l1);
		exSel.add(l2);
		exSel.add(l3);
		exSel.add(l4);
		exSel.add(l5);
		exSel.add(l6);
		exSel.add(l7);
		exSel.select(3);

		Frame frame = new Frame();
		frame.add("Center", panel);
		frame.setTitle("ExclusiveSelectionTest");
		frame.resize(180, 400);
		frame.show();
	}
}
