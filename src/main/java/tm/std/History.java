/*
 * Keeps up to a fixed number of distinct strings, newest at index 0, with a cursor that prev()
 * moves toward older entries and next() toward newer ones, clamped at both ends.
 */
package tm.std;

import java.util.Vector;

public class History {  // history of interactive strings

	private static final String CL = "History";
	public static final int DEFAULT_HISLEN = 30;
	private Vector vector;
	private int maxVectorLen;
	private int currentEl;

	public History(int _maxVectorLen) {
		if (_maxVectorLen < 1)
			_maxVectorLen = 1;
		maxVectorLen = _maxVectorLen;
		vector = new Vector(maxVectorLen);
		// A lone empty string fills the list while it is empty, so prev() and next() have an
		// element to return; add() drops it on the first real entry.
		vector.addElement("");
		currentEl = 0;
	}

	public History() {
		this(DEFAULT_HISLEN);
	}

	public void add(String _str) {
		if (vector.size() == 1
		 && ((String) vector.elementAt(0)).compareTo("") == 0)
			vector.removeElementAt(0);
		for (int i = 0; i < vector.size(); ++i)
			if (_str.compareTo((String) vector.elementAt(i)) == 0) {
				vector.removeElementAt(i);
				vector.insertElementAt(_str, 0);
				return;
			}
		if (vector.size() == maxVectorLen)
			vector.removeElementAt(vector.size() - 1);
		vector.insertElementAt(_str, 0);
		currentEl = 0;
	}

	public void removeAll() {
		vector.removeAllElements();
		vector.addElement("");
		currentEl = 0;
	}

	public String prev() {
		if (currentEl < vector.size() - 1)
			++currentEl;
		return ((String) vector.elementAt(currentEl));
	}

	public String next() {
		if (currentEl > 0)
			--currentEl;
		return ((String) vector.elementAt(currentEl));
	}
}
