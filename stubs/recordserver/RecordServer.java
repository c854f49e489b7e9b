// Stand-in for the game's leaderboard server (records.example, /wp-content/records/index.php):
// a small local HTTP server that keeps the records it is sent in memory.
package recordserver;

import com.obbevel.common.util.HashUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Records server of RecordClient, bound to 127.0.0.1. The app keeps its URL; the JVM flags
 * -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT send its requests here.
 * storerecord=1 keeps a record when its hash matches; getrecords=1 lists a game type's records, best first.
 */
public final class RecordServer {

    private static final String PATH = "/wp-content/records/index.php";

    /** One user's best record in one game type. */
    private record Entry(String userId, String userName, int record, String description) { }

    private final HttpServer server;
    /** Records by "gamename\ngametype", then by user id, in the order they were kept. */
    private final Map<String, Map<String, Entry>> boards = new HashMap<>();

    private RecordServer(HttpServer server) {
        this.server = server;
    }

    /** Starts a server on 127.0.0.1 at the port, or at a free port when it is 0. */
    public static RecordServer start(int port) {
        try {
            HttpServer httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            RecordServer recordServer = new RecordServer(httpServer);
            httpServer.createContext("/", recordServer::handle);
            httpServer.start();
            return recordServer;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The port the server listens on. */
    public int port() {
        return server.getAddress().getPort();
    }

    /** Stops the server at once. */
    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 404;
        String xml = "<error>not found</error>";
        try {
            if (PATH.equals(exchange.getRequestURI().getPath())) {
                Map<String, String> q = parseQuery(exchange.getRequestURI().getRawQuery());
                if ("1".equals(q.get("storerecord"))) {
                    status = 200;
                    xml = store(q) ? "<result>ok</result>" : null;
                } else if ("1".equals(q.get("getrecords"))) {
                    status = 200;
                    xml = list(q);
                }
            }
        } catch (IllegalArgumentException e) { // a malformed %-escape, or a record that is no int
            xml = null;
        }
        if (xml == null) {
            status = 400;
            xml = "<error>bad request</error>";
        }
        byte[] bytes = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + xml + "\n").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Keeps the record if every field is there and the hash matches; false otherwise. */
    private boolean store(Map<String, String> q) {
        String userId = q.get("userid");
        String gameName = q.get("gamename");
        String description = q.get("description");
        if (userId == null || q.get("username") == null || gameName == null || q.get("gametype") == null
                || q.get("hash") == null) {
            return false;
        }
        int record = Integer.parseInt(q.get("record"));
        if (!q.get("hash").equals(HashUtil.hash(gameName, description, record, userId))) {
            return false;
        }
        synchronized (boards) {
            Map<String, Entry> board = boards.computeIfAbsent(gameName + "\n" + q.get("gametype"),
                    k -> new LinkedHashMap<>());
            Entry old = board.get(userId);
            if (old == null || record > old.record()) {
                board.remove(userId);
                board.put(userId, new Entry(userId, q.get("username"), record, description));
            }
        }
        return true;
    }

    /** The records document for the game type, or null when a field is missing. */
    private String list(Map<String, String> q) {
        String userId = q.get("userid");
        if (userId == null || q.get("gamename") == null || q.get("gametype") == null) {
            return null;
        }
        List<Entry> entries;
        synchronized (boards) {
            Map<String, Entry> board = boards.get(q.get("gamename") + "\n" + q.get("gametype"));
            entries = board == null ? new ArrayList<>() : new ArrayList<>(board.values());
        }
        entries.sort((a, b) -> Integer.compare(b.record(), a.record()));
        StringBuilder xml = new StringBuilder("<records>\n");
        int position = 1;
        for (Entry e : entries) {
            xml.append("<record><position>").append(position++).append("</position><username selected=\"")
                    .append(e.userId().equals(userId)).append("\">").append(escape(e.userName()))
                    .append("</username><recordvalue>").append(e.record()).append("</recordvalue>");
            if (e.description() != null) {
                xml.append("<description>").append(escape(e.description())).append("</description>");
            }
            xml.append("</record>\n");
        }
        return xml.append("</records>").toString();
    }

    /** Decodes name=value pairs (UTF-8); the first of a repeated name counts. */
    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            query.putIfAbsent(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return query;
    }

    /** Escapes XML text and drops the characters XML 1.0 cannot hold. */
    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
                .replaceAll("[\\x00-\\x08\\x0B\\x0C\\x0E-\\x1F\\uFFFE\\uFFFF]", "");
    }

    /** Starts a server on args[0] (default 8089) and prints how to point the game at it. */
    public static void main(String[] args) {
        RecordServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Record server listening on 127.0.0.1:" + server.port());
        System.out.println("Point the game at it with: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + server.port());
    }
}
