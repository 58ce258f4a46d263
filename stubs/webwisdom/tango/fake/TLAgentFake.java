/*
 * Stand-in for the collaboration framework's session link: a working
 * replacement that connects to the relay server FakeTangoServer. Each
 * message goes out as its length followed by its bytes; a reader thread hands
 * each message arriving to the agent.
 */
package webwisdom.tango.fake;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

import webwisdom.tango.TLAgent;
import webwisdom.tango.TangoException;

public class TLAgentFake extends TLAgent implements Runnable {
    private Socket socket;
    private DataOutputStream out;
    private String userName;
    private String masterName;

    public TLAgentFake(String host, int port) throws TangoException {
        try {
            socket = new Socket(host, port);
            out = new DataOutputStream(socket.getOutputStream());
        } catch (IOException e) {
            throw new TangoException("cannot connect to " + host + ":" + port + ": " + e);
        }
        Thread reader = new Thread(this, "TLAgentFake");
        reader.setDaemon(true);
        reader.start();
    }

    public void setSessionAttributes(String userName, String masterName, Object unused) {
        this.userName = userName;
        this.masterName = masterName;
    }

    public boolean isMaster() {
        return masterName == null || masterName.equals(userName);
    }

    public synchronized void send(byte[] data) {
        try {
            out.writeInt(data.length);
            out.write(data);
            out.flush();
        } catch (IOException e) {
            System.err.println("TLAgentFake.send(): " + e);
        }
    }

    public void exit() {
        try {
            socket.close();
        } catch (IOException e) {
        }
    }

    public void run() {
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            while (true) {
                byte[] data = new byte[in.readInt()];
                in.readFully(data);
                received(data);
            }
        } catch (IOException e) {
            // connection closed
        }
    }
}
