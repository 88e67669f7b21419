/*
 * Replacement for the danmaku API that the "Danmaku_api" setting names, which can't be had: a
 * loopback server that answers {"danum":n,"danmuku":[[seconds,"right|top|bottom","#RRGGBB",size,
 * text],...]} from the comments it holds for the asked video URL, an empty list for one it doesn't
 * know.
 */
package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class DanmakuApiServer {

    private final HttpServer server;
    private final Map<String, List<Object[]>> comments = new ConcurrentHashMap<>();
    private final List<String> asked = new CopyOnWriteArrayList<>();

    /** Starts on a free loopback port. */
    public DanmakuApiServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/danmu", this::handle);
        server.start();
    }

    /** The API prefix that the encoded video URL is appended to. */
    public String api() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/danmu?url=";
    }

    public void addComment(String videoUrl, double seconds, String position, String color, int size, String text) {
        comments.computeIfAbsent(videoUrl, k -> new CopyOnWriteArrayList<>())
                .add(new Object[]{seconds, position, color, size, text});
    }

    /** The video URLs asked for, in order. */
    public List<String> asked() {
        return asked;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String url = query != null && query.startsWith("url=")
                ? URLDecoder.decode(query.substring(4), StandardCharsets.UTF_8) : "";
        asked.add(url);
        List<Object[]> list = new ArrayList<>(comments.getOrDefault(url, Collections.emptyList()));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("danum", list.size());
        answer.put("danmuku", list);
        byte[] body = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
