package tm.wbd;

import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

import netscape.security.PrivilegeManager;

import tm.awt.AwtUtils;
import tm.awt.ImageUtils;
import tm.awt.RigidCanvas;
import tm.ncp.PeerSynchronizer;
import tm.ncp.Updatable;

/**
 * Whiteboard canvas displaying and editing a tree of WbdComponents.
 */
public class WbdCanvas extends RigidCanvas implements Updatable
{
  private static final String CL = "WbdCanvas";

  /**
   * Object representing the whole whiteboard content - root of WbdComponents.
   */
  protected WbdComponent wbdBase;
  /**
   * Object representing the active part of whiteboard content.
   */
  protected WbdComponent wbdActive;
  /**
   * Focus management aid.
   */
  protected WbdFocusManager focusMgr = new WbdFocusManager();


  PeerSynchronizer synchronizer;

  /**
   * The canvas stays disabled until load() enables it, so it takes no input before there is
   * content.
   */
  public WbdCanvas()
  {
    super();
    setPointerImage(new String(WbdComponent.getIconPath() +
                               "realPointer.gif"), 2, 1);
    setSelectionMode(false); // CAUTION! Do not remove!
    // Tab and Shift+Tab walk the selection, so the AWT's focus traversal must not take them.
    setFocusTraversalKeysEnabled(false);
    disable();
  }

  public void setSynchronizer(PeerSynchronizer s, long id)
  {
    // The id argument is not used here.
    synchronizer = s;
  }

  protected Updatable findObject(long id)
  {
    if(synchronizer == null) return null;
    return synchronizer.findObject(id);
  }

  /**
   * Called by runtime system of NCP to collect current state of the object(s).
   * The implementation should write state information (as a contiguous, 
   * self-describing byte-stream) to the 'dos'.
   * @param state: Identifies object(s) for which state is to be updated.
   * @param dos: output stream to write to.
   * @exception IOException IO problems.
   */
  public void getStateUpdate(int state, DataOutputStream dos) throws IOException
  {   
    // Writes id then pointing-mode byte. updateState must read them in the same order.
    switch(state)
      {
      case UPDATE_INIT:
        dos.writeLong(wbdBase.getId());
        dos.writeByte(getPointingMode());
        break;
      default: break;
      }
  }
 
  /**
   * Called by runtime system of NCP to transmit current state of object(s).
   * It actually reads suplied byte-stream to update internal state.
   * @param state: State identification.
   * @param dis: Input stream to read new state information from.
   * @exception IOException IO problems.
   */
  public void updateState(int state, DataInputStream dis) throws IOException
  {
    switch(state)
      {
      case UPDATE_INIT:
        {
          // The pointing-mode byte is read even when the id is unknown, so the stream stays
          // aligned with what getStateUpdate wrote.
          long id = dis.readLong();
          Updatable o = findObject(id);
          if( o == null)
            {
              System.out.println(CL + ".updateState(): id=" + id + 
                                 " no such object"); 
            }
          else load((WbdContainer)o);
          setPointingMode(dis.readByte()); 
        }
        break;
      default: break;
      }    
  }

  /**
   * Update state notification. 
   * @param state Gives current state information.
   */
  public final void postUpdate(int state)
  {
    // The state is carried in the event's arg. handleEvent returns false for this id, so AWT
    // passes the event up to the parent.
    postEvent(new Event(this, 0L, NEEDS_UPDATING, 0, 0, 0, state, this));
  }

  /**
   * Kind of whiteboard (whiteboard set).
   */
  protected boolean isMaster = true;

  /**
   * Sets the receiver to be master or slave.
   * It is used by Whiteboard set to determine for example 
   * which of peers is to be editable.
   * CAUTION! Subclass should define it's own semantics.
   */
  public void setMaster(boolean is)
  {
    isMaster = is;
  }

  /**
   * Whiteboard work mode. 
   * Determines how to react on user's actions.
   */
  public final static int MODE_EDIT  = 987;
  public final static int MODE_PLAY  = 988;
  public final static int MODE_WATCH = 989;
  protected int mode = MODE_EDIT;
 
  /**
   * Set work mode - EDIT, PLAY or WATCH.
   * @param mode new whiteboard's work mode.
   */
  public void setMode(int mode)
  {
    // Any value other than the three mode constants throws Error and leaves the mode unchanged.
    if(mode != MODE_EDIT && mode != MODE_PLAY && mode != MODE_WATCH) 
      {
        throw new Error("mode: "+mode);      
      }
    this.mode = mode;
    boolean isEdit = this.mode == MODE_EDIT;
    // Selection is only on in EDIT mode.
    setSelectionMode(isEdit);
    if(wbdActive != null) wbdActive.setEdited(isEdit);
    if(this.mode == MODE_EDIT) postMessage("EDIT mode."); 
    else
      if(this.mode == MODE_PLAY) postMessage("PLAY mode.");
    else
    if(this.mode == MODE_WATCH) postMessage("WATCH mode.");
  }
 
  /**
   * Use to get current mode of whiteboard.
   * @return current mode.
   * @see #setMode(int)
   * @see #modeToString(int)
   */
  public int getMode()
  {
    return mode;
  }

  /**
   * Mapping from int representation to String - current whiteboard work mode. 
   * @return String representation of current mode.
   */
  public static String modeToString(int m)
  {
    switch(m)
      {
      case MODE_EDIT: return "EDIT";
      case MODE_PLAY: return "PLAY";
      case MODE_WATCH: return "WATCH";
      default: return "UNDEFINED";
      }
  }

  /**
   * Loads the WbdComponent as the new content of the whole whiteboard.
   * It is root, relative to which other operations are performed.
   * It sets canvas size to be equal to given component size.  
   * @param wbd component to be loaded. Should be (sub)class of WbdContainer.
   */
  public void load(WbdContainer wbd)
  {
    // A null argument is rejected before any canvas state changes.
    if(wbd == null) throw new RuntimeException("argument: null");
    // The canvas takes the component's size, and the root is pinned at the origin.
    setSiz(wbd.getSiz());
    wbd.setPos(0, 0);
    wbd.setAwtPeer(this);
    if(mode == MODE_EDIT) wbd.setEdited(true);
    enable();
    wbdBase = wbd;
    wbdActive = wbd;
    // Focus traversal is rebuilt over the new root, so focus owners from earlier content no longer
    // take part.
    focusMgr.setFocusRoot(wbdBase);
    offRepaint(getSiz());
  }

  /**
   * Compatibility method.
   * Places a non-container object into a new container at (0,0)
   * and calls {@link #load(WbdContainer) load(WbdContainer)}.
   */
  void load(WbdComponent obj)
  {
    WbdContainer wbd;
    if(obj instanceof WbdContainer)
      wbd = (WbdContainer)obj;
    else{
      // A non-container is wrapped in a 1x1 container at the origin. sum then grows that box to
      // cover obj, so obj fits inside it.
      wbd = new WbdContainer();
      wbd.set(0, 0, 1, 1);
      obj.setPos(0, 0);
      wbd.sum(obj);
      wbd.add(obj);
    }

    // This call resolves to load(WbdContainer). A subclass override of that method, such as the
    // three-layer one, is used here too.
    load(wbd);
  }

  /**
   * Loads the object and posts the state updates.
   */
  public void loadSelected(WbdComponent obj)
  {
    load(obj);
    postUpdate(UPDATE_DESTROY_ALL);
    wbdBase.postUpdate(UPDATE_CREATE);
    postUpdate(UPDATE_INIT);
  }

  public WbdComponent getBaseRoot()
  {
    return wbdBase;
  }

  public WbdComponent getActiveRoot()
  {
    return wbdActive;
  }

  /**
   * Return the component being actually edited within the active root.
   * @return current edited component for the whole active whiteboard.
   * @see #getActiveRoot()
   * @see #getBaseRoot()
   */
  public WbdComponent getEditedComponent()
  {
    // Assumes load() has run, since wbdActive is null before then.
    return wbdActive.getEditedComponent();
  }

  /**
   * The message to send back to application.
   */
  public void postMessage(String msg)
  {
    postEvent(new Event(this, AwtUtils.MESSAGE, msg));
  }
  
  public boolean handleEvent(Event evt)
  {
    // Returning false lets messages and state updates propagate to the parent unchanged.
    if(evt.id == AwtUtils.MESSAGE) return false;
    if(evt.id == NEEDS_UPDATING) return false;
    if (evt.id == Event.WINDOW_MOVED 
        && evt.target == wbdBase 
        && evt.modifiers == 47) {
      load(wbdBase);
      return true;
    }
    super.handleEvent(evt);
    // Edit events go to the active root, which can differ from the base root. WATCH mode delivers
    // nothing to components.
    if(mode == MODE_EDIT)
      {
        wbdActive.handleEditEvent(evt);
        if(evt.id == Event.MOUSE_UP) offRepaint(getSiz());
      }
    else if(mode == MODE_PLAY) deliverPlayEvent(evt);

    // Drags are reported as unhandled, so they also reach the parent.
    if(evt.id == Event.MOUSE_DRAG) return false;
    
    return true;
  }


  /* Bypass general event handling to allow exact delivery of events 
     to the component having focus. */
  protected void deliverPlayEvent(Event evt)
  {
    WbdComponent wfo;
    switch(evt.id) {
    case Event.MOUSE_MOVE: 
    case Event.MOUSE_DOWN:
    case Event.MOUSE_UP:
    case Event.MOUSE_DRAG:
      // Mouse events go to the base tree; key events go only to the focus owner.
      wbdBase.deliverPlayEvent(evt);
      break;
    case Event.KEY_PRESS: 
    case Event.KEY_RELEASE:
    case Event.KEY_ACTION: 
    case Event.KEY_ACTION_RELEASE:
      wfo = getWbdFocusOwner();
      if(wfo != null)
        {
          // A key the focus owner does not consume gets a chance to move focus.
          if(!wfo.postPlayEvent(evt)) handleTabEvent(evt);
        }
      break;
    }
  }

  protected boolean handleTabEvent(Event evt)
  {
    if(!(evt.id == Event.KEY_PRESS || evt.id == Event.KEY_RELEASE))
      return false;
    if(!(evt.key == '\t')) return false;
    // Only plain Tab or Shift+Tab count; any other modifier bit rejects the event.
    if((evt.modifiers & ~Event.SHIFT_MASK) > 0) return false;
    // The release is consumed but moves nothing, so each press moves focus once.
    if(evt.id == Event.KEY_RELEASE) return true;
    if(evt.shiftDown())
      return focusMgr.focusPrevious(); 
    else return focusMgr.focusNext();
  }

  public void transferWbdFocus()
  {
    focusMgr.focusNext();    
  }

  public void setWbdFocusOwner(WbdComponent wbd)
  {
    focusMgr.setFocusOwner(wbd);
  }

  public WbdComponent getWbdFocusOwner()
  {
    return focusMgr.getFocusOwner();
  }

  public void paintSpecific(Graphics g)
  {
    Rectangle r = g.getClipRect();
    // The clip area is cleared first, since painting the tree does not fill the background.
    g.clearRect(r.x, r.y, r.width, r.height);
    if(wbdBase != null) wbdBase.paint(g);
  }

  /**
   * Print whole whiteboard canvas or given component to output stream in 
   * Postscript format.
   */
  void print(WbdComponent wbd, OutputStream os) throws IOException
  {
    PrintStream ps = new PrintStream(os);
    Image img = createImage(xsiz, ysiz);
    img.getGraphics().drawImage(offImage, 0, 0, this);
    // wbd must be non-null because its toString() is called.
    boolean printed = ImageUtils.psPrint(img, wbd, wbd.toString(), 1.0, "landscape", 0.0, ps);
    img.flush();    
    if (!printed) throw new IOException("printing failed");
  }

  public String toString()
  {
    return new String(CL+
                      "["+
                      super.toString()+
                      ",mod="+modeToString(mode)+
                      ",wbdBase="+wbdBase+
                      "]");
  }

  /** 
   * The path prefix for saving.
   */
  String automaticSaveDir = "";   
  /** 
   * Saves the whiteboard (basis root component) 
   * with the current path. The path is given by "automaticSaveDir" variable.
   */
  public void save(String fname)
  {
    PrivilegeManager.enablePrivilege("UniversalFileWrite");
    // The path is plain concatenation. With the default empty prefix, fname is used as given; with
    // "boards/" and "a.wbd" it becomes "boards/a.wbd".
    String aFileName = new String(automaticSaveDir+fname);
    System.out.println(CL+".save("+aFileName+")");
    try {
      postMessage("Saving file: \""+aFileName+"\" ...");
      FileOutputStream fos = new FileOutputStream(aFileName);
      try {
        PrintStream ps = new PrintStream(fos);
        WbdComponent.printHeader(ps);
        WbdComponent.printObject(wbdBase, ps);
        WbdComponent.printFotter(ps);
        // A PrintStream keeps its write errors until asked.
        if (ps.checkError()) throw new IOException("write error");
      } finally {
        fos.close();
      }
      postMessage("Saved file: \""+aFileName+"\".");
    }
    catch (Exception e) {
      System.err.println(CL+".save("+aFileName+"): "+e);
      e.printStackTrace();
      postMessage("Saving file \""+aFileName+"\" failed: "+e);
    }
  }

  /**
   * Loads the whiteboard, using given filename.
   */
  public void open(String fileName)
  {
    PrivilegeManager.enablePrivilege("UniversalFileRead");
    try {
      postMessage("Opening file: \""+fileName+"\" ...");
      FileInputStream fis = new FileInputStream(fileName);
      WbdComponent wbd;
      try {
        // Header, object and footer are read in the order save() writes them.
        WbdComponent.unprintHeader(fis);
        wbd = WbdComponent.unprintObject(fis);
        WbdComponent.unprintFotter(fis);
      } finally {
        fis.close();
      }
      loadSelected(wbd);
      postMessage("Opened file: \""+fileName+"\".");
    }
    catch (Exception e) {
      System.err.println(CL+".open("+fileName+"): "+e);
      e.printStackTrace();
      postMessage("Opening file \""+fileName+"\" failed: "+e);
    }
  }
}
