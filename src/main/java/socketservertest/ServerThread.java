/*
 * Serves one client connection by reading text lines and treating each as a MIDI file path to play
 * with timidity. Before each new file starts, every running timidity process is stopped. A "quit"
 * or "exit" line stops timidity and ends the whole process.
 */
package socketservertest;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;

public class ServerThread extends Thread {
    private Socket socket = null;

    public ServerThread(Socket aSocket) {
        socket=aSocket;
    }

    public void run() {

        try (Socket s = socket) {
            Runtime rt = Runtime.getRuntime();
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            PrintWriter writer = new PrintWriter(socket.getOutputStream(), true);
            String path;
            String data = null;
            while (true) {
                if (this.isAlive() == false) return;
                data = reader.readLine();

                if (data.equals("quit") || data.equals("exit")) {
                    break;
                } else {
                    try {
                        // A leading "-" gets "./" prepended so timidity reads it as a file rather
                        // than an option, e.g. "-a.mid" becomes "./-a.mid".
                        path = data.startsWith("-") ? "./" + data : data;
                        // waitFor makes the old playback end before the new one starts.
                        rt.exec("killall timidity").waitFor();
                        rt.exec(new String[] {"timidity", path});
                    } catch (Exception e) {
                        System.out.println(e);
                    }
                }
            }
            System.out.println("MIDI-server stopping...");
            rt.exec("killall timidity");
            System.exit(0);
        } catch (Exception ex) {}
    }
}
