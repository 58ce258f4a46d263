/*
 * Draws a filled and outlined rectangle whose corners are rounded when either radius is nonzero.
 * Size and position come from WbdComponent and paint uses them directly, with no point list to
 * keep in step. clone copies every property. print/unprint and getStateUpdate/updateState each
 * write and read the fields in a fixed order, and each pair must stay matched.
 */
package tm.wbd;

import java.awt.Color;
import java.awt.Graphics;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

import tm.awt.PropertyPanel;
import tm.std.BinarySerializer;
import tm.std.IntRect;
import tm.std.ObjectFormatException;
import tm.std.TextualSerializer;

/**
 * Rectangle viewer, including roundness and controls for fill and line colors and line width.
 * Implemented as WbdComponent.
 */
public class WbdRect extends WbdComponent {

  private static final String CL = "WbdRect";

  Color fillColor = Color.gray;
  Color lineColor = Color.black;

  /**
   * Default outline is 2 pixels thick, drawn inside the component's bounds.
   */
  int lineWidth = 2;

  // Roundness of the rectangle
  int yrad;
  /**
   * Corner radii; paint draws plain rectangles only when both are 0, and the arc sizes it passes
   * are twice these, less line-width terms.
   */
  int xrad;

  /**
   * Copies the bounds with set and each property; java.awt.Color is immutable, so sharing the
   * color objects is enough.
   */
  public Object clone () {
    WbdRect r = new WbdRect ();
    r.set (this);
    r.lineColor = lineColor;
    r.lineWidth = lineWidth;
    r.fillColor = fillColor;
    r.hasSizeLocked = hasSizeLocked;
    r.yrad = yrad;
    r.xrad = xrad;
    return r;
  }

  public PropertyPanel getPropertyPanel () {
    return new WbdRectPropertyPanel();
  }


  public void paint (Graphics g) {
    // Fill
    if( fillColor != null ) {
      g.setColor(fillColor);
      // The fill is inset by lineWidth on every side: with xsiz 100 and lineWidth 2 it starts at x
      // 2 and is 96 wide, leaving the margin to the outline rings. Rounded fill arcs shrink the
      // same way, so xrad 10 gives an arc width of 16.
      if( yrad == 0 && xrad == 0 ) {
        g.fillRect(lineWidth,lineWidth,xsiz-2*lineWidth,ysiz-2*lineWidth);
      } else {
        g.fillRoundRect(lineWidth,lineWidth,xsiz-2*lineWidth,ysiz-2*lineWidth,
          2*xrad-2*lineWidth,2*yrad-2*lineWidth);
      }
    }
    // Rectangle
    if ( lineColor != null) {
      g.setColor(lineColor);
      if(yrad == 0 && xrad == 0) {
        // The outline is lineWidth nested one-pixel rectangles, each inset one pixel more.
        // drawRect covers width+1 pixels, so b=0 spans the full xsiz from 0, and b=1 starts at 1
        // with width xsiz-3.
        for(int b=0;b<lineWidth;b++) g.drawRect(b,b,xsiz-1-2*b,ysiz-1-2*b);
      } else {
        for(int b=0;b<lineWidth;b++) {
          // Each inner ring's arc shrinks by 2 so the rounded corners stay concentric.
          g.drawRoundRect(b,b,xsiz-1-2*b,ysiz-1-2*b,
            2*xrad-1-2*b,2*yrad-1-2*b);
        }
      }
    }
  }

  public void print (PrintStream ps, int tabLevel) throws IOException {
    // Field order must match unprint: width, line color, fill color, size lock, then y and x
    // radius.
    TextualSerializer.printInt (lineWidth, ps);
    TextualSerializer.printColor (lineColor, ps);
    TextualSerializer.printColor (fillColor, ps);
    TextualSerializer.printBoolean (hasSizeLocked, ps);
    TextualSerializer.printInt (yrad, ps);
    TextualSerializer.printInt (xrad, ps);
  }


  public void unprint (InputStream is) throws IOException, ObjectFormatException, ClassNotFoundException {
    lineWidth = TextualSerializer.unprintInt (is);
    lineColor = TextualSerializer.unprintColor (is);
    fillColor = TextualSerializer.unprintColor (is);
    // The lock goes through setSizeLocked rather than a direct field write, as it does in
    // updateState.
    setSizeLocked (TextualSerializer.unprintBoolean (is));
    yrad = TextualSerializer.unprintInt (is);
    xrad = TextualSerializer.unprintInt (is);
  }


  public void getStateUpdate (int updateId, DataOutputStream dos) throws IOException {
    // Ints go out through writeShort, so only values in -32768..32767 survive the round trip.
    switch (updateId) {
      // This layout differs from WbdPoly's. It must match updateState() here. In UPDATE_SIZ the
      // position comes before the size, the reverse of WbdPoly.
      case UPDATE_INIT:
        dos.writeShort (ypos);
        dos.writeShort (xpos);
        dos.writeShort (ysiz);
        dos.writeShort (xsiz);
        dos.writeShort (yrad);
        dos.writeShort (xrad);
        BinarySerializer.writeColor (fillColor, dos);
        BinarySerializer.writeColor (lineColor, dos);
        dos.writeShort (lineWidth);
        dos.writeBoolean (hasSizeLocked);
        break;
      case UPDATE_POS:
        dos.writeShort (ypos);
        dos.writeShort (xpos);
        break;
      case UPDATE_SIZ:
        dos.writeShort (ypos);
        dos.writeShort (xpos);
        dos.writeShort (ysiz);
        dos.writeShort (xsiz);
        break;
      case UPDATE_SIZE_LOCKED:
        dos.writeBoolean (hasSizeLocked);
        break;
      case UPDATE_RADIUS:
        // Only WbdRect sends a radius update; it carries both radii, y first.
        dos.writeShort (yrad);
        dos.writeShort (xrad);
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
    // Bounds before the update; geometry cases widen it with sum to the new bounds, and it is then
    // made relative to the new position so one repaint covers the old and new area.
    IntRect ir = new IntRect(this);
    switch (updateId) {
      case UPDATE_INIT:
        ypos = dis.readShort ();
        xpos = dis.readShort ();
        ysiz = dis.readShort ();
        xsiz = dis.readShort ();
        yrad = dis.readShort ();
        xrad = dis.readShort ();
        fillColor = BinarySerializer.readColor (dis);
        lineColor = BinarySerializer.readColor (dis);
        lineWidth = dis.readShort ();
        setSizeLocked (dis.readBoolean ());
        ir.sum (this);
        break;
      case UPDATE_POS:
        ypos = dis.readShort ();
        xpos = dis.readShort ();
        ir.sum (this);
        break;
      case UPDATE_SIZ:
        // Position and size are assigned directly here, without resize.
        ypos = dis.readShort ();
        xpos = dis.readShort ();
        ysiz = dis.readShort ();
        xsiz = dis.readShort ();
        ir.sum (this);
        break;
      case UPDATE_SIZE_LOCKED:
        // For lock, radius, color and width updates ir is still the current bounds, so the whole
        // rectangle is repainted.
        setSizeLocked (dis.readBoolean ());
        break;
      case UPDATE_RADIUS:
        yrad = dis.readShort ();
        xrad = dis.readShort ();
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
    // Gives only the type and bounds; colors, width and radii are left out.
    return "WbdRect"+IntRect.toString (this);
  }
}
