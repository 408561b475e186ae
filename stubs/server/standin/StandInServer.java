// Stand-in for the app's backend, which can't be had here: the REST API under /API/php, the images under
// /API, the chat websocket at /chat, and the part of Google's Places web API that the app calls, under
// /maps/api/place. In memory; runnable by itself (main) and started in-process by the tests.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Semaphore;
import java.util.concurrent.Executors;

public class StandInServer {

    private static StandInServer sShared;

    public final Backend backend;
    public final Places places;
    public final ChatServer chat;
    private final HttpServer mHttp;
    private final String mHost;
    private volatile boolean mOffline;
    private volatile Semaphore mHeld;
    /** The REST API's request lines, as a server's access log keeps them. */
    public final List<String> accessLog = new CopyOnWriteArrayList<>();

    public StandInServer(String host, int httpPort, int chatPort) throws IOException {
        mHost = host;
        mHttp = HttpServer.create(new InetSocketAddress(host, httpPort), 0);
        mHttp.setExecutor(Executors.newFixedThreadPool(4));
        chat = new ChatServer(new InetSocketAddress(host, chatPort));
        backend = new Backend(chat);
        chat.setBackend(backend);
        places = new Places();
        mHttp.createContext("/API/php/", new com.sun.net.httpserver.HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                accessLog.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
                String name = exchange.getRequestURI().getPath().substring("/API/php/".length());
                Map<String, String> params = params(exchange);
                String answer = backend.handle(name, params);
                awaitRelease();
                send(exchange, 200, "application/json", answer.getBytes(StandardCharsets.UTF_8));
            }
        });
        mHttp.createContext("/API/", new com.sun.net.httpserver.HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] image = backend.image(exchange.getRequestURI().getPath().substring("/API/".length()));
                send(exchange, image == null ? 404 : 200, "image/jpeg", image == null ? new byte[0] : image);
            }
        });
        mHttp.createContext("/maps/api/place/", new com.sun.net.httpserver.HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String name = exchange.getRequestURI().getPath().substring("/maps/api/place/".length());
                Map<String, String> params = params(exchange);
                if (name.equals("photo")) {
                    send(exchange, 200, "image/png", places.photo(params.get("photoreference")));
                } else {
                    send(exchange, 200, "application/json", places.handle(name, params).getBytes(StandardCharsets.UTF_8));
                }
            }
        });
    }

    public void start() {
        mHttp.start();
        chat.start();
        try {
            chat.awaitStarted();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public String httpBase() {
        return "http://" + mHost + ":" + mHttp.getAddress().getPort();
    }

    /** Points the app's settings at this server. */
    public void applySettings() {
        System.setProperty("bearshunt.endpoint", httpBase() + "/API/php");
        System.setProperty("bearshunt.images", httpBase() + "/API");
        System.setProperty("bearshunt.chat", "ws://" + mHost + ":" + chat.getPort() + "/chat");
        System.setProperty("bearshunt.places", httpBase() + "/maps/api/place");
    }

    /** One server for the whole test run, on free ports of this machine, with the settings pointed at it. */
    public static synchronized StandInServer shared() throws IOException {
        if (sShared == null) {
            sShared = new StandInServer("127.0.0.1", 0, freePort());
            sShared.start();
            sShared.applySettings();
        }
        return sShared;
    }

    private static int freePort() throws IOException {
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        if ("POST".equals(exchange.getRequestMethod())) {
            parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
        }
        return params;
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.put(key, value);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** While offline the server drops every request unanswered, as a missing connection would. */
    public void setOffline(boolean offline) {
        mOffline = offline;
    }

    /** While held the REST API keeps its answers back, as a slow network would, until release. */
    public void hold() {
        mHeld = new Semaphore(0, true);
    }

    public void release() {
        Semaphore held = mHeld;
        mHeld = null;
        if (held != null) {
            held.release(Integer.MAX_VALUE / 2);
        }
    }

    /** Lets the answer held longest go, and keeps holding the others. */
    public void releaseOne() {
        mHeld.release();
    }

    private void awaitRelease() {
        Semaphore held = mHeld;
        if (held != null) {
            try {
                held.acquire();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        if (mOffline) {
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Runs the server on this machine: port of the REST API (default 8080), then of the chat (default 8081). */
    public static void main(String[] args) throws Exception {
        int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        int chatPort = args.length > 1 ? Integer.parseInt(args[1]) : 8081;
        StandInServer server = new StandInServer("127.0.0.1", httpPort, chatPort);
        server.start();
        server.applySettings();
        for (String setting : new String[]{"endpoint", "images", "chat", "places"}) {
            System.out.print("-Dbearshunt." + setting + "=" + System.getProperty("bearshunt." + setting) + " ");
        }
        System.out.println();
    }
}
