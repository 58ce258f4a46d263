/*
 * Builds a fake Tango agent so that code can run without a Tango server. It takes four settings,
 * FTuserName, FTisMaster, FTserverHost and FTserverPort, either from applet parameters or from
 * command-line arguments. Both public entry points pass the raw strings to one private decoder,
 * which fills in defaults for anything missing and logs the values before and after decoding.
 */
package tm.ncp;

import java.applet.Applet;

import tm.std.Utils;

import webwisdom.tango.TangoException;
import webwisdom.tango.fake.TLAgentFake;

public class TangoUtils {
    private static final String CL = "TangoUtils";

    private static TLAgentFake createTLAgentFake(String nameS,
            String masterS, String serverHostS, String serverPortS)
            throws TangoException {
        System.out.println("TangoUtils.createTLAgentFake(" + nameS + ","
                + masterS + "," + serverHostS + "," + serverPortS + ")");

        // 1. decode
        String name;
        if (nameS != null) {
            name = nameS;
        } else {
            name = "noname";
        }

        boolean master;
        if (masterS != null && masterS.length() > 0) {
            // Only the first character counts. "true" or "T" make this agent master, while
            // "false", "yes" or "1" make it non-master.
            master = (Character.toUpperCase(masterS.charAt(0)) == 'T');
        } else {
            // A missing or empty flag defaults to master.
            master = true;
        }

        String hostName;
        if (serverHostS != null) {
            hostName = serverHostS;
        } else {
            hostName = "tangohost.example";
        }

        int port;
        if (serverPortS != null) {
            try {
                // A value that is not a whole number falls back to the same default as a missing
                // one.
                port = Integer.valueOf(serverPortS).intValue();
            } catch (java.lang.NumberFormatException e) {
                port = 32831;
            }
        } else {
            port = 32831;
        }

        System.out.println("TangoUtils.createTLAgentFake(" + name + ","
                + master + "," + hostName + "," + port + ")");

        // 2 make agent
        TLAgentFake agent = new TLAgentFake(hostName, port);
        // The master name is the user's own name when this agent is master; otherwise it is the
        // fixed name maestro.
        agent.setSessionAttributes(name, master ? name : "maestro", null);
        return agent;
    }

    public static TLAgentFake createTLAgentFake(Applet applet)
            throws TangoException {
        return createTLAgentFake(applet.getParameter("FTuserName"), applet
                .getParameter("FTisMaster"), applet
                .getParameter("FTserverHost"), applet
                .getParameter("FTserverPort"));
    }

    public static TLAgentFake createTLAgentFake(String[] args)
            throws TangoException {
        return createTLAgentFake(Utils.getParameter(args,
                "FTuserName"), Utils.getParameter(args,
                "FTisMaster"), Utils.getParameter(args,
                "FTserverHost"), Utils.getParameter(args,
                "FTserverPort"));
    }
}
