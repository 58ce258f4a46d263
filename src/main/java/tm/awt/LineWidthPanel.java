/*
 * A PropertyPanel for choosing a line width. At the top is a column of LineWidthCanvas presets
 * registered with an ExclusiveSelection. At the bottom an IntegerText for typed values sits beside
 * a LineWidthButton that previews the width. Clicking a preset selects it and copies its width to
 * the field and the preview. Entering a number deselects every preset and updates both. Pressing
 * the preview reports the field value as an action event from this panel. apply posts the current
 * width the same way, and setEditedObject expects an Integer.
 */
package tm.awt;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;

public class LineWidthPanel extends PropertyPanel {

  private static final String CL = "LineWidthPanel";

  private ExclusiveSelection exSel = new ExclusiveSelection();
  private Panel panel = new Panel();
  private IntegerText text = new IntegerText(1L, 2);
  private LineWidthButton button = new LineWidthButton("LineWidth", 1);

  public LineWidthPanel(boolean initFromArray) {
    setLayout(new BorderLayout());
    panel.setLayout(new FillColumnLayout());
    // The presets field goes North. The local panel declared below shadows it and holds the bottom
    // row.
    add("North", panel);
    add("Center", new Space(AwtUtils.defaultComponentSpace, 0));
    Container panel = new Panel();
    GridBagLayout gridBag = new GridBagLayout();
    panel.setLayout(gridBag);
    GridBagConstraints c = new GridBagConstraints();
    // The text keeps its natural size. The button then fills the remaining width, with a gap on
    // each side.
    gridBag.setConstraints(text, c);
    panel.add(text);
    c.fill = GridBagConstraints.BOTH;
    c.weightx = 1;
    c.insets = new Insets(0, AwtUtils.defaultComponentSpace,
      0, AwtUtils.defaultComponentSpace);
    gridBag.setConstraints(button, c);
    panel.add(button);
    add("South", panel);
    if (initFromArray)
      for (int i=0; i<numOfWidths; i++) add(widths[i]);
  }

  private static int numOfWidths = 8;
  /**
   * Filled by the static block below before any constructor runs. numOfWidths bounds both the
   * table and the constructor loop.
   */
  private static int[] widths = new int[numOfWidths];

  static {
    widths[0] = 0;
    widths[1] = 1;
    widths[2] = 2;
    widths[3] = 4;
    widths[4] = 6;
    widths[5] = 8;
    widths[6] = 12;
    widths[7] = 16;
  }

  public LineWidthPanel() { this(true); }

  public void add(int n) {
    LineWidthCanvas lwc = new LineWidthCanvas(n);
    panel.add("pr", lwc);
    // Joins exSel, which handleEvent uses to select a clicked canvas and setWidth uses to deselect
    // all.
    exSel.add(lwc);
  }

  /**
   * Updates the field and preview without touching the selection, so a clicked preset stays
   * selected.
   */
  void setWidth_(int n) {
    text.setInt(n);
    button.setLineWidth(n);
  }

  public void setWidth(int n) {
    // A typed or assigned width may match no preset, so every selection is cleared first.
    exSel.deselectAll();
    setWidth_(n);
  }

  public int getLineWidth() {
    // getInt resets invalid text to the last accepted value and returns that value.
    return text.getInt();
  }

  public boolean handleEvent(Event ev) {
    if (ev.id == Event.ACTION_EVENT) {
      if (ev.target == button) {
        ev.target = this;
        // The width goes into both modifiers and arg. Returning false lets the rewritten event
        // travel on to the parent.
        ev.modifiers = text.getInt();
        ev.arg = new Integer(text.getInt());
        return false;
      } else if (ev.target == text) {
        // Reached only for accepted numbers: IntegerText consumes an ACTION_EVENT whose text does
        // not parse.
        setWidth(text.getInt());
        return true;
      } else if (ev.target instanceof LineWidthCanvas) {
        exSel.select((Selectable) ev.target);
        setWidth_(((LineWidthCanvas) ev.target).getLineWidth());
        return true;
      }
    }
    return super.handleEvent(ev);
  }

  public void setEditedObject(Object arg) {
    // A non-Integer argument throws ClassCastException, and null throws NullPointerException.
    setWidth(((Integer) arg).intValue());
  }
  
  public void apply() {
    // The event has this panel as target and carries the width as an Integer arg, matching what
    // the preview button reports.
    postEvent(new Event(this, Event.ACTION_EVENT, new Integer(getLineWidth())));
  }

  public static void main(String args[]) {
    LineWidthPanel c = new LineWidthPanel();
    final Frame frame = new Frame();
    frame.add("Center", c);
    frame.setTitle("LineWidthPanelTest");
    frame.pack();
    frame.show();
  }

} // class LineWidthPanel
