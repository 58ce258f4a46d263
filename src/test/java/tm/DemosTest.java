/*
 * Two GUI tests. The first calls main on each listed class by reflection and finds the window it
 * opened by comparing frames before and after the call. The second builds controls directly and
 * checks their layout, painting, parsing, cursor and sizing rules.
 */
package tm;

import static org.junit.Assert.*;

import java.awt.Frame;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class DemosTest {
    /**
     * Class names relative to the tm package. Each must have a static main(String[]) that shows a
     * new Frame.
     */
    static final String[] DEMOS = {
        "awt.Button2", "awt.CenterLayout", "awt.ChoosingPanel", "awt.ChoosingPanel2", "awt.ColorDialog",
        "awt.ColorPanel", "awt.Dialog2", "awt.Dialog2E", "awt.ExclusiveSelection", "awt.FileDialog2",
        "awt.FillColumnLayout", "awt.FontCanvas", "awt.FontPanel", "awt.IText", "awt.IntegerText",
        "awt.LabelButton", "awt.LabelledPanel", "awt.LabelledText", "awt.LineLayout", "awt.LineWidthButton",
        "awt.LineWidthCanvas", "awt.LineWidthPanel", "awt.MarkerPropertyPanel", "awt.ObjectText",
        "awt.PointerPropertyPanel", "awt.PropertyDialog", "awt.RealText", "awt.ResizableText", "awt.RigidText",
        "awt.SelectableCanvas", "awt.Space", "ncp.PropertyPanel_TangoCommunication", "ncp.PropertyPanel_TangoSession",
        "wbd.IPanel_", "wbd.ImportObjectPanel", "wbd.NewObjectPanel", "wbd.PropertyPanel_Fill", "wbd.PropertyPanel_Font",
        "wbd.PropertyPanel_Geometry", "wbd.PropertyPanel_Head", "wbd.PropertyPanel_Line", "wbd.PropertyPanel_Margins",
        "wbd.PropertyPanel_Paragraph", "wbd.PropertyPanel_Rounding", "wbd.WbdArrowPropertyPanel",
        "wbd.WbdComponentPropertyPanel", "wbd.WbdContainerPropertyPanel", "wbd.WbdFreePropertyPanel",
        "wbd.WbdOvalPropertyPanel", "wbd.WbdPolyPropertyPanel", "wbd.WbdRectPropertyPanel", "wbd.WbdTextPropertyPanel",
    };

    @Test
    public void eachDemoMainOpensItsWindow() throws Exception {
        for (String demo : DEMOS) {
            // Frames that already exist are excluded, so only a showing frame created by this main
            // call counts as opened.
            Set<Frame> before = new HashSet<>(Arrays.asList(Frame.getFrames()));
            // main is static, hence the null receiver. The array is cast to Object so that invoke
            // takes it as the one argument rather than as its varargs list.
            Class.forName("tm." + demo).getMethod("main", String[].class).invoke(null, (Object)new String[0]);
            Frame opened = null;
            for (Frame f : Frame.getFrames())
                if (!before.contains(f) && f.isShowing()) opened = f;
            assertNotNull(demo, opened);
            // found anew each time: a ResizableText replaces its field when it is reshaped
            Frame shown = opened;
            // A demo without a text field passes at once. Otherwise the first field must grow past
            // 20 pixels wide within waitFor's 10 seconds.
            assertTrue(demo, Gui.find(shown, java.awt.TextField.class, null) == null
                || Gui.waitFor(() -> Gui.find(shown, java.awt.TextField.class, null).getSize().width > 20));
            opened.dispose();
        }
    }

    /**
     * Paints c on a white image of its size with the clip applied, so pixels outside the clip stay
     * white.
     */
    static java.awt.image.BufferedImage paint(java.awt.Component c, java.awt.Rectangle clip) {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(c.getWidth(), c.getHeight(),
            java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = img.getGraphics();
        g.setColor(java.awt.Color.white);
        g.fillRect(0, 0, c.getWidth(), c.getHeight());
        g.clipRect(clip.x, clip.y, clip.width, clip.height);
        c.paint(g);
        return img;
    }

    static void key(java.awt.Component c, int key) {
        java.awt.Component field = Gui.find(c, java.awt.TextField.class, null);
        // Sends a KEY_ACTION with META_MASK straight to c's handleEvent, with the first TextField
        // under c as its target.
        c.handleEvent(new java.awt.Event(field, 0L, java.awt.Event.KEY_ACTION, 0, 0, key, java.awt.Event.META_MASK, null));
    }

    @Test
    public void controlsKeepTheirRules() {
        java.awt.Panel column = new java.awt.Panel();
        column.setLayout(new tm.awt.FillColumnLayout());
        java.awt.Button removed = new java.awt.Button("a");
        column.add("30", removed);
        column.add("10", new java.awt.Button("b"));
        // After the button with constraint 30 is removed, the preferred height must come from the
        // remaining button alone, which is 10.
        column.remove(removed);
        assertEquals(10, column.preferredSize().height);

        Frame frame = new Frame();
        frame.setLayout(null);
        tm.awt.FontCanvas font = new tm.awt.FontCanvas("Dialog");
        tm.awt.ResizableText text = new tm.awt.ResizableText("ab");
        frame.add(font);
        frame.add(text);
        frame.pack();
        font.setSize(120, 24);
        java.awt.Rectangle right = new java.awt.Rectangle(60, 0, 60, 24);
        // The right half, painted with only that half as clip, must match the same area of a full
        // paint pixel by pixel.
        java.awt.image.BufferedImage whole = paint(font, new java.awt.Rectangle(0, 0, 120, 24)), part = paint(font, right);
        for (int x = right.x; x < 120; x++)
            for (int y = 0; y < 24; y++)
                assertEquals(whole.getRGB(x, y), part.getRGB(x, y));  // a partial repaint draws the same
        text.reshape(0, 0, 300, 30);
        // Widening the ResizableText to 300 pixels must give its field more columns than the 2
        // characters of its text.
        assertTrue(((java.awt.TextField)Gui.find(text, java.awt.TextField.class, null)).getColumns() > 2);
        frame.dispose();

        tm.awt.SeparatorBar bar = new tm.awt.SeparatorBar(tm.awt.SeparatorBar.VERTICAL, 2);
        bar.setBackground(java.awt.Color.gray);
        bar.setSize(10, 40);
        assertNotEquals(java.awt.Color.white.getRGB(), paint(bar, new java.awt.Rectangle(0, 0, 10, 40)).getRGB(4, 5));

        // The start value is beyond int range. After unparseable text, getInt must return it cast
        // to int: 3000000000 − 4294967296 = −1294967296.
        tm.awt.IntegerText number = new tm.awt.IntegerText(3000000000L, 12);
        number.setText("x");
        assertEquals((int)3000000000L, number.getInt());

        // Word moves over "ab cd". RIGHT goes 0 to 2, then to 5. LEFT goes back to 3, then to 0.
        tm.awt.RigidText words = new tm.awt.RigidText("ab cd", 10);
        key(words, java.awt.Event.RIGHT);
        assertEquals(2, words.getCursorPos());
        key(words, java.awt.Event.RIGHT);
        assertEquals(5, words.getCursorPos());
        key(words, java.awt.Event.LEFT);
        assertEquals(3, words.getCursorPos());
        key(words, java.awt.Event.LEFT);
        assertEquals(0, words.getCursorPos());

        tm.awt.ScrollingPanel scrolling = new tm.awt.ScrollingPanel();
        scrolling.reshape(0, 0, 100, 100);
        // A second reshape of the same size must still move the panel to the new location.
        scrolling.reshape(10, 20, 100, 100);
        assertEquals(new java.awt.Point(10, 20), scrolling.location());

        tm.awt.LabelButton label = new tm.awt.LabelButton("a");
        int width = label.preferredSize().width;
        label.setLabel("a longer label");
        // The preferred width must follow a label set after construction.
        assertTrue(label.preferredSize().width > width);
    }
}
