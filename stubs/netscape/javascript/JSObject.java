/*
 * Stand-in for the browser's JavaScript object. The window of a page is the
 * page stand-in's (browser.Page), which registers it for each applet it holds;
 * where no page holds the applet, getWindow returns null.
 */
package netscape.javascript;

import java.applet.Applet;
import java.util.Hashtable;

public abstract class JSObject {
    private static Hashtable windows = new Hashtable();

    public abstract Object call(String methodName, Object[] args);

    public abstract Object eval(String script);

    public abstract Object getMember(String name);

    public static JSObject getWindow(Applet applet) {
        return (JSObject)windows.get(applet);
    }

    protected static void setWindow(Applet applet, JSObject window) {
        windows.put(applet, window);
    }
}
