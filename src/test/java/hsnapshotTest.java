/*
 * Tests the hsnapshot program by starting it in a separate JVM with this test's classpath, then
 * checking its exit code, stdout and stderr. Each test calls run first, which fills out and err
 * for the assertions that follow.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import org.junit.Test;

public class hsnapshotTest {
    String out, err;

    /**
     * Returns the child's exit status once both streams are read.
     */
    int run(String url) throws Exception {
        Process p = new ProcessBuilder("java", "-cp", System.getProperty("java.class.path"), "hsnapshot", url).start();
        out = new String(p.getInputStream().readAllBytes());
        err = new String(p.getErrorStream().readAllBytes());
        return p.waitFor();
    }

    @Test
    public void snapshot() throws Exception {
        File f = File.createTempFile("page", ".html");
        // The page runs three steps in order: an immediate change, a 500 ms timer and a call to an
        // undefined function. A zero exit with both changes present means the error did not abort
        // the run and the timer fired.
        Files.writeString(f.toPath(), "<html><body><div id='a'></div><script>"
            + "document.getElementById('a').innerHTML = '<b>now</b>';"
            + "setTimeout(function() { document.body.appendChild(document.createElement('hr')); }, 500);"
            + "nosuch();</script></body></html>");
        assertEquals(0, run(f.toURI().toString()));
        assertTrue(out, out.startsWith("<?xml") && out.contains("<b>") && out.contains("<hr/>"));
        // The script source contains innerHTML, so its absence shows script text is left out of
        // the output.
        assertFalse(out, out.contains("innerHTML"));
    }

    @Test
    public void malformedUrl() throws Exception {
        assertEquals(1, run("nonsense"));
        assertEquals("malformed url: nonsense", err.trim());
        assertEquals("", out);
    }

    @Test
    public void unreadablePage() throws Exception {
        assertEquals(1, run("http://localhost:1/"));
        assertEquals("IO error", err.trim());
    }
}
