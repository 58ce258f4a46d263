/*
 * A container whose only addition is a toString built from the class name, the rectangle text and
 * the component count.
 */
package tm.foil;

import tm.std.IntRect;
import tm.wbd.WbdContainer;

/**
 * A set of foils.
 */
public class Foilset extends WbdContainer {
    private static final String CL = "Foilset";

    public Foilset() {
        super();
    }

    public String toString() {
        return CL + IntRect.toString(this) + getComponentCount() + "components";
    }
}
