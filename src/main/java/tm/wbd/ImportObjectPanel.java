/*
 * Control panel whose single location field imports a whiteboard component. An action from the
 * field is turned by fromStream into an image, a parsed whiteboard object or text, using the same
 * three-step fallback as IPanel_.fromStream. The event then goes to the parent with this panel as
 * its target and the component as its argument, and the wait cursor shows only while loading.
 */
package tm.wbd;

import java.awt.BorderLayout;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Image;
import java.io.InputStream;

import netscape.security.PrivilegeManager;

import tm.awt.AwtUtils;
import tm.awt.IText;
import tm.awt.ImageUtils;
import tm.std.IOData;

public class ImportObjectPanel extends WbdControlPanel {
  private static final String CL="ImportObjectPanel";
  private IText locationText;
  private Frame frame;

  public ImportObjectPanel() {
    setLayout(new BorderLayout());
    // Seeds the field with a default image location.
    locationText=new IText("http://host.example/images/color/lenna.gif");
    add("South",locationText);
  }

  public void setLocation(String location) {
    locationText.setText(location);
  }
  
  public void triggerAction(String location) {
    locationText.triggerAction(location);
  }

  public static WbdComponent fromStream(IOData stream) {
    PrivilegeManager.enablePrivilege("UniversalConnect");
    WbdComponent iobject=null;
    Image image=null;

    // try to load an image from location
    try {
      image=ImageUtils.createImage(stream.url);
    } catch (Exception e) {
      System.err.println(CL+".fromStream("+stream+"): "+e);
    }
    if (image!=null && ImageUtils.waitForImage(image)==null) image=null;

    // if image loaded create WbdImage
    if (image!=null) {
      iobject=new WbdImage(image,stream.location);
      return iobject;
    }

    // try to load a wbd object
    InputStream s=stream.getInputStream();
    try {
      iobject=WbdComponent.readWbdStream(s);
    } catch (Throwable e) {
    }
    stream.closeInputStream(s);
    if (iobject!=null) return iobject;

    // create text
    s=stream.getInputStream();
    WbdText t=new WbdText(s);
    stream.closeInputStream(s);
    return t;
  }

  private void setCursor(int cursor) {
    if (frame==null) frame=AwtUtils.getFrame(this);
    frame.setCursor(cursor);
  }

  public boolean handleEvent(Event e) {
    if (e.id==Event.ACTION_EVENT && e.target==locationText) {
      setCursor(Frame.WAIT_CURSOR);
      WbdComponent object=fromStream((IOData)e.arg);
      setCursor(Frame.DEFAULT_CURSOR);
      // A failed load consumes the event, so the parent never sees it.
      if (object==null) return true;
      e.arg=object;
      // Returning false after retargeting lets AWT deliver the action to the parent as if this
      // panel had fired it.
      e.target=this;
      return false;
    }
    return super.handleEvent(e);
  }

  public static void main(String[] args) {
    ImportObjectPanel panel=new ImportObjectPanel();
    Frame frame=new Frame();
    frame.add("Center",panel);
    frame.setTitle("RigidTextTest");
    frame.pack();
    frame.resize(600, frame.size().height);
    frame.show();
  }
}
