/*
 * Stand-in for a web browser showing a page with applets: no registry serves a
 * browser with an applet plug-in, so this does the page's part and no more.
 *
 * Start: Page FILE.html. It reads the file's <applet code name width height>
 * tags with their <param name value>, creates each applet, gives it its stub
 * and context (the applet's Window), lays the applets out in one Frame, calls
 * init() and start(), and stop() and destroy() when the frame closes. Each line
 * of the file's <script> of the form document.NAME.METHOD('arg', ...) is then
 * called on the named applet, and so is each such line typed on standard input;
 * an argument may itself be such a call. A return value is printed.
 */
package browser;

import java.applet.Applet;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Page extends Frame {
    Vector applets = new Vector();
    Hashtable names = new Hashtable();
    Vector script = new Vector();
    URL documentBase, codeBase;

    public Page(Path file) throws Exception {
        super(file.getFileName().toString());
        documentBase = file.toUri().toURL();
        codeBase = file.toAbsolutePath().getParent().toUri().toURL();
        String html = Files.readString(file);
        setLayout(new FlowLayout());
        Matcher m = Pattern.compile("(?is)<applet\\b([^>]*)>(.*?)</applet>").matcher(html);
        while (m.find()) {
            Hashtable params = new Hashtable();
            Matcher p = Pattern.compile("(?is)<param\\b([^>]*)>").matcher(m.group(2));
            while (p.find())
                params.put(attribute(p.group(1), "name").toLowerCase(), attribute(p.group(1), "value"));
            String code = attribute(m.group(1), "code").replaceAll("\\.class$", "").replace('/', '.');
            Applet applet = (Applet)Class.forName(code).getDeclaredConstructor().newInstance();
            String name = attribute(m.group(1), "name");
            new Window(this, applet, params);
            applets.addElement(applet);
            if (name != null) names.put(name, applet);
            String w = attribute(m.group(1), "width"), h = attribute(m.group(1), "height");
            if (w != null && h != null)
                applet.setPreferredSize(new Dimension(Integer.parseInt(w), Integer.parseInt(h)));
            add(applet);
        }
        Matcher s = Pattern.compile("(?is)<script\\b[^>]*>(.*?)</script>").matcher(html);
        while (s.find())
            for (String line : s.group(1).split("\n"))
                if (line.trim().startsWith("document.")) script.addElement(line.trim());
    }

    static String attribute(String tag, String name) {
        Matcher m = Pattern.compile("(?is)\\b" + name + "\\s*=\\s*(\"([^\"]*)\"|'([^']*)'|([^\\s>]+))").matcher(tag);
        if (!m.find()) return null;
        return m.group(2) != null ? m.group(2) : m.group(3) != null ? m.group(3) : m.group(4);
    }

    /** init() and start() each applet, as a browser does, then runs the page's script. */
    public void open() {
        for (int i = 0; i < applets.size(); i++) ((Applet)applets.elementAt(i)).init();
        pack();
        show();
        for (int i = 0; i < applets.size(); i++) ((Applet)applets.elementAt(i)).start();
        for (int i = 0; i < script.size(); i++) run((String)script.elementAt(i));
    }

    public void close() {
        for (int i = 0; i < applets.size(); i++) ((Applet)applets.elementAt(i)).stop();
        for (int i = 0; i < applets.size(); i++) ((Applet)applets.elementAt(i)).destroy();
        dispose();
    }

    public boolean handleEvent(Event evt) {
        if (evt.id == Event.WINDOW_DESTROY) {
            close();
            System.exit(0);
        }
        return super.handleEvent(evt);
    }

    public Applet getApplet(String name) { return (Applet)names.get(name); }

    /**
     * Calls a line document.NAME.METHOD('arg', ...) of the page's script; prints and returns its
     * value. A call that takes more than a second (a modal dialog) goes on while the page does.
     */
    public Object run(String line) {
        Object[] result = new Object[1];
        Thread t = new Thread(() -> {
            try {
                int[] pos = {0};
                result[0] = evaluate(line.trim().replaceAll(";$", ""), pos);
                if (result[0] != null) System.out.println(line + " = " + result[0]);
            } catch (Exception e) {
                System.out.println(line + ": " + e);
                e.printStackTrace();
            }
        });
        t.start();
        try { t.join(1000); } catch (InterruptedException e) { }
        return result[0];
    }

    // expr := 'string' | "string" | document.NAME.METHOD(expr, ...)
    Object evaluate(String s, int[] pos) throws Exception {
        while (Character.isWhitespace(s.charAt(pos[0]))) pos[0]++;
        char c = s.charAt(pos[0]);
        if (c == '\'' || c == '"') {
            int end = s.indexOf(c, pos[0] + 1);
            String value = s.substring(pos[0] + 1, end);
            pos[0] = end + 1;
            return value;
        }
        Matcher m = Pattern.compile("document\\.(\\w+)\\.(\\w+)\\s*\\(").matcher(s);
        if (!m.find(pos[0]) || m.start() != pos[0]) throw new IllegalArgumentException("not a call: " + s.substring(pos[0]));
        pos[0] = m.end();
        Vector args = new Vector();
        while (true) {
            while (Character.isWhitespace(s.charAt(pos[0]))) pos[0]++;
            if (s.charAt(pos[0]) == ')') { pos[0]++; break; }
            if (s.charAt(pos[0]) == ',') { pos[0]++; continue; }
            args.addElement(evaluate(s, pos));
        }
        Applet applet = getApplet(m.group(1));
        if (applet == null) throw new IllegalArgumentException("no applet " + m.group(1));
        Method[] methods = applet.getClass().getMethods();
        for (int i = 0; i < methods.length; i++)
            if (methods[i].getName().equals(m.group(2)) && methods[i].getParameterCount() == args.size())
                return methods[i].invoke(applet, args.toArray());
        throw new NoSuchMethodException(m.group(2));
    }

    public static void main(String[] args) throws Exception {
        Page page = new Page(Path.of(args[0]));
        page.open();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null)
            if (line.trim().startsWith("document.")) page.run(line);
    }
}
