/*
 * Shows an image as the face of a Button2, loaded either from a given Image or from a URL string,
 * and replaces a missing or unloadable image with an 8x8 image whose pixels are all zero. With no
 * ImageObserver the constructor blocks until the image loads so its size is known at once; with an
 * observer the size arrives later through imageUpdate, which also forwards the notice. enable and
 * disable swap the drawn icon between the normal image and a faded copy that is built on first
 * disable, and paintSpecific draws whichever is current. main builds a demonstration grid of
 * buttons in a Frame.
 */
package tm.awt;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Panel;
import java.awt.image.ImageObserver;

import tm.std.IntRect;

//===========================================================================

/**
 * Button with an image as it's label.
 * Or you could say IconButton is a general purpose image display.
 * Perhaps it should be sliced and diced into several objects?
 * Or more likely, analogous specializations of an ibasic Thing (e.g. Image2)
 * would better support a simple this.
 * <p>
 * No, I intend to keep it simple. Simple is good.
 */

public
class IconButton
extends tm.awt.Button2
{
    //-----------------------------------------------------------------------
    private static final String         CL = "IconButton";
    //-----------------------------------------------------------------------

    //-----------------------------------------------------------------------
    Image normalIcon;
    /**
     * Stays null until the first disable, which builds it from normalIcon and keeps it for later
     * disables.
     */
    Image disabledIcon;

    /**
     * paintSpecific draws only this field, so enable and disable change the look just by
     * reassigning it.
     */
    private Image currentIcon; 		// points to normal or disabled version
    /**
     * These start at 1, so the preferred size is 1x1 until the image size is known, either from
     * the blocking wait in the constructor or from imageUpdate.
     */
    private int ysiz=1, xsiz=1;
    private ImageObserver imageObserver;
    //-----------------------------------------------------------------------

    //-----------------------------------------------------------------------

    /**
     * @param image If null, a blank 8x8 image is substituted.
     * @param imageObserver can be null, in which case this blocks waiting for
     * image to load in constructor!
     */

    public
    IconButton (
	String name,
	String group,
	Image image,
	ImageObserver imageObserver)
    {
	super (name, group, ACTION);

	if (image == null) {
	    System.err.println (
	    "IconButton.IconButton(Image=null): substituting blank image");
	    // A null colour with alpha 0 makes every pixel value 0, so the substitute is fully
	    // transparent.
	    image = ImageUtils.createImage (8,8,null,0);
	}
	this.imageObserver = imageObserver;
	// With no observer to be told later, the size must be read now, so this path blocks on the
	// load.
	if (imageObserver == null) {
	    IntRect r = ImageUtils.waitForImage (image);
	    // waitForImage returns null if the wait is interrupted, the load errors, or the loaded
	    // size is not positive; the blank substitute is then waited on so that r has a size to
	    // read.
	    if (r == null) {
		System.err.println (
		    "IconButton.IconButton(): fetching image failed: " +
		    "substituting blank image");
		image = ImageUtils.createImage (8,8,null,0);
		r = ImageUtils.waitForImage (image);
	    }
	    ysiz = r.ysiz;
	    xsiz = r.xsiz;
	}
	normalIcon = image;
	currentIcon = normalIcon;
    }

    /**
     * SEE ABOVE.
     * Bypass ImageObserver, so the constructor blocks waiting for image to load.
     */

    public
    IconButton (
	String name,
	String group,
	Image image)
    {
	this (name, group, image, (ImageObserver) null);
    }

    /**
     * SEE ABOVE.
     */

    public
    IconButton (
	String name,
	String group,
	String urlString,
	ImageObserver observer)
    {
	// createImage returns null on any failure, so a bad URL reaches the main constructor as a null
	// image and is replaced there by the blank one.
	this (name, group, createImage(urlString), observer);
    }

    /**
     * SEE ABOVE.
     */

    public
    IconButton (
	String name,
	String group,
	String urlString)
    {
	this (name, group, createImage(urlString));
    }

    /**
     * Encapsulate errors for input parameters to constructor,
     * so outer constrcutor can be used exclusively.
     */

    private static Image
    createImage (
	String urlString)
    {
	// Remains null if ImageUtils.createImage throws, for example on a malformed URL or a failed
	// read.
	Image image = null;
	try {
	    image = ImageUtils.createImage (urlString);
	} catch (Exception e) {
	    System.err.println (
	    CL + ".createImage(\"" + urlString + "\"): " + e);
	}
	return image;
    }

    /**
     * When the image has fully loaded, take its size and either repaint,
     * or invalidate and pass the update on to the given observer.
     */

    public boolean
    imageUpdate (
	Image image,
	int infoflags,
	int x, int y, int width, int height)
    {
	// ALLBITS means the whole image is ready, so only then are its dimensions final. Returning
	// false asks AWT for no more updates, while true keeps partial notices coming.
	if ((infoflags & ALLBITS) == ALLBITS) {
	    ysiz = image.getHeight (this);
	    xsiz = image.getWidth (this);
	    if (imageObserver == null) {
		repaint ();
	    } else {
		// Invalidating makes the container lay out again with the new preferred size before the
		// caller's observer is told.
		invalidate ();
		imageObserver.imageUpdate (image, infoflags, x, y, width, height);
	    }
	    return false;
	}
	return true;
    }

    public void
    enable ()
    {
	// The check skips the work when the button is already in the requested state.
	if (! isEnabled ()) {
	    currentIcon = normalIcon;
	    super.enable ();
	}
    }

    public void
    disable ()
    {
	if (isEnabled ()) {
	    if (disabledIcon == null) {
		// grayFilter halves every pixel's alpha, so a pixel with alpha 255 becomes 127. It first
		// waits for the image to load with this component, so the first disable can block.
		disabledIcon = ImageUtils.grayFilter (normalIcon, this);
	    }
	    currentIcon = disabledIcon;
	    super.disable ();
	}
    }

    public Dimension
    preferredSizeSpecific ()
    {
	return new Dimension (xsiz, ysiz);
    }

    public Dimension
    minimumSizeSpecific ()
    {
	// This is fixed at 8x8, the same size as the blank substitute, whatever the image size.
	return new Dimension (8,8);
    }

    public void
    paintSpecific (
	Graphics g)
    {
	Dimension s = sizeSpecific ();
	// A pressed button shifts its image down and right by half the default component height. With
	// a height of 20, for example, it shifts by 10 pixels, and integer division drops any odd
	// remainder.
	int o = visualIsPressed ? (AwtUtils.defaultComponentHeight/2) : 0;
	if (currentIcon != null) {
	    // The image is scaled to fill the current size, and passing this as observer routes load
	    // progress to imageUpdate.
	    g.drawImage (currentIcon, o, o, s.width, s.height, this);
	}
    }
//-----------------------------------------------------------------------

//-----------------------------------------------------------------------

    public static void
    main (
	String [] argv)
    {
	String roots = "http://icons.example/icons/ksdur/";

	// Each of these calls uses the blocking String constructor, so every button waits for its
	// fetch, and a failed fetch yields a blank button.
	IconButton bb = new IconButton ("", "Rectangle", roots + "rect.gif");
	IconButton bc = new IconButton ("", "Line", roots + "arrow.gif");
	IconButton bd = new IconButton ("", "Oval", roots + "oval.gif");
	IconButton be = new IconButton ("", "FreeForm", roots + "free.gif");
	IconButton bf = new IconButton ("", "Polygon", roots + "poly.gif");
	IconButton bg = new IconButton ("", "SimpleText", roots + "text.gif");
	IconButton bh = new IconButton ("", "TextBlock", roots + "block.gif");
	IconButton bi = new IconButton ("", "Foil", roots + "foil.gif");
	IconButton bj = new IconButton ("", "Clone", roots + "clone.gif");
	IconButton bk = new IconButton ("", "Delete", roots + "delete.gif");
	IconButton bl = new IconButton ("", "Group", roots + "group.gif");
	IconButton bm = new IconButton ("", "UnGroup", roots + "ungroup.gif");
	IconButton bn = new IconButton ("", "BringForward", roots + "forw.gif");
	IconButton bo = new IconButton ("", "SendBackward", roots + "back.gif");
	IconButton bp = new IconButton ("", "Open", roots + "open.gif");
	IconButton bq = new IconButton ("", "Save", roots + "save.gif");
	IconButton br = new IconButton ("", "NewPage", roots + "new.gif");
	IconButton bs = new IconButton ("", "Print", roots + "print.gif");
	IconButton bt = new IconButton ("", "", roots + "cut.gif");
	IconButton bu = new IconButton ("", "", roots + "copy.gif");
	IconButton bv = new IconButton ("", "", roots + "paste.gif");
	IconButton bw = new IconButton ("", "", roots + "newSlide.gif");
	IconButton bx = new IconButton ("", "", roots + "prev.gif");
	IconButton by = new IconButton ("", "", roots + "next.gif");
	IconButton bz = new IconButton ("", "", roots + "masterView.gif");
	IconButton cc = new IconButton ("", "", roots + "slideView.gif");
	IconButton cd = new IconButton ("", "", roots + "sorterView.gif");
	IconButton ce = new IconButton ("", "", roots + "seekBeg.gif");
	IconButton cf = new IconButton ("", "", roots + "play.gif");
	IconButton cg = new IconButton ("", "", roots + "seekEnd.gif");
	IconButton ch = new IconButton ("", "", roots + "stop.gif");
	IconButton ci = new IconButton ("", "", roots + "pause.gif");
	IconButton cj = new IconButton ("", "", roots + "eject.gif");

	Container cont = new Panel ();
	// 11 rows by 3 columns give 33 cells, one for each of the 33 buttons added below.
	cont.setLayout (new GridLayout (11,3));
	cont.add (bb);
	cont.add (bc);
	cont.add (bd);
	cont.add (be);
	cont.add (bf);
	cont.add (bg);
	cont.add (bh);
	cont.add (bi);
	cont.add (bj);
	cont.add (bk);
	cont.add (bl);
	cont.add (bm);
	cont.add (bn);
	cont.add (bo);
	cont.add (bp);
	cont.add (bq);
	cont.add (br);
	cont.add (bs);
	cont.add (bt);
	cont.add (bu);
	cont.add (bv);
	cont.add (bw);
	cont.add (bx);
	cont.add (by);
	cont.add (bz);
	cont.add (cc);
	cont.add (cd);
	cont.add (ce);
	cont.add (cf);
	cont.add (cg);
	cont.add (ch);
	cont.add (ci);
	cont.add (cj);

	// Disabling after construction makes each of these buttons build its faded icon here.
	bf.disable ();
	bg.disable ();
	bh.disable ();
	bj.disable ();
	bm.disable ();
	bo.disable ();
	by.disable ();
	cc.disable ();

	Frame frame = new Frame ();
	frame.setBackground (AwtUtils.defaultBackgroundColor);
	frame.setLayout (new FlowLayout ());
	frame.add (cont);
	frame.setTitle (CL + "Test");
	frame.resize (100, 500);
	frame.show ();
    }

//-----------------------------------------------------------------------

//-----------------------------------------------------------------------
} //====================== END: class IconButton ========================
//-----------------------------------------------------------------------
