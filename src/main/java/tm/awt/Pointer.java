/*
 * Draws a pointer image at a focus point that follows the mouse on a RigidCanvas peer, and mirrors
 * remote moves of it. setImage loads the image, falls back to a red block when loading fails, and
 * prebuilds four mirrored copies, one per quadrant. setScale, setFocus and setOrientation only
 * change numbers and mark the pointer invalid. validate turns the focus, the scaled center offset
 * and the orientation into the upper-left corner that paint draws at. Changes made with the mouse
 * are posted as update events, serialized by getStateUpdate and replayed by updateState on peers
 * with posting switched off.
 */
package tm.awt;

import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import tm.ncp.PeerSynchronizer;
import tm.ncp.Updatable;
import tm.std.BinarySerializer;
import tm.std.IntRect;
import tm.std.IntVect;

/**************************************************************

 Base class for Pointer objects.

	It is an image displayed relative to a point from which it
		tracks the mouse.
	image offset:
	- ycim, xcim - offset of image center
		relative to the image beginning
	- yimg, ximg - size of original image
	display offset:
	- yevt, xevt - position of mouse (tracking point)
	- ybeg, xbeg - position of image center relative
		to the image beginning after scaling
	- ysiz, xsiz - size of scaled image
	orientation - about the tracking point in
		NW, NE, SW, SE quadrants:
	- ypos, xpos - upper left corner of the displayed image

 **************************************************************/
public class Pointer
extends PointingDevice
implements Updatable
{

	public static final String CL = "Pointer";

	/**
	 * Bit flags: E mirrors left to right and S mirrors top to bottom, so the four quadrant
	 * constants run from 0 to 3 and index images directly.
	 */
	private final static int E = 1;
	private final static int S = 2;

	protected final static int NW = 0;
	protected final static int NE = E;
	protected final static int SW = S;
	protected final static int SE = E|S;

	Image[] images = new Image[4];
	int orientation = NW;

	int yimg;
	int ximg;
	int ycim;
	int xcim;

	String location;
	float scale = 1;
	int ybeg, xbeg;

	int yevt, xevt;

	/** posted for activate */
	boolean isShown = false;
	/** area of the peer canvas; bounds the focus */
	IntRect awtPeerArea;
	/** whether posting is enabled; controlled explicitly */
	boolean isPosting = true;

	//	update types

	public static final int UPDATE_SHOW = 111;
	public static final int UPDATE_MOVE = 112;
	public static final int UPDATE_ROTATE = 113;
	public static final int UPDATE_SCALE = 114;
	public static final int UPDATE_IMAGE = 115;

	 /**
	  * Caches the canvas size, which setFocus later bounds against, so setFocus depends on this
	  * call having run.
	  */
	 public void setAwtPeer(RigidCanvas awtPeer) {
		super.setAwtPeer(awtPeer);
		awtPeerArea = awtPeer.getSiz();
	}
	
	public Pointer() {
		setImage((String)null, 0, 0);
	}
	public Pointer(String location, int ycim, int xcim) {
		setImage(location, ycim, xcim);
	}

	/**
	 * A 32 by 16 opaque red block with center offset 0,0, used when no location is given or
	 * loading fails.
	 */
	private Image createDefaultImage() {
		return ImageUtils.createImage(32, 16, Color.red, 0xff);
	}

	public void setImage(String location, int ycim, int xcim) {
		try {
			this.location = location;
			if (location == null) {
				setImage(createDefaultImage(), 0, 0);
				return;
			}
			setImage(ImageUtils.createImage(location),
				ycim, xcim);
		} catch (Exception e) {
			System.err.println("Pointer.setImage(): "+e);
		}
	}
	
	public void setImage(Image image, int ycim, int xcim) {
		if (image == null) {
			System.err.println("Pointer.setImage(\""+
				location+
				"\")i: fetching image failed: substituting default");
			location = null;
			image = createDefaultImage(); ycim=0; xcim=0;
		}
		IntRect idim = ImageUtils.waitForImage(image);
		// A null from waitForImage means the image never loaded, so the default block replaces it.
		if (idim == null) {
			System.err.println("Pointer.setImage(\""+
				location+
				"\")s: fetching image failed: substituting default");
			location = null;
			image = createDefaultImage(); ycim=0; xcim=0;
			idim = ImageUtils.waitForImage(image);
		}
		yimg = idim.ysiz;
		ximg = idim.xsiz;
		this.ycim = ycim;
		this.xcim = xcim;
		// Size and center are reset to the unscaled image, so any scale must be applied again with
		// setScale afterwards, as updateState does.
		ysiz = yimg;
		xsiz = ximg;
		ybeg = this.ycim;
		xbeg = this.xcim;

			// NOTE:
			// images in array, indexed by NW to SE,
			//	are the original image mirrored
			//	into each quadrant
		images[NW] = image;
		// Pixels are row-major at index y*xsiz+x. NE flips each row left to right, SE flips both
		// ways, and SW flips top to bottom; for example, with xsiz 16 the NE pixel at x 0 comes
		// from x 15.
		int[] pixels = ImageUtils.grabPixels(image, 0, 0, ysiz, xsiz);
		int[] circulatedPixels = new int[ysiz*xsiz];
		for (int y = 0; y < ysiz; y++) {
			for (int x = 0; x < xsiz; x++) {
				circulatedPixels[y*xsiz+x] =
				pixels[y*xsiz+(xsiz-1-x)];
			}
		}
		images[NE] = ImageUtils.createImage(ysiz, xsiz,
			circulatedPixels);
		circulatedPixels = new int[ysiz*xsiz];
		for (int y = 0; y < ysiz; y++) {
			for (int x = 0; x < xsiz; x++) {
				circulatedPixels[y*xsiz+x] =
					pixels[(ysiz-1-y)*xsiz+(xsiz-1-x)];
			}
		}
		images[SE] = ImageUtils.createImage(ysiz, xsiz,
			circulatedPixels);
		circulatedPixels = new int[ysiz*xsiz];
		for (int y = 0; y < ysiz; y++) {
			for (int x = 0; x < xsiz; x++) {
				circulatedPixels[y*xsiz+x] =
					pixels[(ysiz-1-y)*xsiz+x];
			}
		}
		images[SW] = ImageUtils.createImage(ysiz, xsiz,
			circulatedPixels);

		isValid = false;
	}

	public void setScale(float scale) {
		// The casts truncate: with yimg 32, ycim 5 and scale 0.5, ysiz becomes 16 and ybeg becomes
		// 2. The four images aren't rebuilt, because paint stretches them to xsiz by ysiz.
		ysiz = (int)(yimg * scale);
		xsiz = (int)(ximg * scale);
		ybeg = (int)(ycim * scale);
		xbeg = (int)(xcim * scale);
		this.scale = scale;
		isValid = false;
	}

	public IntVect getFocus() {
		return new IntVect(yevt, xevt);
	}

	public void setFocus(IntVect focus) {
		focus.bound(awtPeerArea);
		yevt = focus.y;
		xevt = focus.x;
		isValid = false;
	}

	public void setFocus(int ypos, int xpos) {
		setFocus(new IntVect(ypos, xpos));
	}

	public int getOrientation() {
		return orientation;
	}

	public void setOrientation(int orientation) {
		// Values outside 0 to 3 are ignored, and the orientation stays as it was.
		if (orientation < 0 || orientation >= images.length) {
			return;
		}
		this.orientation = orientation;
		isValid = false;
	}

	/**
	 * Steps clockwise: NW, NE, SE, SW, then back to NW.
	 */
	public void rotateOrientation() {
		switch (orientation) {
		case NW:
			orientation = NE;
			break;
		case NE:
			orientation = SE;
			break;
		case SE:
			orientation = SW;
			break;
		case SW:
			orientation = NW;
			break;
		}
		isValid = false;
	}

    public void validate() {
		// Starts from the focus and moves by the scaled center offset and size according to the
		// quadrant. With focus (100,100), a 32 by 16 image and center (4,2), NW gives corner
		// (96,98), NE gives (96,86), SW gives (72,98) and SE gives (72,86).
		ypos = yevt;
		xpos = xevt;
			//corner point
		switch (orientation) {
		case NW:
			ypos -= ybeg;
			xpos -= xbeg;
			break;
		case NE:
			ypos -= ybeg;
			xpos += xbeg; xpos -= xsiz;
			break;
		case SW:
			ypos += ybeg; ypos -= ysiz;
			xpos -= xbeg;
			break;
		case SE:
			ypos += ybeg; ypos -= ysiz;
			xpos += xbeg; xpos -= xsiz;
			break;
		}
		isValid = true;
	}

	public void activate(boolean b) {
		if (b) { postMessage("Pointer active."); isShown = true; }
		else { postMessage("Pointer inactive."); isShown = false; }
		postUpdate(UPDATE_SHOW);
	}

	public PropertyPanel getPropertyPanel() {
		return new PointerPropertyPanel();
	}

	/**
	 * A double click opens the property editor, and a meta press rotates the pointer and posts
	 * UPDATE_ROTATE at once. An unmodified press or drag moves the focus, but UPDATE_MOVE is
	 * posted only on release, so peers get the final position. Returning false lets the event
	 * reach other handlers.
	 */
	public boolean handleEvent(Event evt) {
		if (evt.id == Event.MOUSE_DOWN
		&&  evt.clickCount > 1) {
			Canvasable.editProperties(this,
				CL, PROPDIAL_NODEF);
		} else if (evt.modifiers == Event.META_MASK) {
			if (evt.id == Event.MOUSE_DOWN) {
				repaint(false);
				rotateOrientation();
				postUpdate(UPDATE_ROTATE);
				repaint(true);
			}
		} else if (evt.modifiers == 0) {
			if (evt.id == Event.MOUSE_DRAG
			||  evt.id == Event.MOUSE_DOWN) {
				repaint(false);
				setFocus(new IntVect(evt.y-1, evt.x-1));
					//focus one pixel above and left of the mouse
				postMessage("Pointer at: ("+yevt+","+xevt+")");
				repaint(true);
			} else if (evt.id == Event.MOUSE_UP) {
				postUpdate(UPDATE_MOVE);
			}
		}
		return false;
	}

    public void paint(Graphics g) {
		// The peer canvas, not this pointer, is the image observer here.
		g.drawImage(images[orientation], xpos, ypos, xsiz, ysiz, awtPeer);
    }

	public void postUpdate(int updateType) {
		if (isPosting) {
			postAwtEvent(new Event(this, 0,
				NEEDS_UPDATING,0,0,0,updateType,this));
		}
	}

	public void setSynchronizer(PeerSynchronizer updateRunner, long period) {
	}

	public void getStateUpdate(int updateType, DataOutputStream out)
	throws IOException {
		// UPDATE_INIT is the full update, and its field order must match the reads in updateState.
		// writeShort keeps 16 bits, so a center offset of 40000 reads back as -25536.
		switch (updateType) {
			case UPDATE_INIT:
				// full update; "" stands for the default image (null location)
				out.writeUTF(location == null ? "" : location);
				out.writeShort(ycim);
				out.writeShort(xcim);
				out.writeFloat(scale);
				BinarySerializer.writeIntVect(getFocus(), out);
				out.writeByte(getOrientation());
				out.writeBoolean(isShown);
				break;
			case UPDATE_SHOW:
				out.writeBoolean(isShown);
				break;
			case UPDATE_MOVE:
				BinarySerializer.writeIntVect(getFocus(), out);
				break;
			case UPDATE_ROTATE:
				out.writeByte(getOrientation());
				break;
		}
	}

	public void updateState(int updateType, DataInputStream in)
	throws IOException {
		// Posting is switched off on this pointer and on the peer's marker, so pointing changes
		// made while applying the incoming state post no new updates back out.
		isPosting = false;
		awtPeer.marker.isPosting = false;

		// hide pointing
		repaint(false);

		switch (updateType) {
			case UPDATE_INIT:
				// full update
				String s = in.readUTF();
				// An empty string stands for the default image. Java evaluates the two readShort
				// calls left to right, so ycim and xcim come back in the order they were written.
				setImage(s.length() == 0 ? null : s,
					in.readShort(), in.readShort());
				// The scale is applied after setImage because setImage resets the size and center
				// to the unscaled image.
				setScale(in.readFloat());
				setFocus(BinarySerializer.readIntVect(in));
				setOrientation(in.readByte());
				isShown = in.readBoolean();
				if (isShown) {
					awtPeer.setPointingDevice(RigidCanvas.POINTINGTYPE_POINTER);
					awtPeer.setPointingMode(RigidCanvas.POINTINGMODE_VISIBLE);
				} else {
					awtPeer.setPointingMode(RigidCanvas.POINTINGMODE_OFF);
				}
				break;
			case UPDATE_SHOW:
				isShown = in.readBoolean();
				if (isShown) {
					awtPeer.setPointingDevice(RigidCanvas.POINTINGTYPE_POINTER);
					awtPeer.setPointingMode(RigidCanvas.POINTINGMODE_VISIBLE);
				} else {
					awtPeer.setPointingMode(RigidCanvas.POINTINGMODE_OFF);
				}
				break;
			case UPDATE_MOVE:
				awtPeer.showPointing(true);
				setFocus(BinarySerializer.readIntVect(in));
				break;
			case UPDATE_ROTATE:
				setOrientation(in.readByte());
				break;
		}

		// show pointing
		repaint(true);

		isPosting = true;
		awtPeer.marker.isPosting = true;
	}

	/**
	 * Any value other than the four quadrants gives "?".
	 */
	public static String orientationToString(int orientation) {
		switch (orientation) {
		case NW:
			return "NW";
		case NE:
			return "NE";
		case SW:
			return "SW";
		case SE:
			return "SE";
		default:
			return "?";
		}
	}

	public String toString() {
		return CL+"["+
			"img=["+ysiz+"x"+xsiz+"("+ybeg+","+xbeg+")]"+
			","+
			"pos=("+ypos+","+xpos+")"+
			","+
			"ort="+orientationToString(orientation)+
			"]";
	}

}
