/*
 * Runs a JDK HttpServer on localhost:8080, shared by all tests in the JVM. Each request becomes a
 * key of method, path without its leading slash and raw query, is logged as a Call, then answered
 * from the table set by answer, or with 404 and "{}" when none was set. Tests set answers before
 * the screen calls and read the log after.
 */
package com.garvivia.collector;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An HTTP server for the tests on BASE_URL's port: each test says what a call answers, and reads
 * back what the app sent ("METHOD path?query", headers and body).
 */
public class FakeApi {
    /**
     * One logged request: its key, Authorization header (null when absent) and UTF-8 body.
     */
    public static final class Call {
        public final String key, authorization, body;

        Call(String key, String authorization, String body) {
            this.key = key;
            this.authorization = authorization;
            this.body = body;
        }
    }

    private static HttpServer server;
    private static final Map<String, String[]> answers = new ConcurrentHashMap<>();
    public static final List<Call> calls = new CopyOnWriteArrayList<>();

    /**
     * Called before each test, so answers and calls never carry over between tests, while a
     * running server is reused.
     */
    public static synchronized void start() throws IOException {
        answers.clear();
        calls.clear();
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("localhost", 8080), 0);
        server.createContext("/", exchange -> {
            URI uri = exchange.getRequestURI();
            // GET /lead?lead_type=current&last_lead_Id=102 becomes "GET
            // lead?lead_type=current&last_lead_Id=102"; the raw forms keep any percent-encoding as
            // sent.
            String key = exchange.getRequestMethod() + " " + uri.getRawPath().substring(1)
                    + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // Logged before the answer is chosen, so unanswered requests still show up in calls.
            calls.add(new Call(key, exchange.getRequestHeaders().getFirst("Authorization"), body));
            String[] answer = answers.getOrDefault(key, new String[]{"404", "{}"});
            byte[] bytes = answer[1].getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            // The length comes from the encoded bytes, not the string, so non-ASCII JSON is sent
            // whole.
            exchange.sendResponseHeaders(Integer.parseInt(answer[0]), bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    public static void answer(String key, String json) {
        answer(key, 200, json);
    }

    public static void answer(String key, int status, String json) {
        answers.put(key, new String[]{String.valueOf(status), json});
    }

    /** The calls made to one "METHOD path?query". */
    public static List<Call> callsTo(String key) {
        List<Call> found = new CopyOnWriteArrayList<>();
        for (Call call : calls) {
            if (call.key.equals(key)) {
                found.add(call);
            }
        }
        return found;
    }
}
