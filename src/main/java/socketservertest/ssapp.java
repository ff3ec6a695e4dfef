/*
 * Entry point that starts the connection listener.
 */
package socketservertest;

public class ssapp {

    StartServerThread sst = new StartServerThread();

    public ssapp() {
        try {
            // As a non-daemon thread, the listener keeps the JVM alive.
            sst.start();
            System.out.println("MIDI-server running...");
            wait();
        } catch (Exception ex) {}
    }

    public static void main(String[] args) {
        new ssapp();
    }
}
