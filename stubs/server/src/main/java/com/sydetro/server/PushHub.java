// Stands in for the ride-hailing backend that can't be had: its push socket (one JSON message per line),
// which keeps each app connection under the user id the app reports in its heartbeat reply.
package com.sydetro.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

final class PushHub {

    static final long PING_SECONDS = 30;

    private final class Conn implements Runnable {
        final Socket socket;
        final Writer out;
        volatile int userId = -1;

        Conn(Socket socket) throws IOException {
            this.socket = socket;
            this.out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
        }

        synchronized boolean send(String line) {
            try {
                out.write(line);
                out.write('\n');
                out.flush();
                return true;
            } catch (IOException e) {
                close();
                return false;
            }
        }

        public void run() {
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                String line;
                while ((line = in.readLine()) != null) received(this, line);
            } catch (IOException ignored) {
            } finally {
                close();
            }
        }

        void close() {
            all.remove(this);
            if (userId >= 0) byUser.remove(userId, this);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private final int port;
    private final Set<Conn> all = ConcurrentHashMap.newKeySet();
    private final Map<Integer, Conn> byUser = new ConcurrentHashMap<>();
    private ServerSocket serverSocket;
    private ExecutorService readers;
    private ScheduledExecutorService pinger;

    PushHub(int port) {
        this.port = port;
    }

    void start() throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        readers = Executors.newCachedThreadPool();
        pinger = Executors.newSingleThreadScheduledExecutor();
        readers.execute(new Runnable() {
            public void run() {
                accept();
            }
        });
        pinger.scheduleAtFixedRate(new Runnable() {
            public void run() {
                for (Conn c : all) c.send(ping());
            }
        }, PING_SECONDS, PING_SECONDS, TimeUnit.SECONDS);
    }

    void stop() {
        try {
            if (serverSocket != null) serverSocket.close();
        } catch (IOException ignored) {
        }
        for (Conn c : all) c.close();
        if (pinger != null) pinger.shutdownNow();
        if (readers != null) readers.shutdownNow();
    }

    private void accept() {
        while (!serverSocket.isClosed()) {
            try {
                Conn c = new Conn(serverSocket.accept());
                all.add(c);
                readers.execute(c);
                c.send(ping());
            } catch (IOException e) {
                return;
            }
        }
    }

    private static String ping() {
        return J.o("method", "PING", "code", "0", "msg", "PING").toString();
    }

    /** The app's heartbeat reply (and any message carrying data.id, id or userId) ties the connection to that user. */
    private void received(Conn c, String line) {
        if (line.trim().isEmpty()) return;
        try {
            JsonObject m = JsonParser.parseString(line).getAsJsonObject();
            JsonElement data = m.get("data");
            JsonElement id = data != null && data.isJsonObject() ? data.getAsJsonObject().get("id") : null;
            if (id == null) id = m.has("id") ? m.get("id") : m.get("userId");
            if (id == null || !id.isJsonPrimitive()) return;
            int userId = id.getAsInt();
            if (userId < 0) return;
            if (c.userId != userId) {
                if (c.userId >= 0) byUser.remove(c.userId, c);
                c.userId = userId;
            }
            Conn old = byUser.put(userId, c);
            if (old != null && old != c) old.close();
            synchronized (this) {
                notifyAll();
            }
        } catch (RuntimeException ignored) {
        }
    }

    /** Sends one message to the user's connection; false when the user has none. */
    boolean send(int userId, JsonObject message) {
        Conn c = byUser.get(userId);
        return c != null && c.send(message.toString());
    }

    boolean isConnected(int userId) {
        return byUser.containsKey(userId);
    }

    synchronized boolean await(int userId, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!byUser.containsKey(userId)) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) return false;
            wait(left);
        }
        return true;
    }
}
