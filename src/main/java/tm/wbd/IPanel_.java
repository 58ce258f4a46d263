/*
 * Panel with a location field and up to two labelled buttons that loads a whiteboard component
 * from whatever the field names. A button press records itself as the current button and fires the
 * field's action. When the field reports an action, fromStream turns its IOData into an image, a
 * parsed whiteboard object or plain text. The event is then passed up with the result as its
 * argument and the current button as its target.
 */
package tm.wbd;

import java.awt.Container;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Panel;
import java.io.InputStream;

import netscape.security.PrivilegeManager;

import tm.awt.AwtUtils;
import tm.awt.IText;
import tm.awt.ImageUtils;
import tm.awt.LabelButton;
import tm.awt.LabelledText;
import tm.awt.LineLayout;
import tm.awt.RimPanel;
import tm.std.IOData;

public class IPanel_ extends RimPanel {
  private static final String CL="IPanel_";
  private IText iText=new IText();
  private LabelButton b1,b2;
  private LabelButton currentButton;
  private Frame frame;

  public IPanel_(String c1,String c2) {
    super();

    // set up for iText
    LabelledText it=new LabelledText("Location:",iText);
    Container spanel=new Panel();
    spanel.setLayout(new LineLayout(LineLayout.HOR,30,60));
    if (c1!=null) {
      b1=new LabelButton(c1);
      spanel.add(b1);
    }
    if (c2!=null) {
      b2=new LabelButton(c2);
      spanel.add(b2);
    }
    // Null when no first caption was given; that null then becomes the target of forwarded loads
    // until a button is pressed.
    currentButton=b1;

    // now set up IPanel
    GridBagLayout g=new GridBagLayout();
    setLayout(g);

    GridBagConstraints c=new GridBagConstraints();
    c.anchor=GridBagConstraints.WEST;
    c.gridy=1;
    c.gridx=1;
    c.gridwidth=1;
    c.gridheight=1;
    c.fill=GridBagConstraints.HORIZONTAL;
    c.weightx=1.0;
    c.weighty=1.0;
    g.setConstraints(it,c);
    add(it);

    c.anchor=GridBagConstraints.EAST;
    c.gridy=1;
    c.gridx=2;
    c.gridwidth=1;
    c.gridheight=1;
    c.fill=GridBagConstraints.NONE;
    c.weightx=0.0;
    c.weighty=1.0;
    g.setConstraints(spanel,c);
    add(spanel);
  }

  public void addToHistory(String menuEntry) { iText.addToHistory(menuEntry); }

  /**
   * Tries three readings in order: an image from the stream's URL, then a parsed whiteboard
   * stream, then text. Each read opens a fresh input stream, because the failed attempt has
   * already consumed and closed the previous one.
   */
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
    // An image that createImage returns but waitForImage reports as null counts as not loaded.
    if (image!=null && ImageUtils.waitForImage(image)==null) image=null;

    // if image loaded create WbdImage
    if (image!=null) {
      iobject=new WbdImage(image,stream.location);
      return iobject;
    }

    // try to load a wbd object
    InputStream s=stream.getInputStream();
    try {
      // Any parse failure, even an Error, is swallowed so the text fallback can run.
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

  public static WbdComponent fromStream(String streamName) {
    IOData stream=new IOData();
    boolean status=stream.openInputStream(streamName);
    // A stream that cannot be opened gives null rather than a component.
    if (status==false) return null;
    return fromStream(stream);
  }

  private void setCursor(int cursor) {
    // The enclosing frame is looked up on first use and cached.
    if (frame==null) frame=AwtUtils.getFrame(this);
    frame.setCursor(cursor);
  }

  public boolean handleEvent(Event e) {
    if (e.id==Event.ACTION_EVENT) {
      if (e.target==b1 || e.target==b2) {
	currentButton=(LabelButton)e.target;
	iText.triggerAction();
	return true;
      }
      else if (e.target==iText) {
	setCursor(Frame.WAIT_CURSOR);
	WbdComponent object=fromStream((IOData)e.arg);
	if (object==null) {
	  setCursor(Frame.DEFAULT_CURSOR);
	  return true;
	}
	else
	{
	  // Returning false leaves the event unhandled, so AWT passes it to the parent, which sees an
	  // action of the current button carrying the loaded component.
	  e.arg=object;
	  e.target=currentButton;
	  return false;
	}
      }
    }
    return super.handleEvent(e);
  }
  
  public void postMessage(String s) {
    postEvent(new Event(this,AwtUtils.MESSAGE,s));
  }

  public void triggerAction() {
    iText.triggerAction();
  }

  public static void main(String[] args) {
    new IPanel_Frame();
  }
}
