/*
 * Embeds a whiteboard panel (WbdPanel) and its canvas in an applet and exposes them to page
 * scripts through public methods ending in "JS", which parse a string argument, optionally log it
 * and forward it to the panel or canvas. init() must run first: setParameters() builds wbdPanel
 * and wbdCanvas from applet parameters, or from fixed defaults when run as a program, and every JS
 * method and start() relies on those fields. init() then registers the canvas, its pointer and its
 * marker as synchronized objects and either loads the default container or syncs from the shared
 * database. start() loads the initial slide, and loadReport() sends load results back to a script
 * function.
 */
package tm.ww;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Event;
import java.util.StringTokenizer;

import tm.awt.AppletFrame;
import tm.awt.Button2;
import tm.awt.ColorUtils;
import tm.awt.HintLauncher;
import tm.awt.ImageUtils;
import tm.awt.RigidCanvas;
import tm.ncp.JsSynchronizedTangoApplet;
import tm.std.IntRect;
import tm.wbd.WbdCanvas;
import tm.wbd.WbdComponent;
import tm.wbd.WbdContainer;
import tm.wbd.WbdPanel;
import tm.wv.WvCodec;

public final class Wbd4ww extends JsSynchronizedTangoApplet {
 	private static final String CL="Wbd4ww";
  // --------------------------------------------------------------------------------------------------------------
  // instance variables
  // --------------------------------------------------------------------------------------------------------------
	/** Includes a Debug switch, ie.
	 *  prints all incoming call parameters. */
	private boolean debugMode=false;
	/** Report back to Javascript upon loadSlide completion */
	private String loadReportJSFun;
	/** Build number. */
	private static int version=6;

    static {
	// Runs once when the class loads and prints the build number from the static version field,
	// which getVersionJS() also returns.
	System.out.println(CL+": build "+version+" (98/10/19: focus,ShiftSpace,pointing persists)");
    }

	/**
	 * wbdPanel and wbdCanvas stay null until setParameters() runs; wbdCanvas is always the panel's
	 * own canvas.
	 */
	WbdPanel wbdPanel;
	WbdCanvas wbdCanvas;
	/**
	 * Stays null unless the wvPlugin parameter names a plugin that WvCodec.getPlugin() finds and
	 * that is a WvCodec; toString() checks for null.
	 */
	WvCodec wvCodec;
	/** Slide most recently loaded through loadSlideJS(). */
	String loadedContent;
	/** Location of the help page, shown by the Help button. */
	String helpPath;
  // --------------------------------------------------------------------------------------------------------------
  // Constructors
  // --------------------------------------------------------------------------------------------------------------
	public Wbd4ww() {
	 	super();
	}
	public Wbd4ww(String args[]) {
		super(args);
  }
	public boolean handleEvent(Event event) {
		// Only action events from a Button2 named "Help" are consumed here (returning true) to
		// open helpPath; all other events go to the superclass. helpPath is assigned only in the
		// parameter-reading setParameters(), so in program mode it is null.
		if (event.id == Event.ACTION_EVENT && event.target instanceof Button2
		    && ((Button2) event.target).getName().equals("Help")) {
			showHelpPage(helpPath);
			return true;
		}
		return super.handleEvent(event);
	}
  // --------------------------------------------------------------------------------------------------------------
  // Importing default params
  // --------------------------------------------------------------------------------------------------------------
	private void setParameters() {
		// Defaults used when the matching applet parameters are absent.
		String iconPath="http://host.example/deneb/icons";
		helpPath="http://host.example/deneb/wbd/wbd/help.html";
		int moduleMap=WbdPanel.GUI_RAW;
		int type=WbdPanel.WBD_3LAYERS;
		String param;
		// --- iconPath
		param=getParameter("iconPath");
		if(param!=null) iconPath=createURLString(param);
		// --- helpPath
		param=getParameter("helpPath");
		if(param!=null) { param=createURLString(param); helpPath=param; }
		// --- guiElements
		param=getParameter("guiElements");
		if(param!=null) {
		 	// Tokens are split on '|', cut to their first three characters and upper-cased, so
		 	// "scrollbars" and "Scr" both match SCR. RAW resets the map and discards flags from
		 	// earlier tokens, the other codes OR in a flag, and unknown tokens are ignored; for
		 	// example "add|loc" gives GUI_RAW|GUI_ADD|GUI_LOCATION.
		 	StringTokenizer t=new StringTokenizer(param,"|",false);
			while(t.hasMoreTokens()) {
				param=t.nextToken();
				param=param.substring(0,Math.min(3,param.length())).toUpperCase();
				if(param.equals("RAW")) moduleMap=WbdPanel.GUI_RAW;
				else
				if(param.equals("ADD")) moduleMap|=WbdPanel.GUI_ADD;
				else
				if(param.equals("LOC")) moduleMap|=WbdPanel.GUI_LOCATION;
				else
				if(param.equals("ICO")) moduleMap|=WbdPanel.GUI_ICONS;
				else
				if(param.equals("STA")) moduleMap|=WbdPanel.GUI_STATUSBAR;
				else
				if(param.equals("SCR")) moduleMap|=WbdPanel.GUI_SCROLLBARS;
				else
				if(param.equals("BOR")) moduleMap|=WbdPanel.GUI_BORDER;
			}
		}
		// --- wbdCanvas
		param=getParameter("wbdCanvas");
		if(param!=null) {
			// Only the first character counts: '3' selects the three-layer canvas and any other
			// value the single-layer one.
			if(Character.toUpperCase(param.charAt(0))=='3') type=WbdPanel.WBD_3LAYERS;
			else                                            type=WbdPanel.WBD_1LAYER;
		}
		// iconPath
		WbdComponent.setIconPath(iconPath);
		// --- add components: first GUI then DB (so that modules are created & references collected)
		setLayout(new BorderLayout());
		// The panel must exist before the opMode, isMaster, pointer and marker parameters below,
		// because they all call into wbdPanel or wbdCanvas.
		wbdPanel=new WbdPanel(moduleMap,type,false);
		add("Center",wbdPanel);
		wbdCanvas=wbdPanel.getCanvas();
		// --- opMode
		param=getParameter("opMode");
		if(param!=null) setOpModeJS(param);
		// --- dbManager
		param=getParameter("dbManager");
		// A first character of 'T' in either case makes this applet master, any other non-empty
		// value clears it, and an absent or empty parameter also makes it master. This is the
		// applet-level setting, separate from isMaster below, which sets the canvas.
		if(param!=null && param.length()>0) { if(Character.toUpperCase(param.charAt(0))=='T') setMaster(true); else setMaster(false); } else setMaster(true);
		// isMaster
		param=getParameter("isMaster");
		if(param!=null) { if(Character.toUpperCase(param.charAt(0))=='T') wbdCanvas.setMaster(true); else wbdCanvas.setMaster(false); }
		// --- pointerLocation
		param=getParameter("pointerLocation");
		if(param!=null) {
			String pl=createURLString(param);
			// Both centre coordinates must be present and parse; otherwise both become 0. For
			// example, pointerCenterY=5 with pointerCenterX missing gives (0,0). Without
			// pointerLocation a default pointer image with centre (1,1) is used.
			param=getParameter("pointerCenterY");
			String s;
			s=getParameter("pointerCenterX");
			int cy=0,cx=0;
			if(param!=null && s!=null) try { cy=Integer.valueOf(param); cx=Integer.valueOf(s); } catch(NumberFormatException e) { cy=cx=0; }
			wbdCanvas.setPointerImage(pl,cy,cx);
		} else wbdCanvas.setPointerImage("http://host.example/deneb/icons/realPointer.gif",1,1);
		// ..... pointerScale
		param=getParameter("pointerScale");
		// An unparsable scale is logged and the canvas keeps its current scale.
		if(param!=null) { try {
			float scale=Float.valueOf(param).floatValue();
			wbdCanvas.setPointerScale(scale);
			} catch(NumberFormatException e) { System.err.println(CL+": param pointerScale: "+e); }
		}
		// ..... markerTransparency
		param=getParameter("markerColor");
		if(param!=null) {
			Color color=ColorUtils.fromString(param);
			float pc;
			int transparency=127;
			param=getParameter("markerTransparency");
			// markerTransparency is read only when markerColor is given. The percentage is turned
			// into a 0..255 value as 255*(100-pc)/100 and passed through ColorUtils.bound, so 25
			// gives 191 and 0 gives 255. A missing or unparsable value gives 127.
			if(param!=null) try { pc=Float.valueOf(param).floatValue(); transparency=ColorUtils.bound((int)(255.0f*(100.0f-pc)/100.0f)); } catch(NumberFormatException e) { transparency=127; }
			wbdCanvas.setMarkerColor(color,transparency);
		}
		// pointingDevice
		param=getParameter("pointingDevice");
		// Only a value starting with 'M' changes the device; anything else leaves the canvas
		// default.
		if(param!=null) { if(Character.toUpperCase(param.charAt(0))=='M') wbdCanvas.setPointingDevice(WbdCanvas.POINTINGTYPE_MARKER); }
		// pointingMode
		param=getParameter("pointingMode");
		// pointingMode is applied here and again at the end of start(), after content has loaded.
		if(param!=null) setPointingModeJS(param);
		// wvPlugin
		param=getParameter("wvPlugin");
		// The codec is also stored in the static ImageUtils.wvCodec, where ImageUtils can reach
		// it; both are null if getPlugin() fails.
		if(param!=null) wvCodec=ImageUtils.wvCodec=WvCodec.getPlugin(param,this);
		// debug
		param=getParameter("debugMode");
		// Any value, even an empty one, turns on logging of every JS call.
		if(param!=null) debugMode=true;
		// loadReport
		loadReportJSFun=getParameter("loadReportJSFun");
		System.out.println(CL+".loadReportJSFun="+loadReportJSFun);
	}
	
	/**
	 * In program mode the args are not read: the panel is built with the fixed defaults, and no
	 * pointer, marker, codec, help path or master settings are applied.
	 */
	private void setParameters(String args[]) {
		String iconPath="http://host.example/deneb/icons";
		int moduleMap=WbdPanel.GUI_RAW;
		int type=WbdPanel.WBD_3LAYERS;
		// iconPath
		WbdComponent.setIconPath(iconPath);
		// add GUI
		setLayout(new BorderLayout());
		wbdPanel=new WbdPanel(moduleMap,type,false);
		add("Center",wbdPanel);
		wbdCanvas=wbdPanel.getCanvas();
	}

  // --------------------------------------------------------------------------------------------------------------
  // Applet startup interface
  // --------------------------------------------------------------------------------------------------------------
	/** Initializes applet.
	 */
	public void init() {
	 	super.init();
		// Hints are disabled before the panel and its buttons are built.
		Button2.setHintsAllowed(false);
		if(isApplet()) setParameters();
		else           setParameters(getProgramArgs());
		// Publishes the panel in a static field of WbdContainer; this must follow setParameters(),
		// which creates the panel.
		WbdContainer.wbdPanel=wbdPanel;
		WbdCanvas cav=wbdPanel.getCanvas();
		registerSynchronizedObject(cav);
		registerSynchronizedObject(cav.pointer);
		registerSynchronizedObject(cav.marker);
		// The master loads the default container itself, while a non-master calls syncDB() to take
		// the shared state instead.
		if(isMaster()) cav.loadSelected(WbdContainer.getDefaultContainer());
		else           syncDB();
System.out.println(CL+".init(): this="+this);
	}
	/** Called when applet gets destroyed.
	 *  In other words when a web page containing the applet is thrown away,
 	 *  ie. when closing the browser or opening new page in the same frame.
 	 */
	public void destroy() {
	 	super.destroy();
		HintLauncher.dispose();
	}
	/** Starts applet: Loads slide if field showing initial picture (or canvas) was defined.
 	 */
	public void start() {
		// start() does nothing outside a browser, so program mode never loads initial content.
		if(isApplet()) {
			// If a script already called loadSlideJS() before start(), that URL is reloaded with
			// resizing on and contentLocation is ignored.
			if(loadedContent!=null) {
				System.out.println(CL+".start(): loadSlideJS() already called");
				loadReport(wbdPanel.load(loadedContent,true));
			} else {
				String param=getParameter("contentLocation");
				if(param!=null) {
					String u=createURLString(param);
					boolean resize=true;
					param=getParameter("contentResize");
					if(param!=null) {
						// Only the first character counts: 'R' or 'T' resizes, any other value
						// preserves the size, and an absent parameter resizes.
						char c=Character.toUpperCase(param.charAt(0));
						resize=c=='R' || c=='T';
					}
					loadReport(wbdPanel.load(u,resize));
				}
			}

			// pointingMode
			String param=getParameter("pointingMode");
			if(param!=null) setPointingModeJS(param);
		}
	}
  // --------------------------------------------------------------------------------------------------------------
  // Public JavaScript interface
  // --------------------------------------------------------------------------------------------------------------
	public String getVersionJS() {
		return String.valueOf(version);
	}
  /** Shows the automatic save dialog. */
	public void showAutomaticSaveDialogJS() {
		if(debugMode) System.out.println(CL+".showAutomaticSaveDialogJS()");
		wbdPanel.showAutomaticSaveDialog();
	}
  /** Save current picture in a file defined by fileName. */
	public void saveFileJS(String fileName) {
		if(debugMode) System.out.println(CL+".saveFileJS(\""+fileName+"\")");
		wbdCanvas.save(fileName);
	}
  /** Opens the file defined by fileName. */
	public void openFileJS(String fileName) {
		if(debugMode) System.out.println(CL+".openFileJS(\""+fileName+"\")");
		wbdCanvas.open(fileName);
	}
	/** Loads the component given as the parameter to JS.
	 *
	 * @param wbdContainer  container to be loaded
	 * @param s             resize switch: resizes when starting with 'R'
	 */
	public void loadWbdComponentJS(WbdComponent wbdContainer,String s) {
		// Unlike contentResize, only 'R' resizes here. Clearing loadedContent stops a later
		// start() from reloading an earlier loadSlideJS() URL.
		char c=Character.toUpperCase(s.charAt(0));
		boolean resize=c=='R';
		if(debugMode) System.out.println(CL+".loadWbdComponentJS("+wbdContainer+","+resize+")");
	 	wbdPanel.load(wbdContainer,resize);
		loadedContent=null;
	}
	/** Loads the slide given as the parameter to JS. */
	public void loadSlideJS(String url,String s) {
		// An empty URL skips createURLString() and is passed to load() as is. loadedContent
		// records the URL even when loading fails, so start() will retry it.
		if(!url.equals("")) url=createURLString(url);
		char c=Character.toUpperCase(s.charAt(0));
		boolean resize=c=='R';
		if(debugMode) System.out.println(CL+".loadSlideJS(\""+url+"\","+resize+")");
	 	loadReport(wbdPanel.load(url,resize));
		loadedContent=url;
	}

private void loadReport(boolean ok) {
	// Needs both a script window and a callback name, and calls the callback with one argument,
	// "ok" or "error".
	if(jsWindow!=null && loadReportJSFun!=null) {
		Object args[]={ok?"ok":"error"};
		jsWindow.call(loadReportJSFun,args);
	}
}

	/** Prepares the slide given as the parameter to JS. */
	public void prepareSlideJS(String url) {
		if(!url.equals("")) url=createURLString(url);
		if(debugMode) System.out.println(CL+".prepareSlideJS(\""+url+"\")");
	 	wbdPanel.prepare(url);
	}
	/** Sets dbManager for this applet component. */
	public void setDBManagerJS(String value) {
		// Same rule as the dbManager parameter: only 'T' in either case makes this applet master.
		char  c=Character.toUpperCase(value.charAt(0));
		boolean isMaster=(c=='T');
		if(debugMode) System.out.println(CL+".setDBManagerJS("+isMaster+")");
	 	setMaster(isMaster);
	}
	/** Sets operating mode for this applet component. */
	public void setOpModeJS(String s) {
		char  c=Character.toUpperCase(s.charAt(0));
		int opMode;
		// 'E' selects edit, 'P' play, and any other first letter watch.
		if(c=='E') opMode=WbdCanvas.MODE_EDIT;
		else
		if(c=='P') opMode=WbdCanvas.MODE_PLAY;
		else       opMode=WbdCanvas.MODE_WATCH;
		if(debugMode) System.out.println(CL+".setOpModeJS("+WbdCanvas.modeToString(opMode)+")");
	 	wbdPanel.setMode(opMode);
	}
	/** Sets Master manager of the shared layer objects for this applet component. */
	public void setMasterJS(String value) {
		char  c=Character.toUpperCase(value.charAt(0));
		boolean isMaster=(c=='T');
		if(debugMode) System.out.println(CL+".setMasterJS("+isMaster+")");
	 	wbdCanvas.setMaster(isMaster);
	}
	/** Activate/deactivate automatic pointing. */
	public void setPointingModeJS(String s) {
		int pointingMode=0;
		// 'P' gives 0, 'A' gives 1 and 'V' gives -1; any other letter keeps 0, the same as 'P'.
		switch(Character.toUpperCase(s.charAt(0))) {
			case 'P': pointingMode=0;  break;
			case 'A': pointingMode=1;  break;
			case 'V': pointingMode=-1; break;
		}
		if(debugMode) System.out.println(CL+".setPointingActiveJS("+RigidCanvas.pointingModeToString(pointingMode)+")");
	 	wbdCanvas.setPointingMode(pointingMode);
	}
	/** Set pointing device: 'P' selects device 1, anything else device 2. */
	public void setPointingDeviceJS(String s) {
		// 'P' selects device 1; 'M' and every other letter select device 2.
		int pointingDevice=2;
		switch(Character.toUpperCase(s.charAt(0))) {
			case 'P': pointingDevice=1; break;
			case 'M': pointingDevice=2; break;
		}
		if(debugMode) System.out.println(CL+".setPointingDevice("+RigidCanvas.pointingDeviceToString(pointingDevice)+")");
	 	wbdCanvas.setPointingDevice(pointingDevice);
	}
	/** Sets pointer image. */
	public void setPointerImageJS(String filename,String acy,String acx) {
		filename=createURLString(filename);
		// Unparsable coordinates throw NumberFormatException to the caller before the canvas is
		// changed.
		int cy=Integer.valueOf(acy).intValue();
		int cx=Integer.valueOf(acx).intValue();
		if(debugMode) System.out.println(CL+".setPointerImageJS("+filename+",("+cy+","+cx+"))");
	 	wbdCanvas.setPointerImage(filename,cy,cx);
	}
	/** Sets pointer scale for this applet component. */
	public void setPointerScaleJS(String s) {
		float scale=Float.valueOf(s).floatValue();
		if(debugMode) System.out.println(CL+".setPointerScaleJS("+scale+")");
	 	wbdCanvas.setPointerScale(scale);
	}
	/** Sets color of the marker.
	  * @param aHtmlColor Color formatted as in HTML without preceding `#`
	  * @param aPercentTransparency Transparency in percent (NOT 255 transparency index)
	  */
	public void setMarkerColorJS(String aHtmlColor,String aPercentTransparency) {
		Color color=ColorUtils.fromString(aHtmlColor);
		float pc=Float.valueOf(aPercentTransparency).floatValue();
		// Same conversion as the markerTransparency parameter: 0 percent gives 255 and 100 percent
		// gives 0; unlike there, a bad number throws.
		int transparency=ColorUtils.bound((int)(255.0f*(100.0f-pc)/100.0f));
		if(debugMode) System.out.println(CL+".setMarkerColorJS("+ColorUtils.toString(color)+","+transparency+"/255)");
	 	wbdCanvas.setMarkerColor(color,transparency);
	}
	/** Creates an object with the given identifier.
	  * @param anObjectIdentifier Unique name of the object
	  */
	public void createObjectJS(String anObjectIdentifier) {
	 	if(debugMode) System.out.println(CL+".createObjectJS(\""+anObjectIdentifier+"\")");
	 	wbdPanel.createObject(anObjectIdentifier);
	}
	/** Returns a new WbdComponent created from the given identifier. */
	public WbdComponent newWbdComponentJS(String filename) {
	 	// Built by a static factory without touching the panel, so the caller must load the
	 	// result, for example through loadWbdComponentJS().
	 	WbdComponent wbdComponent=WbdComponent.createObject(filename);
	 	if(debugMode) System.out.println(CL+".newWbdComponentJS(\""+wbdComponent+"\")");
		return wbdComponent;
	}
	// --------------------------------------------------------------------------------------------------------------
  public String toString() {
  	// The codec is listed only when a plugin was found.
  	if(wvCodec==null) return CL+"["+super.toString()+"]";
  	return CL+"["+super.toString()+",wvCodec="+wvCodec+"]";
  }
	// --------------------------------------------------------------------------------------------------------------
	// Standard.
	// --------------------------------------------------------------------------------------------------------------
  /** Returns string describing the applet */
  public String getAppletInfo() {
    return "Wbd4ww by Alex Sample";
  }
  public String[][] getParameterInfo() {
    // Each row gives the parameter name, its accepted values and a short description.
    String info[][] = {
			{"opMode",			"EDIT|PLAY|WATCH", 	    "operating mode"},
			{"isMaster",        "true|false",           "master of editable shared layer"},
			{"iconPath",        "(relative) URL",       "location of the directory with icons"},
			{"helpPath",        "(relative) URL",       "location of the help page"},
			{"contentLocation", "(relative) URL",       "initial slide"},
			{"contentResize",   "\"resize\" or \"preserve\"",	"resize switch"},
			{"pointerLocation", "(relative) URL",       "pointer image"},
			{"pointerCenterY",  "int",                  "pointer image center"},
			{"pointerCenterX",  "int",                  "pointer image center"},
			{"pointerScale",    "float [0-1]",          "pointer image scale"},
			{"markerColor",     "hex number or string", "eg. \"ff0000\" or \"red\""},
			{"markerTransparency","float [0-100]",      "the higher the more transparent"},
			{"jsCallback",      "",                     "name of the sync function"},
			{"wvPlugin",        "",                     "name of the wv plugin on the same page"},
			{"debugMode",       "no value",             "js calls to Java console"}
		};
    return info;
  }
	/** called from the main(). **/
	public static void main(String args[]) {
		// Runs the applet standalone in an AppletFrame, which uses the program-argument path of
		// setParameters().
		new AppletFrame(new Wbd4ww(args),new IntRect(300,200),CL,null); }
}
