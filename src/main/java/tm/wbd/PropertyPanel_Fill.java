/*
 * Labelled row for editing a fill color: a "Color:" label, a color text field and a Browse button
 * laid out in one grid row. Browse opens a color editor dialog that is created once, registered
 * with PropertyDialog under the name "Color" and shared by every instance. An action event
 * carrying a Color updates the field, and getColor and setColor read and write it.
 */
package tm.wbd;

import java.awt.Choice;
import java.awt.Color;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import tm.awt.Button2;
import tm.awt.ColorPanel;
import tm.awt.ColorText;
import tm.awt.Label2;
import tm.awt.LabelButton;
import tm.awt.LabelledPanel;
import tm.awt.PropertyDialog;

public class PropertyPanel_Fill extends LabelledPanel {
  private static final String CL="PropertyPanel_Fill";

  private Choice styleC;
  private ColorText colorC;
  private Button2 colorBrowseC;
  /**
   * Static, so all panels share one editor; it is fetched again from the registry on each Browse.
   */
  static private PropertyDialog colorE;

  public boolean handleEvent(Event e) {
    // The superclass result is ignored and false is always returned, so every event also goes on
    // to the parent.
    super.handleEvent(e);
    if (e.id==Event.ACTION_EVENT) {
      if (e.target==colorBrowseC) {
	colorE=PropertyDialog.getEditor("Color");
	if (colorE == null) {
	  colorE=new PropertyDialog(PropertyDialog.TWO,this,new ColorPanel());
	  PropertyDialog.registerEditor("Color",colorE);
	}
	// The dialog title is this panel's label followed by "Color", for example "FillColor" for the
	// label "Fill". The dialog opens on the current color with this panel as its target.
	PropertyDialog.showEditor("Color",label+"Color",getColor(),this);
      }
      else if (e.arg instanceof Color) {
	setColor((Color)e.arg);
      }
    }
    return false;
  }

  public PropertyPanel_Fill(String label) {
    super(label);
    GridBagLayout g=new GridBagLayout();
    setLayout(g);
    GridBagConstraints c=new GridBagConstraints();
    c.gridy=0;
    c.gridx=0;
    c.gridheight=1;
    c.gridwidth=1;
    c.fill=GridBagConstraints.NONE;
    c.weighty=0.0;
    // Weights of 0.33, 0.33 and 0.34 split spare width almost evenly across the three columns.
    c.weightx=0.33;
    c.ipady=0;
    c.ipadx=0;
    c.anchor=GridBagConstraints.EAST;
    c.insets=new Insets(0,0,0,0);
    Label2 l=new Label2("Color:");
    g.setConstraints(l,c);
    add(l);
    c.gridy=0;
    c.gridx=1;
    c.gridheight=1;
    c.gridwidth=1;
    c.fill=GridBagConstraints.NONE;
    c.weighty=0.0;
    c.weightx=0.33;
    c.ipady=0;
    c.ipadx=0;
    c.anchor=GridBagConstraints.WEST;
    c.insets=new Insets(0,0,0,0);
    colorC=new ColorText();
    g.setConstraints(colorC,c);
    add(colorC);
    c.gridy=0;
    c.gridx=2;
    c.gridheight=1;
    c.gridwidth=1;
    c.fill=GridBagConstraints.NONE;
    c.weighty=0.0;
    c.weightx=0.34;
    c.ipady=0;
    c.ipadx=0;
    c.anchor=GridBagConstraints.CENTER;
    c.insets=new Insets(0,0,0,0);
    colorBrowseC=new LabelButton("Browse...");
    g.setConstraints(colorBrowseC,c);
    add(colorBrowseC);
  }

  public void setColor(Color c) {
    colorC.setColor(c);
  }

  public Color getColor() {
    return colorC.getColor();
  }

  public static void main(String[] args) {
    PropertyPanel_Fill fillPanel=new PropertyPanel_Fill("Fill");
    Frame frame=new Frame();
    frame.add("North",fillPanel);
    frame.setTitle("PropertyPanel_FillTest");
    frame.pack();
    frame.show();
  }
}
