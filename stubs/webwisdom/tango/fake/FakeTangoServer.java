/*
 * Stand-in for the collaboration framework's session server: a relay that
 * passes every message it receives from one connection to every other
 * connection, whole and in order. Start: FakeTangoServer [port] (default 32831).
 */
package webwisdom.tango.fake;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

public class FakeTangoServer implements Runnable {
    private static Vector outputs = new Vector();
    private Socket socket;

    FakeTangoServer(Socket socket) { this.socket = socket; }

    public void run() {
        DataOutputStream out = null;
        try {
            out = new DataOutputStream(socket.getOutputStream());
            outputs.addElement(out);
            DataInputStream in = new DataInputStream(socket.getInputStream());
            while (true) {
                byte[] data = new byte[in.readInt()];
                in.readFully(data);
                Object[] all = outputs.toArray();
                for (int i = 0; i < all.length; i++) {
                    if (all[i] == out) continue;
                    DataOutputStream o = (DataOutputStream)all[i];
                    synchronized (o) {
                        try {
                            o.writeInt(data.length);
                            o.write(data);
                            o.flush();
                        } catch (IOException e) {
                            outputs.removeElement(o);
                        }
                    }
                }
            }
        } catch (IOException e) {
            // connection closed
        }
        outputs.removeElement(out);
        try { socket.close(); } catch (IOException e) { }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 32831;
        ServerSocket server = new ServerSocket(port);
        System.out.println("FakeTangoServer: relaying on port " + server.getLocalPort());
        while (true) new Thread(new FakeTangoServer(server.accept())).start();
    }
}
