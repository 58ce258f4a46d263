package tm;

import static org.junit.Assert.*;

import java.awt.Frame;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class DemosTest {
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
            Set<Frame> before = new HashSet<>(Arrays.asList(Frame.getFrames()));
            Class.forName("tm." + demo).getMethod("main", String[].class).invoke(null, (Object)new String[0]);
            Frame opened = null;
            for (Frame f : Frame.getFrames())
                if (!before.contains(f) && f.isShowing()) opened = f;
            assertNotNull(demo, opened);
            // found anew each time: a ResizableText replaces its field when it is reshaped
            Frame shown = opened;
            assertTrue(demo, Gui.find(shown, java.awt.TextField.class, null) == null
                || Gui.waitFor(() -> Gui.find(shown, java.awt.TextField.class, null).getSize().width > 20));
            opened.dispose();
        }
    }
}
