/*
 * Runs program main classes in separate JVMs, each with this JVM's class path. It checks their
 * exit codes and their merged output, which is kept in a shared static field.
 */
package tm;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The programs started as their users start them, in a process of their own. */
public class ProgramsTest {
    static String output;

    static int run(File dir, String... args) throws Exception {
        // The child sees only the java.se modules, plus the same class path as the test.
        List<String> cmd = new ArrayList<>(Arrays.asList(
            System.getProperty("java.home") + "/bin/java", "--limit-modules", "java.se",
            "-cp", System.getProperty("java.class.path")));
        cmd.addAll(Arrays.asList(args));
        Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start();
        // All output is read before waitFor, so the child is never stalled on a full pipe. Only
        // the latest run's text stays in output.
        output = new String(p.getInputStream().readAllBytes());
        return p.waitFor();
    }

    static int run(String... args) throws Exception {
        return run(new File("."), args);
    }

    @Test
    public void badArgumentsPrintUsageAndExitWith2() throws Exception {
        assertEquals(2, run("tm.wbd.Wbd", "-h"));
        assertTrue(output.contains("Usage"));
        assertEquals(2, run("tm.wbd.Wbd", "-opMode", "DRAW"));
        assertEquals(2, run("tm.wbd.Wbd", "-iconPath", "icons"));
        assertEquals(2, run("tm.wbd.Wbd", "-helpPath", "help.html"));
        assertEquals(2, run("tm.ncp.TrafficMaker"));
        assertEquals(2, run("tm.ncp.TrafficMaker", "x"));
        assertEquals(2, run("tm.ncp.TrafficMaker", "f", "localhost"));
        assertEquals(2, run("tm.ncp.TrafficMaker", "f", "localhost", "port"));
        assertTrue(output.contains("Usage[f]"));
    }

    @Test
    public void commandLineTools() throws Exception {
        Path dir = Files.createTempDirectory("tools");
        Path f = dir.resolve("letter.txt");
        // Letters mixed with a tab, a newline, control bytes and a high byte. The expected output
        // keeps only a, tab, b, newline and c.
        Files.write(f, new byte[] {'a', 1, '\t', 'b', 27, '\n', (byte)200, 'c', 127});
        assertEquals(0, run("tm.std.LetterReader", f.toString()));
        assertEquals("a\tb\nc", output);

        // Runs in the temporary directory, because this program writes WbdComponent.wbd into its
        // working directory.
        assertEquals(0, run(dir.toFile(), "tm.wbd.WbdComponent"));
        assertTrue(output.contains("w=WbdRect[(113,113)114x114]"));
        assertTrue(Files.readString(dir.resolve("WbdComponent.wbd")).startsWith("tm.wbd.WbdRect{"));

        assertEquals(0, run("tm.std.TextualSerializer"));
        assertTrue(output.contains("\"[(-1000,-12)-13x-10000]\"\n\"[(-1000,-12)-13x-10000]\""));
        assertEquals(0, run("tm.std.Utils"));
        assertTrue(output.contains("java.version"));
        assertEquals(0, run("tm.std.IOData", f.toUri().toString()));
        assertTrue(output.contains("INFO: "));
    }
}
