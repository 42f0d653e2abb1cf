/*
 * Stand-in for the app's REST server (server.example) and for the Google Places web API: the
 * real servers can't be had here. A small HTTPS server of the JDK on port 443 of a loopback address
 * (setting stub.address, 127.0.0.1 unless set) keeps its data
 * in memory and answers every URL that the app calls. The host names reach it through the JVM's
 * hosts-file setting and its certificate through a trust store (see pom.xml); no address is
 * written into the app. Started by the tests and by the start (AppStart).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.teltetra.meetmeat.utils.GsonDateTimeDeserializer;
import com.teltetra.meetmeat.utils.GsonDateTimeSerializer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

    /** One request as a handler sees it. */
    public static final class Call {
        public final Matcher args;
        public final Map<String, String> query;
        public final String body;
        /** The party whose session cookie came with a secure call, or null on a public one. */
        public final Integer partyId;

        Call(Matcher args, Map<String, String> query, String body, Integer partyId) {
            this.args = args;
            this.query = query;
            this.body = body;
            this.partyId = partyId;
        }

        public int intArg(int group) {
            return Integer.parseInt(args.group(group));
        }

        public <T> T body(Class<T> type) {
            return GSON.fromJson(body, type);
        }

        public <T> T body(java.lang.reflect.Type type) {
            return GSON.fromJson(body, type);
        }
    }

    /** A status and a body, JSON unless said otherwise. */
    public static final class Reply {
        final int status;
        final String body;

        private Reply(int status, String body) {
            this.status = status;
            this.body = body;
        }

        public static Reply ok(Object value) {
            return new Reply(200, value instanceof String ? (String) value : GSON.toJson(value));
        }

        public static Reply status(int status, String message) {
            return new Reply(status, message);
        }
    }

    public interface Handler {
        Reply handle(Call call);
    }

    /** The app's own date form, so both sides read each other's dates. */
    public static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(Date.class, new GsonDateTimeSerializer())
            .registerTypeAdapter(Date.class, new GsonDateTimeDeserializer())
            .create();

    private static final String SECURE = "/secure/rest/1.0/party/(\\d+)";
    private static final String HANDLER = "stubserver.handler";
    private static StubServer instance;

    private final List<Object[]> routes = new ArrayList<Object[]>();
    /** How many of the next replies break off (see breakOffNextReplies). */
    private final AtomicInteger breakOffs = new AtomicInteger();

    public Accounts accounts;
    public Contacts contacts;
    public Groups groups;
    public Places places;
    public Events events;
    public Comments comments;

    private StubServer() {
        init();
    }

    /** Makes every area anew: each registers its routes in its constructor. */
    private void init() {
        routes.clear();
        breakOffs.set(0);
        accounts = new Accounts(this);
        contacts = new Contacts(this);
        groups = new Groups(this);
        places = new Places(this);
        new GooglePlaces(this);
        events = new Events(this);
        comments = new Comments(this);
    }

    /** Starts the server once per JVM and gives it back; later calls return the running one. */
    public static synchronized StubServer start() {
        if (instance == null) {
            instance = new StubServer();
            synchronized (System.getProperties()) {
                if (System.getProperties().get(HANDLER) == null) {
                    instance.listen();
                }
            }
        }
        // Robolectric loads this class anew in each of its sandboxes: the port is bound once per
        // JVM and its calls go to the instance of the sandbox that started it last.
        System.getProperties().put(HANDLER, (HttpHandler) instance::serve);
        return instance;
    }

    /** Forgets every account and everything made since the start. */
    public static void reset() {
        synchronized (instance) {
            instance.init();
        }
    }

    /**
     * The next replies send half their body and then nothing more, past the app's read timeout of
     * 8 s: a connection lost while the body is read.
     */
    public void breakOffNextReplies(int count) {
        breakOffs.set(count);
    }

    /** A public route: path relative to the host, a regular expression. */
    public void route(String method, String pathRegex, Handler handler) {
        routes.add(new Object[]{method, Pattern.compile(pathRegex), handler, Boolean.FALSE});
    }

    /**
     * A secure route under /secure/rest/1.0/party/{partyId}: its regex continues the path, group 1
     * is the party id. Without a session cookie of that party the call gets 401.
     */
    public void secure(String method, String pathRegex, Handler handler) {
        routes.add(new Object[]{method, Pattern.compile(SECURE + pathRegex), handler, Boolean.TRUE});
    }

    private void listen() {
        try {
            char[] password = "changeit".toCharArray();
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(System.getProperty("stub.keystore"))) {
                keyStore.load(in, password);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, password);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer server = HttpsServer.create(new InetSocketAddress(System.getProperty("stub.address"), 443), 50);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            server.setExecutor(Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }));
            server.createContext("/", exchange -> ((HttpHandler) System.getProperties().get(HANDLER)).handle(exchange));
            server.start();
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = dispatch(exchange);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Reply.status(500, String.valueOf(e));
        }
        byte[] bytes = reply.body == null ? new byte[0] : reply.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (breakOffs.getAndUpdate(n -> Math.max(0, n - 1)) > 0) {
                out.write(bytes, 0, bytes.length / 2);
                out.flush();
                try {
                    Thread.sleep(9000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return;
            }
            out.write(bytes);
        }
    }

    private synchronized Reply dispatch(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getRawPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        boolean pathKnown = false;
        for (Object[] route : routes) {
            Matcher m = ((Pattern) route[1]).matcher(path);
            if (!m.matches()) {
                continue;
            }
            pathKnown = true;
            if (!route[0].equals(method)) {
                continue;
            }
            Integer partyId = null;
            if ((Boolean) route[3]) {
                partyId = Integer.valueOf(m.group(1));
                if (!partyId.equals(accounts.partyOfSession(sessionCookie(exchange)))) {
                    return Reply.status(401, "not logged in");
                }
            }
            return ((Handler) route[2]).handle(new Call(m, query, body, partyId));
        }
        return Reply.status(pathKnown ? 405 : 404, "no such resource: " + method + " " + path);
    }

    private static String sessionCookie(HttpExchange exchange) {
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        if (cookie == null) {
            return null;
        }
        for (String part : cookie.split(";")) {
            String[] pair = part.trim().split("=", 2);
            if (pair.length == 2 && pair[0].equals("JSESSIONID")) {
                return pair[1];
            }
        }
        return null;
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new HashMap<String, String>();
        if (raw != null) {
            for (String part : raw.split("&")) {
                String[] pair = part.split("=", 2);
                query.put(URLDecoder.decode(pair[0], StandardCharsets.UTF_8),
                        pair.length == 2 ? URLDecoder.decode(pair[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }
}
