/*
 * Builds a titled panel with a single row holding a "Send:" label and checkbox, then a "Receive:"
 * label and checkbox, laid out with GridBagLayout; both checkboxes start checked. The getters and
 * setters read and write the two checkbox states directly. main shows the panel alone in a frame
 * for a visual check.
 */
package tm.ncp;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import tm.awt.Checkbox2;
import tm.awt.Label2;
import tm.awt.LabelledPanel;

public class PropertyPanel_TangoCommunication extends LabelledPanel {

    private static final String CL="PropertyPanel_TangoCommunication";
    private Checkbox2 sendC,receiveC;
    
    public PropertyPanel_TangoCommunication(String title) {
        super(title);
        
        GridBagLayout layout=new GridBagLayout();
        GridBagConstraints constraints=new GridBagConstraints();
        Component component;
        
        setLayout(layout);
        
        // One constraints object is reused for all four components. GridBagLayout copies the
        // values at each setConstraints call, so each add keeps the settings current at that
        // moment. Only gridx, anchor and insets change between adds.
        constraints.gridy=0;
        constraints.gridx=0;
        constraints.gridheight=1;
        constraints.gridwidth=1;
        constraints.fill=GridBagConstraints.NONE;
        
        // Every cell has weightx 0.25, so the four columns share any extra width equally.
        constraints.weightx=0.25;
        constraints.weighty=0.0;
        
        constraints.ipadx=0;
        constraints.ipady=0;
        
        // Labels anchor east and checkboxes anchor west, so each label sits against its own
        // checkbox.
        constraints.anchor=GridBagConstraints.EAST;
        constraints.insets=new Insets(0,0,0,0);
        
        component=new Label2("Send:");
        layout.setConstraints(component,constraints);
        add(component);
        
        constraints.gridy=0;
        constraints.gridx=1;
        constraints.anchor=GridBagConstraints.WEST;
        // The 16-pixel right inset separates the Send pair from the Receive pair.
        constraints.insets=new Insets(0,0,0,16);
        
        component=sendC=new Checkbox2("Send", true);
        layout.setConstraints(component,constraints);
        add(component);

        constraints.gridy=0;
        constraints.gridx=2;
        constraints.anchor=GridBagConstraints.EAST;
        constraints.insets=new Insets(0,0,0,0);

        component=new Label2("Receive:");
        layout.setConstraints(component,constraints);
        add(component);
        
        constraints.gridy=0;
        constraints.gridx=3;
        constraints.anchor=GridBagConstraints.WEST;
        constraints.insets=new Insets(0,0,0,0);
        
        component=receiveC=new Checkbox2("Receive", true);
        layout.setConstraints(component,constraints);
        add(component);
    }

    public void setSend(boolean aSend) {
        sendC.setState(aSend);
    }
    public boolean getSend() {
        return sendC.getState();
    }
    public void setReceive(boolean aReceive) {
        receiveC.setState(aReceive);
    }
    public boolean getReceive() {
        return receiveC.getState();
    }

    public static void main(String[] argv) {
        PropertyPanel_TangoCommunication panel=
            new PropertyPanel_TangoCommunication("Communication");
        Frame frame=new Frame();
        frame.add("North",panel);
        frame.setTitle(CL+"Test");
        frame.pack();
        frame.show();
    }
}
