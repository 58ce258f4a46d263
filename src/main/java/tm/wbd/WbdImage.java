package tm.wbd;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

import tm.awt.ImageUtils;
import tm.std.IntRect;
import tm.std.ObjectFormatException;
import tm.std.TextualSerializer;

/**
 Wb component displaying Image.
 <dl>
 <dt><b>Design Patterns:</b>
  <dd>Observer used to observe changes in image loading (ImageObserver)
 </dl>
 */
public class WbdImage extends WbdComponent implements ImageObserver {
  private static final String CL = "WbdImage";

  ///////////////
  private String location;

  private Image image;

  public WbdImage() {
    // Image components start size-locked.
    hasSizeLocked = true;
  }

  public WbdImage(Image image, String location) {
    this();
    load(image, location);
  }

  public Object clone() {
    WbdImage copy = new WbdImage();
    // load runs before set, so the geometry copied by set replaces the size load took from the
    // image.
    copy.load(image, location);
    copy.set(this);
    copy.hasSizeLocked = hasSizeLocked;
    return copy;
  }

  public boolean load(Image image, String location) {
    if(image==null)
        throw new IllegalArgumentException("image=null");
    //// check if this Image created successfully
    IntRect areaLoaded = ImageUtils.waitForImage(image);
    // On failure nothing is changed and the result is false. location must not be null, because
    // new String throws NullPointerException on it.
    if(areaLoaded==null) return false;
    //// set loaded image
    this.location = new String(location);
    this.image = image;
    setSiz(areaLoaded);
    return true;
  }
  public boolean load(String location) {
    // Any exception while creating the image is logged and turned into false.
    try { return load(ImageUtils.createImage(location), location); }
    catch(Exception e) {
      System.err.println(CL+".load(\""+location+"\"): cannot create Image: "+e);
      return false;
    }
  }

  public boolean imageUpdate(Image img, int infos, int x, int y, int w, int h) {
    // The image is drawn scaled, with this object as observer. Repaint once all bits have arrived;
    // then, as after an abort, no more updates are wanted.
    if((infos & ALLBITS) == ALLBITS) {
      repaint();
      return false;
    }
    if((infos & ABORT) > 0) {
      if((infos & ERROR) > 0) System.err.println(CL+".["+location+"].imageUpdate(ABORT|ERROR)");
      else                    System.err.println(CL+".["+location+"].imageUpdate(ABORT)");
      return false;
    }
    return true;
  }

  public void paint(Graphics g) {
    if(image!=null) g.drawImage(image,0,0,xsiz,ysiz,this);
  }

  ////////////// print state
  public void print(PrintStream os, int deep) throws IOException {
    TextualSerializer.printBoolean(hasSizeLocked, os);
    TextualSerializer.printString(location, os);
  }

  ////////////// unprint state
  public void unprint(InputStream in) throws IOException, ObjectFormatException, ClassNotFoundException {
    hasSizeLocked = TextualSerializer.unprintBoolean(in);
    String loc = TextualSerializer.unprintString(in);
    // Load image and set default size to real image size.
    // Then override size with store data
    int y = ysiz; //remember stored size
    int x = xsiz;
    load(loc); //load new image
    setSiz(y, x); //set stored size
  }

  ////////////// update state
  public void getStateUpdate(DataOutputStream out) throws IOException {
  }
  public void updateState(DataInputStream in) throws IOException, ObjectFormatException {
  }

  ////////////// finalize
  public void finalize() throws Throwable {
    if(image!=null) image.flush();
  }

  // to string
  public String toString() {
    return new String("WbdImage"+IntRect.toString(this)+location);
  }
}
