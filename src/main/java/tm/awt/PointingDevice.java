package tm.awt;

/**
 * Common base of the pointing devices (Pointer, Marker) a RigidCanvas switches between.
 */
public abstract class PointingDevice extends Canvasable {
    // shows (true) or hides (false) the device on its canvas
    public abstract void activate(boolean b);
}
