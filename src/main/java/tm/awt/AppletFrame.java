package tm.awt;

import java.applet.Applet;
import java.awt.Event;
import java.awt.Frame;

import tm.std.IntRect;

/**
 * The <code>AppletFrame</code> class provides the basic functionality to
 * execute the code of an Applet in an application.<p>
 */
public class AppletFrame extends Frame {
   private final static String CL = "AppletFrame"; // for debugging

   //-----------------public methods --------------------------------------

   public AppletFrame( Applet applet, 
		       IntRect size, 
		       String title, String iconFileName) {
      super();

      // Field initializers run right after super(), so this assignment is not overwritten by the
      // "= null" declared below.
      this.applet = applet;
      applet.init();
      
      // init() runs before adding and sizing, start() only after show(), in the usual applet
      // lifecycle order.
      this.add( "Center", applet ); // must be sized and packed, so do not call .start() yet
 
      if (size!= null) resize(size.xsiz, size.ysiz);
      else pack();
      
      if (title != null) this.setTitle(title);
      if (iconFileName != null)
	 try {
	    this.setIconImage(ImageUtils.createImage(iconFileName));
	 }
	 catch(Exception e) {
	    System.err.println(CL+".AppletFrame(): "+e);
	 }
      show();
      applet.start();
   }

   public AppletFrame( Applet applet, String title, String iconfile) {
      this( applet, null, title, iconfile);
   }

   // handles some events; return true if and only if handled
   public boolean handleEvent(Event evt) {
      switch (evt.id) {
	 case Event.WINDOW_DESTROY: 
	    // stop before destroy, as an applet expects; System.exit does not return, so the break and
	    // super call are not reached for this id.
	    applet.stop(); 
	    applet.destroy(); 
	    System.exit(0);
	    break;
	 default:
	    break;
      }
      return super.handleEvent(evt);
   }

   // returns a human readable representation of the class's object.
   public String toString() {return applet.toString();}

   // as member data
   private Applet applet = null;
}
