/*
 * Checks TCP reachability of a host through one shared instance. The caller fills remoteInet with
 * the host's addresses and sets a listener, then exec connects to each address in turn with a
 * three-second limit. After each attempt the listener gets the log so far, and at the end the
 * finished callback gets the full log.
 */
package com.calverex.netdiagnosis.LDNetDiagnoService;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

/** Opens a TCP connection to each address of a host and logs the connect times. */
public class LDNetSocket {

    private static final int TIMEOUT_MS = 3000;

    public interface LDNetSocketListener {
        void OnNetSocketFinished(String log);

        void OnNetSocketUpdated(String log);
    }

    /**
     * The object getInstance hands out; resetInstance clears it so the next getInstance builds a
     * fresh one, while callers still holding the old object keep using it.
     */
    private static LDNetSocket instance;

    /** The host's addresses, resolved before exec. */
    public InetAddress[] remoteInet;
    /** Whether the native connect would be used; this one always connects in Java. */
    public boolean isCConn;
    private LDNetSocketListener listener;

    public static synchronized LDNetSocket getInstance() {
        if (instance == null) {
            instance = new LDNetSocket();
        }
        return instance;
    }

    public void initListener(LDNetSocketListener listener) {
        this.listener = listener;
    }

    /** True when a connection to one of the addresses succeeds. */
    public boolean exec(String host, int port) {
        StringBuilder log = new StringBuilder();
        boolean connected = false;
        // Null or empty addresses log one unknown-host line; the finished callback still fires and
        // exec returns false.
        if (remoteInet == null || remoteInet.length == 0) {
            log.append("connect to ").append(host).append(":").append(port).append(": unknown host\n");
        } else {
            // Every address is tried even after one connects, so the result is true if any of them
            // accepted.
            for (InetAddress address : remoteInet) {
                long start = System.currentTimeMillis();
                // try-with-resources closes the socket right after the connect, so the logged time
                // covers only the connect.
                try (Socket socket = new Socket()) {
                    socket.connect(new InetSocketAddress(address, port), TIMEOUT_MS);
                    connected = true;
                    log.append("connect to ").append(address.getHostAddress()).append(":").append(port)
                            .append(" ").append(System.currentTimeMillis() - start).append("ms\n");
                } catch (Exception e) {
                    log.append("connect to ").append(address.getHostAddress()).append(":").append(port).append(" failed\n");
                }
                // Receives the whole log built so far, not only the newest line.
                if (listener != null) {
                    listener.OnNetSocketUpdated(log.toString());
                }
            }
        }
        if (listener != null) {
            listener.OnNetSocketFinished(log.toString());
        }
        return connected;
    }

    public void resetInstance() {
        synchronized (LDNetSocket.class) {
            instance = null;
        }
    }
}
