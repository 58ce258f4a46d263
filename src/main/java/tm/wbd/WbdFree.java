/*
 * Draws a freehand polyline whose points are stored relative to the component's top-left corner;
 * rebox keeps the bounds tight around them. handleCreateEvent builds the stroke from mouse press,
 * drag and release, dropping drag points that are too close or too straight. handleEditEvent
 * selects a point near the mouse, drags it, or inserts and deletes points by key, posting update
 * packets for each change. getStateUpdate writes the same field order per update type that
 * updateState reads, and print and unprint do the same in text form.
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
import java.util.Vector;

import tm.awt.PropertyPanel;
import tm.std.BinarySerializer;
import tm.std.IntRect;
import tm.std.IntVect;
import tm.std.ObjectFormatException;
import tm.std.TextualSerializer;

public class WbdFree extends WbdComponent {
  private static final String CL = "WbdFree";
  //
  Color lineColor = Color.black;  // Line color
  int lineWidth = 1; // Line width of edge
  //
  protected Vector points = new Vector(32, 32);
  //
  private IntVect currentPoint; // currently moved edition point
  /**
   * Bounding rectangle of the selected point's neighbours, used to repaint the segments that move
   * while it is dragged.
   */
  private IntRect currentPointNeighborhood; // area around currently moved edition point
  /**
   * Last point accepted during creation; the distance filter measures new drag points against it.
   */
  private IntVect lastAdded = new IntVect(); // previous not yet dismissed point
  //
  private int npoints; // number of points in use
  //
  IntVect curpntOrg;
  /**
   * Index and net displacement of a dragged point, sent in UPDATE_CURPNT_POS packets; curpntOrg is
   * its absolute position at mouse press.
   */
  int curpntIdx, curpntDy, curpntDx;
  //
  public Object clone() {
    WbdFree nobj = new WbdFree();
    nobj.set(this);
    nobj.lineWidth = lineWidth;
    nobj.lineColor = lineColor;
    nobj.hasSizeLocked = hasSizeLocked;
    // Each point is cloned rather than shared, so editing the copy does not move the original's
    // points.
    for(int i=0; i < npoints; i++)
      nobj.points.addElement(((IntVect) points.elementAt(i)).clone());
    nobj.npoints = npoints;
    return nobj;
  }
  //
  public PropertyPanel getPropertyPanel() {
    return new WbdFreePropertyPanel();
  }
  //
  public boolean handleCreateEvent(Event e) {
    if(e.id == Event.MOUSE_DOWN) {
      // Shifts the component by the press coordinates so the first stored point lies at local
      // (0,0).
      translate(e.y, e.x);
      // Zero-th point's coordinates will always be (0,0)
      points.addElement(new IntVect(0, 0));
      lastAdded.set(0, 0);
      npoints = 1;
    } else if(e.id == Event.MOUSE_DRAG) {
      IntVect nextPoint = new IntVect(e.y, e.x);
      // Accepted drag points also fall through to return false; only the release returns true and
      // ends creation.
      if(npoints < 2) {
	// Need at least 2 points before we can try to remove (avoids index problem)
	if(nextPoint.distance(lastAdded) < 10) return false; // not distant enough
      } else if(nextPoint.tg((IntVect) points.elementAt(npoints-1), (IntVect) points.elementAt(npoints-2)) * nextPoint.distance(lastAdded) < 5)
	return false; // too curbed and not distant enough
      // Addible, remember but don't change neighborhood
      points.addElement(nextPoint);
      npoints++;
      // A point above or left of the origin makes rebox shift every stored point, so the point
      // is remembered after it.
      rebox();
      lastAdded.set(nextPoint);
      currentPoint = nextPoint;
    } else if(e.id == Event.MOUSE_UP) {
      // The release point ends the stroke, even where a straight drag stored no point near it.
      IntVect endPoint = new IntVect(e.y, e.x);
      // Skips the release point when it equals the last stored point, so no duplicate is added.
      if(!endPoint.equals((IntVect) points.elementAt(npoints-1))) {
	lastAdded.set(endPoint);
	points.addElement(endPoint);
	npoints++;
	rebox();
	currentPoint = endPoint;
      }
      return true;
    }
    return false;
  }
  //
  public boolean handleEditEvent(Event e) {
    if(e.id == Event.MOUSE_DOWN) {
      IntVect oldpoint = currentPoint;
      // Hit test against the stored points in the press's coordinates; -1 clears the selection.
      int p = whichPoint3(new IntVect(e.y, e.x));
      if(p != -1) {
	currentPoint = (IntVect) points.elementAt(p);
	currentPointNeighborhood = neighborhood(p);
	curpntIdx = p;
	// Absolute position, so later rebox shifts of the local frame do not distort the displacement
	// computed on release.
	curpntOrg = new IntVect(ypos+currentPoint.y, xpos+currentPoint.x);
      } else {
	currentPoint = null;
	curpntOrg = null;
      }
      // Both the old and the new selection are repainted so the highlight moves.
      if(oldpoint != null) repaintSelected(oldpoint);
      if(currentPoint != null) repaintSelected(currentPoint);
      postMessage();
      return true;
    } else if(e.id == Event.MOUSE_DRAG) {
      if(currentPoint != null) {
	// currentPoint is the object held in points, so set moves the stored point itself; a copy of
	// the old spot is kept for the repaint area.
	IntVect oldpoint = new IntVect(currentPoint);
	currentPoint.set(e.y, e.x);
	IntRect oldBB = new IntRect(this);
	IntVect boxShift = rebox();
	// Unchanged bounds mean only the neighbourhood plus the old and new spots need repainting;
	// otherwise rebox moved every point, so the neighbourhood is shifted by the same amount.
	if(oldBB.equals(this)) {
	  IntRect ajd = new IntRect(currentPointNeighborhood);
	  ajd.sum(oldpoint);
	  ajd.sum(currentPoint);
	  repaintSelected(ajd);
	} else {
	  currentPointNeighborhood.translate(-boxShift.y, -boxShift.x);
	}
	//
	postMessage();
	return true;
      } else return false;
    } else if(e.id == Event.MOUSE_UP) {
      if(currentPoint != null && curpntOrg != null) {
	// Displacement in absolute coordinates: component at (100,100) with the point at local (5,5)
	// gives origin (105,105); dragged above the top edge, rebox moves the component to (90,100)
	// and the point to (0,5), so dy = -15.
	curpntDy = (ypos + currentPoint.y) - curpntOrg.y;
	curpntDx = (xpos + currentPoint.x) - curpntOrg.x;
	postUpdate(UPDATE_CURPNT_POS); // moved point packet
      }
      return true;
    } else if(e.id == Event.KEY_RELEASE) {
      if(e.key == 'n') { // new point
	if(currentPoint != null) {
	  int p = points.indexOf(currentPoint);
	  // A middle or first point gets the midpoint to its successor inserted after it; the last
	  // point is duplicated in place and appended; either way the new point becomes the selection.
	  if(p < npoints-1) {
	    currentPoint=((IntVect) currentPoint).halfWay((IntVect) points.elementAt(p+1));
	    points.insertElementAt(currentPoint, p+1);
	    npoints++;
	  } else {
	    currentPoint = new IntVect(currentPoint);
	    points.addElement(currentPoint);
	    npoints++;
	  }
	}
      } else if(e.key == 'd') { // delete point
	// At least two points are always kept.
	if(currentPoint != null && npoints > 2) {
	  int p = points.indexOf(currentPoint);
	  points.removeElement(currentPoint);
	  npoints--;
	  rebox();
	  // Selection moves to the preceding point, or to the new first point when the first one was
	  // deleted.
	  if(p > 0) currentPoint = (IntVect) points.elementAt(p-1);
	  else currentPoint = (IntVect) points.elementAt(0);
	}
      }
      // Reached for every key release, not only 'n' and 'd', so any key also repaints and posts
      // the full point list.
      repaintSelected();
      postMessage();
      postUpdate(UPDATE_POINTS); // all points
      return true;
    }
    // Events not handled above go to the superclass.
    if(super.handleEditEvent(e)) return true;
    return false;
  }
  //
  private IntRect neighborhood(int kndx) {
    // Covers the previous and next points of index kndx, e.g. points 1 and 3 for kndx 2 of 5; a
    // lone point sums itself into the initial rectangle.
    int mndx = npoints - 1;
    IntRect ajdBB = new IntRect(1, 1);
    if(kndx > 0) {
      ajdBB.setPos((IntVect) points.elementAt(kndx-1));
      if(kndx < mndx) ajdBB.sum((IntVect) points.elementAt(kndx+1));
    } else {
      if(kndx < mndx) ajdBB.setPos((IntVect) points.elementAt(kndx+1));
      else ajdBB.sum((IntVect) points.elementAt(kndx));
    }
    return ajdBB;
  }
  //
  private IntRect getBoundingBox() {
    // With no points the box is empty at the current position.
    if(npoints < 1) return new IntRect(ypos, xpos, 0, 0);
    IntVect v = (IntVect) points.elementAt(0);
    int minYPos = v.y, maxYPos = v.y, minXPos = v.x, maxXPos = v.x;
    // The else branches are sound because min and max both start at point 0, so no value can be
    // below the minimum and above the maximum at once.
    for(int i = npoints-1; i > 0; i--) {
      v = (IntVect) points.elementAt(i);
      if(v.y < minYPos) minYPos = v.y;
      else if(v.y > maxYPos) maxYPos = v.y;
      if(v.x < minXPos) minXPos = v.x;
      else if(v.x > maxXPos) maxXPos = v.x;
    }
    // Sizes count pixels inclusively: y from 0 to 9 gives a height of 10.
    return new IntRect(minYPos, minXPos, maxYPos - minYPos + 1, maxXPos - minXPos + 1);
  }
  //
  private void translateAllPoints(int dy, int dx) {
    IntVect v;
    for(int i = npoints-1; i >= 0; i--) {
      v = (IntVect) points.elementAt(i);
      v.translate(dy, dx);
    }
  }
  //
  private IntVect rebox() {
    // Moves the component by the box offset and every point by the opposite, keeping absolute
    // positions and putting the minimum at local 0: points (0,0) and (-3,4) give offset -3 in y,
    // the component moves up 3 and the points become (3,0) and (0,4).
    IntRect rct = getBoundingBox();
    setSiz(rct.ysiz, rct.xsiz);
    translate(rct.ypos, rct.xpos);
    translateAllPoints(-rct.ypos, -rct.xpos);
    return new IntVect(rct.ypos, rct.xpos);
  }
  //
  public void resizeInternally(int oldysiz, int oldxsiz, int newysiz, int newxsiz) {
    // Each point is scaled by new/old size; an old size of 0 makes the float ratio infinite or
    // NaN.
    float yrtio = (float) newysiz / (float) oldysiz;
    float xrtio = (float) newxsiz / (float) oldxsiz;
    IntVect v;
    for(int i = npoints-1; i >= 0; i--) {
      v = (IntVect) points.elementAt(i);
      v.scale(yrtio, xrtio);
    }
  }
  //
  private int whichPoint3(IntVect point) {
    IntVect currpnt;
    // Searches from the last point down, so where points overlap the higher index wins.
    for(int i = npoints-1; i >= 0; i--) {
      currpnt = (IntVect) points.elementAt(i);
      if(isOverSelection(point, currpnt))
	return i;
    }
    return -1;
  }
  //
  public void paint(Graphics g) {
    // A null line color skips the segments, but edition points are still drawn.
    if(lineColor != null) {
      g.setColor(lineColor);
      if(npoints > 0) {
	IntVect point1 = (IntVect) points.elementAt(0);
	// Only consecutive points are joined, so the stroke is open.
	for(int i = 1; i < npoints; i++) {
	  IntVect point2 = (IntVect) points.elementAt(i);
	  g.drawLine(point1.x, point1.y, point2.x, point2.y);
	  point1 = point2;
	}
      }
    }
    if(isEdited) {
      for(int i = npoints-1; i >= 0; i--) {
	IntVect currpnt = (IntVect) points.elementAt(i);
	paintEditionPoint(currpnt, g);
      }
      // The selected point is drawn last so it stays above the plain edition points.
      if(currentPoint != null) {
	paintSelectedEditionPoint(currentPoint, g);
      }
    }
  }
  //
  public void print(PrintStream out, int hint) throws IOException {
    // Field order must match unprint.
    TextualSerializer.printInt(lineWidth, out);
    TextualSerializer.printColor(lineColor, out);
    TextualSerializer.printBoolean(hasSizeLocked, out);
    TextualSerializer.printInt(npoints, out);
    for(int i=0; i < npoints; i++)
      TextualSerializer.printIntVect((IntVect) points.elementAt(i), out);
  }
  //
  public void unprint(InputStream inps) throws IOException, ObjectFormatException, ClassNotFoundException {
    lineWidth = TextualSerializer.unprintInt(inps);
    lineColor = TextualSerializer.unprintColor(inps);
    hasSizeLocked = TextualSerializer.unprintBoolean(inps);
    // Points are appended without clearing, so unprint expects a fresh object.
    npoints = TextualSerializer.unprintInt(inps);
    for(int i=0; i < npoints; i++) {
      IntVect v = TextualSerializer.unprintIntVect(inps);
      points.addElement(v);
    }
  }
  //
  public void getStateUpdate(int updtype, DataOutputStream outs) throws IOException {
    // Each case writes in the exact order updateState reads; writeShort keeps only the low 16
    // bits, so values outside -32768..32767 do not survive.
    switch(updtype) {
    case UPDATE_SIZ: // resize
      outs.writeShort(ysiz);
      outs.writeShort(xsiz);
      outs.writeShort(ypos);
      outs.writeShort(xpos);
      break;
    case UPDATE_POS: // move
      outs.writeShort(ypos);
      outs.writeShort(xpos);
      break;
    // The initial packet and the point-list packet carry the same full state.
    case UPDATE_INIT: // bounds
    case UPDATE_POINTS: // points
      outs.writeShort(npoints);
      for(int i=0; i < npoints; i++)
	BinarySerializer.writeIntVect((IntVect) points.elementAt(i), outs);
      outs.writeShort(ypos);
      outs.writeShort(xpos);
      outs.writeShort(lineWidth);
      BinarySerializer.writeColor(lineColor, outs);
      outs.writeBoolean(hasSizeLocked);
      break;
    case UPDATE_SIZE_LOCKED: // size lock
      outs.writeBoolean(hasSizeLocked);
      break;
    case UPDATE_CURPNT_POS: // moved point packet
      outs.writeShort(curpntIdx);
      outs.writeShort(curpntDy);
      outs.writeShort(curpntDx);
      break;
    case UPDATE_LINE_COLOR: // line color
      BinarySerializer.writeColor(lineColor, outs);
      break;
    case UPDATE_LINE_WIDTH: // line width
      outs.writeShort(lineWidth);
      break;
    }
  }
  public void updateState(int updtype, DataInputStream inps) throws IOException, ObjectFormatException {
    // Old bounds are kept so the final repaint covers the area before and after the change.
    IntRect redrawBB = new IntRect(this);
    switch(updtype) {
    case UPDATE_SIZ: // resize
      // Java evaluates arguments left to right, so ysiz is read before xsiz, matching the write
      // order.
      resize(inps.readShort(), inps.readShort());
      ypos = inps.readShort();
      xpos = inps.readShort();
      redrawBB.sum(this);
      break;
    case UPDATE_POS: // move
      ypos = inps.readShort();
      xpos = inps.readShort();
      redrawBB.sum(this);
      break;
    case UPDATE_INIT: // bounds
    case UPDATE_POINTS: // points
      // Cleared first because the packet carries the whole list.
      points.removeAllElements();
      npoints = inps.readShort();
      for(int i=0; i < npoints; i++)
	points.addElement(BinarySerializer.readIntVect(inps));
      ypos = inps.readShort();
      xpos = inps.readShort();
      lineWidth = inps.readShort();
      lineColor = BinarySerializer.readColor(inps);
      hasSizeLocked = inps.readBoolean();
      // Renormalizes points that may not have a minimum at local 0.
      rebox();
      redrawBB.sum(this);
      break;
    case UPDATE_SIZE_LOCKED: // size lock
      setSizeLocked(inps.readBoolean());
      break;
    case UPDATE_CURPNT_POS: // moved point packet
      int idx = inps.readShort();
      int pdy = inps.readShort();
      int pdx = inps.readShort();
      // A packet with an unknown index is ignored, leaving the points unchanged.
      if(idx >= 0 && idx < npoints && idx < points.size()) {
	IntVect pnt = (IntVect) points.elementAt(idx);
	pnt.y += pdy;
	pnt.x += pdx;
	rebox();
	redrawBB.sum(this);
      }
      break;
    case UPDATE_LINE_COLOR: // line color
      lineColor = BinarySerializer.readColor(inps);
      break;
    case UPDATE_LINE_WIDTH: // line width
      lineWidth = inps.readShort();
      break;
    }
    // Moved into local coordinates of the new position before repainting; cases that change no
    // bounds repaint just the old bounds.
    redrawBB.translate(-ypos, -xpos);
    repaintSelected(redrawBB);
  }
  //
  public String toString() {
    // The selected point is shown only while the component is being edited.
    if(isEdited && currentPoint != null) {
      return new StringBuffer().append("WbdFree").append(IntRect.toString(this)).append(npoints).append("points,").append(currentPoint).toString();
    } else {
      return new StringBuffer().append("WbdFree").append(IntRect.toString(this)).append(npoints).append("points").toString();
    }
  }
}
