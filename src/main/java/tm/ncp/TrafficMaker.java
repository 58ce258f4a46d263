/*
 * Generates synthetic network traffic through a Tango agent and shows the outgoing and incoming
 * bit rates in a small AWT panel. A TrafficProducer thread calls send(packetLen), which sends a
 * byte array of that length through the agent. Data from peers arrives in receive, which adds byte
 * counts into a ring of time buckets. A Timer created with this object as client and set to
 * intervalLen drives awake, which averages the ring into bits per second and rotates it.
 * handleEvent forwards length and frequency edits to the producer and toggles suspend or resume.
 * init must follow construction: it connects the agent, primes the producer, starts it paused and
 * starts the timer.
 */
package tm.ncp;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;

import tm.awt.Applet2;
import tm.awt.AppletFrame;
import tm.awt.AwtUtils;
import tm.awt.Label2;
import tm.awt.LabelButton;
import tm.awt.RealText;
import tm.awt.RimPanel;

import webwisdom.tango.TAgent;
import webwisdom.tango.TControlListener;
import webwisdom.tango.TDataListener;
import webwisdom.tango.TLAgentApplet;
import webwisdom.tango.TLAgentApplication;
import webwisdom.tango.TangoException;
import webwisdom.tango.fake.TLAgentFake;

public class TrafficMaker extends Applet2 implements
  TDataListener, TControlListener, TrafficConsumer, TimerClient {
    private static final String CL = "TrafficMaker";

    /**
     * Stays null when every connection attempt in initTango fails, so send and destroy check it
     * before use.
     */
    private TAgent agent;
    private TrafficProducer generator;
    private Timer timer;

    /**
     * Only read in application mode; a non-null host makes initTango use a TLAgentFake on this
     * host and port instead of TLAgentApplication.
     */
    private String serverHost;
    private int serverPort;
 
    /*---------------
     * Constructors
     */
    public TrafficMaker() {
	// Builds the widgets first, so the fields that handleEvent compares event.target against
	// already exist.
	initGraphics();
	generator=new TrafficProducer(this);
	timer=new Timer(this);
	// avgInTraffic assumes each call closes exactly one slot of intervalLen.
	timer.setInterval(intervalLen);
    }
    public TrafficMaker(String [] args) {
	this();
	setApplet(false,args);
    }
    public TrafficMaker(String serverHost,int serverPort) {
	this();
	this.serverHost=serverHost;
	this.serverPort=serverPort;
    }
    
    /*------------------
     * Display-related
     */
    private static final double INITIAL_LENGTH=32;
    /**
     * Packets per minute; with INITIAL_LENGTH 32 bytes the producer reports 32*8*60/60 = 256
     * bits/sec.
     */
    private static final double INITIAL_FREQUENCY=60;

    private RealText lenText;
    private RealText frqText;
    private LabelButton button;
    /**
     * Starts true to match init, which leaves the producer suspended, and the button's initial
     * "Start Generator" label.
     */
    private boolean isSuspended=true;
    private Label2 inText,outText;

    /**
     * Lays out a north panel with the length and frequency fields and the start/stop button, and a
     * south panel with the generated and received rates. The single constraints object is reused,
     * so every field of it is set again before each component.
     */
    void initGraphics() {
	setForeground(AwtUtils.defaultForegroundColor);
	setBackground(AwtUtils.defaultBackgroundColor);
	setFont(AwtUtils.defaultFont);
	setLayout(new BorderLayout());

	GridBagConstraints c=new GridBagConstraints();
	Container panel;
	GridBagLayout layout;
	
	panel = new RimPanel(); 
	layout = new GridBagLayout();
	panel.setLayout(layout); 
	
	c.gridy			= 0;
	c.gridx			= 0;
	c.gridheight		= 1;
	c.gridwidth		= 1;
	c.fill			= GridBagConstraints.NONE;
	c.weighty		= 0.0;
	c.weightx		= 0.0;                        
	c.ipady			= 0;
	c.ipadx			= 0;                        
	c.anchor                = GridBagConstraints.EAST;
	c.insets                = new Insets(0,10,0,0); 
	Label2 lblLength=new Label2("PacketLength:");
	layout.setConstraints(lblLength,c);
	panel.add(lblLength);

	c.gridy			= 0;
	c.gridx			= 1;
	c.gridheight		= 1;
	// REMAINDER makes the field-plus-unit panel close its row, so the next label begins a new row.
	c.gridwidth		= GridBagConstraints.REMAINDER;
	c.fill			= GridBagConstraints.NONE;
	c.weighty		= 0.0;
	c.weightx		= 0.0;
	c.ipady			= 0;
	c.ipadx			= 0;
	c.anchor		= GridBagConstraints.WEST;
	c.insets		= new Insets(0,0,0,10);
	Container panelLen=new Panel();
	panelLen.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
	lenText=new RealText(INITIAL_LENGTH,5);
	panelLen.add(lenText);
	Component lenUnit=new Label2("[bytes]"); 
	lenUnit.setFont(AwtUtils.defaultFontKbd); 
	panelLen.add(lenUnit);
	layout.setConstraints(panelLen,c);
	panel.add(panelLen);

	// Frequency
	c.gridy			= 1;
	c.gridx			= 0;
	c.gridheight		= 1;
	c.gridwidth		= 1;
	c.fill			= GridBagConstraints.NONE;
	c.weighty		= 0.0;
	c.weightx		= 0.0;                        
	c.ipady			= 0;
	c.ipadx			= 0;                        
	c.anchor                = GridBagConstraints.EAST;
	c.insets                = new Insets(0,10,0,0); 
	Label2 lblFreq=new Label2("Frequency:");
	layout.setConstraints(lblFreq,c);
	panel.add(lblFreq);

	c.gridy			= 1;
	c.gridx			= 1;
	c.gridheight		= 1;
	c.gridwidth		= GridBagConstraints.REMAINDER;
	c.fill			= GridBagConstraints.NONE;
	c.weighty		= 0.0;
	c.weightx		= 0.0;
	c.ipady			= 0;
	c.ipadx			= 0;
	c.anchor		= GridBagConstraints.WEST;
	c.insets		= new Insets(0,0,0,10);
	frqText=new RealText(INITIAL_FREQUENCY,5);
	Component frqUnit=new Label2("[packets/min]"); 
	frqUnit.setFont(AwtUtils.defaultFontKbd); 
	Container panelFrq=new Panel();
	panelFrq.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
	panelFrq.add(frqText);
	panelFrq.add(frqUnit);
	layout.setConstraints(panelFrq,c);
	panel.add(panelFrq);

	button=new LabelButton("op",null,"Start Generator");
	c.gridy			= 2;
	c.gridx			= 0;
	c.gridheight		= 1;
	c.gridwidth		= GridBagConstraints.REMAINDER;
	c.fill			= GridBagConstraints.NONE;
	c.weighty		= 0.0;
	c.weightx		= 0.0;
	c.ipady			= 0;
	// Internal padding widens the button beyond its preferred width.
	c.ipadx			= 25;
	c.anchor		= GridBagConstraints.CENTER;
	c.insets		= new Insets(AwtUtils.defaultComponentSpace,0,AwtUtils.defaultComponentSpace,0);
	layout.setConstraints(button,c);
	panel.add(button);

	add("North",panel);

	// Traffic
	panel = new RimPanel(); 
	layout = new GridBagLayout();
	panel.setLayout(layout); 
	
	c.gridy			= 0;
	c.gridx			= 0;
	c.gridheight		= 1;
	c.gridwidth		= 1;
	c.fill			= GridBagConstraints.NONE;
	c.weighty		= 0.0;
	c.weightx		= 0.0;                        
	c.ipady			= 0;
	c.ipadx			= 0;                        
	c.anchor                = GridBagConstraints.EAST;
	c.insets                = new Insets(AwtUtils.defaultComponentSpace,10,AwtUtils.defaultComponentSpace,0); 
	Label2 lblOut=new Label2("Generating:");
	layout.setConstraints(lblOut,c);
	panel.add(lblOut);

	c.gridy			= 0;
	c.gridx			= 1;
	c.gridheight		= 1;
	c.gridwidth		= 1;
	c.fill			= GridBagConstraints.NONE;
	c.weighty		= 0.0;
	c.weightx		= 0.0;
	c.ipady			= 0;
	c.ipadx			= 0;
	c.anchor		= GridBagConstraints.WEST;
	c.insets		= new Insets(AwtUtils.defaultComponentSpace,0,AwtUtils.defaultComponentSpace,10);
	Container panelOut=new Panel();
	panelOut.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
	outText=new Label2(0,6,"0",Label2.RIGHT,0);
	panelOut.add(outText);
	Component outUnit=new Label2("[bits/sec]"); 
	outUnit.setFont(AwtUtils.defaultFontKbd); 
	panelOut.add(outUnit);
	layout.setConstraints(panelOut,c);
	panel.add(panelOut);

	// In traffic
	c.gridy			= 1;
	c.gridx			= 0;
	c.gridheight		= 1;
	c.gridwidth		= 1;
	c.fill			= GridBagConstraints.NONE;
	c.weighty		= 0.0;
	c.weightx		= 0.0;                        
	c.ipady			= 0;
	c.ipadx			= 0;                        
	c.anchor                = GridBagConstraints.EAST;
	c.insets                = new Insets(AwtUtils.defaultComponentSpace,10,AwtUtils.defaultComponentSpace,0); 
	c.insets                = new Insets(0,10,0,0); 
	Label2 lblIn=new Label2("Receiving:");
	layout.setConstraints(lblIn,c);
	panel.add(lblIn);

	c.gridy			= 1;
	c.gridx			= 1;
	c.gridheight		= 1;
	c.gridwidth		= 1;
	c.fill			= GridBagConstraints.NONE;
	c.weighty		= 0.0;
	c.weightx		= 0.0;
	c.ipady			= 0;
	c.ipadx			= 0;
	c.anchor		= GridBagConstraints.WEST;
	c.insets		= new Insets(AwtUtils.defaultComponentSpace,0,AwtUtils.defaultComponentSpace,10);
	Container panelIn=new Panel();
	panelIn.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
	inText=new Label2(0,6,"0",Label2.RIGHT,0);
	panelIn.add(inText);
	Component inUnit=new Label2("[bits/sec]"); 
	inUnit.setFont(AwtUtils.defaultFontKbd); 
	panelIn.add(inUnit);
	layout.setConstraints(panelIn,c);
	panel.add(panelIn);

	add("South",panel);

    }

    /*--------------------------------------------------------------------
     * Tango AL related
     *
     * NOTE: DATA-PATH RELATED OVERHEAD IS IGNORED.
     */
    public void initTango() {
	// In applet mode it tries the browser's Tango link first and falls back to a fake server. In
	// application mode it picks a fake server when a host was given, or otherwise builds an agent
	// from the program arguments. Each failure is only logged and leaves agent null.
	if (super.isApplet) {
	    try {
		agent=new TAgent(new TLAgentApplet(this));
	    } catch (TangoException e) {
		System.err.println(CL+": running without Tango ("+e+")");
	    }  

	    // For testing Tango-unaware browsers
	    if (agent==null) {
		try {
		    TLAgentFake l=new TLAgentFake("tango-server.example",32831);
		    agent=new TAgent(l);
		} catch (TangoException e) {
		    System.err.println(CL+": running without FakeTango ("+e+")");
		}
	    }
	} else {
	    if (serverHost!=null) {
		try {
		    TLAgentFake l=new TLAgentFake(serverHost,serverPort);
		    agent=new TAgent(l);
		} catch (TangoException e) {
		    System.err.println(CL+": running without FakeTango ("+e+")");
		}
	    } else {
		try {
		    TLAgentApplication l=new TLAgentApplication(getProgramArgs());
		    System.out.println(CL+" l="+l);
		    agent=new TAgent(l);
		    System.out.println(CL+" agent="+agent);
		} catch (TangoException e) {
		    System.err.println(CL+": running without Tango ("+e+")");
		}
	    }
	}
	// Listeners are registered only when some agent was created.
	if (agent!=null) {                                                                                                     
	    agent.addTDataListener(this);
	    agent.addTControlListener(this);
	}
    }
    
    /**
     * Mastership changes are only logged; they do not affect generation.
     */
    public void masterChanged( boolean iAmMaster,String newMasterID ) {
	System.out.println(CL+".masterChanged("+iAmMaster
			   +","+newMasterID+")");
    } 

    public void participantJoined( String id ) { 
    }
    
    public void participantLeft( String id ) { 
    }
    
    public void audioRequested( boolean deny ) {
    }

    /*-----------------
     * Entry / Cleanup
     */
    public void init() {
	// Length and frequency are set before the thread starts, because a zero frequency would make
	// delay() divide 60000 by 0. The thread is started and then suspended at once, so it stays
	// paused until the button resumes it.
	initTango();
	generator.setLength(INITIAL_LENGTH);
	generator.setFrequency(INITIAL_FREQUENCY);
	generator.start();
	generator.suspend();
	timer.start();
    }
    
    public void destroy() {
	// Producer and timer are stopped before the agent exits, so no further send or awake follows
	// the shutdown.
	generator.stop();
	timer.stop();
	if (agent!=null) {
	    agent.exit();
	}
	super.destroy();
    }

    /*-----------
     * GUI loop
     */

    private void setOutText(double traffic) {
	// Truncates to whole bits per second; 256.9 is shown as "256".
	outText.setText(String.valueOf((int)traffic));
    }

    public boolean handleEvent(Event event) {
	// Length and frequency edits reach the producer at once, and the displayed outgoing rate is
	// recomputed from its traffic().
	if (event.id==Event.ACTION_EVENT) {
	    if (event.target==lenText) {
		generator.setLength(lenText.getReal());
		setOutText(generator.traffic());
	    } else 
	    if (event.target==frqText) {
		generator.setFrequency(frqText.getReal());
		setOutText(generator.traffic());
	    } else
	    if (event.target==button) {
		// The flag mirrors the thread state. Suspending shows 0, and resuming shows the producer's
		// configured rate.
		if (!isSuspended) {
		    generator.suspend();
		    button.setLabel("Start Generator");
		    isSuspended=true;
		    setOutText(0);
		} else {
		    generator.resume();
		    button.setLabel("Stop Generator");
		    isSuspended=false;
		    setOutText(generator.traffic());
		}
	    }
	}
	// Every event, handled or not, is still passed to the superclass.
	return super.handleEvent(event);
    }
    
    /*------------------
     * Traffic average
     */
    private final long intervalLen=2000;
    private final int numIntervals=8;
    private final long [] inTraffic=new long[numIntervals];
    /**
     * Index of the bucket that receive is currently filling; it is only advanced by avgInTraffic.
     */
    private int curInterval;

    /**
     * Shares the ring with avgInTraffic under this object's lock, so a count is never added to a
     * bucket while it is being zeroed.
     */
    private synchronized void registerInTraffic(int inTraffic_) {
	inTraffic[curInterval]+=inTraffic_;
    }
    private synchronized double avgInTraffic() {
	long avg=0;
	for (int i=0;i<numIntervals;i++) {
	    avg+=inTraffic[i];
	}
	// Bytes over all intervals -> bits per second
	double avgBps=avg*8*1000/(double)(intervalLen*numIntervals);
	// After summing, it moves to the next slot and clears it. That drops the oldest interval and
	// starts a fresh one for incoming bytes.
	curInterval++;
	if (curInterval>=numIntervals) {
	    curInterval=0;
	}
	inTraffic[curInterval]=0;
	return avgBps;
    }

    public void awake() {
	// Rounds to the nearest integer, so 1999.6 is shown as 2000.
	int avgTraffic=(int)(avgInTraffic()+0.5);
	String text=String.valueOf(avgTraffic);
	inText.setText(text);
    }

    /*-----------------
     * TrafficConsumer
     */
    public void send(int packetLen) {
	if (agent!=null) {
	    // Only the packet size matters; the payload is a new array of packetLen bytes. Packets are
	    // dropped silently when there is no agent.
	    agent.send(new byte[packetLen]);
	}
    }

    /*--------------
     * TDataListener
     */
    public void receive(byte[] b) {
	// Only the byte count is used, not the content.
	registerInTraffic(b.length);
    }

    public String toString() {
	return "TrafficMaker["+"]";
    }

    /*---------------------
     * Unit testing driver
     */
    public static void main(String[] args) {
	// The first argument selects the mode by its first letter, case-insensitively: A, F or T.
	// Anything else, including an empty first argument, prints usage and exits with status 2.
	if (args.length==0 || args[0].length()==0
	    || "AFT".indexOf(Character.toUpperCase(args[0].charAt(0)))<0) {
	    System.err.println("TrafficMaker: Usage: main(<version>,<versionParams>)");
	    System.err.println("TrafficMaker:        <version>=\"a\"|\"f\"|\"t\"");
	    System.exit(2);
	}
	  
	Applet2 ap=null;
	char version=Character.toUpperCase(args[0].charAt(0));
	if (version=='T') {
	    // Mode T passes all arguments on, so initTango later builds a TLAgentApplication from
	    // them.
	    try { ap=new TrafficMaker(args); }
	    catch (Exception e) {
		System.err.println("TrafficMaker: "+e);
		System.err.println("TrafficMaker: Usage[t]: main(\"t\",<tangoParams>)");
		System.exit(2);
	    }
	} else if (version=='F') {
	    try {
		// Mode F needs a host and a numeric port. A missing argument or a bad number throws here
		// and ends in the usage message with exit status 2.
		String serverHost=args[1];
		int serverPort=Integer.valueOf(args[2]).intValue();
		ap=new TrafficMaker(serverHost,serverPort);
	    }
	    catch (Exception e) {
		System.err.println("TrafficMaker: "+e);
		System.err.println("TrafficMaker: Usage[f]: main(\"f\",<fakeTangoServerHost>,<fakeTangoServerPort>)");
		System.exit(2);
	    }
	} else if (version=='A') {
	    try {
		ap=new TrafficMaker();
	    } catch (Exception e) {
		System.err.println("TrafficMaker: "+e);
		System.err.println("TrafficMaker: Usage[a]: main(\"a\")");
		System.exit(2);
	    }
	}
	// Marks the instance as not an applet, so initTango takes the application branch.
	ap.isApplet=false;
	new AppletFrame(ap,"TrafficMaker",null);
    }
}
