package tm.ww;

import javax.swing.JFileChooser;

import java.awt.Button;
import java.awt.Event;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import tm.awt.Applet2;
import tm.awt.AppletFrame;
import tm.std.IntRect;

public class FileDialogApplet extends Applet2 implements ActionListener {
 	private static final String CL="FileDialogApplet";
	Button showButton;
	JFileChooser fileDialog;
	
	// --------------------------------------------------------------------------------------------------------------
	// Constructors
	// --------------------------------------------------------------------------------------------------------------
	public FileDialogApplet() {
	 	super();
	}
	public FileDialogApplet(String args[]) {
		super(args);
  }

	// --------------------------------------------------------------------------------------------------------------
	// Applet
	// --------------------------------------------------------------------------------------------------------------
	private void setParameters() {
	}
	private void setParameters(String args[]) {
	}
	/** Initializes applet.
	 */
	public void init() {
	 	super.init();
		if(isApplet()) setParameters();
		else           setParameters(getProgramArgs());
		showButton=new Button("show");
		add("Center",showButton);
	}
	/** Called when applet gets destroyed.
	 *  In other words when a web page containing the applet is thrown away,
 	 *  ie. when closing the browser or opening new page in the same frame.
 	 */
	public void destroy() {
	}
	public void start() {
	}
	// --------------------------------------------------------------------------------------------------------------
	public void actionPerformed(ActionEvent evt) {
		System.out.println(CL+".actionPerformed("+evt+")");
	}
	public void showJS() {
		if(fileDialog==null) {
			fileDialog=new JFileChooser();
			fileDialog.addActionListener(this);
		}
		fileDialog.showOpenDialog(this);
	}
	public void hideJS() {
		if(fileDialog!=null) fileDialog.cancelSelection();
	}
	public boolean handleEvent(Event evt) { switch(evt.id) {
		case Event.ACTION_EVENT:
			if(evt.target==showButton) showJS(); break;
	}
		return false;
	}
	// --------------------------------------------------------------------------------------------------------------
	// Standard.
	// --------------------------------------------------------------------------------------------------------------
  /** Returns a human readable string describing the applet */
  public String toString() {
 		return CL+"[]";
  }
  /** Returns string describing the applet */
  public String getAppletInfo() {
    return CL+" by Alex Sample";
  }
  public String[][] getParameterInfo() {
    return null;
  }
	/** called from the main(). **/
	public static void main(String args[]) {
		new AppletFrame(new FileDialogApplet(args),new IntRect(50,50),CL,null);
	}

}
