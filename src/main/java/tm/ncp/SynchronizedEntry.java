/*
 * Records one synchronized object under a 64-bit id, with its class name and a millisecond
 * timestamp. The id packs a host id into the high 32 bits and a local id into the low 32 bits. The
 * timestamp stays 0 until timeStamp() is called.
 */
package tm.ncp;

final class SynchronizedEntry {
    private static final String CL = "SynchronizedEntry";

    public long objectId;
    public long timeStamp;
    public Updatable object;
    public String className;

    public SynchronizedEntry(long oid, Updatable obj, String cname) {
        objectId = oid;
        object = obj;
        className = cname;
    }

    public SynchronizedEntry(Updatable obj, int hostId) {
        objectId = makeId(obj, hostId);
        object = obj;
        className = obj.getClass().getName();
    }

    public static long makeId(Object obj, int hostId) {
        // Masking the hash to 32 bits stops a negative hash from sign-extending over the host
        // bits. For example, hostId 3 with hash -1 gives 0x00000003FFFFFFFF, and from that
        // getHostId returns 3 and getLocalId returns -1.
        return ((long) hostId) << 32 | (obj.hashCode() & 0xFFFFFFFFL);
    }

    public static long makeTimeStamp() {
        return System.currentTimeMillis();
    }

    public void timeStamp() {
        timeStamp = System.currentTimeMillis();
    }

    public int getLocalId() {
        return (int) objectId;
    }

    public int getHostId() {
        return (int) (objectId >> 32);
    }

    public String toString() {
        StringBuffer s = new StringBuffer("[");
        s.append("id=(").append(getHostId()).append(",").append(getLocalId())
                .append(")").append(",cl=\"").append(className).append("\"")
                .append(",o=").append(object).append("]");
        return new String(s);
    }
}
