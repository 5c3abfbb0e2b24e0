/*
 * Stand-in server part (not part of the program): the consent services the SDK calls, over the
 * "consent" part of the store. Vendor list and its translations (GET /vendors.privacymanager.io/
 * vendor-list.json, purposes-<lang>.json), the app's configuration (GET /gdpr-wrapper.privacymanager.io/
 * gdpr/<appId>/configuration.json), geolocation (GET /geo.example/), the consent log and the
 * daily-active log (POST /consent-logs.example/..., /dau-stream.example/...: each record is appended to
 * consentLogs / dauLogs), and time: SNTP over UDP on the server's own port number.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;

final class ConsentService {

    private static final long NTP_EPOCH_OFFSET = 2_208_988_800L;

    private ConsentService() {
    }

    static void register(HttpServer server, JSONObject store) {
        server.createContext("/vendors.privacymanager.io/", exchange -> {
            String file = exchange.getRequestURI().getPath().substring("/vendors.privacymanager.io/".length());
            Object body = null;
            synchronized (StandInServer.class) {
                if (file.equals("vendor-list.json")) {
                    body = store.opt("vendorList");
                } else if (file.startsWith("purposes-") && file.endsWith(".json")) {
                    body = store.optJSONObject("translations").opt(file.substring(9, file.length() - 5));
                }
            }
            answer(exchange, body);
        });
        server.createContext("/gdpr-wrapper.privacymanager.io/gdpr/", exchange -> {
            String[] path = exchange.getRequestURI().getPath().split("/");
            Object body = null;
            synchronized (StandInServer.class) {
                if (path.length == 5 && path[4].equals("configuration.json")) {
                    body = store.optJSONObject("configurations").opt(path[3]);
                }
            }
            answer(exchange, body);
        });
        server.createContext("/geo.example/", exchange -> {
            synchronized (StandInServer.class) {
                answer(exchange, store.opt("geolocation"));
            }
        });
        server.createContext("/consent-logs.example/", exchange -> append(exchange, store, "consentLogs"));
        server.createContext("/dau-stream.example/", exchange -> append(exchange, store, "dauLogs"));
        startTimeService(server.getAddress().getPort());
    }

    private static void answer(HttpExchange exchange, Object body) throws IOException {
        if (body == null) {
            StandInServer.send(exchange, 404, "{}");
        } else {
            StandInServer.send(exchange, 200, body.toString());
        }
    }

    private static void append(HttpExchange exchange, JSONObject store, String list) throws IOException {
        if (!exchange.getRequestMethod().equals("POST")) {
            StandInServer.send(exchange, 405, "{}");
            return;
        }
        try {
            JSONObject record = new JSONObject(StandInServer.body(exchange));
            synchronized (StandInServer.class) {
                store.optJSONArray(list).put(record);
            }
            StandInServer.send(exchange, 200, "{}");
        } catch (JSONException e) {
            StandInServer.send(exchange, 400, "{}");
        }
    }

    /** Answers SNTP requests (RFC 4330) with this machine's clock, on UDP at the HTTP server's port number. */
    private static void startTimeService(int port) {
        DatagramSocket socket;
        try {
            // Binds only the loopback address, on the HTTP server's port number rather than the
            // SNTP port 123 of RFC 4330, and if the bind fails, no time service runs and no error
            // is raised.
            socket = new DatagramSocket(new InetSocketAddress("127.0.0.1", port));
        } catch (IOException e) {
            return;
        }
        Thread thread = new Thread(() -> {
            byte[] buffer = new byte[48];
            while (true) {
                try {
                    DatagramPacket request = new DatagramPacket(buffer, buffer.length);
                    socket.receive(request);
                    long received = System.currentTimeMillis();
                    byte[] reply = new byte[48];
                    // The version field is fixed at 3 and the request's mode is not checked,
                    // whereas RFC 4330 has the server copy the version number from the request.
                    reply[0] = 0x1C; // leap 0, version 3, mode 4 (server)
                    // Stratum 1 is claimed, but the reference identifier and reference timestamp
                    // stay zero, while RFC 4330 expects a four-character source code in the
                    // identifier at stratum 1.
                    reply[1] = 1; // stratum 1
                    System.arraycopy(buffer, 40, reply, 24, 8); // originate = the client's transmit time
                    timestamp(reply, 32, received);
                    timestamp(reply, 40, System.currentTimeMillis());
                    socket.send(new DatagramPacket(reply, 48, request.getSocketAddress()));
                } catch (IOException e) {
                    return;
                }
            }
        }, "stand-in-sntp");
        thread.setDaemon(true);
        thread.start();
    }

    private static void timestamp(byte[] buffer, int at, long millis) {
        long seconds = millis / 1000 + NTP_EPOCH_OFFSET;
        long fraction = (millis % 1000) * 0x100000000L / 1000;
        for (int i = 0; i < 4; i++) {
            buffer[at + i] = (byte) (seconds >> (24 - 8 * i));
            buffer[at + 4 + i] = (byte) (fraction >> (24 - 8 * i));
        }
    }
}
