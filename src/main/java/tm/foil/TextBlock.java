package tm.foil;

import tm.std.IntRect;
import tm.wbd.WbdText;

/**
 * A block of text on a foil.
 */
public class TextBlock extends WbdText {
    private static final String CL = "TextBlock";

    public TextBlock() {
        super();
    }

    public String toString() {
        return CL + IntRect.toString(this);
    }
}
