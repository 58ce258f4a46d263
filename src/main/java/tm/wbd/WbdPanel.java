/*
 * An AWT panel that builds a whiteboard editor from flag bits: an optional location panel on top,
 * an icon column on the left, a scrolling canvas in the center and a status bar at the bottom,
 * then loads the default container into the canvas. Button clicks reach handleEvent as action
 * events, and it maps each button name onto an operation on the component being edited on the
 * canvas, or onto a mode, pointer or file-dialog action. One file dialog serves four purposes:
 * showFileDialog records a format flag, and when the dialog later posts its action event, that
 * flag decides whether the chosen name is opened, saved, printed or taken as the automatic save
 * directory. Loading by URL can be split in two steps: prepare caches a parsed component for one
 * URL, and load reuses it only for that same URL, clearing the cache afterwards either way.
 */
package tm.wbd;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Panel;
import java.io.FileOutputStream;
import java.io.OutputStream;

import tm.awt.AwtUtils;
import tm.awt.Button2;
import tm.awt.FileDialog2;
import tm.awt.IconButton;
import tm.awt.RimPanel;
import tm.awt.ScrollingPanel;
import tm.awt.StatusBar;

public class WbdPanel
  extends Panel
{
  /**
   * Prefix for the diagnostic lines this class prints to standard output and standard error.
   */
  private static final String CL="WbdPanel";
//objects
  private WbdCanvas wbdCanvas;
  private IPanel_ locationPanel;        // location and control panel
  private Panel iconPanel;
  private ScrollingPanel displayPanel;
  private StatusBar statusBar;
  /**
   * Set only when the constructor builds locationPanel, so setMode tests this flag instead of a
   * null reference.
   */
  private boolean withLocation=false;  // true if location panel is enabled
  /**
   * Format codes that tell handleEvent what to do with the name a file dialog returns; they only
   * need to differ from one another.
   */
  static final int FORMAT_OPEN=78;
  static final int FORMAT_SAVE=79;
  static final int FORMAT_PRINT=80;
  static final int FORMAT_AUTO=81;
  /**
   * Written by showFileDialog and read when the dialog's action event arrives, so it holds the
   * purpose of the dialog most recently shown.
   */
  private int formatFlag;
  /**
   * Created on first use by showFileDialog and reused for every later dialog.
   */
  private FileDialog2 fileDialog;
//icons
  private IconButton pointerButton;
//GUI flags
  public static final int GUI_RAW=0x00;
  public static final int GUI_ADD=0x01;
  public static final int GUI_LOCATION=0x02;
  public static final int GUI_ICONS=0x04;
  public static final int GUI_STATUSBAR=0x08;
  public static final int GUI_SCROLLBARS=0x10;
  public static final int GUI_BORDER=0x20;
//WBD flags
  public static final int WBD_1LAYER=0x00;
  public static final int WBD_3LAYERS=0x01;
//private
  private String preparedLocation;
  private WbdComponent preparedObject;  // last object whose location was prepared
  /**
   * Found on the first setCursor call and kept for later calls.
   */
  private Frame frame;

  /**
   * The chosen name comes back through handleEvent with formatFlag FORMAT_AUTO and is passed to
   * setAutomaticSaveDir.
   */
  public void showAutomaticSaveDialog()
  {
    showFileDialog( FORMAT_AUTO );
  }

  public void setAutomaticSaveDir( String name )
  {
    System.out.println(CL+".setAutomaticSaveDir("+name+")");
    // Writes the canvas field directly; the canvas always exists once the constructor has
    // finished.
    wbdCanvas.automaticSaveDir=name;
  }

  /**
   * isLocal disables the TextBlock, TextBlockB, Foil and Foilset buttons when true and the Tango
   * button when false.
   */
  public WbdPanel( int guiFlags, int wbdFlags, boolean isLocal )
  {
    String iconPath=WbdComponent.getIconPath();
    setLayout(new BorderLayout());
    // Each flag test masks one bit; a result above zero means the bit is set.
    if ((guiFlags & GUI_LOCATION)>0) {
      withLocation=true;
      // The location panel gets an "Add" action only when GUI_ADD is also set; otherwise null is
      // passed in its place.
      locationPanel=new IPanel_((guiFlags & GUI_ADD)>0 ? "Add" : null, "Replace");
      // Seeds the location history with sample entries the user can pick from.
      locationPanel.addToHistory("http://media.example/deneb/images/medical/01.wv");
      locationPanel.addToHistory("http://media.example/deneb/images/wv/sample.wv");
      locationPanel.addToHistory("http://media.example/deneb/images/gray/rock192x256.gif");
      locationPanel.addToHistory("http://media.example/deneb/icons/help.gif");
      locationPanel.addToHistory("http://media.example/deneb/images/color/photo.jpg");
      locationPanel.addToHistory("http://archive.example/webwisdom/alliance98/collaboverview/seporgimagedir/001.jpg");
      locationPanel.addToHistory("http://media.example/deneb/wbd/draw/1.wbd");
      add("North", locationPanel);
    }
    if ((guiFlags & GUI_ICONS)>0) {
      System.out.print(CL+".<init>(): reading icons ");
      System.out.flush();
      iconPanel=new Panel();
      // Thirteen rows by two columns gives 26 cells for the 25 buttons added below. Each button's
      // first argument is the name handleEvent matches on; the second is its hint text.
      iconPanel.setLayout(new GridLayout(13, 2));
      // Reassigned on every add, so each disable() call acts on the button added just before it.
      IconButton button;
      iconPanel.add(button=new IconButton("NewPage", "NewPage", iconPath+"new.gif"));
      System.out.print('.');
      System.out.flush();
      iconPanel.add(button=new IconButton("OpenDialog", "OpenFile", iconPath+"open.gif"));
      System.out.print('.');
      System.out.flush();
      iconPanel.add(button=new IconButton("PrintDialog", "PrintToFile", iconPath+"print.gif"));
      System.out.print('.');
      System.out.flush();
      // The print button starts disabled whatever the flags say.
      button.disable();
      iconPanel.add(button=new IconButton("SaveDialog", "SaveInFile", iconPath+"save.gif"));
      System.out.print('.');
      System.out.flush();
      iconPanel.add(button=new IconButton("Rect", "(Rounded)Rectangle", iconPath+"rect.gif"));
      System.out.print('.');
      System.out.flush();
      iconPanel.add(button=new IconButton("Arrow", "LineSection/Arrow", iconPath+"arrow.gif"));
      System.out.print('.');
      System.out.flush();
      iconPanel.add(button=new IconButton("Oval", "Oval", iconPath+"oval.gif"));
      System.out.print('.');
      System.out.flush();
      iconPanel.add(button=new IconButton("Free", "FreeForm", iconPath+"free.gif"));
      System.out.print('.');
      System.out.flush();
      iconPanel.add(button=new IconButton("Poly", "Polygon", iconPath+"poly.gif"));
      System.out.print('.');
      System.out.flush();
      iconPanel.add(button=new IconButton("Text", "SimpleText", iconPath+"text.gif"));
      System.out.print('.');
      System.out.flush();
      iconPanel.add(button=new IconButton("TextBlock", "TextBlock", iconPath+"textBlock.gif"));
      if (isLocal)
        button.disable();
      System.out.print('.');
      System.out.flush();
      iconPanel.add(button=new IconButton("TextBlockB", "TextBlock with Bullets", iconPath+"textBlockB.gif"));
      if (isLocal)
        button.disable();
      System.out.print('.');
      System.out.flush();
      iconPanel.add(button=new IconButton("Foil", "Foil", iconPath+"foil.gif"));
      if (isLocal)
        button.disable();
      System.out.print('.');
      System.out.flush();
      iconPanel.add(button=new IconButton("Foilset", "Foilset", iconPath+"foilset.gif"));
      if (isLocal)
        button.disable();
      System.out.print('.');
      System.out.flush();
      iconPanel.add(button=new IconButton("Copy", "Copy to clipboard", iconPath+"copy.gif"));
      System.out.print('.');
      System.out.flush();
      iconPanel.add(button=new IconButton("Paste", "Paste from clipboard", iconPath+"paste.gif"));
      System.out.print('.');
      System.out.flush();
      iconPanel.add(button=new IconButton("Clone", "Clone", iconPath+"clone.gif"));
      System.out.print('.');
      System.out.flush();
      iconPanel.add(button=new IconButton("Delete", "Delete", iconPath+"delete.gif"));
      System.out.print('.');
      System.out.flush();
      iconPanel.add(button=new IconButton("Forw", "BringForward", iconPath+"forw.gif"));
      System.out.print('.');
      System.out.flush();
      iconPanel.add(button=new IconButton("Back", "SendBackward", iconPath+"back.gif"));
      System.out.print('.');
      System.out.flush();
      iconPanel.add(button=new IconButton("Group", "Group", iconPath+"group.gif"));
      System.out.print('.');
      System.out.flush();
      iconPanel.add(button=new IconButton("Ungroup", "Ungroup", iconPath+"ungroup.gif"));
      System.out.print('.');
      System.out.flush();
      iconPanel.add(button=new IconButton("Help", "Help", iconPath+"help.gif"));
      System.out.print('.');
      System.out.flush();
      iconPanel.add(button=new IconButton("Tango", "Tango session", iconPath+"tango.gif"));
      if (!isLocal)
        button.disable();
      System.out.print('.');
      System.out.flush();
      // Kept in a field so handleEvent can change its hint when the pointer mode is toggled.
      iconPanel.add(pointerButton=new IconButton("Pointer", "Activate Pointer", iconPath+"pointer.gif"));
      System.out.print('.');
      System.out.println();
      // The FlowLayout wrapper keeps the grid at its preferred size rather than letting the
      // BorderLayout stretch it to the full height of the West region.
      Container iconPanel2=new RimPanel();
      iconPanel2.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
      iconPanel2.add(iconPanel);
      add("West", iconPanel2);
    }
    if ((wbdFlags & WBD_3LAYERS)>0)
      wbdCanvas=new WbdCanvas3();
    else
      wbdCanvas=new WbdCanvas();
    // The scrolling panel shows scrollbars only when GUI_SCROLLBARS is set.
    displayPanel=new ScrollingPanel((guiFlags & GUI_SCROLLBARS)>0);
    displayPanel.add(wbdCanvas);
    if ((guiFlags & GUI_BORDER)>0) {
      RimPanel wbdBorder=new RimPanel();
      wbdBorder.setLayout(new BorderLayout());
      wbdBorder.add("Center", displayPanel);
      add("Center", wbdBorder);
    } else
      add("Center", displayPanel);
    if ((guiFlags & GUI_STATUSBAR)>0) {
      statusBar=new StatusBar();
      add("South", statusBar);
    }
    // Runs last, after the canvas has been placed in its display panel.
    wbdCanvas.load(WbdContainer.getDefaultContainer());
  }

  public WbdCanvas getCanvas()
  {
    return wbdCanvas;
  }

  public void setMode(int mode)
  {
    wbdCanvas.setMode(mode);
    // The location panel is disabled only in watch mode.
    if (withLocation)
      locationPanel.enable(mode!=WbdCanvas.MODE_WATCH);
  }

  /** Set the text on the status bar. */
  public void postMessage(String s)
  {
    // Without a status bar, messages are dropped without notice.
    if (statusBar!=null)
      statusBar.setText(s);
  }

  /** Check if 'url' identifies a WBD component, and, if so prepare it but don't load it yet. */
  public void prepare(String url)
  {
    // A null result means the URL does not hold a WBD component; the cache is then cleared so a
    // later load cannot reuse an older entry.
    WbdComponent wbdObject=IPanel_.fromStream(url);
    if (wbdObject==null) {
      preparedLocation=null;
      preparedObject=null;
      System.out.println(CL+".prepare("+url+"): not wbd object");
      return;
    }
    preparedLocation=url;
    preparedObject=wbdObject;
  }

  /**
   * Checks if 'url' has been prepared. If so, get the prepared object. Otherwise, check if 'url'
   * identifies a wbd object. If none of the above, return false because there is no wbd object on
   * 'url'.
   * Resize and then load the object.
   */
  public boolean load(String url, boolean resize)
  {
    WbdComponent wbdObject=null;
    // Cache hit: the component parsed by an earlier prepare call with this same URL is reused and
    // not read again.
    if ((preparedLocation!=null) && preparedLocation.equals(url)) {
      System.out.println(CL+".load(): prepared");
      wbdObject=preparedObject;
    } else if (url.length()==0) {
      wbdObject=WbdContainer.getDefaultContainer();
      resize=true;
    } else {
      // Any other URL is parsed here; preparedObject is null afterwards if it is not a WBD
      // component, which makes load return false.
      prepare(url);
      wbdObject=preparedObject;
    }
    if (wbdObject!=null)
      load(wbdObject, resize);
    // Cleared after every load, hit or miss, so a prepared object serves at most one load.
    preparedLocation=null;
    preparedObject=null;
    if (wbdObject==null)
      return false;
    return true;
  }

  /**
   * Resize and then load a wbd component.
   * @param wbdComponent component to load.
   * @param resize if true, resize wbd component.
   */
  public void load(WbdComponent wbdComponent, boolean resize)
  {
    // Resizing to the visible area of the scrolling panel makes the loaded component fill what the
    // user can currently see.
    if (resize)
      wbdComponent.resize(displayPanel.visibleSize());
    wbdCanvas.loadSelected(wbdComponent);
  }


  // private
  private void setCursor(int cursor)
  {
    if (frame==null) {
      frame=AwtUtils.getFrame(this);
    }
    frame.setCursor(cursor);
  }

  /** Create an object using string <objectName>. */
  public void createObject(String objectName)
  {
    // objectName must have at least four characters or substring throws. For example "rectangle"
    // gives "RECT" and creates a WbdRect, while "tm.foil.Foil" gives "TM.F", matches no short name
    // and is passed whole as a class name below.
    String prefix=objectName.substring(0, 4).toUpperCase();
    WbdComponent wbdToModify=wbdCanvas.getEditedComponent();
    if (wbdToModify instanceof WbdContainer) {
      WbdContainer wbdContainer=(WbdContainer)wbdToModify;
      if (prefix.equals("RECT"))
        wbdContainer.createSelected(WbdComponent.createObject("tm.wbd.WbdRect"));
      else if (prefix.equals("OVAL"))
        wbdContainer.createSelected(WbdComponent.createObject("tm.wbd.WbdOval"));
      else if (prefix.equals("POLY"))
        wbdContainer.createSelected(WbdComponent.createObject("tm.wbd.WbdPoly"));
      else if (prefix.equals("ARRO"))
        wbdContainer.createSelected(WbdComponent.createObject("tm.wbd.WbdArrow"));
      else if (prefix.equals("FREE"))
        wbdContainer.createSelected(WbdComponent.createObject("tm.wbd.WbdFree"));
      else if (prefix.equals("TEXT"))
        wbdContainer.createSelected(WbdComponent.createObject("tm.wbd.WbdText"));
      else
        try {
          // Failure to create a component from the full name is caught and logged, so a bad name
          // leaves the container unchanged.
          wbdContainer.createSelected(WbdComponent.createObject(objectName));
        }catch (Exception e) {
          System.err.println(CL+".createObject(\""+objectName+"\"): no such object!");
          e.printStackTrace();
        }
    }
    else
      postMessage("Edited object is not a container");
  }

  /**
   * Switched by the "Master" button and passed to the canvas on every switch.
   */
  private boolean isMaster=false;
  /**
   * Returns true only when the edited component is not a container; every other path calls the
   * superclass handler and returns false.
   */
  public boolean handleEvent(Event event)
  {
    // status message posted by a wbd component
    if (event.id==AwtUtils.MESSAGE)
      postMessage((String)event.arg);
    else if (event.id==Event.ACTION_EVENT && event.target instanceof Button2) {
      String name=((Button2)event.target).getName();
      WbdComponent wbdToModify=wbdCanvas.getEditedComponent();
      // Checked before the name is examined, so every button, including NewPage, the file dialogs
      // and the mode buttons, does nothing unless a container is being edited.
      if (!(wbdToModify instanceof WbdContainer)) {
        postMessage("Edited object is not a container");
        return true;
      }
      WbdContainer wbdContainer=(WbdContainer)wbdToModify;
      if (name.equals("Rect"))
        wbdContainer.createSelected(WbdComponent.createObject("tm.wbd.WbdRect"));
      else if (name.equals("Oval"))
        wbdContainer.createSelected(WbdComponent.createObject("tm.wbd.WbdOval"));
      else if (name.equals("Poly"))
        wbdContainer.createSelected(WbdComponent.createObject("tm.wbd.WbdPoly"));
      else if (name.equals("Arrow"))
        wbdContainer.createSelected(WbdComponent.createObject("tm.wbd.WbdArrow"));
      else if (name.equals("Free"))
        wbdContainer.createSelected(WbdComponent.createObject("tm.wbd.WbdFree"));
      else if (name.equals("Text"))
        wbdContainer.createSelected(WbdComponent.createObject("tm.wbd.WbdText"));
      else if (name.equals("TextBlock"))
        wbdContainer.createSelected(WbdComponent.createObject("tm.foil.TextBlock"));
      else if (name.equals("TextBlockB"))
        wbdContainer.createSelected(WbdComponent.createObject("tm.foil.TextBlockB"));
      else if (name.equals("Foil"))
        wbdContainer.createSelected(WbdComponent.createObject("tm.foil.Foil"));
      else if (name.equals("Foilset"))
        wbdContainer.createSelected(WbdComponent.createObject("tm.foil.Foilset"));
      else if (name.equals("Forw"))
        wbdContainer.bringForwardSelected();
      else if (name.equals("Back"))
        wbdContainer.sendBackwardSelected();
      else if (name.equals("Group"))
        wbdContainer.groupSelected();
      else if (name.equals("Ungroup"))
        wbdContainer.ungroupSelected();
      else if (name.equals("Copy"))
        wbdContainer.copyToClipboardSelected();
      else if (name.equals("Paste"))
        wbdContainer.pasteFromClipboardSelected();
      else if (name.equals("Clone"))
        wbdContainer.cloneSelected();
      else if (name.equals("Delete"))
        wbdContainer.removeSelected();
      else if (name.equals("Pointer")) {
        // toggle the pointing mode: VISIBLE and OFF switch it on, ACTIVE switches it off
        switch (wbdCanvas.getPointingMode()) {
          // VISIBLE and OFF both switch pointing to ACTIVE; ACTIVE switches it to OFF. The hint
          // always names the next click's effect.
          case WbdCanvas.POINTINGMODE_VISIBLE:
          case WbdCanvas.POINTINGMODE_OFF:
            wbdCanvas.setPointingMode(WbdCanvas.POINTINGMODE_ACTIVE);
            pointerButton.setHint("Disable Pointer");
            break;
          case WbdCanvas.POINTINGMODE_ACTIVE:
            wbdCanvas.setPointingMode(WbdCanvas.POINTINGMODE_OFF);
            pointerButton.setHint("Enable Pointer");
            break;
        }
      }
      else if (name.equals("EditMode"))
        setMode(WbdCanvas.MODE_EDIT);
      else if (name.equals("PlayMode"))
        setMode(WbdCanvas.MODE_PLAY);
      else if (name.equals("Add")) {
        // The location panel sends the component to add in event.arg; it is placed at the display
        // panel's current focus, and the cursor is reset to the default afterwards.
        wbdContainer.addSelected((WbdComponent)event.arg, displayPanel.getFocus());
        setCursor(Frame.DEFAULT_CURSOR);
      } else if (name.equals("Replace")) {
        wbdCanvas.loadSelected((WbdComponent)event.arg);
        setCursor(Frame.DEFAULT_CURSOR);
      } else if (name.equals("NewPage"))
        wbdCanvas.loadSelected(WbdContainer.getDefaultContainer());
      else if (name.equals("Master")) {
        // Each click flips the flag, so two clicks restore the earlier master state.
        isMaster=!isMaster;
        wbdCanvas.setMaster(isMaster);
      } else if (name.equals("OpenDialog"))
        showFileDialog( FORMAT_OPEN );
      else if (name.equals("SaveDialog"))
        showFileDialog( FORMAT_SAVE );
      else if (name.equals("PrintDialog"))
        showFileDialog( FORMAT_PRINT );
      // Repaints the canvas after every button action, matched or not.
      wbdCanvas.offRepaint();
    }
    else if (event.id==Event.ACTION_EVENT && event.target instanceof FileDialog2) {
      // The dialog's result is a file or directory name in event.arg; formatFlag, set when the
      // dialog was shown, decides where it goes.
      if (formatFlag==FORMAT_OPEN)
        wbdCanvas.open((String)event.arg);
      else if (formatFlag==FORMAT_SAVE)
        wbdCanvas.save((String)event.arg);
      else if (formatFlag==FORMAT_PRINT)
        print( wbdCanvas.getEditedComponent(), (String)event.arg );
      else if (formatFlag==FORMAT_AUTO)
        setAutomaticSaveDir( (String)event.arg );
    }
    // Returning false after the superclass handler leaves the event unconsumed for the containers
    // above.
    super.handleEvent(event);
    return false;
  }

  void showFileDialog( int format )
  {
    // The flag must be set before the dialog reports its result, because handleEvent reads it
    // then.
    formatFlag=format;
    if (fileDialog==null) {
      fileDialog=new FileDialog2(this);
    }
    fileDialog.show();
  }

  public void print( WbdComponent objectToPrint, String fileName )
  {
    // Writes objectToPrint through the canvas's print method into the named file, reporting
    // progress and outcome on the status bar.
    postMessage("Printing "+objectToPrint+" to "+fileName+"...");
    try {
      // The stream is closed in finally even if printing throws; that exception still reaches the
      // outer catch.
      OutputStream outputStream=new FileOutputStream(fileName);
      try {
        wbdCanvas.print(objectToPrint, outputStream);
      } finally {
        outputStream.close();
      }
      // Reached only when printing and closing both succeed.
      postMessage("Saved: "+objectToPrint);
    } catch (Exception e) {
      System.err.println(CL+".print("+objectToPrint+","+fileName+") failed: "+e);
      e.printStackTrace(System.err);
      postMessage("Saving "+fileName+" failed: "+e);
    }
  }

  public String toString()
  {
    // Names only the canvas; the other panels are left out of the text.
    return new String("WbdPanel[wbdCanvas="+wbdCanvas+"]");
  }

}
