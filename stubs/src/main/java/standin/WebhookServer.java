package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for a Discord-style webhook: an HTTP server on 127.0.0.1 that takes a POST of
 * {"content": ...} on /api/webhooks/<id>/<token>, prints and keeps the content and answers 204.
 * Empty or missing content gets 400, any other path 404.
 */
public final class WebhookServer {
    public final List<String> received = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public WebhookServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url(String path) { return "http://127.0.0.1:" + server.getAddress().getPort() + path; }

    public void stop() { server.stop(0); }

    private void handle(HttpExchange exchange) throws IOException {
        int code = 404;
        // Any id and token are accepted and the method is not checked, while Discord checks both
        // and answers a GET with the webhook's details.
        if (exchange.getRequestURI().getPath().matches("/api/webhooks/[^/]+/[^/]+")) {
            code = 400;
            try {
                JsonElement content = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                        .getAsJsonObject().get("content");
                // There is no length limit here, unlike Discord's 2000-character cap on content.
                if (content != null && !content.getAsString().isEmpty()) {
                    received.add(content.getAsString());
                    System.out.println("Webhook received: " + content.getAsString());
                    code = 204;
                }
            } catch (RuntimeException notJson) {
                // stays 400
            }
        }
        exchange.sendResponseHeaders(code, -1);
        exchange.close();
    }

    public static void main(String[] args) throws IOException {
        WebhookServer server = new WebhookServer(Integer.parseInt(args[0]));
        System.out.println("Webhook stand-in listening: " + server.url("/api/webhooks/<id>/<token>"));
    }
}
