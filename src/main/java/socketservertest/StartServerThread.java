package socketservertest;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class StartServerThread extends Thread {

    public void run() {
        try {
            String host = "127.0.0.1";
            ServerSocket server = null;
            Socket socket = null;
            InetSocketAddress socketAddress = new
            InetSocketAddress(host, 3332);
            server = new ServerSocket();
            server.bind(socketAddress);
            while (this.isAlive()) {
                // accept blocks until a client connects; an IOException from bind or accept ends
                // the loop and this thread.
                socket = server.accept();
                ServerThread st = new ServerThread(socket);
                st.start();
                System.out.println("Starting playback...");
            }
        } catch (IOException E) {
            E.printStackTrace();
        }
    }
}
