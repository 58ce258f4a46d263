/*
 * Looks up a browser-side plugin for an applet by walking from the applet's JavaScript window to
 * its document, then to the document member with the given name. Each step that fails prints a
 * message to standard error and returns null.
 */
package tm.ncp;

import java.applet.Applet;

import netscape.javascript.JSObject;
import netscape.plugin.Plugin;

/**
 * Utilities for applets to communicate with their browser.
 */

public class JScriptBrowser {
    private static final String CL = "JScriptBrowser";

    /**
     * Returns the plugin with the given name.
     */
    public static Plugin getPlugin(String name, Applet applet) {
        Object plugin = null;

        // Both arguments are required: the applet supplies the window, and the name selects the
        // document member.
        if((name == null) || (applet == null)) {
            System.err.println(CL+".getPlugin(\""+name+
                                 "\"): null parameter.");
            return null;
        }
        JSObject window = JSObject.getWindow(applet);
        if(window == null) {
            System.err.println(CL+".getPlugin(\""+name+"\"): Cannot " +
                                 "get 'window'.");
            return null;
        }
        JSObject document = (JSObject)window.getMember("document");
        if(document == null) {
            System.err.println(CL+".getPlugin(\""+name+"\"): Cannot " +
                                 "get 'document'.");
            return null;
        }

        plugin = document.getMember(name);
        if(plugin == null) {
            System.err.println(CL+".getPlugin(\""+name+"\"): Cannot " +
                                 "get 'member' \""+name+"\".");
            return null;
        }

        // A member that exists but is not a Plugin is reported rather than cast, so callers get
        // null instead of a ClassCastException.
        if(plugin instanceof Plugin) {
            return (Plugin)plugin;
        } else {
            System.err.println(CL+".getPlugin(\""+name+"\"): " +
                                 "'Member' is not a Plugin.");
            return null;
        }
    }
}
