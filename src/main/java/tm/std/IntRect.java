/*
 * Integer rectangle stored as a top-left position and a size, y before x, with exclusive end
 * edges: contains() accepts rows from ypos up to ypos + ysiz - 1. It can also be built from two
 * inclusive corner points or from an AWT Rectangle, and sum() and bound() grow it to a union or
 * clip it to an intersection in place.
 */
package tm.std;

import java.awt.Dimension;
import java.awt.Rectangle;

public class IntRect {	// rectangle

	private static final String CL = "IntRect";
	public int ypos;
	public int xpos;
	public int ysiz;
	public int xsiz;

	public IntRect(int _ypos, int _xpos, int _ysiz, int _xsiz) {
		ypos = _ypos;
		xpos = _xpos;
		ysiz = _ysiz;
		xsiz = _xsiz;
	}

	public IntRect(int _ysiz, int _xsiz) {
		ypos = 0;
		xpos = 0;
		ysiz = _ysiz;
		xsiz = _xsiz;
	}

	public IntRect() {
		ypos = 0;
		xpos = 0;
		ysiz = 0;
		xsiz = 0;
	}

	public IntRect(IntRect _r) {
		ypos = _r.ypos;
		xpos = _r.xpos;
		ysiz = _r.ysiz;
		xsiz = _r.xsiz;
	}

	public IntRect(Rectangle _r) {
		ypos = _r.y;
		xpos = _r.x;
		ysiz = _r.height;
		xsiz = _r.width;
	}

	/**
	 * Corners are inclusive, so (2,3) and (5,1) give ypos 2, ysiz 4, xpos 1, xsiz 3.
	 */
	public IntRect(IntVect _a, IntVect _b) {
		ypos = Math.min(_a.y, _b.y);
		ysiz = Math.abs(_a.y - _b.y) + 1;
		xpos = Math.min(_a.x, _b.x);
		xsiz = Math.abs(_a.x - _b.x) + 1;
	}

	public Object clone() {
		return (new IntRect(ypos, xpos, ysiz, xsiz));
	}

	public boolean equals(IntRect _r) {
		if (ypos == _r.ypos && xpos == _r.xpos
			&& ysiz == _r.ysiz && xsiz == _r.xsiz) return true;
		else return false;
	}

	public final void sum(IntVect _p) {
		// Grows just enough to cover the point: from ypos 0, ysiz 2, a point at y 5 sets ysiz to
		// 6, and one at y -1 gives ypos -1, ysiz 3.
		if (_p.y < ypos) {
			ysiz += ypos - _p.y;
			ypos = _p.y;
		} else if (_p.y >= ypos + ysiz)
			ysiz = _p.y - ypos + 1;
		if (_p.x < xpos) {
			xsiz += xpos - _p.x;
			xpos = _p.x;
		} else if (_p.x >= xpos + xsiz)
			xsiz = _p.x - xpos + 1;
	}

	public final void sum(IntRect _r) {
		// Union bounding box; each new size is computed before the old position is overwritten,
		// since it needs the old end edge.
		int nypos = Math.min(ypos, _r.ypos);
		int			// preserve old ypos
		nysiz = Math.max(ypos + ysiz, _r.ypos + _r.ysiz) - nypos;
		ypos = nypos;
		ysiz = nysiz;
		int nxpos = Math.min(xpos, _r.xpos);
		int			// preserve old xpos
		nxsiz = Math.max(xpos + xsiz, _r.xpos + _r.xsiz) - nxpos;
		xpos = nxpos;
		xsiz = nxsiz;
	}

	public void bound(IntRect _b) {
		// py keeps the original start for the end edge, because ypos may already have moved; the
		// end stays where it was unless it lies past the bound. Disjoint rectangles can leave a
		// negative size.
		int	py = ypos;

		// For ypos 0, ysiz 10 clipped to ypos 3, ysiz 4: ypos becomes 3 and, as 10 exceeds 7, ysiz
		// becomes 4.
		if (ypos < _b.ypos)
			ypos = _b.ypos;
		if (py + ysiz > _b.ypos + _b.ysiz)
			ysiz = _b.ypos + _b.ysiz - ypos;
		else
			ysiz = py + ysiz - ypos;
		int px = xpos;
		if (xpos < _b.xpos)
			xpos = _b.xpos;
		if (px + xsiz > _b.xpos + _b.xsiz)
			xsiz = _b.xpos + _b.xsiz - xpos;
		else
			xsiz = px + xsiz - xpos;
	}

	// change both corner positions without changing the enclosed area
	public void regularize() {
		// A negative size means the rectangle extends backwards: ypos 5, ysiz -3 becomes ypos 2,
		// ysiz 3.
		ypos = Math.min(ypos, ypos + ysiz);
		ysiz = Math.abs(ysiz);
		xpos = Math.min(xpos, xpos + xsiz);
		xsiz = Math.abs(xsiz);
	}

	public IntVect getPos() {
		return (new IntVect(ypos, xpos));
	}

	public void setPos(int _y, int _x) {
		ypos = _y;
		xpos = _x;
	}

	public void setPos(IntVect _p) {
		ypos = _p.y;
		xpos = _p.x;
	}

	public void translate(int _dy, int _dx) {
		ypos += _dy;
		xpos += _dx;
	}

	public void translate(IntVect _v) {
		ypos += _v.y;
		xpos += _v.x;
	}

	public void translate(IntRect _r) {
		ypos += _r.ypos;
		xpos += _r.xpos;
	}

	public void set(IntVect _a, IntVect _b) {
		ypos = Math.min(_a.y, _b.y);
		ysiz = Math.abs(_a.y - _b.y) + 1;
		xpos = Math.min(_a.x, _b.x);
		xsiz = Math.abs(_a.x - _b.x) + 1;
	}

	public void set(IntRect _r) {
		ypos = _r.ypos;
		xpos = _r.xpos;
		ysiz = _r.ysiz;
		xsiz = _r.xsiz;
	}

	public void set(Rectangle _r) {
		ypos = _r.y;
		xpos = _r.x;
		ysiz = _r.height;
		xsiz = _r.width;
	}

	public IntVect getEnd() {
		// Inclusive last cell, one less than the exclusive end in each axis.
		return (new IntVect(ypos + ysiz - 1, xpos + xsiz - 1));
	}

	public IntVect getMid() {
		// Integer division rounds the centre down: ysiz 5 at ypos 0 gives 2.
		return (new IntVect(ypos + ysiz/2, xpos + xsiz/2));
	}

	public void setMid(int _y, int _x) {
		ypos = _y - ysiz/2;
		xpos = _x - xsiz/2;
	}

	public void setMid(IntVect _k) {
		ypos = _k.y - ysiz/2;
		xpos = _k.x - xsiz/2;
	}

	public void setMid(IntRect _s) {
		// Centres this rectangle inside _s, keeping its own size.
		ypos = _s.ypos + _s.ysiz/2 - ysiz/2;
		xpos = _s.xpos + _s.xsiz/2 - xsiz/2;
	}

	public IntRect getSiz() {
		return (new IntRect(0, 0, ysiz, xsiz));
	}

	public void setSiz(int _ysiz, int _xsiz) {
		ysiz = _ysiz;
		xsiz = _xsiz;
	}

	public void setSiz(IntRect _m) {
		ysiz = _m.ysiz;
		xsiz = _m.xsiz;
	}

	public void setSiz(Dimension _m) {
		ysiz = _m.height;
		xsiz = _m.width;
	}

	// set position and size at once
	public void set(int _y, int _x, int _ysiz, int _xsiz) {
		ypos = _y;
		xpos = _x;
		ysiz = _ysiz;
		xsiz = _xsiz;
	}

	public int getSize() {
		// Returns -1 as a marker when either size is negative, e.g. after bound() on disjoint
		// rectangles.
		if (ysiz < 0 || xsiz < 0) return -1;
		return (ysiz*xsiz);
	}

	public boolean contains(int _y,	int _x) {
		if (_x >= xpos && _y >= ypos
			&& _x < xpos + xsiz && _y < ypos + ysiz) return true;
		else return false;
	}

	public boolean contains(IntVect _p) {
		if (_p.x >= xpos && _p.y >= ypos
			&& _p.x < xpos + xsiz && _p.y < ypos + ysiz) return true;
		else return false;
	}

	public boolean isContainedIn(IntRect _c) {
		// Uses the exclusive end edges, so a rectangle counts as contained in itself.
		if (ypos >= _c.ypos && xpos >= _c.xpos
			&& ypos + ysiz <= _c.ypos + _c.ysiz
			&& xpos + xsiz <= _c.xpos + _c.xsiz) return true;
		else return false;
	}

	public boolean intersects(IntRect _r) {
		// Rectangles that only share an edge, e.g. ypos 0, ysiz 2 and ypos 2, do not intersect.
		if (ypos < _r.ypos + _r.ysiz && xpos < _r.xpos + _r.xsiz
			&& ypos + ysiz > _r.ypos && xpos + xsiz > _r.xpos) return true;
		else return false;
	}

	public boolean intersects(Rectangle _r) {
		// Same test against an AWT Rectangle, mapping y and height to the y axis.
		if (ypos < _r.y + _r.height && xpos < _r.x + _r.width
			&& ypos + ysiz > _r.y && xpos + xsiz > _r.x) return true;
		else return false;
	}

	public String toString() {
		return (new String("[" + "(" + ypos + "," + xpos + ")"
			+ ysiz + "x" + xsiz + "]"));
	}

	public static String toString(int _y, int _x, int _ysiz, int _xsiz) {
		return (new String("[" + "(" + _y + "," + _x + ")"
			+ _ysiz + "x" + _xsiz + "]"));
	}

	public static String toString(IntRect _r) {
		return (new String("[" + "(" + _r.ypos + "," + _r.xpos + ")"
			+ _r.ysiz + "x" + _r.xsiz + "]"));
	}
}
