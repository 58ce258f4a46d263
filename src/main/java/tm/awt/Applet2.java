package tm.awt;

import java.applet.Applet;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;

import netscape.javascript.JSObject;

// Extensions to java.applet.Applet.
// The class can run either as an applet or inside an application.
public class Applet2 extends Applet {
    private final static String CL = "Applet2"; // for debugging

    // ------------ data members
    
    // whether the objects lives in an applet environment or in an
    // application:
    public boolean isApplet = true;

    // program args
    protected String[] programArgs; 
    
    // the JavaScript objects; null if invalid:
    protected JSObject jsWindow;

    // the document base object; null if invalid:
    protected URL documentBase;

    // dummy frame for the help shown locally; null if not created yet:
    private Dialog2 helpDialog;
    private ResizableText helpText;
    
    
    // ---------------- constructors
    
    protected Applet2() {
	isApplet = true; // signal that the thing lives in an Applet environment
    }

    protected Applet2(String[] programArgs) { // if constructed as application
	isApplet = false; // signal that the thing NOT lives in an Applet environment
	this.programArgs = programArgs;
    }

    /**
     * Lets a subclass switch mode after construction; call it before init(), which reads isApplet
     * to decide on JavaScript and document base.
     */
    protected void setApplet(boolean isApplet, String[] programArgs) {
	this.isApplet = isApplet; // signal whether the thing lives in an Applet environment
	this.programArgs = programArgs;
    }

    
    // ------------------ access methods
    
    // returns true if it lives in an applet environment, false otherwise
    public boolean isApplet() {	return isApplet; }

    // the program args
    public String[] getProgramArgs() { return programArgs; }
    
    
    // ------------------ autonomous methods
    
    // Initialize method, doing stuff that must happen here, not in the 
    // constructor:
    public void init() {
	super.init();
	// A failed host lookup is only logged; hostName stays null and initialization goes on.
	try {
	    hostName = InetAddress.getLocalHost().getHostName();
	}
	catch(Exception e) {
	    hostName = null;
	    System.err.println(CL+".init(): "
			       +"InetAddress.getInetAddress() failed: "
			       +e.getMessage()); 
	}
	// JSObject and the document base exist only inside a browser, so an application keeps both
	// null.
	if (isApplet) {
	    jsWindow = JSObject.getWindow(this);
	    documentBase = getDocumentBase();
	} 
	else {
	    jsWindow = null;
	    documentBase = null;
	}
    }

    // name of the local host
    public String hostName; // initially null, set in init()

	// returns a string representation
    public String toString() { 
	if (isApplet)
	    return "Applet2[host="+hostName+",isAppl="+isApplet
		+",docBase="+documentBase+",jsWin="+jsWindow+"]";
	else
	    return "Applet2[host="+hostName+",isAppl="+isApplet+"]";
    }

    // ------------------------ editor gimmicks

    // returns a PropertyPanel capable of editing this object
    // null to indicate that editing is not possible
    public static PropertyPanel getPropertyPanel() { return null; }
    
    
    // if already nkown, shows a property editor for this, creates one
    // otherwise 
    public void showEditor() {
	final String category = CL;
	// make sure the corrsponding dialog is registered:
	PropertyDialog pd = PropertyDialog.getEditor(category);
	// Editors are registered per category CL, so all Applet2 instances share one dialog once it
	// exists.
	if (pd==null) { // try to load an editor
	    PropertyPanel pp = getPropertyPanel();
	    // Returns without showing anything when no panel is available.
	    if (pp==null) return; // assuming no editor present
	    // create an editor
	    pd = new PropertyDialog(Canvasable.PROPDIAL_ALL, 
				    this, pp);
	    PropertyDialog.registerEditor(category, pd);
	}
	// show the dialog
	PropertyDialog.showEditor(category,category, this, this);
    }

    // shows the HTML page with URL "url" an a new page, either with JavaScript, 
    // or by instantiating a help Frame containing the URL
    public void showHelpPage(String url) {
	if (isApplet) { 
	    // In applet mode without a JavaScript window the call does nothing.
	    if (jsWindow!=null) { // try to get a new window with JavaScript
		// escape the url so it stays inside the quoted JavaScript string
		String quoted = (url==null) ? null
		    : url.replace("\\","\\\\").replace("'","\\'");
		jsWindow.eval("window.open('"+quoted+"')");
	    } 
	    else return;
	} 
	else { // pop up a URL string:
	    // The dialog is built on first use and reused on later calls, showing the new URL.
	    if (helpDialog!=null) helpText.setText(url);
	    else {
		helpDialog = new Dialog2(this,true);
		helpDialog.setTitle("Help");
		helpDialog.add("Center", 
			       new LabelledText("For help refer to:",
						helpText = new ResizableText(url)));
		helpDialog.pack();
		// The text reports no width of its own, so the dialog is given one.
		helpDialog.resize(600, helpDialog.size().height);
	    }
	    helpDialog.show();
	}
    }

    // creates a "new URL" using a "URL" and a (relative) spec
    // returns the new URL object, or null, if an error occured:
    private static URL createURL(URL url, String spec) {
	try {
	    // With a null base, as in application mode, only an absolute spec succeeds; a relative one
	    // throws and yields null.
	    URL nu = new URL(url,spec);
	    return nu;
	}
	catch(MalformedURLException e) {
	    System.err.println(CL+".createURL("+url+","+spec
			       +") failed: "
			       +e.getMessage());
	    return null;
	}
    }
    // creates a "new URL" from a string relative to the this applet`s  document base
    // returns null, if an error occured
    public URL createURL(String spec) {
	return createURL(documentBase,spec); 
    }

    // creates a "new URL" from a string relative to the this applet`s  document base
    // and returns a string; returns null, if an error occured:
    public String createURLString(String spec) {
	URL url = createURL(spec);
	if (url!=null) return url.toExternalForm();
	else return null;
    }
}
//end of Applet2
