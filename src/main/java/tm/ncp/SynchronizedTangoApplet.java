package tm.ncp;

import java.awt.Event;

import tm.awt.Applet2;
import tm.awt.SimpleEventFilter;
import tm.std.EventFilter;

import webwisdom.tango.TAgent;
import webwisdom.tango.TControlListener;
import webwisdom.tango.TDataListener;
import webwisdom.tango.TLAgentApplet;
import webwisdom.tango.TangoException;

/** 
 * Base class for <i>TANGO</i> applets with synchronization capabilities.
 */
public class SynchronizedTangoApplet extends Applet2 implements
        SynchronizationMedium, TDataListener, TControlListener {
    /**
     * Outside Tango, agent and synchronizer stay null and the synchronization calls below do
     * nothing, so the applet still runs on its own.
     */
    private static final String CL = "SynchronizedTangoApplet";

    // tango:
    protected TAgent agent;

    protected EventFilter filter = new SimpleEventFilter(false);

    protected PeerSynchronizer synchronizer;

    /**
     * Constructs a TANGO applet with synchronization capabilities.
     */
    public SynchronizedTangoApplet() {
        super();
    }

    /**
     * Constructs a TANGO applet (or application) with synchronization
     * capabilities, for debugging, when no TANGO server available.
     * 
     * @param args
     *            command line arguments - parameters normally passed from the
     *            web page in the form of <i>param</i> tags (see
     *            <code>getParameter(java.lang.String)</code>)
     * @see java.applet.Applet#getParameter(java.lang.String)
     * @see tm.awt.Applet2#getParameter(java.lang.String)
     */
    public SynchronizedTangoApplet(String[] args) {
        super(args);
    }

    // tango:

    /**
     * Initializes connection to <i>TANGO</i>.
     */
    public void initTango() {
        // Under a browser a real agent is built. Standalone runs need program arguments to build a
        // fake one. A failure in either case is only logged and leaves agent null.
        if (isApplet()) {
            try {
                // init TAgent
                agent = new TAgent(new TLAgentApplet(this));
            } catch (TangoException e) {
                System.err
                        .println("SynchronizedTangoApplet: running without Tango ("
                                + e + ")");
            }
        } else if (getProgramArgs() != null) {
            // standalone: fake Tango agent from program arguments
            try {
                agent = new TAgent(TangoUtils.createTLAgentFake(getProgramArgs()));
            } catch (TangoException e) {
                System.err
                        .println("SynchronizedTangoApplet: running without FakeTango ("
                                + e + ")");
            }
        }
        // Listeners are attached only when an agent was created.
        if (agent != null) {
            agent.addTDataListener(this);
            agent.addTControlListener(this);
        }
    }

    /**
     * Returns whether applet is running under <i>TANGO</i>.
     */
    public boolean inTango() {
        return (agent == null) ? false : true;
    }

    // defaults to true when not in tango:
    public boolean isMaster() {
        // Without a synchronizer this applet counts as master, so standalone runs take the master
        // role.
        return (synchronizer != null) ? synchronizer.isMaster() : true;
    }

    public void init() {
        super.init();

        // try to init tango
        initTango();

        // create synchronizer if in tango
        if (inTango()) {
            // initTango must run first. The synchronizer is created only when it left an agent,
            // and it takes its master flag from that agent.
            synchronizer = new PeerSynchronizer(this);
            synchronizer.setMaster(agent.isMaster());
        }

        System.out.println("SynchronizedTangoApplet.init(): inTango="
                + inTango() + " isMaster=" + isMaster());
    }

    public void destroy() {
        if (agent != null) {
            // Leave the Tango session before the base class tears the applet down.
            agent.exit();
        }

        super.destroy();
    }

    // --------------------------------------------------

    /**
     * Sets filter removing leaky update events.
     * <p>
     * <i>Performance:</i> By removing some update events the load is reduced,
     * but doing this may cause problems with correct synchronization.
     */
    public void setUpdateEventFilter(EventFilter f) {
        // A null argument restores the default filter the field starts with, instead of storing
        // null.
        if (f == null) {
            filter = new SimpleEventFilter(false);
        } else {
            filter = f;
        }
    }

    /**
     * Sets filter removing leaky synchronization messages.
     * <p>
     * <i>Performance:</i> By removing some synchronization messages the load is
     * reduced, but doing this may cause problems with correct synchronization,
     * and is breaking whole synchronization mechanism (every peer needs to know
     * what the others know).
     */
    public void setSynchronizerMessageFilter(SynchronizerMessageFilter f) {
        // Outside Tango, or before init, the filter is dropped rather than kept for later.
        if (synchronizer != null) {
            synchronizer.setMessageFilter(f);
        }
    }

    /**
     * Registers object to be synchronized. At this point object should be in
     * complete initial state. Only valid, active (not removed) objects may be
     * registered.
     */
    public void registerSynchronizedObject(Updatable obj) {
        // Outside Tango, or before init, registration is silently skipped.
        if (synchronizer != null) {
            synchronizer.addLocalObjectLocally(obj);
        }
    }

    // --------------------------------------------------

    public void receive(byte[] bb) {
        if (synchronizer != null) {
            synchronizer.receive(bb);
        }
    }

    // --------------------------------------------------
    // TDataListener & TControlListener interfaces:
    // --------------------------------------------------

    public void masterChanged(boolean state, String userName) {
        if (synchronizer != null) // if in tango
        {
            // setMaster is called only on a real change, so repeated notices of the same state are
            // ignored.
            if (synchronizer.isMaster() != state) {
                synchronizer.setMaster(state);
            }
        }
    }

    public void participantJoined(String userName) {
    }

    public void participantLeft(String userName) {
    }

    public void audioRequested(boolean onOff) {
    }

    public void sendSynchronizerMessage(byte[] bb) {
        // Without an agent the message is dropped.
        if (agent != null) {
            agent.send(bb);
        }
    }

    // --------------------------------------------------

    public boolean handleEvent(Event e) {
        // Update events are consumed here even when there is no synchronizer or the filter drops
        // them, so they never reach the base handler.
        if (e.id == Updatable.NEEDS_UPDATING) {
            if ((synchronizer != null) && (!filter.filter(e))) {
                synchronizer.handleUpdateEvent(e);
            }
            return true;
        } else {
            return super.handleEvent(e);
        }
    }

    // --------------------------------------------------

    public void listDB() {
        if (synchronizer != null) {
            synchronizer.list();
        }
    }

    public void resetDB() {
        if (synchronizer != null) {
            synchronizer.removeAllObjectsLocally();
        }
    }

    public void syncDB() {
        if (synchronizer != null) {
            synchronizer.sync();
        }
    }

    // --------------------------------------------------

    public String toString() {
        // Synchronizer and filter are listed only when in Tango.
        if (!inTango()) {
            return new StringBuffer("SynchronizedTangoApplet[").append(
                    super.toString()).append("]").toString();
        } else {
            return new StringBuffer("SynchronizedTangoApplet[").append(
                    super.toString()).append(",synchronizer=").append(
                    synchronizer).append(",filter=").append(filter).append("]")
                    .toString();
        }
    }
}
