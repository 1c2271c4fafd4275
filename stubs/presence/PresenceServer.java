// Stand-in for a deployment's presence server, used by the start example and the tests, never by
// the app's own code. It listens on 127.0.0.1, takes POST <base>/api/v1/anwesenheit/melden,
// records and prints each report's JSON body, and answers 200.
package presence;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public final class PresenceServer {
    public final HttpServer server;
    public final BlockingQueue<String> received = new LinkedBlockingQueue<>();

    /**
     * Port 0 takes a free port.
     */
    public PresenceServer(int port) throws IOException {
        this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        this.server.createContext("/api/v1/anwesenheit/melden", exchange -> {
            if (!"POST".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(405, -1);
            } else {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                this.received.add(body);
                System.out.println("Presence server received: " + body);
                exchange.sendResponseHeaders(200, -1);
            }
            exchange.close();
        });
        this.server.start();
    }

    /**
     * The base URL to store in adressen.
     */
    public String base() {
        return "http://127.0.0.1:" + this.server.getAddress().getPort();
    }

    public void stop() {
        this.server.stop(0);
    }
}
