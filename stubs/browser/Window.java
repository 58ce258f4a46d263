/*
 * Stand-in for a browser's window object as one applet on a page sees it
 * (JSObject.getWindow), and for the applet's stub and context.
 * call(fn, args) with a byte array among args, as a page's sync function
 * (jsCallback) is called, hands the bytes to receive(byte[]) of every other
 * applet on the page; any other call, and eval, is printed.
 */
package browser;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import netscape.javascript.JSObject;

public class Window extends JSObject implements AppletStub, AppletContext {
    private Page page;
    private Applet applet;
    private Hashtable params;

    Window(Page page, Applet applet, Hashtable params) {
        this.page = page;
        this.applet = applet;
        this.params = params;
        applet.setStub(this);
        setWindow(applet, this);
    }

    // JSObject
    public Object call(String fn, Object[] args) {
        for (int i = 0; i < args.length; i++) {
            if (args[i] instanceof byte[]) {
                for (int j = 0; j < page.applets.size(); j++) {
                    Object other = page.applets.elementAt(j);
                    if (other == applet) continue;
                    try {
                        other.getClass().getMethod("receive", byte[].class).invoke(other, args[i]);
                    } catch (NoSuchMethodException e) {
                        // not a synchronised applet
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }
        }
        System.out.println(fn + "(" + Arrays.toString(args) + ")");
        return null;
    }

    /**
     * A browser's JSObject would run the script and return its result; this one only prints it and
     * returns null.
     */
    public Object eval(String script) {
        System.out.println("eval: " + script);
        Matcher m = Pattern.compile("window\\.open\\('(.*)'\\)").matcher(script);
        if (m.find()) System.out.println("window.open: " + m.group(1));
        return null;
    }

    public Object getMember(String name) {
        if (!name.equals("document")) return null;
        return new JSObject() {
            public Object call(String fn, Object[] args) { return null; }
            public Object eval(String script) { return null; }
            public Object getMember(String n) { return page.getApplet(n); }
        };
    }

    // AppletStub
    public boolean isActive() { return page.isShowing(); }
    public URL getDocumentBase() { return page.documentBase; }
    public URL getCodeBase() { return page.codeBase; }
    public String getParameter(String name) { return (String)params.get(name.toLowerCase()); }
    public AppletContext getAppletContext() { return this; }
    public void appletResize(int width, int height) { }

    // AppletContext
    public AudioClip getAudioClip(URL url) { return null; }
    public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
    public Applet getApplet(String name) { return page.getApplet(name); }
    public Enumeration getApplets() { return page.applets.elements(); }
    public void showDocument(URL url) { eval("window.open('" + url + "')"); }
    /**
     * A browser shows the document in the named target frame or window; this stub ignores the
     * target.
     */
    public void showDocument(URL url, String target) { showDocument(url); }
    public void showStatus(String status) { System.out.println("status: " + status); }
    public void setStream(String key, InputStream stream) { }
    public InputStream getStream(String key) { return null; }
    /**
     * A browser's context keeps the streams set under each key and lists their keys; here
     * setStream stores nothing, and getStream and getStreamKeys give null.
     */
    public Iterator getStreamKeys() { return null; }
}
