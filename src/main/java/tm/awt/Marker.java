/*
 * Shows a translucent rectangle on a RigidCanvas peer, which the user places by pressing and
 * dragging the mouse, and keeps remote copies of it in step. Mouse handling changes the rectangle
 * and marks it invalid. validate then rebuilds the single fill image from the current color,
 * transparency and size, and paint stretches that image over the rectangle. Finished changes go
 * out through postUpdate as a NEEDS_UPDATING event. getStateUpdate writes the matching bytes, and
 * updateState applies them on the other side with posting switched off.
 */
package tm.awt;

import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import tm.ncp.PeerSynchronizer;
import tm.ncp.Updatable;
import tm.std.BinarySerializer;
import tm.std.IntRect;
import tm.std.IntVect;

/**************************************************************

	Base class for Marker objects.

	Right now, simple rectangle marking.
	
	Within events from awt, it replies to mouse events to
		determine its position and size.
	Changes of its state are posted as updates to the
		sync subscribers.

 **************************************************************/
public class Marker
extends PointingDevice
implements Updatable, ImageObserver
{
	private static final String CL = "Marker";

	/**
	 * Holds the one fill image, picked by version in paint; validate flushes the old image before
	 * replacing it.
	 */
	Image[] images = new Image[1];

	int version;
	Color color;
	int transparency;

	/** posted for activate */
	boolean isShown = false;
	/** whether posting is enabled; controlled explicitly */
	boolean isPosting = true;

	//	update types

	public static final int UPDATE_SHOW = 111;
	/**
	 * These codes match Pointer's UPDATE_SHOW and UPDATE_ROTATE, so an update type only has
	 * meaning together with the object whose getStateUpdate and updateState handle it.
	 */
	public static final int UPDATE_RESHAPE = 113;

	public Marker() {
		setColor(Color.yellow, 0x40);
	}

	public void setColor(Color color, int transparency) {
		this.color = color;
		this.transparency = transparency;
		isValid = false;
	}

	public IntRect getShape() {
		return new IntRect(this);
	}

	public void setShape(IntRect shape) {
		set(shape);
		isValid = false;
	}

    public void validate() {
		if (images[0] != null) {
			images[0].flush();
		}
		// Sizes are clamped to at least 1, so a zero-size rectangle still yields a 1 by 1 image.
		images[0] = ImageUtils.createImage(
			ysiz < 1 ? 1 : ysiz,
			xsiz < 1 ? 1 : xsiz,
			color, transparency);
		isValid = true;
	}

	public void activate(boolean b) {
		if (b) {
			postMessage("Marker active.");
			isShown = true;
		} else {
			postMessage("Marker inactive.");
			isShown = false;
		}
		postUpdate(UPDATE_SHOW);
	}

	public PropertyPanel getPropertyPanel() {
		return new MarkerPropertyPanel();
	}

	/**
	 * A double click opens the property editor. Unmodified presses, drags and releases reshape the
	 * rectangle, each step bracketed by repaint(false) and repaint(true) to hide the old look and
	 * show the new one. Returning false lets the event reach other handlers.
	 */
	public boolean handleEvent(Event evt) {
		if (evt.id == Event.MOUSE_DOWN
		&&  evt.clickCount > 1) {
			Canvasable.editProperties(this,
				"Marker", PROPDIAL_NODEF);
		} else if (evt.modifiers == 0) {
			if (evt.id == Event.MOUSE_DOWN) {
				repaint(false);
				setPos(evt.y, evt.x);
				postMessage("Marker: "+IntRect.toString(this));
				repaint(true);
			} else if (evt.id == Event.MOUSE_DRAG) {
				repaint(false);
				set(getPos(), new IntVect(evt.y, evt.x));
				isValid = false;
				postMessage("Marker: "+IntRect.toString(this));
				repaint(true);
			} else if (evt.id == Event.MOUSE_UP) {
				isValid = false;
				repaint(true);
				postMessage("Marker: "+IntRect.toString(this));
				// Only the release posts UPDATE_RESHAPE, so peers get the final rectangle rather
				// than every drag step.
				postUpdate(UPDATE_RESHAPE);
			}
		}
		return false;
	}

    public void paint(Graphics g) {
		g.drawImage(images[version], xpos, ypos, xsiz, ysiz, this);
    }

	public boolean imageUpdate(Image img, int infoflags,
	int x, int y, int w, int h) {
		if ((infoflags & ImageObserver.FRAMEBITS)
			== ImageObserver.FRAMEBITS) {
			repaint();
		}
		return true;
			//this ImageObserver wants further updates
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
		// UPDATE_INIT is the full update; its field order must match the reads in updateState.
		switch (updateType) {
			case UPDATE_INIT:
				// full update
				BinarySerializer.writeColor(color, out);
				out.writeShort(transparency);
				BinarySerializer.writeIntRect(this, out);
				out.writeBoolean(isShown);
				break;
			case UPDATE_SHOW:
				out.writeBoolean(isShown);
				break;
			case UPDATE_RESHAPE:
				BinarySerializer.writeIntRect(this, out);
				break;
		}
	}

	public void updateState(int updateType, DataInputStream in)
	throws IOException {
		// Posting is switched off on this marker and on the peer's pointer while the incoming
		// state is applied. Anything triggered here, such as the pointing-mode changes below, then
		// posts no fresh updates back out.
		isPosting = false;
		awtPeer.pointer.isPosting = false;

		// hide pointing
		repaint(false);

		switch (updateType) {
			case UPDATE_INIT:
				// full update
				setColor(BinarySerializer.readColor(in),
					in.readShort());
				setShape(BinarySerializer.readIntRect(in));
				isShown = in.readBoolean();
				// When shown, the canvas first makes the marker its pointing device and then makes
				// it visible; when hidden, only the mode is turned off.
				if (isShown) {
					awtPeer.setPointingDevice(RigidCanvas.POINTINGTYPE_MARKER);
					awtPeer.setPointingMode(RigidCanvas.POINTINGMODE_VISIBLE);
				} else {
					awtPeer.setPointingMode(RigidCanvas.POINTINGMODE_OFF);
				}
				break;
			case UPDATE_SHOW:
				isShown = in.readBoolean();
				if (isShown) {
					awtPeer.setPointingDevice(RigidCanvas.POINTINGTYPE_MARKER);
					awtPeer.setPointingMode(RigidCanvas.POINTINGMODE_VISIBLE);
				} else {
					awtPeer.setPointingMode(RigidCanvas.POINTINGMODE_OFF);
				}
				break;
			case UPDATE_RESHAPE:
				awtPeer.showPointing(true);
				setShape(BinarySerializer.readIntRect(in));
				break;
		}

		// show pointing
		repaint(true);

		isPosting = true;
		awtPeer.pointer.isPosting = true;
	}

	public String toString() {
		return CL+IntRect.toString(this);
	}

}
