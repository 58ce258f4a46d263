/*
 * Draws and edits a straight line between two endpoints, beg and end, each with an optional head
 * sized by per-end factors applied to lineWidth. makePoints turns these settings into one closed
 * polygon in xpoints/ypoints, plus the centers beg2/end2 for oval heads. rebox then fits the
 * component to that shape and moves the local origin to the box corner. The mouse handlers,
 * setStyle, resizeInternally, unprint and several updateState cases change geometry and then call
 * rebox. Text goes through print/unprint and binary through getStateUpdate/updateState; each pair
 * writes and reads fields in the same order.
 */
package tm.wbd;

import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

import tm.awt.PropertyPanel;
import tm.std.BinarySerializer;
import tm.std.FloatVect;
import tm.std.IntRect;
import tm.std.IntVect;
import tm.std.ObjectFormatException;
import tm.std.TextualSerializer;

/**
 *	WbdArrow define a straight line with an arrow head at each
 *	end (optionnaly). The border color is given by the lineColor
 *	property. There are several arrow head styles and the end
 *	style can be different from the begin style. Several parameters
 *	are used to control the dimension/shape of the arrow head.
 */

public class WbdArrow
	extends WbdComponent
{
	private static final String CL = "WbdArrow";

	Color fillColor = Color.gray;
	Color lineColor = Color.black;
	/**
	 * Shaft width in pixels and the base for head sizes; a width of 1 makes paint draw a plain
	 * line and skip the heads.
	 */
	int lineWidth = 2;

	public static final int EMPTY = 0;	// no head, plain line end
	public static final int ARROW = 1;	// triangular head
	public static final int OVAL = 2;	// round head
	public static final int DIAMOND = 3;	// diamond-shaped head
	public static final int STEALTH = 4;	// triangular head with notched back

	int begHeadStyle = EMPTY;
	int endHeadStyle = ARROW;
	/**
	 * A width factor multiplies lineWidth, while a length factor multiplies the resulting head
	 * width: lineWidth 2, width factor 3 and length factor 2 give a head 6 pixels wide and 12
	 * long.
	 */
	double begHeadWidthFactor = 3;
	double begHeadLengthFactor = 2;
	double endHeadWidthFactor = 3;
	double endHeadLengthFactor = 2;

	/**
	 * Endpoints in local coordinates, y given before x as in every IntVect built here.
	 */
	protected IntVect beg = new IntVect();
	protected IntVect end = new IntVect();

	/**
	 * Holds the very object beg or end, so setting it moves that endpoint directly.
	 */
	private IntVect currentPoint;
		// during edition, tells which of the end point is currently handled

	private int npoints = 10;
	/**
	 * Sized for the largest outline, ten corners when both ends have angular heads; npoints counts
	 * the entries makePoints filled (4, 7 or 10).
	 */
	private int[] xpoints = new int[npoints];
	private int[] ypoints = new int[npoints];

//	Each properties is converted below in paramaters more
//	convenient to use when graphical rendering take place.

	public static final int NONE = 0;
	/**
	 * Flags that makePoints adds together, so BOTH equals BEGO plus ENDO.
	 */
	public static final int BEGO = 1;
	public static final int ENDO = 2;
	public static final int BOTH = 3;

	private int begHeadWidth;
	private int begHeadLength;
	private int endHeadWidth;
	private int endHeadLength;
	/**
	 * Centers of the oval heads, assigned only when that end is OVAL and read only under the same
	 * condition.
	 */
	private IntVect beg2, end2;

	/**
	 * Fresh IntVect copies keep the clone's endpoints independent; setStyle runs last because its
	 * rebox needs the copied endpoints and lineWidth.
	 */
	public Object clone()
		{ WbdArrow arrow = new WbdArrow();
		  arrow.set(this);
		  arrow.lineColor = lineColor;
		  arrow.lineWidth = lineWidth;
		  arrow.hasSizeLocked = hasSizeLocked;
		  arrow.beg = new IntVect(beg);
		  arrow.end = new IntVect(end);
		  arrow.setStyle( begHeadStyle, begHeadWidthFactor,
		  		  begHeadLengthFactor, endHeadStyle,
		  		  endHeadWidthFactor, endHeadLengthFactor);
		  return arrow;
		}

	/**
	 * A press passes its coordinates to translate and makes end the handled point; each drag sets
	 * end to the pointer and reboxes; only the release returns true.
	 */
	public boolean handleCreateEvent (Event ev) {
		if (ev.id == Event.MOUSE_DOWN) {
			translate(ev.y, ev.x);
			currentPoint = end;

		} else if (ev.id == Event.MOUSE_DRAG) {
			end.set(ev.y, ev.x);
			rebox();

		} else if (ev.id == Event.MOUSE_UP) {
			return true;
		}
		return false;
		}

	/**
	 * A press picks the handle under the pointer, testing beg first so it wins when both overlap,
	 * and repaints both handles so the highlight moves. Drags move only the chosen endpoint; the
	 * release posts UPDATE_EDIT, whose payload is the position plus both endpoints.
	 */
	public boolean handleEditEvent (Event ev) {
		if (ev.id == Event.MOUSE_DOWN) {
			IntVect v = new IntVect(ev.y, ev.x);
			if (isOverSelection(v, beg))
				currentPoint = beg;
			else if (isOverSelection(v, end))
				currentPoint = end;
			else currentPoint = null;
			repaintSelected(beg);
			repaintSelected(end);
			postMessage();
			return true;

		} else if (ev.id == Event.MOUSE_DRAG) {
			if (currentPoint != null) {
				currentPoint.set(ev.y, ev.x);
				rebox();
				postMessage();
			}
			return true;

		} else if (ev.id == Event.MOUSE_UP) {
			postUpdate(UPDATE_EDIT);
			return true;

		} else if (super.handleEditEvent(ev)) {
			return true;
		}
		return false;
		}

	public PropertyPanel getPropertyPanel() {
		return new WbdArrowPropertyPanel();
		}

	/**
	 * Scales endpoints by new over old size per axis: width 100 to 200 with height unchanged gives
	 * factors 2 and 1, so an endpoint at y 10, x 30 moves to y 10, x 60.
	 */
	public void resizeInternally (
		int oldXsiz, int oldYsiz, int newXsiz, int newYsiz)
	{
		float xFactor = (float)newXsiz / oldXsiz;
		float yFactor = (float)newYsiz / oldYsiz;
		beg.scale(xFactor, yFactor);
		end.scale(xFactor, yFactor);
		rebox();
		}

	static public String headStyleToString (int style) {
		switch (style) {
		case EMPTY: return "Empty";
		case ARROW: return "Arrow";
		case OVAL: return "Oval";
		case DIAMOND: return "Diamond";
		case STEALTH: return "Stealth";
		}
		return "Undefined";
		}

	/**
	 * Only the first letter counts, in any case, so "arrow" and "A" both give ARROW; any other
	 * start gives EMPTY.
	 */
	static public int parseStyle (String str) {
		str = str.toUpperCase();
		if (str.startsWith("E"))
			return EMPTY;
		else if (str.startsWith("A"))
			return ARROW;
		else if (str.startsWith("O"))
			return OVAL;
		else if (str.startsWith("D"))
			return DIAMOND;
		else if (str.startsWith("S"))
			return STEALTH;
		else return EMPTY;
		}

	/**
	 * For each end it builds a pair of shaft corners (Tr) and, for angular heads, a pair of wide
	 * head corners (Br), the second of each pair coming from reflect applied to the first. The
	 * pairs are then copied in drawing order into xpoints/ypoints, with the tip taken from beg or
	 * end.
	 */
	private void makePoints() {
		// Sizes are truncated to whole pixels: lineWidth 3 with factor 2.5 gives 7, and a length
		// factor of 2 then gives 14.
		begHeadWidth = (int)(lineWidth * begHeadWidthFactor);
		begHeadLength = (int)(begHeadWidth * begHeadLengthFactor);
		endHeadWidth = (int)(lineWidth * endHeadWidthFactor);
		endHeadLength = (int)(endHeadWidth * endHeadLengthFactor);

		double halfBegHeadWidth = begHeadWidth / 2.0;
		double halfLineWidth = lineWidth / 2.0;
		FloatVect fbeg = beg.toFloatVect();
		FloatVect fend = end.toFloatVect();
		IntVect begTrA=null, begTrB=null;
		IntVect begBrA = null, begBrB=null;
		IntVect endTrA=null, endTrB=null;
		IntVect endBrA=null, endBrB=null;
		FloatVect m, t, b;

	    // ARROW puts the head base at headLength from beg; DIAMOND puts the wide corners at half
	    // that length and its back at the full length; STEALTH puts the wide corners at the full
	    // length and the shaft joint at 0.67 of it, leaving a notch. OVAL only pulls the shaft end
	    // in to the circle center, half the head width in, by integer division.
	    switch (begHeadStyle) {
		case EMPTY:
			t = fbeg.unprojectL(fend, halfLineWidth);
			begTrA = t.toIntVect();
			begTrB = t.reflect(fbeg).toIntVect();
			break;
		case ARROW:
			m = fbeg.onWayTo(fend, begHeadLength);
			t = m.unprojectL(fend, halfBegHeadWidth);
			begBrA = t.toIntVect();
			begBrB = t.reflect(m).toIntVect();
			t = m.unprojectL(fend, halfLineWidth);
			begTrA = t.toIntVect();
			begTrB = t.reflect(m).toIntVect();
			break;
		case OVAL:
			m = fbeg.onWayTo(fend, begHeadWidth/2);
			beg2 = m.toIntVect();
			t = m.unprojectL(fend, halfLineWidth);
			begTrA = t.toIntVect();
			begTrB = t.reflect(m).toIntVect();
			break;
		case DIAMOND:
			m = fbeg.onWayTo(fend, begHeadLength * 0.5);
			b = fbeg.onWayTo(fend, begHeadLength);
			t = m.unprojectL(fend, halfBegHeadWidth);
			begBrA = t.toIntVect();
			begBrB = t.reflect(m).toIntVect();
			t = FloatVect.intersect(t, b, fbeg.unprojectL(fend, halfLineWidth), 
				fend.unprojectR(fbeg, halfLineWidth));
			begTrA = t.toIntVect();
			begTrB = t.reflect(fbeg, fend).toIntVect();
			break;
		case STEALTH:
			b = fbeg.onWayTo(fend, begHeadLength);
			m = fbeg.onWayTo(fend, begHeadLength * 0.67);
			t = b.unprojectL(fend, halfBegHeadWidth);
			begBrA = t.toIntVect();
			begBrB = t.reflect(b).toIntVect();
			t = FloatVect.intersect(t, m, fbeg.unprojectL(fend, halfLineWidth),
				fend.unprojectR(fbeg, halfLineWidth));
			begTrA = t.toIntVect();
			begTrB = t.reflect(fbeg, fend).toIntVect();
			break;
		default:
			break;
		}
		
		// From here halfBegHeadWidth holds half of endHeadWidth; the end cases mirror the begin
		// cases, measured from end back toward beg.
		halfBegHeadWidth = endHeadWidth / 2.0;
	    switch (endHeadStyle) {
		case EMPTY:
			t = fend.unprojectL(fbeg, halfLineWidth);
			endTrA = t.toIntVect();
			endTrB = t.reflect(fend).toIntVect();
			break;
		case ARROW:
			m = fend.onWayTo(fbeg, endHeadLength);
			t = m.unprojectL(fbeg, halfBegHeadWidth);
			endBrA = t.toIntVect();
			endBrB = t.reflect(m).toIntVect();
			t = m.unprojectL(fbeg, halfLineWidth);
			endTrA = t.toIntVect();
			endTrB = t.reflect(m).toIntVect();
			break;
		case OVAL:
			m = fend.onWayTo(fbeg, endHeadWidth/2);
			end2 = m.toIntVect();
			t = m.unprojectL(fbeg, halfLineWidth);
			endTrA = t.toIntVect();
			endTrB = t.reflect(m).toIntVect();
			break;
		case DIAMOND:
			m = fend.onWayTo(fbeg, endHeadLength * 0.5);
			b = fend.onWayTo(fbeg, endHeadLength);
			t = m.unprojectL(fbeg, halfBegHeadWidth);
			endBrA = t.toIntVect();
			endBrB = t.reflect(m).toIntVect();
			t = FloatVect.intersect(t, b, fbeg.unprojectR(fend, halfLineWidth), 
				fend.unprojectL(fbeg, halfLineWidth));
			endTrA = t.toIntVect();
			endTrB = t.reflect(fbeg, fend).toIntVect();
			break;
		case STEALTH:
			b = fend.onWayTo(fbeg, endHeadLength);
			m = fend.onWayTo(fbeg, endHeadLength * 0.67);
			t = b.unprojectL(fbeg, halfBegHeadWidth);
			endBrA = t.toIntVect();
			endBrB = t.reflect(b).toIntVect();
			t = FloatVect.intersect(t, m, fbeg.unprojectR(fend, halfLineWidth),
				fend.unprojectL(fbeg, halfLineWidth));
			endTrA = t.toIntVect();
			endTrB = t.reflect(fbeg, fend).toIntVect();
			break;
		default:
			break;
		}
		
		// EMPTY and OVAL ends add no corners, since paint draws oval heads with fillOval: an ARROW
		// start with an OVAL end gives BEGO and a 7-point outline.
		int headCase = 0;
		if (begHeadStyle != OVAL && begHeadStyle != EMPTY) headCase += BEGO;
		if (endHeadStyle != OVAL && endHeadStyle != EMPTY) headCase += ENDO;
		switch (headCase) {
		case NONE:
			npoints = 4;
			xpoints[0] = begTrA.x;   ypoints[0] = begTrA.y;
			xpoints[1] = begTrB.x;   ypoints[1] = begTrB.y;
			xpoints[2] = endTrA.x;   ypoints[2] = endTrA.y;
			xpoints[3] = endTrB.x;   ypoints[3] = endTrB.y;
			break;

		// Shaft corner, wide corner, tip at beg, other wide corner, other shaft corner, then the
		// two shaft corners at the end.
		case BEGO:
			npoints = 7;
			xpoints[0] = begTrA.x;   ypoints[0] = begTrA.y;
			xpoints[1] = begBrA.x;   ypoints[1] = begBrA.y;
			xpoints[2] = beg.x;      ypoints[2] = beg.y;
			xpoints[3] = begBrB.x;   ypoints[3] = begBrB.y;
			xpoints[4] = begTrB.x;   ypoints[4] = begTrB.y;
			xpoints[5] = endTrA.x;   ypoints[5] = endTrA.y;
			xpoints[6] = endTrB.x;   ypoints[6] = endTrB.y;
			break;

		case ENDO:
			npoints = 7;
			xpoints[0] = begTrA.x;   ypoints[0] = begTrA.y;
			xpoints[1] = begTrB.x;   ypoints[1] = begTrB.y;
			xpoints[2] = endTrA.x;   ypoints[2] = endTrA.y;
			xpoints[3] = endBrA.x;   ypoints[3] = endBrA.y;
			xpoints[4] = end.x;      ypoints[4] = end.y;
			xpoints[5] = endBrB.x;   ypoints[5] = endBrB.y;
			xpoints[6] = endTrB.x;   ypoints[6] = endTrB.y;
			break;
			
		case BOTH:
			npoints = 10;
			xpoints[0] = begTrA.x;   ypoints[0] = begTrA.y;
			xpoints[1] = begBrA.x;   ypoints[1] = begBrA.y;
			xpoints[2] = beg.x;      ypoints[2] = beg.y;
			xpoints[3] = begBrB.x;   ypoints[3] = begBrB.y;
			xpoints[4] = begTrB.x;   ypoints[4] = begTrB.y;
			xpoints[5] = endTrA.x;   ypoints[5] = endTrA.y;
			xpoints[6] = endBrA.x;   ypoints[6] = endBrA.y;
			xpoints[7] = end.x;      ypoints[7] = end.y;
			xpoints[8] = endBrB.x;   ypoints[8] = endBrB.y;
			xpoints[9] = endTrB.x;   ypoints[9] = endTrB.y;
			break;
		}
		}

	private void translatePoints (int dy, int dx) {
		for (int i=0; i<npoints; i++) {
			ypoints[i] += dy;
			xpoints[i] += dx;
		}
		}

	/**
	 * Oval centers move only for oval ends, since otherwise they may never have been assigned.
	 */
	private void translateAll (int dy, int dx) {
		translatePoints(dy, dx);
		beg.translate(dy, dx);
		end.translate(dy, dx);
		if (begHeadStyle == OVAL) beg2.translate(dy, dx);
		if (endHeadStyle == OVAL) end2.translate(dy, dx);
		}

	/**
	 * Takes min and max over the polygon corners, then widens the box by each oval head's radius.
	 * The else-if suffices because a value above the running max cannot also be below the running
	 * min. The +1 makes sizes inclusive: x from 3 to 10 gives width 8.
	 */
	private IntRect getBoundingBox() {
		int ypos = ypoints[0];
		int yend = ypos;

		int xpos = xpoints[0];
		int xend = xpos;

		for (int i=1; i<npoints; i++) {
			if (ypoints[i] > yend) 
				yend = ypoints[i];
			else if (ypoints[i] < ypos) 
				ypos = ypoints[i];
			if (xpoints[i] > xend)
				xend = xpoints[i];
			else if (xpoints[i] < xpos)
				xpos = xpoints[i];
		}
		int halfBegHeadWidth = begHeadWidth / 2;
		if (begHeadStyle == OVAL) {
			if (beg2.y + halfBegHeadWidth > yend)
				yend = beg2.y + halfBegHeadWidth;
			if (beg2.y - halfBegHeadWidth < ypos)
				ypos = beg2.y - halfBegHeadWidth;
			if (beg2.x + halfBegHeadWidth > xend)
				xend = beg2.x + halfBegHeadWidth;
			if (beg2.x - halfBegHeadWidth < xpos)
				xpos = beg2.x - halfBegHeadWidth;
		}
		int halfEndHeadWidth = endHeadWidth / 2;
		if (endHeadStyle == OVAL) {
			if (end2.y + halfEndHeadWidth > yend)
				yend = end2.y + halfEndHeadWidth;
			if (end2.y - halfEndHeadWidth < ypos)
				ypos = end2.y - halfEndHeadWidth;
			if (end2.x + halfEndHeadWidth > xend)
				xend = end2.x + halfEndHeadWidth;
			if (end2.x - halfEndHeadWidth < xpos)
				xpos = end2.x - halfEndHeadWidth;
		}
		return new IntRect(ypos, xpos, yend-ypos + 1,xend-xpos + 1);
		}

	/**
	 * Rebuilds the polygon, sizes the component to its box, passes the box origin to translate and
	 * shifts all local geometry by its negation, so the box corner becomes local (0,0): a box
	 * starting at (-3, -2) is passed as (-3, -2) while every point shifts by (3, 2).
	 */
	void rebox() {
		makePoints();
		IntRect r = getBoundingBox();
		setSiz(r.ysiz, r.xsiz);
		translate(r.ypos, r.xpos);
		translateAll(-r.ypos, -r.xpos);
		}

	/**
	 * The width and length arguments are factors, not pixels; an OVAL end forces its length factor
	 * to 1, and the final rebox applies the new shape.
	 */
	public void setStyle(
		int begHeadStyle, double begHeadWidth, double begHeadLength, 
		int endHeadStyle, double endHeadWidth, double endHeadLength)
		{
		this.begHeadStyle = begHeadStyle;
		this.begHeadWidthFactor = begHeadWidth;
		if (this.begHeadStyle == OVAL)
			this.begHeadLengthFactor = 1;
		else this.begHeadLengthFactor = begHeadLength;
		this.endHeadStyle = endHeadStyle;
		this.endHeadWidthFactor = endHeadWidth;
		if (this.endHeadStyle == OVAL)
			this.endHeadLengthFactor = 1;
		else this.endHeadLengthFactor = endHeadLength;
		rebox();
		}

	/**
	 * A null lineColor skips the shape but still draws the edition handles, which come last so
	 * they sit on top.
	 */
	public void paint(Graphics g)
	{
 		if (lineColor != null) {
			g.setColor(lineColor);
			if (lineWidth == 1) {
		   		g.drawLine(beg.x, beg.y, end.x, end.y);
			} else {
			   	g.fillPolygon(xpoints, ypoints, npoints);
			   	if (begHeadStyle == OVAL) 
			   		g.fillOval(beg2.x-begHeadWidth/2, beg2.y-begHeadWidth/2,
			   		begHeadWidth, begHeadWidth);
			   	if (endHeadStyle == OVAL) 
			   		g.fillOval(end2.x-endHeadWidth/2, end2.y-endHeadWidth/2,
			   		endHeadWidth, endHeadWidth);
			}
		}

		if (isEdited) {
			paintEditionPoint(beg, g);
			paintEditionPoint(end, g);
			if (currentPoint != null) {
			  	paintSelectedEditionPoint(currentPoint, g);
			}
		}
		}

	public void print(PrintStream stream, int indent)
			throws IOException
		{
		TextualSerializer.printInt(lineWidth, stream);
	      	TextualSerializer.printColor(lineColor, stream);
		TextualSerializer.printBoolean(hasSizeLocked, stream);
		TextualSerializer.printIntVect(beg, stream);
		TextualSerializer.printIntVect(end, stream);
		TextualSerializer.printInt(begHeadStyle, stream);
		TextualSerializer.printFloat(begHeadWidthFactor, 1, stream);
		TextualSerializer.printFloat(begHeadLengthFactor, 1, stream);
		TextualSerializer.printInt(endHeadStyle, stream);
		TextualSerializer.printFloat(endHeadWidthFactor, 1, stream);
		TextualSerializer.printFloat(endHeadLengthFactor, 1, stream);
		return;
		}

	/**
	 * Reads fields in print's order, then reboxes because the polygon and size are not stored.
	 */
	public void unprint(InputStream stream)
			throws IOException, ObjectFormatException,
				ClassNotFoundException
		{
		lineWidth = TextualSerializer.unprintInt(stream);
	      	lineColor = TextualSerializer.unprintColor(stream);
		hasSizeLocked = TextualSerializer.unprintBoolean(stream);
		beg = TextualSerializer.unprintIntVect(stream);
		end = TextualSerializer.unprintIntVect(stream);
		begHeadStyle = TextualSerializer.unprintInt(stream);
		begHeadWidthFactor = TextualSerializer.unprintFloat(stream);
		begHeadLengthFactor = TextualSerializer.unprintFloat(stream);
		endHeadStyle = TextualSerializer.unprintInt(stream);
		endHeadWidthFactor = TextualSerializer.unprintFloat(stream);
		endHeadLengthFactor = TextualSerializer.unprintFloat(stream);
		rebox();
		return;
		}

	/**
	 * Position and lineWidth go out as shorts and styles as single bytes, so larger values do not
	 * survive, and the factors are narrowed to float.
	 */
	public void getStateUpdate(int updateKind, DataOutputStream stream)
			throws IOException
		{
		switch (updateKind) {
		case UPDATE_SIZE_LOCKED:
			stream.writeBoolean(hasSizeLocked);
			break;
		case UPDATE_INIT:
			stream.writeShort(ypos);
			stream.writeShort(xpos);
			BinarySerializer.writeIntVect(beg, stream);
			BinarySerializer.writeIntVect(end, stream);
			stream.writeShort(lineWidth);
			BinarySerializer.writeColor(lineColor, stream);
			stream.writeByte(begHeadStyle);
			stream.writeFloat((float)begHeadWidthFactor);
			stream.writeFloat((float)begHeadLengthFactor);
			stream.writeByte(endHeadStyle);
			stream.writeFloat((float)endHeadWidthFactor);
			stream.writeFloat((float)endHeadLengthFactor);
			stream.writeBoolean(hasSizeLocked);
			break;
		case UPDATE_LINE_COLOR:
			BinarySerializer.writeColor(lineColor, stream);
			break;
		case UPDATE_LINE_WIDTH:
			stream.writeShort(lineWidth);
			break;
		case UPDATE_EDIT:
			stream.writeShort(ypos);
			stream.writeShort(xpos);
			BinarySerializer.writeIntVect(beg, stream);
			BinarySerializer.writeIntVect(end, stream);
			break;
		case UPDATE_POS:
			stream.writeShort(ypos);
			stream.writeShort(xpos);
			break;
		}
		return;
		}

	/**
	 * r holds the bounds before the change and r.sum(this) adds the bounds after, so the repaint
	 * covers old and new pixels; color and lock updates change no geometry and skip the sum.
	 */
	public void updateState(int updateKind, DataInputStream stream)
			throws IOException, ObjectFormatException
		{
		IntRect r = new IntRect(this);
		switch (updateKind)
		{
		case UPDATE_SIZE_LOCKED:
			setSizeLocked(stream.readBoolean());
			break;
		case UPDATE_LINE_COLOR:
			lineColor = BinarySerializer.readColor(stream);
			break;
		case UPDATE_LINE_WIDTH:
			lineWidth = stream.readShort();
			rebox();
			r.sum(this);
			break;
		case UPDATE_INIT:
			ypos = stream.readShort();
			xpos = stream.readShort();
			beg = BinarySerializer.readIntVect(stream);
			end = BinarySerializer.readIntVect(stream);
			lineWidth = stream.readShort();
			lineColor = BinarySerializer.readColor(stream);
			begHeadStyle = stream.readByte();
			begHeadWidthFactor = stream.readFloat();
			begHeadLengthFactor = stream.readFloat();
			endHeadStyle = stream.readByte();
			endHeadWidthFactor = stream.readFloat();
			endHeadLengthFactor = stream.readFloat();
			rebox();
			// The lock flag is read after rebox because getStateUpdate writes it last.
			setSizeLocked(stream.readBoolean());
			r.sum(this);
			break;
		case UPDATE_EDIT:
			ypos = stream.readShort();
			xpos = stream.readShort();
			beg = BinarySerializer.readIntVect(stream);
			end = BinarySerializer.readIntVect(stream);
			rebox();
			r.sum(this);
			break;
		case UPDATE_POS:
			ypos=stream.readShort();
			xpos=stream.readShort();
			r.sum(this);
			break;
		}
		r.translate(-ypos, -xpos);
		repaintSelected(r);
		}

	/**
	 * While edited, shows beg's absolute position and the offset to end: ypos 10, beg.y 3 and
	 * end.y 8 show 13 and 5 on the y axis.
	 */
	public String toString() {
		if (isEdited) {
			if (currentPoint != null)
				return new StringBuffer(CL)
					.append("(").append(ypos+beg.y)
					.append(",").append(xpos+beg.x)
					.append(")[").append(end.y-beg.y)
					.append(",").append(end.x-beg.x)
					.append("]: ").append(currentPoint).toString();
			else	return new StringBuffer(CL)
					.append("(").append(ypos+beg.y)
					.append(",").append(xpos+beg.x)
					.append(")[").append(end.y-beg.y)
					.append(",").append(end.x-beg.x)
					.append("]").toString();
		}
		return new StringBuffer(CL).append(IntRect.toString(this)).toString();
		}
}
