package configserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Stand-in for the ad config server that the splash screen reads (the real one is not to be had
 * here). It answers GET /config on localhost:8765, the address that the app's server_url holds,
 * with the page the splash expects: the marker, the AdConfig JSON read from the given file at
 * each request, and the marker again.
 */
public class ConfigServer {
    public static final int PORT = 8765;
    /** The file that ships with this stand-in: a config naming every AdConfig field. */
    public static final Path SHIPPED_CONFIG = Path.of("stubs", "configserver", "config.json");
    private static final String MARKER = "#9900K#";

    private final HttpServer server;

    public ConfigServer(final Path configFile) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
        server.createContext("/config", exchange -> {
            String config = new String(Files.readAllBytes(configFile), StandardCharsets.UTF_8);
            byte[] page = (MARKER + config + MARKER).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            exchange.sendResponseHeaders(200, page.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(page);
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }
}
