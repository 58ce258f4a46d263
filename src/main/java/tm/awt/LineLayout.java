/*
 * Places the children of a container in a single row (HOR) or column (VER) of equal cells. The
 * cell size, xsiz by ysiz, is fixed at construction, and the children's own preferred sizes are
 * ignored. The preferred and minimum sizes are the cell size times the component count, plus the
 * container insets. Layout skips invisible components but still counts their slots, so a hidden
 * child leaves an empty cell. The add and remove hooks keep no state.
 */
package tm.awt;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Panel;

public class LineLayout implements LayoutManager {

  private static final String CL = "LineLayout";

  public static final int HOR = 0;
  public static final int VER = 1;
  
  private int dir;
  private int ysiz;
  private int xsiz;
  
  public LineLayout(int dir, int ysiz, int xsiz) {
    this.dir = dir;
    // Any value other than HOR or VER falls back to HOR.
    if (this.dir != HOR && this.dir != VER)
      this.dir = HOR;
    this.ysiz = ysiz;
    this.xsiz = xsiz;
  }

  public void addLayoutComponent(String name, Component comp) {}

  public void removeLayoutComponent(Component comp) {}

  public Dimension preferredLayoutSize(Container target) {
    // The count includes invisible components, so hidden children still take space in the size.
    int n = target.countComponents();
    Insets insets = target.insets();
    if (dir == HOR)
      return new Dimension(
        xsiz*n + insets.left + insets.right, 
        ysiz   + insets.top + insets.bottom
      );
    else
      return new Dimension(
        xsiz   + insets.left + insets.right, 
        ysiz*n + insets.top + insets.bottom
      );
  }

  public Dimension minimumLayoutSize(Container target) {
    return preferredLayoutSize(target);
  }

  public void layoutContainer(Container target) {
    int n = target.countComponents();
    Insets ins = target.insets();
    if (dir == HOR) {
      for (int i=0; i<n; i++) {
        Component comp = target.getComponent(i);
        if (comp.isVisible()) {
          // The offset uses the index i among all components, not among visible ones, so hidden
          // slots stay empty.
          comp.reshape(ins.left + i*xsiz, ins.top, xsiz, ysiz);
        }
      }
    } else // dir == VER
      for (int i=0; i<n; i++) {
        Component comp = target.getComponent(i);
        if (comp.isVisible()) {
          comp.reshape(ins.left, ins.top + i*ysiz, xsiz, ysiz);
        }
      }
  } // layoutContainer()

  public static void main(String args[]) {
    Container c = new Panel();
    // Three buttons stacked in 120x30 cells.
    c.setLayout(new LineLayout(LineLayout.VER, 30, 120));
    c.add(new Button("poi"));
    c.add(new Button("poi"));
    c.add(new Button("poi"));
    final Frame frame = new Frame();
    frame.add("Center", c);
    frame.setTitle("LineLayoutTest");
    frame.resize(160, 400);
    frame.show();
  } // main()

} // class LineLayout
