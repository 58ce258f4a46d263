package tm.ncp;

import java.awt.Event;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Vector;

import tm.std.Utils;

/**
 * Synchronizer of a set of objects being local or replica copies
 * of remote objects.
 * Synchronization is performed over unreliable asynchronous medium.
 * The implemented protocol ensures resynchronization in case
 * a connection failure results in an update event not being delivered.
 * Remote object creation is also ensured.
 */

public final class PeerSynchronizer {
    private static final String CL="PeerSynchronizer";
    private SynchronizationMedium synchMedium;
    private SynchronizerMessageFilter messageFilter=
        new AllPassMessageFilter();
    private boolean isMaster;
    private int hostId;
    /**
     * Entries are kept in insertion order. Lookups scan linearly from the end, and the add methods
     * reject a second entry for the same object or id.
     */
    private Vector id2object=new Vector(20,20);
    /**
     * Objects added by addLocalObjectLocally get ids 0 to numOfLocalObjects-1. After three such
     * adds, ids 0, 1 and 2 are local and 3 is not.
     */
    private int numOfLocalObjects;


    /**
     * Constructs a Synchronizer based on the given medium.
     */
    public PeerSynchronizer(SynchronizationMedium newSynchMedium) {
        synchMedium=newSynchMedium;
	// The id is fixed for this instance. A non-master puts it in its sync request and applies
	// the replies only when they carry it.
	hostId=getHostId();
	// New synchronizers start as master, and callers switch the role with setMaster.
	setMaster(true);
    }

    /**
     * Returns a host Id derived from the current time.
     * Things might not work if another PeerSynchronizer ends up with
     * the same host Id.
     */
    private static int getHostId() {
	// The cast keeps only the low 32 bits of the millisecond clock. The id can therefore be
	// negative, and two synchronizers started in the same millisecond get the same id.
	return (int)System.currentTimeMillis();
    }
    /**
     * Sets the master/slave role.
     */
    public void setMaster(boolean aMaster) {
	isMaster=aMaster;
    }
    /**
     * Is the local synchronizer the master.
     */
    public boolean isMaster() {
	return isMaster;
    }

    /**
     * Constructs a new SynchronizedEntry and adds it to the list.
     */
    private SynchronizedEntry newEntry(Updatable object) {
        SynchronizedEntry entry=
            new SynchronizedEntry(object,hostId);
        id2object.addElement(entry);
        // The object learns the id that the entry constructor assigned.
        object.setSynchronizer(this,entry.objectId);
        return entry;
    }

    /**
     * Constructs a new SynchronizedEntry and adds it to the list.
     */
    private SynchronizedEntry newEntry(long objectId,
				       Updatable object,
                                       String className) {
        SynchronizedEntry entry=
            new SynchronizedEntry(objectId,object,className);
        id2object.addElement(entry);
        object.setSynchronizer(this,entry.objectId);
        return entry;
    }

    /**
     * Deletes the given synchronized entry from the list.
     */
    private boolean deleteEntry(SynchronizedEntry entry) {
	// Returns false if the entry is not in the list.
	return id2object.removeElement(entry);
    }

    /**
     * Deletes all non-local synchronized entries from the list.
     */
    private void deleteAllEntries() {
	// The loop runs backwards so that removeElementAt only shifts entries already visited. Local
	// entries are always kept.
	for(int i=id2object.size()-1; i>=0; i--) {
	    if(!isLocal(((SynchronizedEntry)(id2object.elementAt(i))).objectId))
		id2object.removeElementAt(i);
	}
    }


    /**
     * Returns the SynchronizedEntry of the object
     * symbolically named by objectId.
     * Returns null if not found.
     */
    private SynchronizedEntry findEntry(long objectId) {
        for(int i=id2object.size()-1; i>=0; i--) {
            SynchronizedEntry entry=
                (SynchronizedEntry)(id2object.elementAt(i));
            if(entry.objectId == objectId)
                return entry;
        }
        return null;
    }


    /**
     * Returns the SynchronizedEntry of the given Updatable
     * referenced object.
     * Returns null if not found.
     */
    private SynchronizedEntry findEntry(Updatable object) {
        for(int i=id2object.size()-1; i>=0; i--) {
            SynchronizedEntry entry=
                (SynchronizedEntry)(id2object.elementAt(i));
            // This compares references, not equals, so an equal but distinct object is not found.
            if(entry.object == object)
                return entry;
        }
        return null;
    }

    /**
     * Returns byte[] state update of the given object rep.
     */
    public static byte[] getStateUpdate(Updatable object,
                                        int fId) {
        ByteArrayOutputStream byteOut=new ByteArrayOutputStream();
        DataOutputStream out=new DataOutputStream(byteOut);
        try {
            // fId selects the feature to write, and UPDATE_INIT means all features. Returns null
            // when the object fails to write its state.
            object.getStateUpdate(fId,out);
        } catch(IOException e) {
            System.err.println(CL+".getStateUpdate("+object+
                                 ","+fId+"): failed: "+e.getMessage());
            return null;
        }
        return byteOut.toByteArray();
    }
    /**
     * Updates the state of a locally synchronized object rep..
     */
    public static void updateState(Updatable object,
                                   int fId,
                                   byte[] bytes) {
        ByteArrayInputStream byteIn=new ByteArrayInputStream(bytes);
        DataInputStream in=new DataInputStream(byteIn);
        try {
            // Every exception is caught, so a malformed payload is logged and receive carries on
            // with the next message.
            object.updateState(fId,in);
        } catch(Exception e) {
            System.err.println(CL+".updateState("+object+
                                 ","+fId+") failed: "+e);
	    e.printStackTrace();
        }
    }
    /**
     * Returns the local replica object with the given symbolic name.
     */
    public Updatable findObject(long symbName) {
        SynchronizedEntry entry=findEntry(symbName);
        if(entry == null)
            return null;
        return entry.object;
    }
    /**
     * Returns the object Id.
     */
    public long findObject(Updatable object) {
        SynchronizedEntry entry=findEntry(object);
        // Returns -1 when the object is not registered.
        if(entry == null)
            return -1;
        return entry.objectId;
    }

    /**
     * Sets the message filter.
     */
    public void setMessageFilter(SynchronizerMessageFilter aFilter) {
        if(aFilter == null)
            aFilter=new AllPassMessageFilter();
        messageFilter=aFilter;
    }

    /**
     * Sends the message using the synchronization medium.
     */
    private void send(SynchronizerMessage message) {
        // A filter returns true to drop the message.
        if(!messageFilter.filter(message)) {
            synchMedium.sendSynchronizerMessage(message.toByteArray());
        }
    }

    private void sendAddObjectRequest(SynchronizedEntry entry) {
        SynchronizerMessage message=new SynchronizerMessage();
        message.messageType=SynchronizerMessage.ADD_OBJECT_REQUEST;
        message.objectId=entry.objectId;
        message.className=entry.className;
        send(message);
    }
    private void sendRemoveObjectRequest(SynchronizedEntry entry) {
        SynchronizerMessage message=new SynchronizerMessage();
        message.messageType=SynchronizerMessage.REMOVE_OBJECT_REQUEST;
        message.objectId=entry.objectId;
        send(message);
    }
    private void sendRemoveAllObjectsRequest() {
        SynchronizerMessage message=new SynchronizerMessage();
        message.messageType=SynchronizerMessage.CLEAR_ALL_REQUEST;
        send(message);
    }
    private void sendUpdateObjectRequest(SynchronizedEntry entry,
                                             int fId) {
        SynchronizerMessage message=new SynchronizerMessage();
        message.messageType=SynchronizerMessage.UPDATE_OBJECT_REQUEST;
        message.objectId=entry.objectId;
        message.updatedFeature=fId;
        message.updateData=getStateUpdate(entry.object,fId);
        send(message);
    }
    private void sendInitObjectRequest(SynchronizedEntry entry) {
        // UPDATE_INIT requests the full state, which is used right after an add.
        sendUpdateObjectRequest(entry,Updatable.UPDATE_INIT);
    }

    /**
     * Adds an object replica to the set of locally synchronized objects.
     */
    public boolean addObjectLocally(long objectId,
                                      String className) {
        SynchronizedEntry entry=findEntry(objectId);
        if(entry!= null) {
            System.err.println(CL+".addObjectLocally("+objectId+
                                 ","+className+
                                 "): object already added");
            return false;
        }
        // The class is checked before anything is instantiated, so a class name arriving in a
        // message is never instantiated unless it implements Updatable.
        if(!isUpdatableClass(className)) {
            System.err.println(CL+".addObjectLocally("+objectId+
                                 ","+className+
                                 "): not an updatable class");
            return false;
        }
        Object object=Utils.createObjectFromName(className);
        if(object == null) {
            System.err.println(CL+".addObjectLocally("+objectId+
                                 ","+className+
                                 "): cannot create");
            return false;
        }
        if(!(object instanceof Updatable)) {
            System.err.println(CL+".addObjectLocally("+objectId+
                                 ","+className+
                                 "): not updatable: "+object);
            return false;
        }
        entry=newEntry(objectId,(Updatable)object,className);
	((Updatable)object).setSynchronizer(this,entry.objectId);
        return true;
    }

    /**
     * Determines, without initializing or instantiating it, whether
     * the named class implements Updatable.
     */
    private static boolean isUpdatableClass(String className) {
        if(className == null)
            return false;
        try {
            // initialize=false keeps static initializers from running. LinkageError covers classes
            // that are found but fail to load.
            Class cls=Class.forName(className,false,
                                    PeerSynchronizer.class.getClassLoader());
            return Updatable.class.isAssignableFrom(cls);
        } catch(ClassNotFoundException e) {
            return false;
        } catch(LinkageError e) {
            return false;
        }
    }

    /**
     * Removes the object replica from the set of locally
     * synchronized objects.
     */
    public boolean removeObjectLocally(long objectId) {
        SynchronizedEntry entry=findEntry(objectId);
        if(entry==null) {
            System.err.println(CL+".removeObjectLocally("
                                 +objectId+"): no such object");
	    return false;
        } else {
            deleteEntry(entry);
	    return true;
        }
    }

    /**
     * Removes all object replicas from the set of locally
     * synchronized objects.
     */
    public void removeAllObjectsLocally() {
        deleteAllEntries();
    }


    /**
     * Updates the specified by the objectId local object replica.
     */
    public boolean updateObjectLocally(long objectId,
                                         int fId,
                                         byte[] bytes ) {
        SynchronizedEntry entry=findEntry(objectId);
        if(entry==null) {
            System.err.println(CL+".updateObjectLocally("
                                 +objectId+","+fId+",byte["+bytes.length+
                                 "]): no such object");
            return false;
        }
        updateState(entry.object,fId,bytes);
	return true;
    }

    /**
     * Registers a new entry to the synchronizer and issues
     * a corresponding remote object add request.
     */

    public boolean addObjectGlobally(Updatable object) {
	SynchronizedEntry entry = findEntry(object);
        if(entry!= null) {
            System.out.println(CL+".addObjectGlobally("+object+
                                  "): object already added");
	} else {
	    entry=newEntry(object);
	}
	// An existing entry is announced again: the add and the full-state update are sent either way,
	// and the method always returns true. The add goes first so the peer has the replica before
	// its state arrives.
	object.setSynchronizer(this,entry.objectId);
        sendAddObjectRequest(entry);
	sendInitObjectRequest(entry);
        return true;
    }

    /**
     * Removes an entry from the synchronizer and issues
     * a corresponding remote object removal request.
     */
    public boolean removeObjectGlobally(Updatable object) {
        SynchronizedEntry entry=findEntry(object);
        if(entry==null) {
            System.out.println(CL+".removeObjectGlobally("
                                 +object+"): no such object");
	    return false;
        }
        // The removed entry still holds its id, which the request below needs.
        deleteEntry(entry);
	sendRemoveObjectRequest(entry);
	return true;
    }

    /**
     * Removes all entries from the synchronizer and issues
     * a corresponding remote remove all objects request.
     */
    public boolean removeAllObjectsGlobally() {
        // Only non-local entries are dropped here, but the remove-all request is sent regardless.
        deleteAllEntries();
	sendRemoveAllObjectsRequest();
	return true;
    }

    /**
     * Issues a remote object update request.
     */
    public boolean updateObjectGlobally(Updatable object,
                                          int fId) {
        SynchronizedEntry entry=findEntry(object);
        if(entry==null) {
            System.out.println(CL+".updateObjectGlobally("
                                 +object+","+fId+
                                 "): no such object");
	    return false;
        }
        sendUpdateObjectRequest(entry,fId);
	return true;
    }


    /**
     * Determines if the specified object Id is local to the
     * synchronized objects database.
     * Local ids are nonnegative and less than {numOfLocalObjects}.
     */
    public boolean isLocal(long objectId) {
        if(objectId >= 0 && objectId < numOfLocalObjects)
            return true;
        else
            return false;
    }

    /**
     * Adds an object to the database as a local object
     * without sending remote new object/update requests.
     */
    public boolean addLocalObjectLocally(Updatable object) {
        if(findEntry(object)!=null) {
            System.out.println(CL+".addLocalObjectLocally("
                                 +object+
                                 "): object already added");
            return false;
        }
        SynchronizedEntry entry=newEntry(object);
	// newEntry already passed the constructor-assigned id to the object. The id is replaced with
	// the next local one, and the object is told again.
	entry.objectId=numOfLocalObjects++;
	object.setSynchronizer(this,entry.objectId);
        return true;
    }

    /**
     * Sends messages that bring the remote synchronizer's state to
     * match local synchronizer's state.
     * A non-master clears its replicas and requests a sync from the master.
     * Returns true if Master, else false.
     */
    public boolean sync() {
	// The order is remove all, then add, then full update, so that adds land in an empty remote
	// set and the updates find their replicas. One message object is reused, so fields set in
	// earlier steps stay set in later messages.
	if(isMaster) {
	    SynchronizerMessage message;

	    // remove all remote
	    message=new SynchronizerMessage();
	    message.messageType=SynchronizerMessage.CLEAR_ALL_REQUEST;
	    send(message);

	    int numOfObjects=id2object.size();

	    // add all remote 
	    message.messageType=SynchronizerMessage.ADD_OBJECT_REQUEST;
	    for(int i=0; i<numOfObjects; i++) {
		SynchronizedEntry entry=
		    (SynchronizedEntry)(id2object.elementAt(i));
		// Local objects are not added remotely; they only receive the updates below.
		if(!isLocal(entry.objectId)) {
		    message.objectId=entry.objectId;
		    message.className=entry.className;
		    send(message);
		}
	    }

	    // init all remote 
	    message.messageType=SynchronizerMessage.UPDATE_OBJECT_REQUEST;
	    // Unlike the add loop, this one also covers local entries.
	    for(int i=0; i<numOfObjects; i++) {
		SynchronizedEntry entry=
		    (SynchronizedEntry)(id2object.elementAt(i));
		message.objectId=entry.objectId;
		message.updatedFeature=Updatable.UPDATE_INIT;
		message.updateData=getStateUpdate(entry.object,
						  message.updatedFeature);
		send(message);
	    }
	    return true;
	} else { // non-master synchronizes from remote master 
	    // Replicas are cleared first because addObjectLocally rejects ids that already exist,
	    // which would refuse the incoming ADD_OBJECT_RESPONSE replies. Local objects survive the
	    // clear.
	    removeAllObjectsLocally();
	    SynchronizerMessage message = new SynchronizerMessage();
	    message.messageType=SynchronizerMessage.FULL_STATE_QUERY;
	    // The id tags the request so that only this synchronizer applies the replies.
	    message.synchronizerId=hostId;
	    send(message);
	    return false;
	}
    }



    /**
     * Process the message just received from the communication medium.
     */
    public void receive(byte[] bytes) {
        // deserialize
        SynchronizerMessage message=new SynchronizerMessage(bytes);

	// respond to commands if master
	if(isMaster)
	    switch(message.messageType) {
	    // Replies reuse the request message, so the requester's synchronizerId is echoed back.
	    // After this switch, the second switch sees the rewritten response type, and the master
	    // skips it unless the ids match.
	    case SynchronizerMessage.ADD_OBJECT_QUERY:
		if(findEntry(message.objectId)==null) break; // unknown or removed: no reply
		message.messageType=SynchronizerMessage.ADD_OBJECT_RESPONSE;
		message.className=findEntry(message.objectId).className;
		send(message);
		break;
	    case SynchronizerMessage.UPDATE_OBJECT_QUERY:
		if(findEntry(message.objectId)==null) break; // unknown or removed: no reply
		message.messageType=SynchronizerMessage.UPDATE_OBJECT_RESPONSE;
		message.updateData=getStateUpdate(findEntry(message.objectId).object,
						  message.updatedFeature);
		send(message);
		break;
	    case SynchronizerMessage.FULL_STATE_QUERY:
		// The reply mirrors sync(), but uses the response types so that only the requesting
		// synchronizer applies it.
		int numOfObjects=id2object.size();

		// add all remote.  
		// The non-master want to sync with us. So, we'll sync with them.
		message.messageType=SynchronizerMessage.ADD_OBJECT_RESPONSE;
		for(int i=0; i<numOfObjects; i++) {
		    SynchronizedEntry entry=
			(SynchronizedEntry)(id2object.elementAt(i));
		    if(!isLocal(entry.objectId)) {
			message.objectId=entry.objectId;
			message.className=entry.className;
			send(message);
		    }
		}

		// init all remote 
		message.messageType=SynchronizerMessage.UPDATE_OBJECT_RESPONSE;
		for(int i=0; i<numOfObjects; i++) {
		    SynchronizedEntry entry=
			(SynchronizedEntry)(id2object.elementAt(i));
		    message.objectId=entry.objectId;
		    message.updatedFeature=Updatable.UPDATE_INIT;
		    message.updateData=getStateUpdate(entry.object,
						      message.updatedFeature);
		    send(message);
		}
		break;
	    }

        // cache Synchronize
        switch(message.messageType) {
	// Requests are applied in both roles.
	case SynchronizerMessage.ADD_OBJECT_REQUEST:
	    addObjectLocally(message.objectId,message.className);
	    break;
	case SynchronizerMessage.REMOVE_OBJECT_REQUEST:
	    removeObjectLocally(message.objectId);
	    break;
	case SynchronizerMessage.CLEAR_ALL_REQUEST:
	    removeAllObjectsLocally();
	    break;
	case SynchronizerMessage.UPDATE_OBJECT_REQUEST:
	    updateObjectLocally(message.objectId,
				message.updatedFeature,
				message.updateData);
	    break;
	case SynchronizerMessage.ADD_OBJECT_RESPONSE: // for non-master
	    // A non-master ignores replies meant for another synchronizer's sync request.
	    if(message.synchronizerId==hostId)
		addObjectLocally(message.objectId,message.className);
	    break;
	case SynchronizerMessage.UPDATE_OBJECT_RESPONSE: // for non-master
	    if(message.synchronizerId==hostId)
		updateObjectLocally(message.objectId,
				    message.updatedFeature,
				    message.updateData);
	    break;
	}
    }

    /**
     * Processes the given event only if is an updatable change event.
     */
    public void handleUpdateEvent(Event evt) {
        // The modifiers select the action: UPDATE_CREATE adds, UPDATE_DESTROY removes,
        // UPDATE_DESTROY_ALL removes all, and any other value is a feature id for an update, so
        // UPDATE_INIT sends the full state.
        if(evt.id != Updatable.NEEDS_UPDATING)   // not a bean update event
            return;
        // The cast throws ClassCastException if arg is neither null nor Updatable. It happens even
        // for remove-all, which ignores the object.
        Updatable object=(Updatable)evt.arg;
	if(evt.modifiers == Updatable.UPDATE_CREATE) { // add bean
	    addObjectGlobally(object);
	} else if(evt.modifiers == Updatable.UPDATE_DESTROY) { // remove bean
	    removeObjectGlobally(object);
	} else if(evt.modifiers == Updatable.UPDATE_DESTROY_ALL) { // remove all beans
	    removeAllObjectsGlobally();
	} else 
            updateObjectGlobally(object,evt.modifiers);
    }

    /*
     * Lists itself on the standard out.
     */
    public void list() {
        System.out.println(toString());
        list(System.out,2);
	System.out.println();
    }
    public void list(PrintStream stream, int indentSensitive) {
        // indentSensitive is the number of leading spaces on each line.
        String space=Utils.makeSpace(indentSensitive);
        int numOfEntries=id2object.size();
        if(numOfEntries==0)
            stream.println(space+"0 objects.");
        else {
            for(int i=0; i<numOfEntries; i++) {
                stream.println(space+i+": "+
                                     id2object.elementAt(i));
            }
        }
    }

    /**
     * Human readable textual representation.
     */
    public String toString() {
        // Prints "syncMed=null" when there is no medium and "syncMed!=null" otherwise.
        return new String(CL+"[id="+hostId+
			      ",isMast="+isMaster+",syncMed"+
			      (synchMedium==null? "" : "!")+"=null"+           
                               ",msgFlt="+messageFilter+
                               ",#e="+id2object.size()+"]");
    }
}
