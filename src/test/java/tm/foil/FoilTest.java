/*
 * Opens a Wbd drawing window and creates one object with each foil button by dragging on the
 * canvas. It then saves and reopens the drawing and checks that each object returns with its foil
 * class and in order. Finally it paints a two-line bulleted block and counts dark pixels in its
 * bullet margin.
 */
package tm.foil;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;

import org.junit.Test;

import tm.Gui;
import tm.wbd.Wbd;
import tm.wbd.WbdCanvas;
import tm.wbd.WbdContainer;
import tm.wbd.WbdPanel;
import tm.wbd.WbdText;

public class FoilTest {
    @Test
    public void buttonsCreateFoilObjectsThatSaveAndOpenWithTheirClasses() throws Exception {
        Wbd wbd = new Wbd(new String[] {"-iconPath", "file:/nonexistent/"});
        new tm.awt.AppletFrame(wbd, "FoilTest", null);
        WbdPanel panel = (WbdPanel)wbd.getComponent(0);
        WbdCanvas canvas = panel.getCanvas();
        canvas.loadSelected(WbdContainer.getDefaultContainer());
        String[] names = {"TextBlock", "TextBlockB", "Foil", "Foilset"};
        for (int i = 0; i < names.length; i++) {
            Gui.press(panel, names[i]);
            // Each object gets its own 100-pixel column, so the four drags do not overlap.
            Gui.drag(canvas, 10 + 100 * i, 10, 80 + 100 * i, 60);
            Gui.mouse(canvas, java.awt.Event.MOUSE_DOWN, 300, 300, 1);  // ends a text's editing
            Gui.mouse(canvas, java.awt.Event.MOUSE_UP, 300, 300, 1);
        }
        File f = File.createTempFile("foil", ".wbd");
        canvas.save(f.getPath());
        canvas.open(f.getPath());
        WbdContainer root = (WbdContainer)canvas.getBaseRoot();
        assertEquals(4, root.getComponentCount());
        for (int i = 0; i < names.length; i++)
            assertEquals("tm.foil." + names[i], root.getComponent(i).getClass().getName());

        // Index 1 is the TextBlockB, because the names order is kept through save and open.
        TextBlockB b = (TextBlockB)root.getComponent(1);
        b.setText("one\ntwo");
        BufferedImage img = new BufferedImage(b.xsiz, b.ysiz, BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, b.xsiz, b.ysiz);
        b.paint(g);
        int dark = 0;
        for (int y = 0; y < b.ysiz; y++)
            for (int x = 0; x < 16; x++)
                if ((img.getRGB(x, y) & 0xff) < 128) dark++;
        assertTrue("bullets painted", dark > 10);
        assertTrue(b.clone() instanceof TextBlockB);
    }
}
