/*
 * Tests a MIDI socket server by starting ssapp as a separate JVM in a temporary working directory,
 * reading its standard output, and sending paths and commands as text lines over TCP port 3332.
 * Each test writes a one-note MIDI file, sends its path, then scans the process table for a
 * timidity command line naming it.
 */
package socketservertest;

import static org.junit.Assert.*;

import java.io.*;
import java.net.Socket;
import javax.sound.midi.*;
import org.junit.*;
import org.junit.rules.*;

public class ssappTest {
    @Rule public TemporaryFolder dir = new TemporaryFolder();
    @Rule public Timeout timeout = Timeout.seconds(30);
    Process server;
    BufferedReader out;
    PrintWriter client;

    @Before public void start() throws Exception {
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
            System.getProperty("java.class.path"), "socketservertest.ssapp").directory(dir.getRoot()).start();
        out = new BufferedReader(new InputStreamReader(server.getInputStream()));
        assertEquals("MIDI-server running...", out.readLine());
        Thread.sleep(500);
        // Autoflush makes each println reach the server at once.
        client = new PrintWriter(new Socket("127.0.0.1", 3332).getOutputStream(), true);
    }

    String midi(String name) throws Exception {
        Sequence s = new Sequence(Sequence.PPQ, 1);
        Track t = s.createTrack();
        t.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_ON, 0, 60, 90), 0));
        t.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_OFF, 0, 60, 0), 60));
        File f = dir.newFile(name);
        MidiSystem.write(s, 0, f);
        return f.getPath();
    }

    static boolean playing(String file) {
        // Substring match on the full command line, so an empty file argument matches any timidity
        // process.
        return ProcessHandle.allProcesses().anyMatch(p -> p.info().commandLine().orElse("").contains("timidity " + file));
    }

    @After public void stop() {
        server.destroyForcibly();
    }

    @Test public void playsFileAndQuits() throws Exception {
        String file = midi("a.mid");
        client.println(file);
        Thread.sleep(1000);
        assertTrue(playing(file));
        client.println("quit");
        assertEquals(0, server.waitFor());
        // Output stays buffered in the pipe, so it can still be read after the process exits.
        assertEquals("Starting playback...", out.readLine());
        assertEquals("MIDI-server stopping...", out.readLine());
        Thread.sleep(500);
        assertFalse(playing(""));
    }

    @Test public void nextFileReplacesPlayingOne() throws Exception {
        String first = midi("a.mid");
        client.println(first);
        Thread.sleep(1000);
        // The leading dash makes the name look like an option; the assertions expect it passed to
        // timidity as ./-b.mid.
        midi("-b.mid");
        for (int i = 0; i < 4; i++) {
            client.println("-b.mid");
            Thread.sleep(1000);
            assertFalse(playing(first));
            assertTrue(playing("./-b.mid"));
        }
        client.println("exit");
        server.waitFor();
    }
}
