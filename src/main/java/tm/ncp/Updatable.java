package tm.ncp;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import tm.std.ObjectFormatException;

/** Methods an object needs to support in order to be updated by a
 * PeerSynchronizer. */ 
public interface Updatable {
    /**
     * Distinct from the UPDATE_ codes, which run from 1 to 4.
     */
    public final static int NEEDS_UPDATING=8145;
     
    /** A synchronizer calls it before proceeding to updating the object
     * to associate the 'partialStateId' of the latter with itself as a
     * synchronizer.
     *
     * NOTE: @param synchronizer is stored by an updatable object as a
     * mere flag and should not be used to access the synchronizer for
     * efficiency reasons (for instance, to make sure that a particular
     * synchronizer updates the object). */
    public void setSynchronizer(PeerSynchronizer synchronizer,long partialStateId);

    /** Used:
     * + In client-server update to retrieve state
     *     + either totally
     *     + or in a way that preserves reference equality on relatives */
    final static int UPDATE_INIT=1+1;
    /**
     * The codes are consecutive and derived from UPDATE_INIT: CREATE=1, INIT=2, DESTROY=3,
     * DESTROY_ALL=4. Changing UPDATE_INIT shifts all of them, and both sides of an update must
     * agree on these values.
     */
    final static int UPDATE_CREATE=UPDATE_INIT-1;
    final static int UPDATE_DESTROY=UPDATE_INIT+1;
    /** When there's a resource pool to destroy */
    final static int UPDATE_DESTROY_ALL=UPDATE_DESTROY+1;

    /** Returns an update of 'updateType' from 'id' on behalf of
     * its 'synchronizer'
     * + w/o explicit synchronization with 'synchronizer'
     *     + since it is supposed to be a part of objects state that the
     *       latter bases synchronization on; so the intrinsic
     *       synchronization of the object is used.
     *     + !!! BUT must not rely on the state being stable between
     *           retrieving an update part and actually sending it since
     *           the latter can be a distant operation!!! Thus the object
     *           invoking 'getStateUpdate' must itself be generic enough
     *           to stand at least that.
     */ 
    public void getStateUpdate(int updateType,DataOutputStream d)
     throws IOException;
    /** Modifies an object's state according to part (still encoded in
     * 'd') which is dictated either by the object itself or by another one
     * like a synchronizer.
     */
    public void updateState(int updateType,DataInputStream d)
     throws IOException,ObjectFormatException;
}
