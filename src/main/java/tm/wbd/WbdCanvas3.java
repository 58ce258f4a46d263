/*
 * Keeps a base whiteboard and two extra layers painted over it, one editable per peer: a master
 * edits the second layer, a slave edits the third, and only a slave paints the third. Every load
 * path funnels into the three-argument load, which sizes both layers to the base and picks the
 * active root from the master flag. Peer state carries the base and second-layer ids only, while
 * save and open store all three roots in one fixed order.
 */
package tm.wbd;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import netscape.security.PrivilegeManager;

import tm.ncp.Updatable;

public class WbdCanvas3 extends WbdCanvas
{
  private static final String CL = "WbdCanvas3";

  /**
   * Additional layers painted over the base component.
   */
  protected WbdComponent wbd2, wbd3;

  /**
   * Only the base and second-layer ids are sent, so a peer receiving them builds a new empty third
   * layer; the pointing mode written by the parent is not sent here. Requires a prior load, since
   * both roots are dereferenced.
   */
  public void getStateUpdate(int state, DataOutputStream dos) throws IOException
  {
    switch(state){
    case UPDATE_INIT:
      dos.writeLong(wbdBase.getId());
      dos.writeLong(wbd2.getId()); 
      break;
    default: break;    
    }
  }

  public void updateState(int state, DataInputStream dis) throws IOException
  {
    switch(state){
    case UPDATE_INIT:
      // Ids are read in the order getStateUpdate wrote them, base first.
      Updatable one = findObject(dis.readLong());
      Updatable two = findObject(dis.readLong());
      // If either id is unknown to the synchronizer, nothing is loaded and the current content
      // stays.
      if( one == null || two == null)
        System.err.println(CL + ".updateState(): no such object"); 
      else load((WbdContainer)one, (WbdContainer)two, new WbdContainer());
      break;
    default: break;
    }
  }

  public void load(WbdContainer one, WbdContainer two, WbdContainer three)
  {
    System.out.println(CL+".load("+one+","+two+","+three+")");
    // The parent load sets the canvas size from the base and makes the base the active root; the
    // assignments below then override the active root.
    super.load(one);
    wbd2 = two;
    // Layers take the base size so they cover the whole canvas.
    wbd2.setSiz(wbdBase.getSiz());
    wbd2.setAwtPeer(this);
    wbd3 = three;
    wbd3.setSiz(wbdBase.getSiz());
    wbd3.setAwtPeer(this);
    // Same master/slave choice as setMaster, so both paths agree on which layer is edited.
    if(isMaster){
      wbd2.setEdited(true);
      wbd3.setEdited(false);
      wbdActive = wbd2;
    } else {
      wbd2.setEdited(false);
      wbd3.setEdited(true);
      wbdActive = wbd3;
    }
    offRepaint(getSiz());
  }

  /**
   * Loads the given base component together with two new empty layers.
   */
  public void load(WbdContainer obj)
  {
    // The parent's load(WbdComponent) and its reload on a marked WINDOW_MOVED event dispatch here,
    // so those paths replace both layers with new empty ones.
    load(obj, new WbdContainer(), new WbdContainer());
  }

  /**
   * Loads the three containers and posts the state updates.
   */
  public void loadSelected(WbdContainer o1, WbdContainer o2, WbdContainer o3)
  {
    load(o1, o2, o3);
    postUpdate(UPDATE_DESTROY_ALL);
    wbdBase.postUpdate(UPDATE_CREATE);
    wbd2.postUpdate(UPDATE_CREATE);
    wbd3.postUpdate(UPDATE_CREATE);
    postUpdate(UPDATE_INIT);
  }

  /**
   * Loads the object and posts the state updates.
   */
  public void loadSelected(WbdComponent obj)
  {
    // Goes through the parent's load(WbdComponent), which reaches the one-argument override above,
    // so the layers are fresh and empty before their CREATE updates are posted.
    load(obj);
    postUpdate(UPDATE_DESTROY_ALL);
    wbdBase.postUpdate(UPDATE_CREATE);
    wbd2.postUpdate(UPDATE_CREATE);
    wbd3.postUpdate(UPDATE_CREATE);
    postUpdate(UPDATE_INIT);
  }

  /**
   * Sets the receiver to be master or slave.
   * It is used by Whiteboard set to determine
   * which of its currently loaded whiteboards is to be editable. 
   */
  public void setMaster(boolean is)
  {
    // Must be called after a load, because both layers are dereferenced.
    super.setMaster(is);
    if(isMaster) {
      wbd2.setEdited(true);
      wbd3.setEdited(false);
      wbdActive = wbd2;
    }
    else
      {
        wbd2.setEdited(false);
        wbd3.setEdited(true);
        wbdActive = wbd3;
      }
    offRepaint(getSiz());
  }

  public void paintSpecific(Graphics g)
  {
    // Clears only the clip area, then paints in stacking order: base, second layer, and the third
    // layer only on a slave.
    Rectangle r = g.getClipRect();
    g.clearRect(r.x, r.y, r.width, r.height);
    if(wbdBase != null){
      wbdBase.paint(g);
      wbd2.paint(g);
      if(!isMaster) wbd3.paint(g);
    }
  }

  public String toString()
  {
    return new String(CL+
                      "["+
                      super.toString()+                      
                      ",wbd2="+wbd2+
                      ",wbd3="+wbd3+
                      "]");
  }

  /** 
   * Saves the whiteboard (3 basis root components) 
   * with the current path. The path is given by "automaticSaveDir" variable.
   */
  public void save(String fname)
  {
    PrivilegeManager.enablePrivilege("UniversalFileWrite");
    String aFileName = new String(automaticSaveDir+fname);
    System.out.println(CL+".save("+aFileName+")");
    try {
      postMessage("Saving file: \""+aFileName+"\" ...");
      FileOutputStream fos = new FileOutputStream(aFileName);
      try {
        PrintStream ps = new PrintStream(fos);
        // The order base, separator, layer two, separator, layer three must match the unprint
        // sequence in open.
        WbdComponent.printHeader(ps);
        WbdComponent.printObject(wbdBase, ps);
        WbdComponent.printSeparator(ps);
        WbdComponent.printObject(wbd2, ps);
        WbdComponent.printSeparator(ps);
        WbdComponent.printObject(wbd3, ps);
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
      WbdComponent one, two, three;
      try {
        WbdComponent.unprintHeader(fis);
        one = WbdComponent.unprintObject(fis);
        WbdComponent.unprintSeparator(fis);
        two = WbdComponent.unprintObject(fis);
        WbdComponent.unprintSeparator(fis);
        three = WbdComponent.unprintObject(fis);
        WbdComponent.unprintFotter(fis);
      } finally {
        fis.close();
      }

      // A root that is not a WbdContainer throws ClassCastException here, which the catch below
      // reports as a failed open.
      loadSelected((WbdContainer)one, (WbdContainer)two, (WbdContainer)three);

      postMessage("Opened file: \""+fileName+"\".");
      postUpdate(UPDATE_DESTROY_ALL);
      wbdBase.postUpdate(UPDATE_CREATE);
      wbd2.postUpdate(UPDATE_CREATE);
      postUpdate(UPDATE_INIT);
    }
    catch (Exception e) {
      System.err.println(CL+".open("+fileName+"): "+e);
      e.printStackTrace();
      postMessage("Opening file \""+fileName+"\" failed: "+e);
    }
  }
}
