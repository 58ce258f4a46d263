/*
 * Wbd runs a drawing panel either as a web applet or as a standalone program wrapped in an
 * AppletFrame by main. init first reads its settings, from applet parameters or from command-line
 * arguments, fixing the operation mode, icon directory, help page and optional wv plugin name. It
 * then applies shared AWT defaults and the icon path, and builds a single WbdPanel in that mode.
 * Inside a Tango session it registers the canvas, pointer and marker for synchronization; the
 * master loads the default container and the other participants sync instead. Clicks on the
 * "Tango" and "Help" buttons open the editor and the help page.
 */
package tm.wbd;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.net.MalformedURLException;
import java.net.URL;

import tm.awt.Applet2;
import tm.awt.AppletFrame;
import tm.awt.AwtUtils;
import tm.awt.Button2;
import tm.awt.HintLauncher;
import tm.awt.ImageUtils;
import tm.ncp.SynchronizedTangoApplet;
import tm.std.Utils;
import tm.wv.WvCodec;

public final class Wbd extends SynchronizedTangoApplet {
	private static final String CL = "Wbd";

	static {
		System.out.println(CL + ": build 4 (98/10/02: HTTP)");
	}

	public static final String DEFAULT_ICON_PATH = "http://wbd-host.example/icons";
	public static final String DEFAULT_HELP_PATH = "http://wbd-host.example/wbd/help.html";

	/**
	 * Starts in edit mode; setParameters may switch it, and init hands the final value to the
	 * panel.
	 */
	private int    opMode        = WbdCanvas.MODE_EDIT;
	private String iconPath      = DEFAULT_ICON_PATH;
	private String helpPath      = DEFAULT_HELP_PATH;

	private String wvPluginName; // embed tag name of the wv plugin
	private WvCodec wvCodec;     // wv plugin

	/* applet interface */
	
	public Wbd() {
		super();
	}

	public Wbd(String[] programArgs) {
		super(programArgs);
	}

	public String getAppletInfo() {
		return CL + " by Example Author";
	}
	
	public String[][] getParameterInfo() {
		String[][] info = {
			{"opMode",   "\"EDIT\" or \"PLAY\" or \"WATCH\"", "operation mode"},
			{"iconPath", "(relative) URL", "location of the directory with icons"},
			{"helpPath", "(relative) URL", "location of the help page"},
			{"wvPlugin", "name of the embed tag", "wv plugin"}
		};
	
		return info;
	}
	
	/**
	 * Reads arguments as option/value pairs, so {"-opMode","play","-iconPath","file:/x"} sets play
	 * mode and that icon path. A trailing option with no value gets "". Unknown options are
	 * skipped together with the argument after them. A bad mode or path ends the program with exit
	 * status 2.
	 */
	private void setParameters(String[] args) {
		int i = 0;
        
		while (i < args.length) {
			String option = args[i++];
			String val    = (i < args.length) ? args[i++] : "";

			if(option.equals("-opMode")) {
                String s = val.toUpperCase();
                // Only the first two letters count, case-insensitively, so "edit", "Ed" and
                // "EDITING" all select edit mode.
                if (s.startsWith("ED")) {
                    opMode = WbdCanvas.MODE_EDIT;
                } else if (s.startsWith("PL")) {
                    opMode = WbdCanvas.MODE_PLAY;
                } else if (s.startsWith("WA")) {
                    opMode = WbdCanvas.MODE_WATCH;
                } else {
                    System.err.println(CL + ": incorrect param: opMode=" + s);
                    System.err.println(CL + ": allowed modes are: EDIT, PLAY, WATCH");
                    System.exit(2);
                }
			} else if (option.equals("-iconPath")) {
                // Only the scheme prefix is checked here; unlike the applet branch, the value is
                // not resolved against a base URL.
                if (val.startsWith("http:") || val.startsWith("file:")) {
                    iconPath = val;
                } else {
                    System.err.println(CL + ": incorrect param: iconPath=" + val);
                    System.err.println(CL + ": URL must start with \"http:\" or \"file:\"");
                    System.exit(2);
                }
			} else if (option.equals("-helpPath")) {
                if (val.startsWith("http:") || val.startsWith("file:")) {
                    helpPath = val;
                } else {
                    System.err.println(CL + ": incorrect param: helpPath=" + val);
                    System.err.println(CL + ": URL must start with \"http:\" or \"file:\"");
                    System.exit(2);
                }
            } else if (option.equals("-h")) {
                System.out.println("Usage: " + CL + " [-opMode {EDIT|PLAY|WATCH}]\n [-iconPath <URL>]" +
                                   "[-helpPath <URL>]");
                System.exit(2);
            }
        }
    }

    /**
     * Applet counterpart of the argument parser. Bad values never stop the applet; they are
     * ignored or reported, and the current value is kept.
     */
    private void setParameters() {
        String s;

        // Only a value starting with "PL" or "WA" changes the mode here; anything else keeps the
        // edit default.
        if ((s = getParameter("opMode")) != null) {
            if (s.toUpperCase().startsWith("PL")) {
                opMode = WbdCanvas.MODE_PLAY;
            } else if (s.toUpperCase().startsWith("WA")) {
                opMode = WbdCanvas.MODE_WATCH;
            }
        }
        
        if ((s = getParameter("iconPath")) != null) {
            try {
                // A relative value such as "icons" is resolved against the page that holds the
                // applet. If the URL is malformed, the default assigned in the field stays in
                // place.
                iconPath = new URL(getDocumentBase(), s).toExternalForm();
            } catch (MalformedURLException e) {
                System.err.println(CL + ".init(): malformed iconPath: " + e.getMessage() +
                                   "; using default: " + iconPath);
            }
        }

        if ((s = getParameter("helpPath")) != null) {
            try {
                helpPath = new URL(getDocumentBase(), s).toExternalForm();
            } catch (MalformedURLException e) {
                System.err.println(CL + ".init(): malformed helpPath: " + e.getMessage() +
                                   "; using default: " + helpPath);
            }
        }

        wvPluginName = getParameter("wvPlugin"); // can be null
    }
	
	/**
	 * Parameters must be read before anything below, because the log, the icon path, the panel
	 * mode and the plugin lookup all use them.
	 */
	public void init() {
        super.init();
        
        if (isApplet()) {
            setParameters();
        } else {
            setParameters(getProgramArgs());
        }

		System.out.println(CL + ".init(): params:");
		System.out.println("\topMode=" + WbdCanvas.modeToString(opMode));
		System.out.println("\ticonPath=" + iconPath);
		System.out.println("\thelpPath=" + helpPath);
		System.out.println("\twvPlugin=" + wvPluginName);

		setBackground(AwtUtils.defaultBackgroundColor);
		setForeground(AwtUtils.defaultForegroundColor);
		setFont(AwtUtils.defaultFont);

		if (!isApplet()) {
			// MESSAGES: applet hint method, HINTS: standalone hint method
			HintLauncher.setMethod(isApplet() ? HintLauncher.MESSAGES : HintLauncher.HINTS);
		}
		Button2.setHintsAllowed(!isApplet());
		
		// Set before the panel is constructed, so the icon location is already known when the
		// panel is built.
		WbdComponent.setIconPath(iconPath);
		
		WbdPanel panel = new WbdPanel(WbdPanel.GUI_ADD|WbdPanel.GUI_LOCATION|WbdPanel.GUI_ICONS|WbdPanel.GUI_STATUSBAR
			|WbdPanel.GUI_SCROLLBARS|WbdPanel.GUI_BORDER, WbdPanel.WBD_1LAYER, inTango());
		WbdContainer.wbdPanel = panel; // its file dialog serves the 's' and 'o' keys
		setLayout(new BorderLayout());
		add("Center", panel);
		panel.setMode(opMode);
		
		// The canvas and its pointer and marker are registered before any loading or syncing, so
		// the state that follows is shared.
		if (inTango()) {
			WbdCanvas canvas = panel.getCanvas();
			registerSynchronizedObject(canvas);
			registerSynchronizedObject(canvas.pointer);
			registerSynchronizedObject(canvas.marker);
			if (isMaster()) {
				canvas.loadSelected(WbdContainer.getDefaultContainer());
			} else {
				syncDB();
			}
		}
        
		// The plugin is looked up only for an applet that names one. The same codec is also stored
		// in the static ImageUtils.wvCodec.
		if (isApplet() && wvPluginName != null) {
			wvCodec = ImageUtils.wvCodec = WvCodec.getPlugin(wvPluginName, this);
		}
		
		System.out.println(CL + ".init(): this=" + this);
	}
	
	public void destroy() {
        super.destroy();
		HintLauncher.dispose();
	}
	
	/**
	 * Action events from Button2 targets are still passed to the superclass, but are reported as
	 * handled (true) no matter what it returns. All other events fall through to the superclass.
	 */
	public boolean handleEvent(Event event) {
		switch (event.id) {
			case Event.ACTION_EVENT:
				if (event.target instanceof Button2) {
					String name = ((Button2) event.target).getName();
					if (name.equals("Tango")) {
						showEditor();
					} else if (name.equals("Help")) {
						showHelpPage(helpPath);
					}
                    super.handleEvent(event);
					return true;
				}
		}
		
		return super.handleEvent(event);
	}

	public String toString() {
		if (wvCodec == null) {
			return CL + "[" + super.toString() + "]";
		} else {
			return CL + "[" + super.toString() + ",wvCodec=" + wvCodec + "]";
		}
	}

	/**
	 * The frame icon is the icon directory plus "/Wbd.gif". If no iconPath argument is found, it
	 * comes from the default directory.
	 */
	public static void main(String[] args) {
        String s = Utils.getParameter(args, "iconPath");
        if (s == null) {
            s = DEFAULT_ICON_PATH;
        }
		new AppletFrame(new Wbd(args), CL, s + "/" + CL + ".gif");
	}
}
