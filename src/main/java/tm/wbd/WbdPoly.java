/*
 * Keeps a polygon as a list of IntVect points relative to the component's own origin, and lets the
 * user build it by clicking and then drag, insert or delete its points. After any change that can
 * move a point outside the current box, rebox fits the component's position and size to the points
 * and shifts the points so the smallest y and x become 0. paint turns the list into the coordinate
 * arrays Graphics needs. print/unprint and getStateUpdate/updateState write and read the same
 * state in textual and binary form, so each pair's field order must stay in step.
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

/**
* Freely drawn polygon with selectable line and fill colors, and line width.
*/
public class WbdPoly extends WbdComponent {

  private static final String CL = "WbdPoly";

  Color fillColor = Color.gray;
  Color lineColor = Color.black;

  int lineWidth = 1;


  /**
   * Points are built in (y, x) order, as in new IntVect(e.y, e.x); the first created point is
   * (0,0), and rebox keeps them all relative to the component origin.
   */
  protected Vector points = new Vector(2,1);    // list of every point in IntVect
  /**
   * The vertex being edited; it is the same object as an entry in points, so setting it moves that
   * vertex directly, and null means no vertex is selected.
   */
  private IntVect currentPoint;
  private IntVect lastAdded = new IntVect();
  /**
   * Vertex count; the create and edit handlers change it along with points, and makePolygon resets
   * it to points.size() before each paint.
   */
  protected int npoints;

  // These are temporary arrays for drawing the polygon with graphics
  protected int xpoints[] = new int[100];
  /**
   * makePolygon replaces both arrays only when there are more than 100 points, and never shrinks
   * them; only the first npoints entries are passed to Graphics.
   */
  protected int ypoints[] = new int[100];


  /**
   * Copies the bounds with set and each property, then adds a clone of each point rather than the
   * same objects, and calls makePolygon so the copy's npoints and arrays match its list.
   */
  public Object clone () {
    WbdPoly poly = new WbdPoly();
    poly.set(this);
    poly.lineWidth = lineWidth;
    poly.lineColor = lineColor;
    poly.fillColor = fillColor;
    poly.hasSizeLocked = hasSizeLocked;
    for( int i=0; i<points.size(); i++) {
      poly.points.addElement( ((IntVect)points.elementAt(i)).clone() );
    }
    poly.makePolygon();
    return poly;
  }

  public PropertyPanel getPropertyPanel () {
    return new WbdPolyPropertyPanel();
  }

  /**
   * The first press moves the component to the click and records the point (0,0); each later
   * single press adds the click position as a new vertex, makes it current and calls rebox. A
   * press with clickCount 2 after the first point adds nothing and returns true; every other case
   * returns false.
   */
  public boolean handleCreateEvent (Event e) {
    if( e.id == Event.MOUSE_DOWN ) {
      if( npoints == 0 ) {
        translate( e.y, e.x );
        points.addElement( new IntVect(0,0) );
        lastAdded.set( 0,0 );
        npoints = 1;
      } else if( e.clickCount == 2 ) {
        return true;
      } else {
        IntVect vect = new IntVect( e.y, e.x );
        lastAdded.set( vect );
        points.addElement( vect );
        npoints++;
        rebox();
        currentPoint = vect;
      }
    }
    return false;
  }


  public boolean handleEditEvent(Event e) {
    if( e.id == Event.MOUSE_DOWN ) {
      // whichPoint2 returns null when no vertex is under the press, which clears the selection.
      currentPoint = whichPoint2( new IntVect( e.y, e.x ) );
      repaintSelected();
      postMessage();
      return true;

    } else if( e.id == Event.MOUSE_DRAG ) {
      if( currentPoint != null ) {
        // Bounds before the move; after rebox they are compared with the new bounds to choose
        // whether to repaint here.
        IntRect oldbounds = new IntRect( this );
        currentPoint.set( e.y, e.x );
        rebox();
        // Only repaint here when the bounds did not change.
        if( equals(oldbounds) ) repaintSelected();
        postMessage();
        return true;
      } else {
        return false;
      }

    } else if( e.id == Event.MOUSE_UP ) {
      return true;

    } else if( e.id == Event.KEY_RELEASE ) {
      if( e.key == 'n' ) {
        if( currentPoint != null ) {
          // Inserts a vertex from halfWay between the current one and the next, wrapping to the
          // first point when the current one is last. With 4 points and the current one at index
          // 3, it pairs with index 0 and the new point goes to index 4. The new point becomes
          // current.
          int pos = points.indexOf( currentPoint );
          if( pos == npoints-1 ) {
            currentPoint = currentPoint.halfWay( (IntVect)points.elementAt(0) );
          } else {
            currentPoint = currentPoint.halfWay( (IntVect)points.elementAt(pos+1) );
          }
          points.insertElementAt( currentPoint, pos+1 );
          npoints++;
        }
      } else if( e.key == 'd' ) {
        if( currentPoint != null ) {
          // At least 2 points are kept; with exactly 2 the key does nothing.
          if( npoints > 2 ) {
            int pos = points.indexOf( currentPoint );
            points.removeElement( currentPoint );
            npoints--;
            rebox();
            // Move the current edition point
            if( pos > 0 ) {
              currentPoint = (IntVect)points.elementAt(pos-1);
            } else {
              // Deleting index 0 selects the point that moved into index 0.
              currentPoint = (IntVect)points.elementAt(0);
            }
          }
        }
      }
      repaintSelected();
      postMessage ();
      postUpdate (51);
      return true;

    } else {
      // Any other event goes to WbdComponent's own edit handling.
      if( super.handleEditEvent(e) ) {
        return true;
      } else {
        return false;
      }
    }
  }


  public void resizeInternally (int xSizOld, int ySizOld, int xSizNew, int ySizNew) {
    // The float casts keep fractional ratios: old 50 and new 75 give 1.5, where int division would
    // give 1. Each axis scales on its own, so old x 50 to new 100 doubles every x.
    float xFactor = (float)xSizNew / (float)xSizOld;
    float yFactor = (float)ySizNew / (float)ySizOld;
    for( int i=npoints-1; i>=0; i-- ) {
      ((IntVect)points.elementAt(i)).scale( xFactor, yFactor );
    }
  }


  /**
  * Calculate bounding box relative to the interior coordinate system. Absolute
  * coordinates: origin upper-left + points.
  */
  private IntRect getBoundingBox () {
    // Needs at least one point, because elementAt(0) throws on an empty list; the first point
    // seeds all four limits.
    IntVect vect0 = (IntVect)points.elementAt(0);
    int yMin = vect0.y;
    int yMax = vect0.y;
    int xMin = vect0.x;
    int xMax = vect0.x;

    // Example with points (0,0), (10,-5), (4,8): (4,8) raises yMax to 4 and xMax to 8, then
    // (10,-5) raises yMax to 10 and lowers xMin to -5. The box spans y 0..10 and x -5..8.
    for( int i=points.size()-1; i>0; i--) {
      IntVect ivect = (IntVect)points.elementAt(i);
      if( ivect.y < yMin ) {
        yMin = ivect.y;
      } else if( ivect.y > yMax ) {
        yMax = ivect.y;
      }
      if( ivect.x < xMin ) {
        xMin = ivect.x;
      } else if( ivect.x > xMax ) {
        xMax = ivect.x;
      }
    }
    // The +1 makes the size count both end pixels, so a single point gives a 1 by 1 box and the
    // example above gives 11 by 14.
    return new IntRect( yMin, xMin, yMax-yMin+1, xMax-xMin+1 );
  }


  private void translateAllPoints (IntVect v) {
    for( int i=points.size()-1; i>=0; i--) {
      ((IntVect)points.elementAt(i)).translate( v );
    }
  }


  private void translateAllPoints (int ytr, int xtr) {
    for( int i=points.size()-1; i>=0; i--) {
      ((IntVect)points.elementAt(i)).translate( ytr, xtr );
    }
  }

  /**
   * Moves the origin by the box offset and shifts every point back by the same amount, so origin
   * plus point stays put. With xMin -5 the origin moves 5 left, every x grows by 5, and the
   * leftmost point ends at x 0.
   */
  private void rebox() {
    // Calculate bounding box relative to the interior coordinate system
    IntRect box = getBoundingBox();
    setSiz(box.ysiz, box.xsiz);
    translate(box.ypos, box.xpos);
    translateAllPoints(-box.ypos, -box.xpos);
  }


  private IntVect whichPoint2(IntVect point) {
    // Scans from the last point to the first and returns the first hit, so where handles overlap
    // the later point in the list wins; returns null when none matches.
    for( int i=points.size()-1; i>=0; i-- ){
      if( isOverSelection( point,(IntVect)points.elementAt(i) )){
        return ( (IntVect)points.elementAt(i));
      }
    }
    return (IntVect)null;
  }


  /**
   *  From the Points vector builds the xpoints[] and ypoints[]
   *  arrays to be used with polygon drawing methods in Graphics.
   */
  private void makePolygon() {
    // Copies each point's x and y into the parallel arrays; npoints is taken from the list here,
    // so it matches it even after clone or unprint.
    npoints = points.size();
    if( npoints > xpoints.length ) {
      xpoints = new int[npoints];
      ypoints = new int[npoints];
    }
    for( int i=npoints-1; i>=0; i-- ){
      IntVect pos = (IntVect)points.elementAt(i);
      xpoints[i] = pos.x;
      ypoints[i] = pos.y;
    }
  }


  public void paint (Graphics g) {
    // The arrays are rebuilt on every paint from the current points. The fill is drawn before the
    // outline so the outline stays on top, and a null color skips that layer.
    makePolygon();
    if (npoints > 0 ) {
      if ( fillColor != null ) {
        g.setColor(fillColor);
        g.fillPolygon( xpoints, ypoints, npoints );
      }
      if ( lineColor != null ) {
        g.setColor( lineColor );
        g.drawPolygon( xpoints, ypoints, npoints );
        IntVect posA = (IntVect)points.elementAt(npoints-1);
        IntVect posB = (IntVect)points.elementAt(0);
        g.drawLine( posA.x, posA.y, posB.x, posB.y );
      }
    }
    // In edit mode a handle is drawn on each vertex, and the current vertex is then drawn over its
    // handle in the selected style.
    if( isEdited ) {
      for (int i=points.size()-1; i>=0; i--) {
        paintEditionPoint( (IntVect)points.elementAt(i), g );
      }
      if( currentPoint != null ) {
        paintSelectedEditionPoint( currentPoint, g );
      }
    }
  }


  public void print (PrintStream ps, int tabLevel) throws IOException {
    // Field order must match unprint: width, line color, fill color, size lock, count, then each
    // point.
    TextualSerializer.printInt (lineWidth, ps);
    TextualSerializer.printColor (lineColor, ps);
    TextualSerializer.printColor (fillColor, ps);
    TextualSerializer.printBoolean (hasSizeLocked, ps);
    TextualSerializer.printInt (npoints, ps);
    for (int i=0; i < npoints; i++) {
      TextualSerializer.printIntVect ((IntVect)points.elementAt(i), ps);
    }
  }


  public void unprint (InputStream is) throws IOException, ObjectFormatException, ClassNotFoundException {
    lineWidth = TextualSerializer.unprintInt (is);
    lineColor = TextualSerializer.unprintColor (is);
    fillColor = TextualSerializer.unprintColor (is);
    hasSizeLocked = TextualSerializer.unprintBoolean (is);
    npoints = TextualSerializer.unprintInt (is);
    // The points read are added to the list, and rebox then fits the bounds and origin to them.
    for (int i=0; i < npoints; i++) {
      IntVect v = TextualSerializer.unprintIntVect (is);
      points.addElement (v);
    }
    rebox ();
  }


  public void getStateUpdate (int updateId, DataOutputStream dos) throws IOException {
    // INIT and POINTS share one layout, which updateState reads in the same order. Ints go out
    // through writeShort, so only values in -32768..32767 survive the round trip.
    switch (updateId) {
      case UPDATE_INIT:
      case UPDATE_POINTS:
        dos.writeShort (npoints);
        for (int i=0; i < npoints; i++) {
          BinarySerializer.writeIntVect ((IntVect)points.elementAt(i), dos);
        }
        dos.writeShort (ypos);
        dos.writeShort (xpos);
        dos.writeShort (lineWidth);
        BinarySerializer.writeColor (lineColor, dos);
        BinarySerializer.writeColor (fillColor, dos);
        dos.writeBoolean (hasSizeLocked);
        break;
      case UPDATE_POS:
        dos.writeShort (ypos);
        dos.writeShort (xpos);
        break;
      case UPDATE_SIZ:
        dos.writeShort (ysiz);
        dos.writeShort (xsiz);
        dos.writeShort (ypos);
        dos.writeShort (xpos);
        break;
      case UPDATE_SIZE_LOCKED:
        dos.writeBoolean (hasSizeLocked);
        break;
      case UPDATE_LINE_COLOR:
        BinarySerializer.writeColor (lineColor, dos);
        break;
      case UPDATE_LINE_WIDTH:
        dos.writeShort (lineWidth);
        break;
      case UPDATE_FILL_COLOR:
        BinarySerializer.writeColor (fillColor, dos);
        break;
    }
  }


  public void updateState(int updateId, DataInputStream dis) throws IOException, ObjectFormatException {
    // Bounds before the update; geometry cases widen it with sum to cover the new bounds too. It
    // is then made relative to the new position, so one repaint clears the old area and draws the
    // new one.
    IntRect ir = new IntRect(this);
    switch (updateId) {
      case UPDATE_INIT:
      case UPDATE_POINTS:
        points.removeAllElements ();
        npoints = dis.readShort ();
        for (int i=0; i < npoints; i++) {
          points.addElement (BinarySerializer.readIntVect (dis));
        }
        ypos = dis.readShort ();
        xpos = dis.readShort ();
        lineWidth = dis.readShort ();
        lineColor = BinarySerializer.readColor (dis);
        fillColor = BinarySerializer.readColor (dis);
        hasSizeLocked = dis.readBoolean ();
        rebox (); // Overrides geometry parameters
        ir.sum (this);
        break;
      case UPDATE_POS:
        ypos = dis.readShort ();
        xpos = dis.readShort ();
        ir.sum (this);
        break;
      case UPDATE_SIZ:
        // Java evaluates arguments left to right, so the first short is the y size and the second
        // the x size, the order getStateUpdate writes them.
        resize (dis.readShort (), dis.readShort ());
        ypos = dis.readShort ();
        xpos = dis.readShort ();
        ir.sum (this);
        break;
      case UPDATE_SIZE_LOCKED:
        // For lock, color and width updates ir is still the current bounds, so the whole polygon
        // is repainted.
        setSizeLocked (dis.readBoolean ());
        break;
      case UPDATE_LINE_COLOR:
        lineColor = BinarySerializer.readColor (dis);
        break;
      case UPDATE_LINE_WIDTH:
        lineWidth = dis.readShort ();
        break;
      case UPDATE_FILL_COLOR:
        fillColor = BinarySerializer.readColor (dis);
        break;
    }
    ir.translate (-ypos, -xpos);
    repaintSelected (ir);
  }


  public String toString () {
    if( isEdited && currentPoint != null ) {
      // With 5 points the text ends in "5sides"; while one is selected in edit mode, ": " and the
      // current point follow.
      return "WbdPoly"+IntRect.toString (this)+npoints+"sides: "+currentPoint;
    } else {
      return "WbdPoly"+IntRect.toString (this)+npoints+"sides";
    }
  }

}
