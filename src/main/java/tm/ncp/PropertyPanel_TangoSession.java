/*
 * Builds an AWT panel that shows a session's user, master and participants as read-only text, with
 * an exit button below them. The constructor lays out three GridBag rows and reuses one
 * GridBagConstraints object, resetting every field before each add so that values from the
 * previous row do not carry over. The three value labels are kept in fields so the setters can
 * rewrite their text later. The static main opens the panel in a frame, then fills in the user and
 * then the master after pauses.
 */
package tm.ncp;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Panel;

import tm.awt.AwtUtils;
import tm.awt.Label2;
import tm.awt.LabelButton;
import tm.awt.LabelledPanel;
import tm.awt.RimPanel;
import tm.std.Utils;

/** 
 * Panel for displaying properties of a <i>Tango</i> session.
 */
public class PropertyPanel_TangoSession extends LabelledPanel {
    private static final String CL = "PropertyPanel_TangoSession";

    /**
     * Value labels rewritten by the setters. Each sits in the Center of its own inset RimPanel,
     * and it is that rim panel, not the label, that is placed in the layout.
     */
    private Label2 userC;
    private Label2 masterC;
    private Label2 participantsC;

    /**
     * Constructs a new property panel for <i>Tango</i> session.
     * 
     * @param labelText
     *            label of the panel
     */
    public PropertyPanel_TangoSession(String labelText) {
        super(labelText);

        GridBagLayout gridBag = new GridBagLayout();
        setLayout(gridBag);

        GridBagConstraints constraints = new GridBagConstraints();

        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridheight = 1;
        // Row 0 spans both GridBag columns, so the whole user/master strip sits above the
        // participants row.
        constraints.gridwidth = 2;

        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.weightx = 0.05;
        constraints.weighty = 0.0;

        constraints.ipadx = 0;
        constraints.ipady = 0;

        constraints.anchor = GridBagConstraints.CENTER;
        constraints.insets = new Insets(0, 0, 0, 0);

        // session info - grid
        Panel sessionPanel = new Panel();
        // A single row of four equal cells: caption, value box, caption, value box.
        sessionPanel.setLayout(new GridLayout(1, 4, 0, 0));
        sessionPanel.add(new Label2(0, "User:", Label2.RIGHT, 0));
        Container p = new RimPanel(0, RimPanel.IN,
                AwtUtils.defaultComponentHeight,
                AwtUtils.defaultComponentSpace);
        p.setLayout(new BorderLayout());
        sessionPanel.add(p);
        userC = new Label2(0, "", Label2.LEFT, 0);
        p.add("Center", userC);

        sessionPanel.add(new Label2(0, "Master:", Label2.RIGHT, 0));
        p = new RimPanel(0, RimPanel.IN,
                AwtUtils.defaultComponentHeight,
                AwtUtils.defaultComponentSpace);
        p.setLayout(new BorderLayout());
        sessionPanel.add(p);
        masterC = new Label2(0, "", Label2.LEFT, 0);
        p.add("Center", masterC);

        // GridBagLayout keeps its own copy of the constraints, which is why the same object can be
        // changed and reused for the next component.
        gridBag.setConstraints(sessionPanel, constraints);
        add(sessionPanel);
        // session info - end

        // participants info - grid
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.gridheight = 1;
        constraints.gridwidth = 1;

        constraints.fill = GridBagConstraints.NONE;
        constraints.weightx = 0.05;
        constraints.weighty = 0.0;

        constraints.ipadx = 0;
        constraints.ipady = 0;

        // EAST pushes the caption against the value box to its right.
        constraints.anchor = GridBagConstraints.EAST;
        constraints.insets = new Insets(0, 0, 0, 0);

        Label2 hintLabel = new Label2("Participants:");
        gridBag.setConstraints(hintLabel, constraints);
        add(hintLabel);

        constraints.gridx = 1;
        constraints.gridy = 1;
        constraints.gridheight = 1;
        constraints.gridwidth = 1;

        constraints.fill = GridBagConstraints.HORIZONTAL;
        // Set against the caption's 0.05, this weight gives the participants box most of any extra
        // width.
        constraints.weightx = 0.95;
        constraints.weighty = 0.0;

        constraints.ipadx = 0;
        constraints.ipady = 0;

        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(0, 0, 0, 0);

        p = new RimPanel(0, RimPanel.IN,
                AwtUtils.defaultComponentHeight,
                AwtUtils.defaultComponentSpace);
        p.setLayout(new BorderLayout());

        participantsC = new Label2(0, "", Label2.LEFT, 0);
        p.add("Center", participantsC);

        gridBag.setConstraints(p, constraints);
        add(p);
        // participant info - end

        // explicit exit: ---------------------------
        constraints.gridx = 0;
        constraints.gridy = 2;

        // REMAINDER makes the button the last cell of row 2, so it spans both columns and is
        // centered below them.
        constraints.gridwidth = GridBagConstraints.REMAINDER; // last one in row
        constraints.gridheight = 1;

        constraints.fill = GridBagConstraints.NONE;
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;

        constraints.ipadx = 0;
        constraints.ipady = 0;

        constraints.anchor = GridBagConstraints.CENTER;
        constraints.insets = new Insets(0, 0, 0, 0);

        LabelButton exitB = new LabelButton("Exit Tango");
        gridBag.setConstraints(exitB, constraints);
        add(exitB);
    }

    public void setUser(String text) {
        // Null is shown as empty text, so either null or an empty string clears the field.
        userC.setText((text != null) ? text : "");
    }

    public void setMaster(String text) {
        masterC.setText((text != null) ? text : "");
    }

    public void setParticipants(String[] text) {
        // Formatting of the array, including a null array, is left to Utils.toString.
        participantsC.setText(Utils.toString(text));
    }

    /**
     * Unit tester.
     */
    public static void main(String[] data) {
        PropertyPanel_TangoSession panel = new PropertyPanel_TangoSession(
                "Session");
        Frame f = new Frame();
        f.add("North", panel);
        f.setTitle("PropertyPanel_TangoSessionTest");
        f.pack();
        f.show();

        // The pauses let the empty panel appear first, then the user and master fields fill in one
        // after the other.
        Utils.sleep(3);
        panel.setUser("sampleuser");
        Utils.sleep(3);
        panel.setMaster("samplemaster");
    }
}
