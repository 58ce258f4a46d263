/*
 * Holds an ordered list of child components that it paints, edits, groups and keeps in sync with
 * other clients. The list order is the stacking order: index 0 is painted first and the last
 * element is on top. handleEditEvent is the single entry point for user input. It passes events on
 * to a child being edited or created, turns mouse gestures into select, move and resize steps, and
 * turns key presses into the list operations (clone, delete, group, reorder, clipboard). Each
 * change is announced through postUpdate. getStateUpdate and updateState write and read matching
 * binary layouts, so a peer container can rebuild the same list from child ids.
 */
package tm.wbd;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Vector;

import tm.awt.Dialog2;
import tm.awt.PropertyPanel;
import tm.std.BinarySerializer;
import tm.std.IntRect;
import tm.std.IntVect;
import tm.std.ObjectFormatException;
import tm.std.TextualSerializer;
import tm.std.Utils;

/**
 * Child positions are kept relative to this container's origin, which is why grouping and
 * ungrouping translate the children they move.
 */
public class WbdContainer extends WbdComponent{
  private static final String CL = "WbdContainer";
  //{{{  variable declarations: properties
  Color fillColor = Color.gray;
  /**
   * Passed to setSiz in y, x order, so the height comes first.
   */
  public static final int DEFAULT_YSIZ = 756, DEFAULT_XSIZ = 1024;
  /**
   * A null fill colour makes paint skip the background fill.
   */
  public static final Color DEFAULT_COLOR = null;
  //}}}
  //{{{  variable declarations: components
  protected static final int MAX_COMPONENTS = 100;
  /**
   * Stacking-ordered children; the top of the visual stack is the highest index, which is why
   * selection scans run from the end.
   */
  protected Vector components = new Vector( 10, 10);
  //}}}
  //{{{  variable declarations: message strings
  static final String M_NOS = "No object selected!";
  static final String M_AHNE = "Action has no effect: ";
  //}}}
  //{{{  variable declarations: local state variables
  protected WbdComponent curCom;
  /**
   * Handle index returned by whichPoint at mouse-down; 0 means the body was grabbed, so the drag
   * moves instead of resizing.
   */
  private int curComPoint;
  /**
   * Chosen at mouse-down and read at drag and mouse-up, so one gesture never switches between
   * moving and resizing.
   */
  private boolean curComResizing;
  //}}}
  //{{{  variable declarations: local temporary variables
  private int mouseY, mouseX;
  //}}}
  //{{{  public WbdContainer()
  public WbdContainer(){
    // The size is set before the fill colour is cleared, so a new container is transparent at the
    // default size until setDefaultContainer values are applied by getDefaultContainer.
    super();
    setSiz(DEFAULT_YSIZ, DEFAULT_XSIZ);
    fillColor = DEFAULT_COLOR;
  }
  //}}}
  //{{{  public Object clone()
  public Object clone(){
    // Clones each child and adds it through add, so each cloned child gets the clone as its
    // parent.
    WbdContainer clone = (WbdContainer)super.clone();
    int nComponents = components.size();
    for(int i = 0; i < nComponents; ++i) clone.add((WbdComponent)(((WbdComponent)components.elementAt(i)).clone()));
    clone.fillColor = fillColor;
    return clone;
  }
  //}}}
  //{{{  properties (WbdComponent get)
  //{{{  public PropertyPanel getPropertyPanel()
  public PropertyPanel getPropertyPanel(){
    return new WbdContainerPropertyPanel();
  }
  //}}}
  //{{{  public int getComponentCount()
  public int getComponentCount(){
    return components.size();
  }
  //}}}
  //{{{  public WbdComponent getComponent(int index)
  public WbdComponent getComponent(int index){
    return (WbdComponent)components.elementAt(index);
  }
  //}}}
  //{{{  public WbdComponent[] getComponents()
  public WbdComponent[] getComponents(){
    int nComp = getComponentCount();
    // Returns null rather than an empty array when there are no children; ungroup replaces that
    // null with an empty array.
    if(nComp == 0) return null;
    WbdComponent[] components = new WbdComponent[nComp];
    for(int i = 0; i < nComp; ++i) components[i] = getComponent(i);
    return components;
  }
  //}}}
  //{{{  public WbdComponent getCurrentComponent()
  public WbdComponent getCurrentComponent(){
    return curCom;
  }
  //}}}
  //{{{  public WbdComponent getEditedComponent()
  public WbdComponent getEditedComponent(){
    // Recurses down the chain of edited children and returns the deepest one; when no child is
    // being edited, this container is the answer.
    if(curCom != null  &&  curCom.isEdited) return curCom.getEditedComponent();
    else return this;
  }
  //}}}
  //}}}
  //{{{  properties (WbdComponent set)
  //{{{  public void setAwtPeer(WbdCanvas awtPeer)
  public void setAwtPeer(WbdCanvas awtPeer){
    super.setAwtPeer(awtPeer);
    int nComponents = getComponentCount();
    // Passes on the peer as stored by the superclass call, so every child ends up with the same
    // canvas as this container.
    for(int i = nComponents - 1; i >= 0; --i) getComponent(i).setAwtPeer(this.awtPeer);
  }
  //}}}
  //{{{  public void setEdited(boolean isEdited)
  public void setEdited(boolean isEdited){
    super.setEdited(isEdited);
    // Entering edit mode re-marks the remembered current child as selected. Leaving it first ends
    // that child's own editing, then drops the focus and all selections.
    if(this.isEdited){
      if(curCom != null) curCom.isSelected = true;
    }else{
      if(curCom != null){
        curCom.setEdited(false);
        curCom = null;
      }
      deselectSelected();
    }
  }
  //}}}
  //}}}
  //{{{  public void resizeInternally(int oldXsiz, int oldYsiz, int newXsiz, int newYsiz)
  public void resizeInternally(int oldXsiz, int oldYsiz, int newXsiz, int newYsiz){
    // Scale factors follow the ratio of new to old size; for example, a width going from 1024 to
    // 512 gives 0.5.
    float factorX = (float)newXsiz / (float)oldXsiz;
    float factorY = (float)newYsiz / (float)oldYsiz;
    IntRect newBox = new IntRect(0, 0, newXsiz, newYsiz);
    for(int i = components.size() - 1; i >= 0; --i){
      WbdComponent component = (WbdComponent)components.elementAt(i);
      // Size-locked children keep their size and only have their position scaled. Others are
      // scaled and then clamped into the new bounds.
      if(component.hasSizeLocked){
        component.repositionByFactor(factorX, factorY);
      }else{
        component.resizeByFactor(factorX, factorY);
        component.boundByBox(newBox);
      }
    }
  }
  //}}}
  //{{{  public void add(WbdComponent component)
  public void add(WbdComponent component){
    component.parent = this;
    components.addElement(component);
  }
  //}}}
  //{{{  public boolean remove(WbdComponent component)
  public boolean remove(WbdComponent component){
    // Only clears the back link when this container owns the component, so a component already
    // moved elsewhere keeps its new parent.
    if(component.parent == this) component.parent = null;
    return components.removeElement(component);
  }
  //}}}
  //{{{  public int bringForward(WbdComponent component)
  public int bringForward(WbdComponent component){
    int index = components.indexOf(component);
    // Returns -1 when the component is already last (topmost). Otherwise it swaps the component
    // with its upper neighbour and returns the new index.
    if(index == components.size() - 1) return -1;
    WbdComponent neighbour = (WbdComponent)components.elementAt(++index);
    components.setElementAt(component, index);
    components.setElementAt(neighbour, index - 1);
    return index;
  }
  //}}}
  //{{{  public int sendBackward(WbdComponent component)
  public int sendBackward(WbdComponent component){
    int index = components.indexOf(component);
    // Mirror of bringForward: index 0 is the bottom, so -1 reports that there is nothing to swap
    // with.
    if(index == 0) return -1;
    WbdComponent neighbour = (WbdComponent)components.elementAt(--index);
    components.setElementAt(component, index);
    components.setElementAt(neighbour, index + 1);
    return index;
  }
  //}}}
  //{{{  public int ungroup(WbdContainer component)
  public int ungroup(WbdContainer component){
    int index = components.indexOf(component);
    if(index == -1) return -1;
    // the group's position, used to move the children into this container's space
    IntVect pos = component.getPos();
    WbdComponent[] compArray = component.getComponents();
    if(compArray == null) compArray = new WbdComponent[0]; // an empty group
    components.removeElement(component);
    // Each child is inserted at the same index in reverse order, so the original order is kept:
    // inserting C, then B, then A at index k leaves A, B, C at k..k+2, where the group used to be.
    for(int i = compArray.length - 1; i >= 0; --i){     // inserting in inverse order
      WbdComponent childComp = compArray[i];
      childComp.translate(pos);                         // into this container's space
      childComp.isSelected = true;                      // select all released components
      childComp.parent = this;
      components.insertElementAt(childComp, index);
    }
    // The container update is posted before the group's destroy, so receivers get the new child
    // list, with the released ids, before the group itself goes away.
    postUpdate(UPDATE_COMPONENTS);
    component.postUpdate(UPDATE_DESTROY);
    return compArray.length;
  }
  //}}}
  //{{{  public int select(IntRect box)
  public int select(IntRect box){
    WbdComponent component;
    int nSelected = 0;
    // Adds to the current selection without clearing it first; only children lying wholly inside
    // the box are marked.
    for(int i = getComponentCount() - 1; i >= 0; --i){
      component = getComponent(i);
      if(component.isContainedIn(box)){
        component.isSelected = true;
        ++nSelected;
      }
    }
    if(nSelected == 0) postMessage(M_NOS);
    else{
      // curCom is set only when exactly one child was newly marked, so a multi-selection leaves
      // the focus unchanged.
      if(nSelected == 1) curCom = getTopSelected();
      postMessageSelected("Selected", nSelected);
    }
    return nSelected;
  }
  //}}}
  //{{{  protected WbdComponent getTopSelected()
  protected WbdComponent getTopSelected(){
    WbdComponent top = null;
    // Scans from the top of the stack down, so the visually topmost selected child wins.
    for(int i = getComponentCount() - 1; i >= 0; --i){
      WbdComponent component = getComponent(i);
      if(component.isSelected){
        top = component;
        break;
      }
    }
    return top;
  }
  //}}}
  //{{{  private void postMessageSelected(String command, int nSelected, String notes)
  private void postMessageSelected(String command, int nSelected, String notes){
    // A zero count always yields the "no effect" message, whatever the command is.
    if(nSelected == 0) postMessage(M_AHNE+M_NOS);
    else{
      if(nSelected == 1){
        if(notes == null) postMessage(command+" 1 component.");
        else postMessage(command+" 1 component: "+notes+".");
      }else{
        if(notes == null) postMessage(command+' '+nSelected+" components.");
        else postMessage(command+' '+nSelected+" components: "+notes+".");
      }
    }
  }
  //}}}
  //{{{  private void postMessageSelected(String command, int nSelected)
  private void postMessageSelected(String command, int nSelected){
    postMessageSelected(command, nSelected, null);
  }
  //}}}
  //{{{  void deselectSelected()
  void deselectSelected(){
    for(int i = getComponentCount() - 1; i >= 0; --i) getComponent(i).isSelected = false;
  }
  //}}}
  //{{{  public void addSelected(WbdComponent component, IntVect pos)
  public void addSelected(WbdComponent component, IntVect pos){
    // Used for pasted and imported objects: the new child is centred on pos, joins the top of the
    // stack and becomes the only selection and the focus. Creation is announced for the child and
    // then for the list.
    deselectSelected();
    component.parent = null; // correction at 'add'
    component.setMid(pos);
    component.setAwtPeer(awtPeer);
    component.isSelected = true;
    component.setEdited(false);
    component.isBeingCreated = false;
    add(component);
    component.postUpdate(UPDATE_CREATE);
    postUpdate(UPDATE_COMPONENTS);
    curCom = component;
    postMessage("Added: "+curCom);
  }
  //}}}
  //{{{  public int removeSelected()
  public int removeSelected(){
    WbdComponent component;
    int nDeleted = 0;
    // Runs backwards so that removing index i does not shift the indices that are still to be
    // visited.
    for(int i = getComponentCount() - 1; i >= 0; --i){
      component = getComponent(i);
      if(component.isSelected){
        component.postUpdate(UPDATE_DESTROY);
        remove(component);
        ++nDeleted;
      }
    }
    if(nDeleted > 0) postUpdate(UPDATE_COMPONENTS);
    // Focus is cleared even when nothing was deleted.
    curCom = null;
    postMessageSelected("Deleted", nDeleted);
    return nDeleted;
  }
  //}}}
  //{{{  public int removeAllSelected()
  public int removeAllSelected(){
    WbdComponent component;
    int nDeleted = 0;
    // Removes every child, selected or not, announcing each destroy before the removal.
    for(int i = getComponentCount() - 1; i >= 0; --i){
      component = getComponent(i);
      component.postUpdate(UPDATE_DESTROY);
      remove(component);
      ++nDeleted;
    }
    if(nDeleted > 0) postUpdate(UPDATE_COMPONENTS);
    curCom = null;
    if(nDeleted > 0) postMessageSelected("Deleted", nDeleted);
    else postMessage(M_AHNE+"Container was empty!");
    return nDeleted;
  }
  //}}}
  //{{{  public int cloneSelected()
  public int cloneSelected(){
    WbdComponent component, clone;
    int nCloned = 0;
    // The loop bound is taken once at the start, so clones appended at the end are never visited
    // and cloned again.
    for(int i = getComponentCount() - 1; i >= 0; --i){
      component = getComponent(i);
      if(component.isSelected){
        // The original is deselected and the clone selected, so with a single clone getTopSelected
        // later returns the clone.
        component.isSelected = false;
        clone = (WbdComponent)component.clone();
        clone.isSelected = true;
        clone.setAwtPeer(awtPeer);
        clone.parent = this;
        // The 12,12 offset keeps the clone from lying exactly on top of its original.
        clone.translate(12,12);
        add(clone);
        ++nCloned;
        clone.postUpdate(UPDATE_CREATE);
      }
    }
    if(nCloned > 0) postUpdate(UPDATE_COMPONENTS);
    postMessageSelected("Cloned", nCloned);
    if(nCloned == 1) curCom = getTopSelected();
    return nCloned;
  }
  //}}}
  //{{{  public int groupSelected()
  public int groupSelected(){
    WbdComponent component;
    int nGrouped = 0, firstIndex = -1;
    WbdContainer container = new WbdContainer();
    container.parent = this;
    container.setAwtPeer(awtPeer);
    IntRect contBox = new IntRect();
    // The index only advances when nothing was removed, because remove shifts the next child down
    // into slot i.
    for(int i = 0; i < getComponentCount(); ){
      component = getComponent(i);
      if(component.isSelected){
        if(firstIndex == -1){ // first time
          firstIndex = i;
          // contBox starts as the first selected child's bounds and is widened by each later one,
          // ending as the union box of the group.
          contBox.set(component);
        }else contBox.sum(component);
        component.isSelected = false;
        container.add(component);
        remove(component);
        ++nGrouped;
      }else ++i;
    }
    if(nGrouped != 0){
      container.set(contBox);
      container.isSelected = true;
      IntVect contPos = contBox.getPos();
      // Negating the box position and translating each member by it makes the members relative to
      // the group; for example, a member at 50,70 in a group whose box starts at 40,60 ends at
      // 10,10.
      contPos.minus(); // contPos*=-1
      for(int i = container.getComponentCount() - 1; i >= 0; --i) container.getComponent(i).translate(contPos);
      // The group takes the slot of its lowest member, so it sits where the bottom-most grouped
      // child was in the stack.
      components.insertElementAt(container, firstIndex);
      container.postUpdate(UPDATE_CREATE);
      postUpdate(UPDATE_COMPONENTS);
      curCom = container;
    }
    postMessageSelected("Grouped", nGrouped, "layer "+firstIndex);
    return nGrouped;
  }
  //}}}
  //{{{  public int ungroupSelected()
  public int ungroupSelected(){
    int nUngrouped = 0, nReleased = 0;
    for(int i = getComponentCount() - 1; i >= 0; --i){
      WbdComponent component = getComponent(i);
      // Ungrouping index i inserts the released children at i, at or above the slots still to be
      // visited, so the downward scan never meets them.
      if((component.isSelected) && (component instanceof WbdContainer)){
        nReleased += ungroup((WbdContainer)component);
        ++nUngrouped;
        postUpdate(UPDATE_COMPONENTS);
        component.postUpdate(UPDATE_DESTROY);
      }
    }
    curCom = null;
    postMessageSelected("Ungrouped", nUngrouped, "released "+nReleased+" components");
    return nUngrouped;
  }
  //}}}
  //{{{  public int bringForwardSelected()
  public int bringForwardSelected(){
    WbdComponent selected;
    int i = 0, nBrought = 0, nc = getComponentCount() - 1, pos = -1;
    // Scans from the top down; each swap moves a child into a slot that has already been visited,
    // so no child is moved twice in one call.
    for(i = nc; i >= 0; --i){
      selected = getComponent(i);
      if(selected.isSelected){
        // If the topmost child is selected, nothing is moved at all. On an empty list the loop
        // never runs and i stays at -1, equal to nc, which also gives the "already at the top"
        // message.
        if(i == nc) break;
        bringForward(selected);
        // Reports a 1-based layer for the highest moved child; for example, a child at index 2
        // moves to index 3, which is reported as layer 4.
        if(pos == -1) pos = i + 2;
        ++nBrought;
      }
    }
    if(nBrought > 0) postUpdate(UPDATE_COMPONENTS);
    if(i == nc) postMessage("Bring forward: object already at the top.");
    else postMessageSelected("Brought forward", nBrought, "layer "+pos);
    return nBrought;
  }
  //}}}
  //{{{  public int sendBackwardSelected()
  public int sendBackwardSelected(){
    WbdComponent selected;
    int i = 0, nSent = 0, nc = getComponentCount(), pos = -1;
    // Mirror of bringForwardSelected, scanning upward from the bottom. A selected child at index 0
    // stops the whole operation, and the reported layer i is the 1-based layer after moving down
    // from index i.
    for(i = 0; i < nc; ++i){
      selected = getComponent(i);
      if(selected.isSelected){
        if(i == 0) break;
        sendBackward(selected);
        if(pos == -1) pos = i;
        ++nSent;
      }
    }
    if(nSent > 0) postUpdate(UPDATE_COMPONENTS);
    if(i == 0) postMessage("Send backward: object already at the bottom.");
    else postMessageSelected("Sent backward", nSent, "layer "+pos);
    return nSent;
  }
  //}}}
  //{{{  public void copyToClipboardSelected()
  public void copyToClipboardSelected(){
    WbdComponent selectedComponent = getTopSelected();
    if(selectedComponent == null) postMessage(M_NOS);
    else{
      WbdComponent.putToClipboard(selectedComponent);
      postMessage("Copied to clipboard: "+selectedComponent);
    }
  }
  //}}}
  //{{{  public void pasteFromClipboardSelected()
  public void pasteFromClipboardSelected(){
    // The clipboard is shared through static methods of WbdComponent; a pasted component is
    // centred on this container's midpoint.
    WbdComponent component = WbdComponent.getFromClipboard();
    if(component == null) postMessage("Clipboard empty!");
    else addSelected(component, getMid());
  }
  //}}}
  //{{{  public void createSelected(WbdComponent component)
  public void createSelected(WbdComponent component){
    // Starts an interactive creation: the child is placed at the origin with isBeingCreated set.
    // Later events go to handleChildCreateEvent until the child reports that it is finished.
    deselectSelected();
    curCom = component;
    curCom.parent = null;                   // correction at 'add'
    curCom.setPos(0,0);                     // for drawing creation
    curCom.setAwtPeer(awtPeer);
    curCom.isSelected = true;
    curCom.setEdited(false);
    curCom.isBeingCreated = true;
    add(curCom);
    setMousePainting(false);
    postMessage("Creating object.");
  }
  //}}}
  //{{{  private boolean handleChildCreateEvent(Event ev, WbdComponent component)
  private boolean handleChildCreateEvent(Event ev, WbdComponent component){
    // Shifts the event into the child's coordinates for the call and shifts it back afterwards,
    // because the same Event object is still used by the caller.
    IntRect oldBounds = new IntRect(component);
    ev.translate(-oldBounds.xpos, -oldBounds.ypos);
    // A true result ends creation; only then is the creation announced to other clients. Until
    // then, only the union of the old and new bounds is repainted.
    if(component.handleCreateEvent(ev)){
      component.isBeingCreated = false;
      // create it for all clients so far connected
      curCom.postUpdate(UPDATE_CREATE);
      // may change container's size
      postUpdate(UPDATE_COMPONENTS);
    }else{
      IntRect refreshBox = new IntRect(oldBounds);
      refreshBox.sum(component);
      repaintSelected(refreshBox);
    }
    postMessage(component);
    ev.translate(oldBounds.xpos, oldBounds.ypos);
    return true;
  }
  //}}}
  //{{{  private boolean handleChildEditEvent(Event ev, WbdComponent component)
  private boolean handleChildEditEvent(Event ev, WbdComponent component){
    IntRect oldBounds = new IntRect(component);
    ev.translate(-oldBounds.xpos, -oldBounds.ypos);
    component.handleEditEvent(ev);
    // The repaint is limited to the union of the old and new bounds, and is skipped when the edit
    // left the child's bounds unchanged.
    if(component.ysiz != oldBounds.ysiz  ||  component.xsiz != oldBounds.xsiz  ||  component.ypos != oldBounds.ypos  ||  component.xpos != oldBounds.xpos){
      IntRect refreshBox = new IntRect(oldBounds);
      refreshBox.sum(component);
      repaintSelected(refreshBox);
    }
    ev.translate(oldBounds.xpos, oldBounds.ypos);
    return true;
  }
  //}}}
  //{{{  boolean dragged = false;
  boolean dragged = false;
//}}}
  //{{{  public boolean handleEditEvent(Event ev)
  public boolean handleEditEvent(Event ev){
    // Dispatch order matters: a child in edit mode gets the events first, then a child being
    // created, and only then does this container handle mouse and key input itself.
    if(curCom != null  &&  curCom.isEdited){  // child component is being edited
      handleChildEditEvent(ev, curCom);
    }else if(curCom != null  &&  curCom.isBeingCreated){  // child component is being created
      handleChildCreateEvent(ev, curCom);
    //{{{  if(ev.id == Event.MOUSE_DOWN)
    }else if(ev.id == Event.MOUSE_DOWN){
      // A double click opens the property editor for the child already focused, before the click
      // point is used to re-pick a child.
      if((ev.clickCount == 2) && (curCom != null)) WbdComponent.editProperties(curCom);
      mouseY = ev.y;
      mouseX = ev.x;
      //if no component selected
      if(curCom == null){
        deselectSelected();
        curCom = getComponentAt(mouseY, mouseX);
        // getComponentAt returns the container itself when no child is hit; this is turned into
        // "no focus".
        if(curCom == this) curCom = null;
        if(curCom != null){
          curCom.isSelected = true;
          curComPoint = 0;
          curComResizing = false;
        }
      //if a component selected
      }else{
        //if point is not on a selection point of the current component
        if((curComPoint = curCom.whichPoint(new IntVect(mouseY,mouseX)))==-1){
          deselectSelected();
          curCom = getComponentAt(mouseY, mouseX);
          if(curCom == this) curCom = null;
          if(curCom != null){
            curCom.isSelected = true;
            curComPoint = 0;
            curComResizing = false;
          }
        }else if(curCom.hasSizeLocked||(curComPoint == 0)) curComResizing = false;
        else curComResizing = true;
      }
      //update, post message and paint
      if(curCom != null){
        // keep the offset between the component's position and the mouse
        mouseY = curCom.ypos - mouseY;
        mouseX = curCom.xpos - mouseX;
        // With a child picked, the rubber-band rectangle is turned off. With none picked it is
        // turned on, so the drag draws a selection box.
        setMousePainting(false);
        postMessage(curCom);
      }else{
        setMousePainting(true);
        postMessage("No object at: "+new IntVect(ev.y, ev.x));
      }
      repaintSelected();
    //}}}
    //{{{  }else if(ev.id == Event.MOUSE_DRAG){
    }else if(ev.id == Event.MOUSE_DRAG){
      if(curCom != null){
        // The old bounds are joined with the new ones so that the area the child left is repainted
        // as well.
        IntRect oldBox = new IntRect(curCom);
        if(curComResizing) curCom.resizeToPoint(curComPoint, new IntVect(ev.y, ev.x));
        else curCom.setPos(mouseY + ev.y, mouseX + ev.x);
        oldBox.sum(curCom);
        repaintSelected(oldBox);
        postMessage(curCom);
        dragged = true;
      }else{
        postMessage("Selection: "+getMouseDrag());
      }
    }
    //}}}
    //{{{  else if(ev.id == Event.MOUSE_UP){
    else if(ev.id == Event.MOUSE_UP){
      setMousePainting(false);
      if(curCom == null){
        // With no focused child, the drag ends as a rubber-band selection over the dragged box.
        IntRect box = getMouseDrag();
        if(box != null) select(box);
      }else{
        if(dragged){
          // The update type follows the gesture chosen at mouse-down: a resize sends the size, a
          // move sends only the position.
          if(curComResizing) curCom.postUpdate(UPDATE_SIZ);
          else curCom.postUpdate(UPDATE_POS);
        }
      }
      dragged = false;
    //}}}
    //{{{  }else{
    }else{
      // Superclass handling runs first; only events it does not consume reach the dialog actions
      // and the key bindings below.
      if(super.handleEditEvent(ev)) return true;
      else if(ev.id == Event.ACTION_EVENT){
        if((ev.target == newObjectPanel)  &&  (ev.arg instanceof WbdComponent)){
          createSelected((WbdComponent)(ev.arg));
          newObjectDialog.hide();
        }else if((ev.target == importObjectPanel)  &&  (ev.arg instanceof WbdComponent)){
          WbdComponent component = (WbdComponent)(ev.arg);
          addSelected(component, getMid());
          repaintSelected(component);
          importObjectDialog.hide();
        }
      }else if(ev.id == Event.KEY_PRESS){
        if(ev.key == 'n'){
          // The dialogs and their panels are static, so they are created once and shared by every
          // container; setWbdComponent retargets the panel to this container each time it is
          // shown.
          if(newObjectDialog == null){
            newObjectDialog = new Dialog2(awtPeer, true);
            newObjectDialog.setTitle("Create new object:");
            newObjectDialog.setLayout(new BorderLayout());
            newObjectPanel = new NewObjectPanel(WbdComponent.iconPath);
            newObjectDialog.add("Center", newObjectPanel);
            newObjectDialog.pack();
          }
          newObjectPanel.setWbdComponent(this);
          newObjectDialog.show();
        }else if(ev.key == 'i'){
          if(importObjectDialog == null){
            importObjectDialog = new Dialog2(awtPeer , true);
            importObjectDialog.setTitle("Import object:");
            importObjectDialog.setLayout(new BorderLayout());
            importObjectPanel = new ImportObjectPanel();
            importObjectDialog.add("Center", importObjectPanel);
            importObjectDialog.pack();
            // The location field reports no width of its own, so the dialog is given one.
            importObjectDialog.resize(600, importObjectDialog.size().height);
          }
          importObjectPanel.setWbdComponent(this);
          importObjectDialog.show();
        }else if(ev.key == 'c'){
          if(cloneSelected() > 0) repaintSelected();
        }else if((ev.key == 'd') || ((ev.key == Event.DELETE) && (ev.modifiers == 0))){
          if(removeSelected() > 0) repaintSelected();
        }else if(ev.key == 'D'){
          if(removeAllSelected() > 0) repaintSelected();
        }else if(ev.key == 'e'){
          if(curCom != null) WbdComponent.editProperties(curCom);
        }else if(ev.key == 'l'){
          if(bringForwardSelected() > 0) repaintSelected();
        }else if(ev.key == 'L'){
          if(sendBackwardSelected() > 0) repaintSelected();
        }else if(ev.key == 'g'){
          if(groupSelected() > 0) repaintSelected();
        }else if(ev.key == 'G'){
          if(ungroupSelected() > 0) repaintSelected();
        }else if(ev.key == 'm') copyToClipboardSelected();
        else if(ev.key == 'M') pasteFromClipboardSelected();
        else if(ev.key == 'p') awtPeer.loadSelected(getDefaultContainer());
        else if(ev.key == 's') wbdPanel.showFileDialog(WbdPanel.FORMAT_SAVE);
        else if(ev.key == 'o') wbdPanel.showFileDialog(WbdPanel.FORMAT_OPEN);
        else if(handleTabEvent(ev)) repaintSelected();
      }
    }
    //}}}
    return true;
  }
  //}}}
  //{{{  default container configuration
  public static WbdPanel wbdPanel = null;
  private static Color defaultColor = new Color(210,210,220);
  private static int defaultYSiz = 480;
  private static int defaultXSiz = 640;
  //}}}
  //{{{  public static void setDefaultContainer(Color defColor, int defYSiz, int defXSiz)
  public static void setDefaultContainer(Color defColor, int defYSiz, int defXSiz){
    // Only affects containers made later by getDefaultContainer; existing containers keep their
    // colour and size.
    defaultColor = defColor;
    defaultYSiz = defYSiz;
    defaultXSiz = defXSiz;
  }
  //}}}
  //{{{  public static WbdContainer getDefaultContainer()
  public static WbdContainer getDefaultContainer(){
    WbdContainer container = new WbdContainer();
    container.fillColor = defaultColor;
    container.setSiz(defaultYSiz, defaultXSiz);
    return container;
  }
  //}}}
  //{{{  control panels
  private static Dialog2 newObjectDialog = null;
  private static Dialog2 importObjectDialog = null;
  private static WbdControlPanel newObjectPanel;
  private static WbdControlPanel importObjectPanel;
  //}}}
  //{{{  protected boolean handleTabEvent(Event ev)
  protected boolean handleTabEvent(Event ev){
    // allow only valid events
    if((ev.id != Event.KEY_PRESS) && (ev.id != Event.KEY_RELEASE)) return false;
    // only TAB and SPACE keys
    if((ev.key != Event.TAB) && (ev.key != ' ')) return false;
    // only allow no modifiers, SHIFT or CTRL
    if((ev.modifiers != 0) && (ev.modifiers != Event.SHIFT_MASK) && (ev.modifiers != Event.CTRL_MASK)) return false;
    // The matching key release is consumed so it is not handled a second time elsewhere.
    if(ev.id == Event.KEY_RELEASE) return true;
    // TAB moves the selection through the components
    if(ev.key==Event.TAB){
      int noc = getComponentCount();
        // SHIFT+TAB: previous component
      if(ev.shiftDown()){
        if(curCom == null){
          deselectSelected();
          if(noc > 0){
            curCom = (WbdComponent)getComponent(noc - 1);
            curCom.isSelected = true;
          }
        }else{
          curCom.isSelected = false;
          int index = components.indexOf(curCom);
          if(index == 0) curCom = null;
          else{
            curCom = getComponent(index - 1);
            curCom.isSelected = true;
          }
        }
        // TAB: next component
      }else{
        // TAB walks up the stack from index 0; stepping past the last child clears the focus,
        // giving a cycle of one step more than the number of children.
        if(curCom == null){
          deselectSelected();
          if(noc > 0){
            curCom = (WbdComponent)getComponent(0);
            curCom.isSelected = true;
          }
        }else{
          curCom.isSelected = false;
          int index = components.indexOf(curCom);
          if(index == noc - 1) curCom = null;
          else{
            curCom = getComponent(index + 1);
            curCom.isSelected = true;
          }
        }
      }
      // The status line shows the newly focused child, or this container when the cycle reaches
      // the "no focus" step.
      if(curCom != null) curCom.postMessage();
      else postMessage();
      return true;
    }else if(ev.modifiers == Event.CTRL_MASK){  // CTRL+SPACE: edit properties
      if(curCom == null) WbdComponent.editProperties(this);
      else WbdComponent.editProperties(curCom);
      return true;
    }else if(ev.modifiers == 0){  // SPACE: start editing the current component
      if(curCom == null){
        postMessage(M_NOS);
        // Returns false when nothing is focused, so the caller skips the repaint.
        return false;
      }
      postMessage("Editing "+curCom);
      curCom.setEdited(true);
      return true;
    }else{  // SHIFT+SPACE: consumed without action
      return true;
    }
  }
  //}}}
  //{{{  public void paint(Graphics g)
  public void paint(Graphics g){
    // Children are painted in list order over the optional background, so higher indices cover
    // lower ones.
    if(fillColor!=null){
      g.setColor(fillColor);
      g.fillRect(0, 0, xsiz, ysiz);
    }
    Rectangle clipRect = g.getClipRect();
    for(int i = 0; i < components.size(); ++i){
      WbdComponent component = (WbdComponent)components.elementAt(i);
      // Children outside the graphics clip are skipped entirely.
      if(component.intersects(clipRect)){
        if(component.isEdited){
          component.paintEdition(g);
          Graphics g2 = g.create();
          g2.translate(component.xpos, component.ypos);
          // An edited child gets a clip running from 3 pixels before its bounds to 4 pixels past
          // its size, unlike the exact bounds used for children that are not being edited.
          g2.clipRect(-3, -3, component.xsiz + 7, component.ysiz + 7);
          component.paint(g2);
          g2.dispose();
        }else{
          Graphics g2 = g.create(component.xpos, component.ypos, component.xsiz, component.ysiz);
          component.paint(g2);
          g2.dispose();
          // Selection points are drawn on the container's graphics rather than the child's clipped
          // copy, so they are not cut off at the child's edges.
          if(component.isSelected) component.paintSelectionPoints(g);
        }
      }
    }
  }
  //}}}
  //{{{  public void print(PrintStream ps, int indent)
  public void print(PrintStream ps, int indent) throws IOException{
    // Text layout: fill colour, size-lock flag and child count on one line, then each child
    // indented two more spaces; unprint reads the fields in this same order.
    TextualSerializer.printColor(fillColor, ps);
    TextualSerializer.printBoolean(hasSizeLocked, ps);
    int cp = components.size();
    TextualSerializer.printInt(cp, ps);
    TextualSerializer.printLn(ps);
    WbdComponent comp = null;
    indent += 2;
    for(int i = 0; i < cp; ++i){
      comp = (WbdComponent)components.elementAt(i);
      WbdComponent.printObject(comp, ps, indent);
      if(i < cp - 1) TextualSerializer.printLn(ps);
    }
  }
  //}}}
  //{{{  public void unprint(InputStream is) throws IOException, ObjectFormatException, ClassNotFoundException
  public void unprint(InputStream is) throws IOException, ObjectFormatException, ClassNotFoundException{
    fillColor = TextualSerializer.unprintColor(is);
    hasSizeLocked = TextualSerializer.unprintBoolean(is);
    int cp = TextualSerializer.unprintInt(is);
    TextualSerializer.unprintLn(is);
    // Children are added as they are read, after any existing children, so the result depends on
    // the container being empty beforehand.
    for(int i = 0; i < cp; ++i) add(WbdComponent.unprintObject(is));
  }
  //}}}
  //{{{  public void postUpdate(int updateType)
  public void postUpdate(int updateType){
    // For creation, children announce themselves before the container. This matters because the
    // container's initial state lists child ids, which updateState looks up with findObject; an id
    // not yet known is reported and skipped.
    if(updateType==UPDATE_CREATE){
      // For UPDATE_CREATE each child posts its own update first, and the container posts
      // afterwards.
      for(int i = 0; i < components.size(); ++i) (((WbdComponent)components.elementAt(i))).postUpdate(updateType);
    }
    super.postUpdate(updateType);
  }
  //}}}
  //{{{  public void getStateUpdate(int updateType, DataOutputStream dos) throws IOException
  public void getStateUpdate(int updateType, DataOutputStream dos) throws IOException{
    int sc;
    WbdComponent comp;
    switch(updateType){
      case UPDATE_INIT:
        // All coordinates and sizes go out as 16-bit shorts and are read back with readShort, so
        // only values from -32768 to 32767 survive the round trip; for example, 40000 comes back
        // as -25536.
        dos.writeShort(ypos);
        dos.writeShort(xpos);
        dos.writeShort(ysiz);
        dos.writeShort(xsiz);
        BinarySerializer.writeColor(fillColor, dos);
        dos.writeBoolean(hasSizeLocked);
        sc = components.size();
        dos.writeShort(sc);
        // INIT sends only child ids, with no positions, because the children carry their own
        // state.
        for(int i = 0; i < sc; ++i) dos.writeLong(((WbdComponent)components.elementAt(i)).getId());
        break;
      case UPDATE_POS:
        dos.writeShort(ypos);
        dos.writeShort(xpos);
        break;
      case UPDATE_SIZ:
        // SIZ writes size before position; updateState reads the fields in the same order.
        dos.writeShort(ysiz);
        dos.writeShort(xsiz);
        dos.writeShort(ypos);
        dos.writeShort(xpos);
        break;
      case UPDATE_COMPONENTS:
        sc = components.size();
        dos.writeShort(sc);
        for(int i = 0; i < sc; ++i){
          // COMPONENTS sends the full stacking order with each child's position, so a receiver can
          // rebuild the list order and positions in one message.
          comp = (WbdComponent)components.elementAt(i);
          dos.writeLong(comp.getId());
          dos.writeShort(comp.ypos);
          dos.writeShort(comp.xpos);
        }
        break;
      case UPDATE_EDIT:
        dos.writeShort(ypos);
        dos.writeShort(xpos);
        dos.writeShort(ysiz);
        dos.writeShort(xsiz);
        BinarySerializer.writeColor(fillColor, dos);
        dos.writeBoolean(hasSizeLocked);
        break;
      case UPDATE_FILL_COLOR:
        BinarySerializer.writeColor(fillColor, dos);
        break;
      case UPDATE_SIZE_LOCKED:
        dos.writeBoolean(hasSizeLocked);
        break;
    }
  }
  //}}}
  //{{{  public void updateState(int updateType, DataInputStream dis) throws IOException, ObjectFormatException
  public void updateState(int updateType, DataInputStream dis) throws IOException, ObjectFormatException{
    // old bounds, repainted together with the new ones
    IntRect box = new IntRect(this);
    switch(updateType){
      case UPDATE_INIT:{
        ypos = (int)dis.readShort();
        xpos = (int)dis.readShort();
        ysiz = (int)dis.readShort();
        xsiz = (int)dis.readShort();
        fillColor = BinarySerializer.readColor(dis);
        hasSizeLocked = dis.readBoolean();
        WbdComponent comp;
        // The list is rebuilt from the received ids, so the received order replaces the local
        // stacking order. Ids that findObject cannot resolve are dropped after a console line.
        components.removeAllElements();
        long id;
        int childCount = (int)dis.readShort();
        for(int i = 0; i < childCount; ++i){
          id = dis.readLong();
          comp = (WbdComponent)findObject(id);
          if(comp == null) System.out.println( CL + ".updateState(): id=" + id + " no such object");
          else{
            comp.setAwtPeer(this.awtPeer);
            add(comp);
          }
        }
        box.sum(this);
        // Posts a WINDOW_MOVED event on the canvas with this container as target and argument
        // after an INIT has changed its bounds.
        postAwtEvent(new Event(this, 0L, Event.WINDOW_MOVED, 0, 0, 0, 47, this));
      }break;
      case UPDATE_POS:{
        ypos = (int)dis.readShort();
        xpos = (int)dis.readShort();
        box.sum(this);
      }break;
      case UPDATE_SIZ:{
        // The reads mirror getStateUpdate case UPDATE_SIZ: size first, then position. The size is
        // applied through resize before the position fields are overwritten.
        int  newYsiz = (int)dis.readShort();
        int  newXsiz = (int)dis.readShort();
        resize(newYsiz, newXsiz);
        ypos = (int)dis.readShort();
        xpos = (int)dis.readShort();
        box.sum(this);
      }break;
      case UPDATE_COMPONENTS:{
        WbdComponent comp;
        // Same rebuild as INIT, but each child's position is overwritten with the received one
        // before the child is re-added.
        components.removeAllElements();
        long id;
        int newYpos;
        int newXpos;
        int childCount = (int)dis.readShort();
        for(int i = 0; i < childCount; ++i){
          id = dis.readLong();
          newYpos = (int)dis.readShort();
          newXpos = (int)dis.readShort();
          comp = (WbdComponent)findObject(id);
          if(comp == null) System.out.println( CL + ".updateState(): id=" + id + " no such object");
          else{
            comp.ypos = newYpos;
            comp.xpos = newXpos;
            comp.setAwtPeer(this.awtPeer);
            add(comp);
          }
        }
      }break;

      case UPDATE_EDIT:{
        ypos = (int)dis.readShort();
        xpos = (int)dis.readShort();
        int  newYsiz = (int)dis.readShort();
        // In EDIT, position is read before size, unlike SIZ; this matches the EDIT layout written
        // by getStateUpdate.
        resize(newYsiz, xsiz = (int)dis.readShort());
        fillColor = BinarySerializer.readColor(dis);
        hasSizeLocked = dis.readBoolean();
        box.sum(this);
      }break;
      case UPDATE_FILL_COLOR:fillColor = BinarySerializer.readColor(dis); break;
      case UPDATE_SIZE_LOCKED:hasSizeLocked = dis.readBoolean(); break;
    }
    // The combined old and new box is shifted by the negated new position before the repaint.
    box.translate(-ypos, -xpos);
    repaintSelected(box);
  }
  //}}}
  //{{{  public void list(PrintStream ps, int indent)
  public void list(PrintStream ps, int indent){
    Utils.list(components, ps, indent);
  }
  //}}}
  //{{{  public String toString()
  public String toString(){
    int ncp = components.size();
    return new String( CL + IntRect.toString(this) + ncp + "components");
  }
  //}}}
  //{{{  public static WbdContainer fromComponent(WbdComponent component)
  public static WbdContainer fromComponent(WbdComponent component){
    WbdContainer dest;
    if(component instanceof WbdContainer) dest = (WbdContainer)component;
    else{
      dest = new WbdContainer();
      // A lone component is wrapped in a new container that starts as a 1x1 box at the origin. The
      // component is moved to 0,0, and the box is widened to cover it before the component is
      // added as the only child.
      dest.set(0, 0, 1, 1);
      component.setPos(0, 0);
      dest.sum(component);
      dest.add(component);
    }
    return dest;
  }
  //}}}
}
