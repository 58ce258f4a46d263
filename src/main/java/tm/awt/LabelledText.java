/*
 * Lays out a right-aligned Label2 beside a RigidText in a one-row GridBagLayout. The label keeps
 * its natural size, anchored east. The text is anchored west and, when resizable, stretches
 * horizontally and takes all extra width. The outer left and right margins are returned by insets,
 * and the inner gap becomes the label's own right margin.
 */
package tm.awt;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;

public class LabelledText extends Panel {
  
  private static final String CL = "LabelledText";
  
  private Label2 label;
  private RigidText text;
  private Insets insets;

  public LabelledText(String label, RigidText text) {
    // Defaults: no outer margins, and the default component space between label and field.
    this(0, label, AwtUtils.defaultComponentSpace, text, 0);
  }

  public LabelledText(int ol, String label, int il, RigidText text, int er) {
    // Only a ResizableText field stretches unless the caller says otherwise.
    this(ol, label, il, text, text instanceof ResizableText, er);
  }
  
  public LabelledText(int ol, String label, int il, RigidText text, boolean resizable, int er) {
    // il is drawn inside the label's width as its right margin, so the gap sits within the label
    // cell.
    this.label = new Label2(0, label, Label2.RIGHT, il);
    this.text = text;
    insets = new Insets(0, ol, 0, er);
    GridBagLayout gridBag = new GridBagLayout();
    setLayout(gridBag);
    GridBagConstraints c = new GridBagConstraints();
    c.gridx = 0;
    c.fill = GridBagConstraints.NONE;
    // With weightx 0 on the label, all extra width goes to a resizable text. If neither cell has
    // weight, GridBagLayout leaves the extra space around the grid instead.
    c.weightx = 0;
    c.anchor = GridBagConstraints.EAST;
    // c is reused for the text cell. This works because GridBagLayout.setConstraints stores a copy
    // of the constraints.
    c.insets = new Insets(0,0,0,0);
    gridBag.setConstraints(this.label, c);
    add(this.label);
    c.gridx = 1;
    c.fill = resizable ? GridBagConstraints.HORIZONTAL : GridBagConstraints.NONE;
    c.weightx = resizable ? 1.0 : 0;
    c.anchor = GridBagConstraints.WEST;
    c.insets = new Insets(0,0,0,0);
    gridBag.setConstraints(this.text, c);
    add(this.text);
  }
  
  /**
   * Returns the same Insets object on every call.
   */
  public Insets insets() { return insets; }

  public static void main(String args[]) {
    RigidText c2 = new RigidText("degas", 6);
    ResizableText c3 = new ResizableText("degasiateczko");
    LabelledText c1 = new LabelledText("Rigid:", c2);
    LabelledText c4 = new LabelledText("Resizable:", c3);
    Container panel = new Panel();
    panel.setLayout(new BorderLayout());
    panel.add("Center", c4);
    final Frame frame = new Frame();
    frame.add("North", c1);
    frame.add("South", panel);
    frame.setTitle("ChoosingPanelTest");
    frame.resize(400, 100);
    frame.show();
    // Prints the component depth of both labelled fields.
    System.out.println(
      AwtUtils.componentDepth(c1) + "," +
      AwtUtils.componentDepth(c4)
    );
  }
  
} // class LabelledText
