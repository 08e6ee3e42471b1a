package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Base of the HTTP stand-ins (the SDK's sign-in server, the purchase-verification server): a JDK
 * HttpServer on loopback, on a free port, under /api. Requests and replies are JSON; every reply is
 * {status, message, data}, as the SDK and the IAP client read them.
 */
public abstract class JsonServer implements AutoCloseable {
    /** A refused request: its message and HTTP code go back with status false. */
    public static final class Refusal extends Exception {
        final int httpCode;

        public Refusal(int httpCode, String message) {
            super(message);
            this.httpCode = httpCode;
        }
    }

    private final HttpServer server;

    protected JsonServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/", this::exchange);
        server.start();
    }

    /** The base URL that the SDK's or IAP client's setting takes. */
    public String apiBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
    }

    /** Answers a request to path (below /api, with its query) with the data of the reply. */
    public abstract Object answer(String path, JSONObject body) throws Exception;

    private void exchange(HttpExchange exchange) throws IOException {
        int code = 200;
        JSONObject reply;
        try {
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String query = exchange.getRequestURI().getQuery();
            String path = exchange.getRequestURI().getPath().substring("/api".length()) + (query == null ? "" : "?" + query);
            Object data = answer(path, text.isEmpty() ? new JSONObject() : new JSONObject(text));
            reply = new JSONObject(Map.of("status", true, "message", "OK", "data", data));
        } catch (Exception error) {
            code = error instanceof Refusal ? ((Refusal) error).httpCode : 400;
            reply = new JSONObject(Map.of("status", false, "message", String.valueOf(error.getMessage())));
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
