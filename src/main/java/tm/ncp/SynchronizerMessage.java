/*
 * Encodes and decodes the messages of the peer synchronization protocol as byte arrays through
 * DataOutputStream and DataInputStream. Every message starts with a one-byte type, followed by
 * fields that depend on that type. Requests carry at most an object id plus a class name or update
 * payload, while queries and responses also carry a synchronizer id. read and write must list the
 * fields of each type in the same order, or peers will misparse each other. A failed parse leaves
 * messageType at INVALID, and toByteArray reports a failed write by returning null.
 */
package tm.ncp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

/**
 * Messages for object synchronization protocol, in peer to peer mode.
 * <p>
 * <b>Local and Distributed Id's:</b> Objects exist in different machines
 * (synchronized networkpeers), so their local Java ObjectId's (this.hashCode())
 * are combined with HostId (machineId) into unique long Id. Message identifies
 * object by long Id.
 */
public final class SynchronizerMessage {
    private static final String CL = "SynchronizerMessage";

    /**
     * Type codes go over the wire as a single signed byte, so every code must stay within -128 to
     * 127 to read back unchanged.
     */
    public static final int INVALID = -1;

    // requests:
    public static final int ADD_OBJECT_REQUEST = 11;
    public static final int UPDATE_OBJECT_REQUEST = 12;
    public static final int REMOVE_OBJECT_REQUEST = 13;
    public static final int CLEAR_ALL_REQUEST = 14;

    // queries:
    public static final int ADD_OBJECT_QUERY = 21;
    public static final int UPDATE_OBJECT_QUERY = 22;
    public static final int FULL_STATE_QUERY = 23;

    // responses:
    public static final int ADD_OBJECT_RESPONSE = 31;
    public static final int UPDATE_OBJECT_RESPONSE = 32;

    public int messageType;

    /**
     * Filled only for the query and response types. Request types neither read nor write it.
     */
    public int synchronizerId;

    /**
     * High 32 bits are the host id and low 32 bits the local id, split apart again by
     * toString(long).
     */
    public long objectId;

    public long timeStamp; // not implemented

    public String className; // requests & adds

    /**
     * Written with writeByte and read with readByte, so only the low 8 bits survive,
     * sign-extended. A value of 200 comes back as -56.
     */
    public int updatedFeature; // update info:

    /**
     * Length taken from the wire, used only while reading. write uses updateData.length instead.
     */
    private int updateDataLen;

    public byte[] updateData; // update info too...

    // --------------------------------------------------

    public SynchronizerMessage() {
        // Starting at INVALID means a message that is never filled in prints as INVALID and writes
        // only its type byte.
        messageType = INVALID;
    }

    public SynchronizerMessage(byte[] bytes) {
        ByteArrayInputStream byteIn = new ByteArrayInputStream(bytes);
        DataInputStream in = new DataInputStream(byteIn);
        try {
            read(in);
        } catch (IOException e) {
            System.err
                    .println(
                            new StringBuffer(
                                    "SynchronizerMessage.SynchronizerMessage(byte[")
                    .append(
                            bytes.length).append("]) failed: ").append(
                            e.getMessage()).toString());
            // Fields parsed before the failure keep their values; only the type is reset, so
            // callers must check messageType before using the rest.
            messageType = INVALID;
        }
    }

    // returns null on error:
    public byte[] toByteArray() {
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(byteOut);
        try {
            write(out);
        } catch (IOException e) {
            System.err
                    .println(
                            new StringBuffer("SynchronizerMessage.").append(
                            this).append(".toByteArray() failed: ").append(
                            e.getMessage()).toString());
            // Callers must handle null here rather than send a partial encoding.
            return null;
        }
        return byteOut.toByteArray();
    }

    // --------------------------------------------------

    public void read(DataInputStream stream) throws IOException {
        // readByte sign-extends, so a type byte of 0xFF reads as -1, equal to INVALID, and falls
        // to the default case.
        messageType = stream.readByte();
        switch (messageType) {
        case ADD_OBJECT_REQUEST:
            objectId = stream.readLong();
            className = stream.readUTF();
            break;
        case UPDATE_OBJECT_REQUEST:
            objectId = stream.readLong();
            updatedFeature = stream.readByte();
            updateDataLen = stream.readInt();
            // The declared length is checked and read incrementally by readData, so a corrupt
            // length raises IOException instead of allocating a huge array.
            updateData = readData(stream, updateDataLen);
            break;
        case REMOVE_OBJECT_REQUEST:
            objectId = stream.readLong();
            break;
        case CLEAR_ALL_REQUEST:
            break;
        case ADD_OBJECT_QUERY:
            synchronizerId = stream.readInt();
            objectId = stream.readLong();
            break;
        case UPDATE_OBJECT_QUERY:
            synchronizerId = stream.readInt();
            objectId = stream.readLong();
            updatedFeature = stream.readByte();
            break;
        case FULL_STATE_QUERY:
            synchronizerId = stream.readInt();
            break;
        case ADD_OBJECT_RESPONSE:
            synchronizerId = stream.readInt();
            objectId = stream.readLong();
            className = stream.readUTF();
            break;
        case UPDATE_OBJECT_RESPONSE:
            synchronizerId = stream.readInt();
            objectId = stream.readLong();
            updatedFeature = stream.readByte();
            updateDataLen = stream.readInt();
            updateData = readData(stream, updateDataLen);
            break;
        // An unknown type is only logged, not thrown, so the constructor keeps that type value and
        // every other field stays at its default.
        default:
            System.err
                    .println("SynchronizerMessage.read(): unknown messageType="
                            + messageType);
            break;
        }
    }

    public void write(DataOutputStream stream) throws IOException {
        // The type byte goes first so that read can choose the matching case before reading any
        // other field.
        stream.writeByte(messageType);
        switch (messageType) {
        case ADD_OBJECT_REQUEST:
            stream.writeLong(objectId);
            // className must be set for the add request and add response types, because writeUTF
            // needs a non-null string.
            stream.writeUTF(className);
            break;
        case UPDATE_OBJECT_REQUEST:
            stream.writeLong(objectId);
            stream.writeByte(updatedFeature);
            // A length prefix followed by the raw bytes, which is exactly what read expects
            // through readInt and readData.
            stream.writeInt(updateData.length);
            stream.write(updateData, 0, updateData.length);
            break;
        case REMOVE_OBJECT_REQUEST:
            stream.writeLong(objectId);
            break;
        case CLEAR_ALL_REQUEST:
            break;
        case ADD_OBJECT_QUERY:
            stream.writeInt(synchronizerId);
            stream.writeLong(objectId);
            break;
        case UPDATE_OBJECT_QUERY:
            stream.writeInt(synchronizerId);
            stream.writeLong(objectId);
            stream.writeByte(updatedFeature);
            break;
        case FULL_STATE_QUERY:
            stream.writeInt(synchronizerId);
            break;
        case ADD_OBJECT_RESPONSE:
            stream.writeInt(synchronizerId);
            stream.writeLong(objectId);
            stream.writeUTF(className);
            break;
        case UPDATE_OBJECT_RESPONSE:
            stream.writeInt(synchronizerId);
            stream.writeLong(objectId);
            stream.writeByte(updatedFeature);
            stream.writeInt(updateData.length);
            stream.write(updateData, 0, updateData.length);
            break;
        default:
            System.err
                    .println("SynchronizerMessage.read(): unknown messageType="
                            + messageType);
            break;
        }
    }

    // --------------------------------------------------

    public String toString() {
        // Each case prints only the fields its type carries, with object ids in (host,local) form.
        StringBuffer buf;
        switch (messageType) {
        case ADD_OBJECT_REQUEST:
            buf = new StringBuffer("SynchronizerMessage[")
                    .append("ADD_OBJECT_REQUEST,").append("objId=").append(
                            toString(objectId)).append(",").append("clNam=\"")
                    .append(className).append("\"").append("]");
            return new String(buf);
        case UPDATE_OBJECT_REQUEST:
            buf = new StringBuffer("SynchronizerMessage[").append(
                    "UPDATE_OBJECT_REQUEST,").append("objId=").append(
                    toString(objectId)).append(",").append("upFtr=").append(
                    updatedFeature).append(",").append("upDat=").append("byte[")
                    .append(updateData.length).append("]").append("]");
            return new String(buf);
        case REMOVE_OBJECT_REQUEST:
            buf = new StringBuffer("SynchronizerMessage[").append(
                    "REMOVE_OBJECT_REQUEST,").append("objId=").append(
                    toString(objectId)).append("]");
            return new String(buf);
        case CLEAR_ALL_REQUEST:
            return new String("SynchronizerMessage[" + "CLEAR_ALL_REQUEST]");
        case ADD_OBJECT_QUERY:
            buf = new StringBuffer("SynchronizerMessage[").append(
                    "ADD_OBJECT_QUERY,").append("synId=").append(
                    synchronizerId).append(",").append("objId=").append(
                    toString(objectId)).append("]");
            return new String(buf);
        case UPDATE_OBJECT_QUERY:
            buf = new StringBuffer("SynchronizerMessage[").append(
                    "UPDATE_OBJECT_QUERY,").append("synId=").append(
                    synchronizerId).append(",").append("objId=").append(
                    toString(objectId)).append(",").append("upFtr=").append(
                    updatedFeature).append("]");
            return new String(buf);
        case FULL_STATE_QUERY:
            buf = new StringBuffer("SynchronizerMessage[").append(
                    "FULL_STATE_QUERY,").append("synId=").append(
                    synchronizerId).append("]");
            return new String(buf);
        case ADD_OBJECT_RESPONSE:
            buf = new StringBuffer("SynchronizerMessage[").append(
                    "ADD_OBJECT_RESPONSE,").append("synId=").append(
                    synchronizerId).append(",").append("objId=").append(
                    toString(objectId)).append(",").append("clNam=\"").append(
                    className).append("\"").append("]");
            return new String(buf);
        case UPDATE_OBJECT_RESPONSE:
            buf = new StringBuffer("SynchronizerMessage[").append(
                    "UPDATE_OBJECT_RESPONSE,").append("synId=").append(
                    synchronizerId).append(",").append("objId=").append(
                    toString(objectId)).append(",").append("upFtr=").append(
                    updatedFeature).append(",").append("upDat=").append("byte[")
                    .append(updateData.length).append("]").append("]");
            return new String(buf);
        default:
            // Any code not listed, including INVALID itself, prints as INVALID.
            return new String("SynchronizerMessage[" + "INVALID]");
        }
    }

    // reads len bytes, growing the buffer only as data actually arrives:
    private static byte[] readData(DataInputStream stream, int len)
            throws IOException {
        // A negative length can only come from corrupt input. Rejecting it turns the failure into
        // an IOException that the byte-array constructor catches.
        if (len < 0) {
            throw new IOException("invalid update data length " + len);
        }
        // Capping the buffer at 8192 means a large declared length costs memory only as bytes
        // actually arrive. For example, len 20000 is read in pieces of at most 8192, 8192 and
        // 3616, and len 0 skips the loop and returns an empty array.
        int chunkSize = Math.min(len, 8192);
        ByteArrayOutputStream out = new ByteArrayOutputStream(chunkSize);
        byte[] chunk = new byte[chunkSize];
        int remaining = len;
        while (remaining > 0) {
            // read may return fewer bytes than asked, so the loop keeps going until remaining
            // reaches 0.
            int n = stream.read(chunk, 0, Math.min(remaining, chunk.length));
            // The stream ended before len bytes arrived, so the message is truncated.
            if (n < 0) {
                throw new EOFException();
            }
            out.write(chunk, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    /**
     * Splits an id the same way SynchronizedEntry does: 0x00000003FFFFFFFF prints as "(3,-1)".
     */
    private static String toString(long l) {
        StringBuffer s = new StringBuffer();
        s.append("(").append((int) (l >> 32)).append(",").append((int) l)
                .append(")");
        return new String(s);
    }

}
