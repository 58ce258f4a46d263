/*
 * Control panel for creating whiteboard objects by class name. An optional row of ten icon
 * buttons, built from image files under iconPath, maps each button's name to a fully qualified
 * class name and fires it into an ObjectText field. The field's action event is then passed up to
 * the parent with this panel as its target. setText and triggerAction let callers fill or fire the
 * field directly.
 */
package tm.wbd;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Panel;

import tm.awt.Button2;
import tm.awt.IconButton;
import tm.awt.ObjectText;

public class NewObjectPanel extends WbdControlPanel {
  private static final String CL="NewObjectPanel";
  private ObjectText classText;

  public NewObjectPanel(String iconPath) {
    setLayout(new BorderLayout());
    
    // With a null iconPath no buttons are built and only the class field appears. The dots printed
    // between icons show loading progress on standard output.
    if (iconPath!=null) {
      Container p=new Panel();
      // One row of ten columns with no gaps, one column per icon.
      p.setLayout(new GridLayout(1,10,0,0));
      System.out.print(CL+".<init>(): reading icons ");
      System.out.flush();
      p.add(new IconButton("Rect","(Rounded)Rectangle",iconPath+"rect.gif"));
      System.out.print(".");
      System.out.flush();
      p.add(new IconButton("Arrow","LineSection/Arrow",iconPath+"arrow.gif"));
      System.out.print(".");
      System.out.flush();
      p.add(new IconButton("Oval","Oval",iconPath+"oval.gif"));
      System.out.print(".");
      System.out.flush();
      p.add(new IconButton("Free","FreeForm",iconPath+"free.gif"));
      System.out.print(".");
      System.out.flush();
      p.add(new IconButton("Poly","Polygon",iconPath+"poly.gif"));
      System.out.print(".");
      System.out.flush();
      p.add(new IconButton("Text","SimpleText",iconPath+"text.gif"));
      System.out.print(".");
      System.out.flush();
      p.add(new IconButton("TextBlock","TextBlock",iconPath+"textBlock.gif"));
      System.out.print(".");
      System.out.flush();
      p.add(new IconButton("TextBlockB","TextBlock with Bullets",iconPath+"textBlockB.gif"));
      System.out.print(".");
      System.out.flush();
      p.add(new IconButton("Foil","Foil",iconPath+"foil.gif"));
      System.out.print(".");
      System.out.flush();
      p.add(new IconButton("Foilset","Foilset",iconPath+"foilset.gif"));
      System.out.println(".");
      
      add("Center",p);
    }

    classText=new ObjectText("tm.wbd.WbdComponent");
    classText.setFilter("tm.wbd.WbdComponent");
    add("South",classText);
  }

  public void setText(Object object) {
    // Shows the runtime class name, so passing a WbdOval shows "tm.wbd.WbdOval"; a null object
    // throws NullPointerException.
    classText.setText(object.getClass().getName());
  }

  public void triggerAction(String className) {
    classText.triggerAction(className);
  }

  private boolean buttonAction(Button2 b) {
    String name=b.getName();
    // For example, the "Arrow" button fires "tm.wbd.WbdArrow". A name outside the list fires
    // nothing, yet the event still counts as handled.
    if (name.equals("Rect")) classText.triggerAction("tm.wbd.WbdRect");
    else if (name.equals("Oval")) classText.triggerAction("tm.wbd.WbdOval");
    else if (name.equals("Poly")) classText.triggerAction("tm.wbd.WbdPoly");
    else if (name.equals("Arrow")) classText.triggerAction("tm.wbd.WbdArrow");
    else if (name.equals("Free")) classText.triggerAction("tm.wbd.WbdFree");
    else if (name.equals("Text")) classText.triggerAction("tm.wbd.WbdText");
    else if (name.equals("TextBlock")) classText.triggerAction("tm.foil.TextBlock");
    else if (name.equals("TextBlockB")) classText.triggerAction("tm.foil.TextBlockB");
    else if (name.equals("Foil")) classText.triggerAction("tm.foil.Foil");
    else if (name.equals("Foilset")) classText.triggerAction("tm.foil.Foilset");

    return true;
  }

  public boolean handleEvent(Event e) {
    if (e.id==Event.ACTION_EVENT) {
      // Every IconButton action is consumed here; only the class field's own action is forwarded.
      if (e.target instanceof IconButton) {
	return buttonAction((Button2)e.target);
      }
      else if (e.target==classText) {
	// Retargets the event to this panel and returns false, so AWT passes it on to the parent with
	// this panel as its source.
	e.target=this;
	return false;
      }
    }
    return super.handleEvent(e);
  }

  public static void main(String[] args) {
    NewObjectPanel p=new NewObjectPanel("http://host.example/icons/");
    Frame frame=new Frame();
    frame.add("Center",p);
    frame.setTitle("RigidTextTest");
    frame.pack();
    frame.show();
  }
}
