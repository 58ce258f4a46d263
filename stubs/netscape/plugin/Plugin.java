/*
 * Stand-in for the browser's base class of page plug-ins. No browser hosts
 * plug-ins here, so none is ever found on a page.
 */
package netscape.plugin;

public class Plugin {
}
