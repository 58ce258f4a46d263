package tm.awt;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.StreamCorruptedException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import tm.std.HTTPInputStream;
import tm.std.IntRect;
import tm.std.TextualSerializer;
import tm.wv.WvCodec;
import tm.wv.WvFrame;

//-----------------------------------------------------------------------

public
class ImageUtils
extends Canvas
{
//-----------------------------------------------------------------------
private static final String CL = "ImageUtils";
//-----------------------------------------------------------------------

//-----------------------------------------------------------------------

/**
 * Create Image given an array of ints, one per pixel.
 */

public static Image
createImage (
    int ysiz,
    int xsiz,
    int [] pixels)
{
    MemoryImageSource mis;
    mis = new MemoryImageSource (xsiz, ysiz,
				 pixels, 0/*xyOffsetInPixelsArray*/, xsiz);
    return Toolkit.getDefaultToolkit().createImage (mis);
}

/**
 *  Create Image given its size of an solid color, with a given alpha.
 */

public static Image
createImage (
    int ysiz,
    int xsiz,
    Color color,
    int alpha)
{
    int np = ysiz*xsiz;
    int [] pixels = new int [np];
    int r,g,b,a;

    a = ColorUtils.bound (alpha);
    if (color == null) {
	a = r = g = b = 0;  //simple transparency
    } else {
	r = color.getRed ();
	g = color.getGreen ();
	b = color.getBlue ();
    }

    for (int p=0; p < np; p++) {
	pixels[p] = (a<<24) | (r<<16) | (g<<8) | b;
    }
    return createImage (ysiz, xsiz, pixels);
}

/**
 * Create Image from URL, which has string form.
 * JPEG or GIF.
 */

public static Image
createImage (
    String url)
    throws MalformedURLException, IOException
{
    return createImage (new URL (url));
}

/**
 * Create Image from URL, which has URL form.
 */

static public Image
createImage (
    URL url)
    throws IOException
{
    try {
	return createImageFromHTTP (url);
    } catch (IllegalArgumentException e) {
	return Toolkit.getDefaultToolkit().getImage (url);
    }
}

/**
 * Create image with given URL.
 * This reads the entire image from the URL right here and now,
 * as an array of bytes, sized by the HTTP content length.
 * @param http URL from which to read HTTP stream.
 * @return Image constructed from the URL.
 */

public static Image
createImageFromHTTP (
    URL http)
    throws IOException
{
    HTTPInputStream his = new HTTPInputStream (http, CL);
    DataInputStream dis = new DataInputStream (his);

    byte [] ba = new byte [his.getContentLength ()];
    try {
	dis.readFully (ba);
    } finally {
	his.close ();
    }
    Toolkit tk = Toolkit.getDefaultToolkit ();
    Image image = tk.createImage (ba);
    if (image == null)
	throw new StreamCorruptedException (his.getContentType());
    return image;
}

//-----------------------------------------------------------------------

public static WvCodec wvCodec = null;

/**
 * Create image from stream of wv-encoded data.
 * Read stream of wv-encoded bytes and return an Image.
 * This presupposes that there's a wvCodec,
 * which consumes the stream to construct a wv frame,
 * and then decompresses the frame to construct the image.
 * @param stream Stream of wv-encoded data.
 * @param bytes Length of stream.
 * @return Image constructed from wv stream, or null.
 */

static public Image
createWvImage (
    InputStream stream,
    int bytes)
{
    if (wvCodec == null)
	return null;

    WvFrame image = new WvFrame ();
    image.streamIsNew = true;
    image.stream = stream;
    image.scale = 1;		//full scale
    image.quality = WvCodec.QUALITY_MAX;
    image.bytes = bytes;
    wvCodec.decode (image);
    return image.image;
}

/**
 * Creaste image from specified URL, using wv decoder.
 * @param image WvFrame that contains URL for connection.
 * @return Image constructed from wv-encoded data at URL.
 */

static public Image
createWvImage (
    WvFrame image)
{
    //---------------------------------------------------------------
    String sUrl = image.location;
    URL url;
    try {
	url = new URL (sUrl);
    } catch (Throwable e) {
	System.err.println (CL + ".createWvImage(\"" + sUrl + "\"): " +
			    "new URL(\"" + sUrl + "\") failed: " + e.getMessage());
	return null;
    }

    URLConnection urlC = null;
    try {
	urlC = url.openConnection ();
    } catch (Throwable e) {
	System.out.println (
	    CL + ".createWvImage(\"" + url + "\"): " +
	    "URL.openConnection() failed: " + e.getMessage());
	return null;
    }

    InputStream inStream = null;
    try {
	inStream = urlC.getInputStream ();
    } catch (IOException e) {
	System.err.println (CL + ".createWvImage(): " +
			    "urlC.getInputStream() failed: " + e);
	return null;
    }
    //---------------------------------------------------------------

    if (wvCodec == null)
	return null;

    image.streamIsNew = true;
    image.streamLen = urlC.getContentLength ();
    image.stream = inStream;
    wvCodec.decode (image);
    return image.image;
}

//-----------------------------------------------------------------------

/**
 * Wait for image to load with this specified ImageObserver.
 * @param image To wait on, must not be null.
 * @param ImageObserver to use as target of load,
 * must be a Component, must not be null.
 * @return Size of loaded the image, or null on error.
 */

public static IntRect
waitForImage (
    Image image,
    ImageObserver observer)
{
    if (image == null || observer == null) {
	System.err.println (
	    CL + ".waitForImage(" + image + "," + observer + "): null param");
	return null;
    }
    Component canvas = (Component) observer;
    int ysiz = -1;
    int xsiz = -1;
    int res;
    MediaTracker mt = new MediaTracker (canvas); try {
	mt.addImage (image, 0);
	mt.waitForID (0);
    } catch (InterruptedException e) {
	System.err.println (CL + ".waitForImage(): interrupted load!: " + e);
	return null;
    }
    if (mt.isErrorID (0)) {
	System.err.println (CL + ".waitForImage(): error fetching image!");
	res = Toolkit.getDefaultToolkit().checkImage (image,-1,-1,canvas);
	if ((res&ImageObserver.ABORT) > 0) {
	    if ((res&ImageObserver.ERROR) > 0) {
		System.err.println (CL + ".waitForImage(): ABORT|ERROR");
	    } else {
		System.err.println (CL + ".waitForImage(): ABORT");
	    }
	}
	return null;
    }
    ysiz = image.getHeight (canvas);
    xsiz = image.getWidth (canvas);
    if (ysiz <= 0 || xsiz <= 0) {
	System.err.println (CL + ".waitForImage(): " +
			    "image size (" + ysiz + "," + xsiz + ")!");
	return null;
    }
    return new IntRect (0, 0, ysiz, xsiz);
}

private static ImageObserver defaultImageObserver = new Canvas ();

/**
 * Static method hides the fact that I have to deal in Canvas.
 * Blocks.
 */ 

public static IntRect
waitForImage (
    Image image)
{
    return waitForImage (image, defaultImageObserver);
}

//-----------------------------------------------------------------------

/**
 * For default (generic) printer resolution, assume 72 dpi.
 */

private static final double yDpi = 72.0;
private static final double xDpi = 72.0;

//-----------------------------------------------------------------------

/**
 * Grab pixels from image.
 */

public static int []
grabPixels (
    Image image,
    final int ypos0, final int xpos0,
    final int ysiz, final int xsiz)
{
    int pixels [] = new int [ysiz * xsiz];

    PixelGrabber pg = new PixelGrabber
	(image, xpos0, ypos0, xsiz, ysiz, pixels, 0, xsiz);
    boolean ok;
    try {
	ok = pg.grabPixels ();
    } catch (InterruptedException e) {
	System.err.println (CL + ".grabPixels(): interrupted: " + e);
	return null;
    }
    if (! ok) {
	System.err.println (CL + ".grabPixels(): fetch aborted or errored.");
	return null;
    }
    return pixels;
}

//-----------------------------------------------------------------------

/**
 * Make a faded version of an image by halving the alpha of every pixel.
 * @param image Must be fully-loaded image, or stuff bogs down.
 * @param component ImageObserver target for image transformations.
 * @return Image of original image with halved alpha.
 */

public static Image
grayFilter (
    Image image,
    Component component)
{
    IntRect r = waitForImage (image, component);
    int ysiz = r.ysiz;
    int xsiz = r.xsiz;
    int np = ysiz * xsiz;

    int pixels [] = grabPixels (image, 0, 0, ysiz, xsiz);

    int alpha;
    for (int p=0; p < np; p++) {
	alpha = (pixels[p]>>24) & 0xFF;
	alpha = alpha / 2;
	pixels[p] &= 0x00FFFFFF;	//zero out alpha in this pixel
	pixels[p] |= (alpha<<24);	//and replace
    }
    return createImage (ysiz, xsiz, pixels);
}

/**
 * Turns image into PPM binary format image.
 */

public static boolean
ppmPrint (
    Image image,
    String comment,
    int ypos0, int xpos0,
    int ysiz, int xsiz,
    PrintStream ps)
{
    int pixels [] = grabPixels (image, ypos0, xpos0, ysiz, xsiz);
    if (pixels == null) {
	System.err.println (CL + ".ppmPrint(): grabbing pixels failed.");
	return false;
    }

    byte pa [] = new byte [pixels.length*3];
    int r,g,b;
    int i = 0;
    for (int p=0; p < pixels.length; p++) {
	r = (pixels[p] >> 16) & 0xFF;
	g = (pixels[p] >>  8) & 0xFF;
	b = (pixels[p]) & 0xFF;
	pa[i++] = (byte) r;
	pa[i++] = (byte) g;
	pa[i++] = (byte) b;
    }
    ps.println ("P6");			//magic number of binary PPM
    if (comment != null)
	ps.println ("#" + comment);		//comment line
    ps.println (xsiz + " " + ysiz);		//dimensions of image
    ps.println ("255");			//maximum value of a component
    ps.write (pa, 0, pa.length);		//binary data
    if (ps.checkError())
	return false;
								    
    return true;
}

//-----------------------------------------------------------------------

public static double getYDpi () { return yDpi; }
public static double getXDpi () { return xDpi; }

//-----------------------------------------------------------------------
//-----------------------------------------------------------------------

/**
 * Prints an image in .eps format.
 * @param ypos0 Topmost row of grabbed pixels of image.
 * @param xpos0 Lefthand column of grabbed pixels of image.
 * @param ysiz Grab this many pixels of `image'.
 * @param xsiz Grab this many pixels of `image'.
 * @param doctitle String describing image.
 * @param xdsiz Horizontal scale factor per pixel.
 * @param ydsiz Vertical scale factor per pixel.
 * @param orient Case-insensitive, determines landscape or portrait mode.
 * @param lmar Left margin in inches.
 * @param rmar Right margin in inches.
 * @param tmar Top margin in inches.
 * @param bmar Bottom margin in inches.
 * @param xdpi Dots or pixels in a horizontal inch.
 * @param ydpi Dots or pixels in a vertical inch.
 * @param ps Stream to write image to.
 * @return True of successful write, false otherwise.
 */

public static boolean
psPrint (
    Image image,
    int ypos0, int xpos0,
    int ysiz, int xsiz,
    String doctitle,
    double xdsiz,
    double ydsiz,
    String orient,//"portrait" or "landscape"
    double lmar,
    double rmar,
    double tmar,
    double bmar,
    double xdpi,
    double ydpi,
    PrintStream ps)
{
    int pixels [] = grabPixels (image, ypos0, xpos0, ysiz, xsiz);
    if (pixels == null) {
	System.err.println (CL + ".psPrint(): grabbing pixels failed.");
	return false;
    }

    orient = orient.toLowerCase ();   //downcased
    boolean landscape = orient.equals ("landscape");
    psPrintBeg (ysiz, xsiz, doctitle, xdsiz, ydsiz, landscape,
		lmar, rmar, tmar, bmar, xdpi, ydpi, ps);
    psPrintMid (pixels, ysiz, xsiz, ps);
    psPrintEnd (ps);

    if (ps.checkError())
	return false;
								    
    return true;
}

/**
 * Print images as PostScript (EPS).
 * Rectangle defines image portion to print.
 * This is wrapper that uses default printer resolution, x-margins.
 * @param rectangle Defines portion of image to print.
 * @param doctitle Title of doc, e.g. filename of image.
 * @param xdsiz Size of image in dots (pixels).
 * @param orient Portrait or landscape.
 * @param margin All margins are this big (inches).
 * @param ps Stream to print to.
 * @return True on successful write, false otherwise.
 */

public static boolean
psPrint (
    Image image,
    IntRect rectangle,
    String doctitle,
    double xdsiz,
    String orient,
    double margin,
    PrintStream ps)
{
    return psPrint (
	image,
	rectangle.ypos, rectangle.xpos,
	rectangle.ysiz, rectangle.xsiz,
	doctitle,
	xdsiz, xdsiz,		//x, y dims are same
	orient,			//portrait or landscape
	margin,margin,margin,margin,	//left, right, margins all the same
	xDpi, yDpi,
	ps);
}

/**
 * Print images as PostScript (EPS).
 * Rectangle defines image portion to print.
 * Resolution is not specified, uses default printer resolution.
 * @param rectangle Defines portion of image to print.
 * @param doctitle Title of doc, e.g. filename of image.
 * @param xdsiz Size of image in dots (pixels).
 * @param orient Portrait or landscape.
 * @param hmargin Left margin.
 * @param vmargin Bottom margin.
 * @param ps Stream to print to.
 * @return True on successful write, false otherwise.
 */

public static boolean
psPrint (
    Image image,
    IntRect rectangle,
    String doctitle,
    double xdsiz,
    String orient,//"portrait" or "landscape"
    double hmargin,
    double vmargin,
    PrintStream ps)
{
    return psPrint (
	image,
	rectangle.ypos, rectangle.xpos,
	rectangle.ysiz, rectangle.xsiz,
	doctitle,
	xdsiz, xdsiz,		//x, y dims are same
	orient,
	hmargin,0.0,0.0,vmargin,//right and top margins are zero
	xDpi, yDpi,
	ps);
}

//-----------------------------------------------------------------------

/**
 * Write the EPS header and prolog, up to the start of the pixel data.
 */

private static void
psPrintBeg (
    int ysiz,
    int xsiz,
    String doctitle,
    double xdsiz,
    double ydsiz,
    boolean landscape,
    double lmar,
    double rmar,
    double tmar,
    double bmar,
    double xdpi,
    double ydpi,
    PrintStream ps)
{
    final int distillerDefaultDpi = 72;		//use this for rotating images

    double pxsiz, pysiz, pxres, pyres;
    if (landscape) {
	pxsiz = lmar * ydpi;		//printer-space pixels for left margin
	pxres = rmar * ydpi;		//printer-space pixels for right margin
	pysiz = tmar * xdpi;		//printer-space pixels for top margin
	pyres = bmar * xdpi;		//printer-space pixels for bottom margin
	xdsiz = xdsiz * ydpi/distillerDefaultDpi;
	ydsiz = ydsiz * xdpi/distillerDefaultDpi;
    } else {
	pxsiz = lmar * xdpi;		//printer-space pixels for left margin
	pxres = rmar * xdpi;		//printer-space pixels for right margin
	pysiz = tmar * ydpi;		//printer-space pixels for top margin
	pyres = bmar * ydpi;		//printer-space pixels for bottom margin
	xdsiz = xdsiz * xdpi/distillerDefaultDpi;
	ydsiz = ydsiz * ydpi/distillerDefaultDpi;
    }

    ps.println ("%!PS-Adobe-2.0 EPSF-2.0");
    ps.println ("%%Title: " + doctitle);
    ps.println ("%%Creator: tm.awt.ImageUtils");
    int BBxpos0, BBypos0, BBx1, BBy1;
    BBxpos0 = 0;
    BBypos0 = 0;
    BBx1 = (int) (ysiz * xdsiz + pxsiz + pxres);
    BBy1 = (int) (xsiz * ydsiz + pyres + pysiz);
    ps.println ("%%BoundingBox: " + BBxpos0 +" "+ BBypos0 +" "+
		(landscape ? BBx1 : BBy1) +" "+
		(landscape ? BBy1 : BBx1));
    ps.println ("%%Pages: 1");
    ps.println ("%%DocumentFonts:");
    ps.println ("%%EndComments");
    ps.println ("%%EndProlog");
    ps.println ("%%Page: 1 1");
    ps.println ("/origstate save def");
    ps.println ("20 dict begin");
    ps.println ("/pix 24 string def");
						     //allocate string buffer
    ps.println ("/grays 8 string def");
    ps.println ("/npixls 0 def");
    ps.println ("/rgbindx 0 def");

    //        PostScript, unlike English, is FORTH-like (reverse polish):
    //        rotate, then translate, then scale.
    ps.println ("" + (landscape ? 90 : 0) + " rotate");
    double xshift, yshift;
    xshift = pyres;		
    yshift = landscape ? -(ysiz * xdsiz + pxsiz) : pxres;
    ps.println ("" + xshift + " " + yshift + " translate");
    ps.println ("" + xsiz * ydsiz + " " + ysiz * xdsiz + " scale");

   /*
    if colorimage is not in the PostScript background,
    use colortogray and mergeproc in colorimage procedure,
    to render images as gray
    */

    ps.println ("/colorimage where");
    ps.println ("  { pop }");
    ps.println ("  {");
    ps.println ("    /colortogray {");
    ps.println ("      /rgbdata exch store");
    ps.println ("      rgbdata length 3 idiv");
    ps.println ("      /npixls exch store");
    ps.println ("      /rgbindx 0 store");
    ps.println ("      0 1 npixls 1 sub {");
    ps.println ("        grays exch");
    ps.println ("        rgbdata rgbindx       get 20 mul");
    ps.println ("        rgbdata rgbindx 1 add get 32 mul");
    ps.println ("        rgbdata rgbindx 2 add get 12 mul");
    ps.println ("        add add 64 idiv");
    ps.println ("        put");
    ps.println ("        /rgbindx rgbindx 3 add store");
    ps.println ("      } for");
    ps.println ("      grays 0 npixls getinterval");
    ps.println ("    } bind def");
    ps.println ("    /mergeprocs {");
    ps.println ("      dup length");
    ps.println ("      3 -1 roll");
    ps.println ("      dup");
    ps.println ("      length");
    ps.println ("      dup");
    ps.println ("      5 1 roll");
    ps.println ("      3 -1 roll");
    ps.println ("      add");
    ps.println ("      array cvx");
    ps.println ("      dup");
    ps.println ("      3 -1 roll");
    ps.println ("      0 exch");
    ps.println ("      putinterval");
    ps.println ("      dup");
    ps.println ("      4 2 roll");
    ps.println ("      putinterval");
    ps.println ("    } bind def");
    ps.println ("    /colorimage {");
    ps.println ("      pop pop");
    ps.println ("      {colortogray} mergeprocs");
    ps.println ("      image");
    ps.println ("    } bind def");
    ps.println ("  } ifelse");

    ps.println ("" + xsiz + " " + ysiz + " 8");
    ps.println ("" + "[" + xsiz + " 0 0 -" + ysiz + " 0 " + ysiz + "]");
    ps.println ("{currentfile pix readhexstring pop}");
    ps.println ("false 3 colorimage");
}

//-----------------------------------------------------------------------

/**
 * Split each packed rgb pixel into six 4-bit nibbles,
 * one per hex digit of the EPS data.
 */

private static byte [] 
pixels2bytes (
    int [] pixels)
{
    byte [] pa = new byte [pixels.length * 3 * 2];
    int r,g,b;		//re, green, blue nominally in [0,255]
    int i = 0;
    for (int p=0; p < pixels.length; p++) {
	r = (pixels[p] >> 16) & 0xFF;
	pa[i++] = (byte) (r / 16);		//most significant nibble
	pa[i++] = (byte) (r % 16);		//second most significant nibble
	g = (pixels[p] >>  8) & 0xFF;
	pa[i++] = (byte) (g / 16);
	pa[i++] = (byte) (g % 16);
	b = (pixels[p]) & 0xFF;
	pa[i++] = (byte) (b / 16);
	pa[i++] = (byte) (b % 16);
    }
    return pa;
}

/**
 * Print pixel data as hex digits, with lines broken every 72 chars.
 */
	
private static void
psPrintMid (
    int [] pixels,
    int ysiz,
    int xsiz,
    PrintStream ps)
{
    byte [] pa = pixels2bytes (pixels);

    final int CRLIM = 72;
    final int CRLIMM = CRLIM - 1;

    int pos = 0;
    for (int row=0; row < ysiz; row++) {
	for (int col=0; col < 3*2*xsiz; col++) {
	    TextualSerializer.printHexDigit (pa[pos++], ps);
	    if (col % CRLIM == CRLIMM) {
		ps.println ();
	    }
	}
	ps.println ();
    }
}

private static void
psPrintEnd (
    PrintStream ps)
{
    ps.println ("showpage");
    ps.println ("end");
    ps.println ("origstate restore");
    ps.println ("%%Trailer");
}

//-----------------------------------------------------------------------
//----------------------- END: class ImageUtils -------------------------
}
//-----------------------------------------------------------------------
