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
 Wb component displaying oval figure in 2D graphics.
 Wb object displaying oval figure in 2D graphics with a line and fill color.
  */
public class WbdOval extends WbdComponent {
    private static final String CL = "WbdOval";

    // member data
    Color fillColor = Color.gray;
    Color lineColor = Color.black;
    int lineWidth = 2;

    public Object clone() {
	WbdOval copy = new WbdOval();
	copy.set(this);          //copy superclass
	copy.lineWidth = lineWidth;
	copy.lineColor = lineColor;
	copy.fillColor = fillColor;
	copy.hasSizeLocked = hasSizeLocked;
	return copy;
    }

    public PropertyPanel getPropertyPanel() { return new WbdOvalPropertyPanel(); }

    /////////////////////////////////////////////////// paint state
    public void paint(Graphics g) {
	if(lineColor!=null) {
	    g.setColor(lineColor);
	    // Without fill, lineWidth nested outlines are drawn, each one pixel further in. The -1 is
	    // there because drawOval covers width+1 by height+1 pixels. Example: xsiz 100 with
	    // lineWidth 2 gives widths 99 and 97.
	    if(fillColor==null) { //empty line
		for(int i=0; i<lineWidth; i++) g.drawOval(0+i, 
							  0+i,
							  xsiz-1-2*i,
							  ysiz-1-2*i);
	    } else { // fill line and fill
		// With fill, the line is a full oval. The fill below overdraws it inset by lineWidth,
		// leaving a ring lineWidth wide. Example: xsiz 100 with lineWidth 2 gives a fill starting
		// at 2 with width 96.
		g.fillOval(0, 0, xsiz, ysiz);
	    }
	}
	if(fillColor!=null) {
	    g.setColor(fillColor);
	    g.fillOval(0+lineWidth, 0+lineWidth, xsiz-2*lineWidth, ysiz-2*lineWidth);
	}
    }

    ////////////// print state
    public void print(PrintStream os, int deep) throws IOException {
	TextualSerializer.printInt(      lineWidth, os);
	TextualSerializer.printColor(    lineColor, os);
	TextualSerializer.printColor(    fillColor, os);
	TextualSerializer.printBoolean(hasSizeLocked, os);
    }

    ////////////// unprint state
    public void unprint(InputStream in) throws IOException, ObjectFormatException, ClassNotFoundException {
	lineWidth  =    TextualSerializer.unprintInt(in);
	lineColor  =  TextualSerializer.unprintColor(in);
	fillColor  =  TextualSerializer.unprintColor(in);
	setSizeLocked(TextualSerializer.unprintBoolean(in));
      }

    ////////////// update state
    public void getStateUpdate(int type, DataOutputStream out) throws IOException {
	// Each type code writes exactly the fields updateState reads for the same code, in the same
	// order. UPDATE_INIT writes fill before line. An unknown code writes nothing. Values go out as
	// shorts, so numbers outside -32768..32767 do not survive.
	switch(type) {
	case UPDATE_INIT: // geometry, line and fill
	    out.writeShort(ypos);    out.writeShort(xpos);
	    out.writeShort(ysiz);    out .writeShort(xsiz);
	    BinarySerializer.writeColor(fillColor, out);
	    BinarySerializer.writeColor(lineColor, out);
	    out.writeShort(lineWidth);
	    out.writeBoolean(hasSizeLocked);
	    break;
	case UPDATE_SIZE_LOCKED: // size lock
	    out.writeBoolean(hasSizeLocked);
	    break;
	case UPDATE_SIZ: // geometry
	    out.writeShort(ypos);    out.writeShort(xpos);
	    out.writeShort(ysiz);    out.writeShort(xsiz);
	    break;
	case UPDATE_POS: // position
	    out.writeShort(ypos);    out.writeShort(xpos);
	    break;
	case UPDATE_LINE_WIDTH: // line width
	    out.writeShort(lineWidth);
	    break;
	case UPDATE_LINE_COLOR: // line color
	    BinarySerializer.writeColor(lineColor, out);
	    break;
	case UPDATE_FILL_COLOR: // fill color
	    BinarySerializer.writeColor(fillColor, out);
	    break;
	}
    }
    public void updateState(int type, DataInputStream in) throws IOException, ObjectFormatException {
	//recompute repaint area: before-op and after-op areas
	IntRect areaToUpdate=new IntRect(this);
	switch(type) {
	case UPDATE_INIT: // geometry, line and fill
	    ypos  = in.readShort();
	    xpos  = in.readShort();
	    ysiz  = in.readShort();
	    xsiz  = in.readShort();
	    fillColor  = BinarySerializer.readColor(in);
	    lineColor  = BinarySerializer.readColor(in);
	    lineWidth  = in.readShort();
	    setSizeLocked(in.readBoolean());
	    areaToUpdate.sum(this); //add area on new pos/size
	    break;
	case UPDATE_SIZE_LOCKED: // size lock
	    setSizeLocked(in.readBoolean());
	    break;
	case UPDATE_SIZ: // geometry
	    ypos  = in.readShort();
	    xpos  = in.readShort();
	    ysiz  = in.readShort();
	    xsiz  =  in.readShort();
	    areaToUpdate.sum(this); //add area on new pos/size
	    break;
	case UPDATE_POS: // position
	    ypos  = in.readShort();
	    xpos  = in.readShort();
	    areaToUpdate.sum(this); //add area on new pos
	    break;
	case UPDATE_LINE_WIDTH: // line width
	    lineWidth  = in.readShort();
	    break;
	case UPDATE_LINE_COLOR: // line color
	    lineColor  = BinarySerializer.readColor(in);
	    break;
	case UPDATE_FILL_COLOR: // fill color
	    fillColor  = BinarySerializer.readColor(in);
	    break;
	}
	// Uses the new position, so the union becomes relative to where the oval is now.
	areaToUpdate.translate(-ypos, -xpos); //transform to local coordinates
	//repaint selected with possible new size
	repaintSelected(areaToUpdate); //repaint area expanded by selection frame
    }
    public String toString() {
	return new String("WbdOval"+IntRect.toString(this));
    }
}
