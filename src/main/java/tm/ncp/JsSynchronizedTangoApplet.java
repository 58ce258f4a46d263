package tm.ncp;

import java.awt.Event;

import tm.awt.Applet2;
import tm.awt.SimpleEventFilter;
import tm.std.EventFilter;

/**
 * Applet synchronizing its Updatable objects with a peer
 * through a JavaScript callback.
 */
public class JsSynchronizedTangoApplet
extends Applet2
implements SynchronizationMedium{
    private static final String CL="JsSynchronizedTangoApplet";
    protected EventFilter filter=new SimpleEventFilter(false);
    protected PeerSynchronizer synchronizer;
    public String jsFunctionName;
    public JsSynchronizedTangoApplet() {
        super();
    }
    public JsSynchronizedTangoApplet(String[] _args) {
        super(_args);
    }
    public void init() {
        super.init();
	// Without the dbManager parameter, or when not running as an applet, this side stays master.
	boolean isMaster = true;
	if(isApplet()) {
	    String dbManager = getParameter("dbManager");
	    if(dbManager != null && dbManager.length() > 0){
		// Only the first letter of dbManager counts, in any case: 'T' means master and any other
		// letter means slave. An empty value counts as none.
		char c=dbManager.charAt(0);
		c = Character.toUpperCase(c);
		isMaster = (c=='T');
	    }
	    jsFunctionName = getParameter("jsCallback");
	}
	// The synchronizer is built only after the parameters are read. Its constructor makes it
	// master, so the parameter value is applied explicitly.
	synchronizer=new PeerSynchronizer(this);
	synchronizer.setMaster(isMaster);
	System.out.println(CL+".init(): isMaster="+isMaster());
    }
    public boolean isMaster() {
	// Before init has created the synchronizer, this reports master.
	if(synchronizer != null)
	    return synchronizer.isMaster();
	return true;
    }
    public void setMaster(boolean aMaster) {
	if(synchronizer != null && synchronizer.isMaster() != aMaster) {
	    synchronizer.setMaster(aMaster);
	}

    }
    /**
     * Sets the filter used to filter the update events coming from
     * the applet.
     */
    public void setUpdateEventFilter(EventFilter newFilter) {
        // Null restores the default filter, so handleEvent never dereferences null.
        if(newFilter==null)
            filter=new SimpleEventFilter(false);
        else
            filter=newFilter;
    }
    /**
     * Sets the filter used to filter the outgoing synchronizer messages.
     */
    public void setSynchronizerMessageFilter(SynchronizerMessageFilter aFilter) {
	if(synchronizer != null) {
	    synchronizer.setMessageFilter(aFilter);
	}
    }

    /**
     * Registers the given Updatable object in the synchronized
     * objects database.
     */
    public void registerSynchronizedObject(Updatable object){
	if(synchronizer != null)
	    synchronizer.addLocalObjectLocally(object);
    }

    /**
     * Receiver function called by other applet or peer
     * that is being synchronized.
     */
    public void receive(byte[] bytes) {
	if(synchronizer != null)
	    synchronizer.receive(bytes);
    }

    /**
     * Sends the given synchronizer message to the application
     * that is being synchronized.
     * The synchronizer message filter is not used here!
     * The given message is sent regardless of the filter setting.
     */
    public void sendSynchronizerMessage(byte[] bytes) {
        sendBytes(bytes);
    }
    private void sendBytes(byte[] bytes) {
        // With no window or no callback name the bytes are silently dropped. The JavaScript
        // function receives this applet and the byte array as its two arguments.
        if(jsWindow != null && jsFunctionName != null) {
            Object args[] = {
                this, bytes
            };
            jsWindow.call(jsFunctionName, args);
            return;
        }
    }
    public boolean handleEvent(Event evt) {
        // NEEDS_UPDATING events are always consumed here, even when the filter drops them or there
        // is no synchronizer yet.
        if(evt.id == Updatable.NEEDS_UPDATING) { // bean update event
	    if(synchronizer != null) {
		if (!filter.filter(evt))
		    synchronizer.handleUpdateEvent(evt);
	    }
            return true;
        } else {
            return super.handleEvent(evt);
        }
    }

    /**
     * Lists the contents of the database on the standard out.
     */
    public void listDB() {
        if(synchronizer != null) synchronizer.list();
    }

    /**
     * Removes all object from the database without
     * sending any information to the remote application!
     */
    public void resetDB() {
	if(synchronizer != null) synchronizer.removeAllObjectsLocally();
    }

    /**
     * Sends synchronization messages that brings the other application
     * into sync with this one.
     */
    public void syncDB() {
	if(synchronizer != null) synchronizer.sync();
    }

    /**
     * Human readable textual representation.
     */
    public String toString() {
        return CL+"["+super.toString()+
                ",syn="+synchronizer+
                ",flt="+filter+
                ",cbk="+jsFunctionName+
                "]";
    }
}
