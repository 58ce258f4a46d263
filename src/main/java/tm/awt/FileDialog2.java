/*
 * A non-modal dialog for typing a file name, with a text field above a row of Home, Cancel and OK
 * buttons. The field starts with the working directory. handleEvent consumes Home, which puts the
 * home directory in the field, and Cancel, which hides the dialog. Enter in the field is passed on
 * to OK. OK hides the dialog and lets its action event continue, with the dialog as target and the
 * typed text as argument.
 */
package tm.awt;

import java.awt.Component;
import java.awt.Event;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.io.File;

public class FileDialog2 extends Dialog2E {
	private static final String CL="FileDialog2";
	
	/** linux:<code>/</code>,DOS:<code>\</code> */
	protected final static char S = File.separatorChar;
	/** login name */
	protected static String LOGIN="";
	/** home directory */
	protected static String HOME="";
	/** current working directory (Present Working Directory) */
	protected static String PWD="";
	static {
		// Each property falls back to the one read before it: HOME defaults to the separator plus
		// the login name, and PWD defaults to HOME. A SecurityException leaves any field not yet
		// assigned at its initial value.
		try {
			LOGIN = System.getProperty("user.name", "");
			HOME = System.getProperty("user.home", S+LOGIN);
			PWD = System.getProperty("user.dir", HOME);
		} catch(SecurityException ex) {}
	}
	
	private LabelButton
		homeButton = new LabelButton("Home"),
		cancelButton = new LabelButton("Cancel"),
		saveButton = new LabelButton("OK");
	private ResizableText
		fileText = new ResizableText(PWD);

	public FileDialog2(Component parent) {
		// Through Dialog2E this gets no handler and the default ActionFilter. Events that the
		// dialog does not handle and the filter does not hold back are posted to the parent
		// component.
		super(parent,
			false);
		
		setTitle("File");
		
		GridBagLayout gr_bag = new GridBagLayout();
		this.setLayout(gr_bag);
		
		GridBagConstraints gr_con = new GridBagConstraints();
		{
			gr_con.anchor=GridBagConstraints.CENTER;
			gr_con.fill=GridBagConstraints.HORIZONTAL;
			gr_con.gridheight=1;
			gr_con.gridwidth=1;
			gr_con.gridx=0;
			gr_con.gridy=0;
			gr_con.insets=new Insets(0,4,0,4);
			gr_con.ipadx=0;
			gr_con.ipady=0;
			gr_con.weightx=0.5;
			gr_con.weighty=1.0;
		}
		// The text field takes row 0 and the button panel takes row 1, each stretched
		// horizontally.
		gr_bag.setConstraints(fileText, gr_con);
		this.add(fileText);

		Panel panel = new Panel();
		// One row of three equal cells, with 10 pixels between them.
		panel.setLayout(new GridLayout(1, 3, 10, 0));
		panel.add(homeButton);
		panel.add(cancelButton);
		panel.add(saveButton);

		gr_con = new GridBagConstraints();
		{
			gr_con.anchor=GridBagConstraints.CENTER;
			gr_con.fill=GridBagConstraints.HORIZONTAL;
			gr_con.gridheight=1;
			gr_con.gridwidth=1;
			gr_con.gridx=0;
			gr_con.gridy=1;
			gr_con.insets=new Insets(0,40,0,40);
			gr_con.ipadx=0;
			gr_con.ipady=0;
			gr_con.weightx=0.5;
			gr_con.weighty=1.0;
		}
		gr_bag.setConstraints(panel, gr_con);
		this.add(panel);
		
		resize(600, 90);
	}

	public boolean handleEvent(Event event) {
		switch(event.id) {
			// кнопки и поле ввода обрабатываем сами; по OK эвент уходит наружу
			// с этим диалогом в качестве target и именем файла в arg
			case Event.ACTION_EVENT:
				// hide() runs before the false return, so the dialog is already hidden when the
				// retargeted OK action goes on up the hierarchy.
				if (event.target == saveButton) {
					event.target = this;
					event.arg = fileText.getText();
					hide();
					return false;
				}
				else
				if (event.target == fileText) {
					// The field's own action is consumed and handed to the OK button through
					// triggerEvent.
					saveButton.triggerEvent();
					return true;
				}
				else
				if (event.target == homeButton) {
					fileText.setText(HOME);
					return true;
				}
				else
				if (event.target == cancelButton) {
					hide();
					return true;
				}
		}
		
		// Non-action events, and actions from other targets, go to Dialog2E.
		return super.handleEvent(event);
	}

	public String toString() {
		return CL + "[" + super.toString() + "]";
	}
	
	public static void main(String[] args) {
		new FileDialog2Test();
	}
}
