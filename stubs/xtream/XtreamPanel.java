// XtreamPanel: a small stand-in for an outside Xtream Codes panel, for tests and local tries.
// Serves the M3U playlist forms that M3UXtreamCodesAPILTask requests, from a plain text data file
// (see panel.txt). JDK only; binds to 127.0.0.1.
// Run: java -cp <classes> stubs.xtream.XtreamPanel <port|0> [data file, default stubs/xtream/panel.txt]
package stubs.xtream;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class XtreamPanel {
    record Channel(String group, String tvgName, String tvgLogo, String name, String path) {}

    private final Map<String, String> accounts = new LinkedHashMap<>(); // user -> password
    private final List<Channel> channels = new ArrayList<>();

    private XtreamPanel(Path dataFile) throws IOException {
        for (String raw : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
            String line = raw.strip();
            if (line.startsWith("account ")) {
                String[] p = line.split("\\s+");
                if (p.length != 3) throw new IOException("bad account line: " + raw);
                accounts.put(p[1], p[2]);
            } else if (line.startsWith("channel ")) {
                String[] p = raw.substring(raw.indexOf("channel ") + 8).split("\\|", -1);
                if (p.length != 5) throw new IOException("bad channel line: " + raw);
                channels.add(new Channel(p[0].strip(), p[1].strip(), p[2].strip(), p[3].strip(), p[4].strip()));
            } else if (!line.isEmpty() && !line.startsWith("#")) {
                throw new IOException("unknown line: " + raw);
            }
        }
    }

    /** Starts the panel on 127.0.0.1:port (0 = a free port); stop it with server.stop(0). */
    public static HttpServer start(int port, Path dataFile) throws IOException {
        XtreamPanel panel = new XtreamPanel(dataFile);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ex -> {
            try (ex) { panel.handle(ex); }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: XtreamPanel <port|0> [data file]");
            System.exit(2);
        }
        Path data = Path.of(args.length > 1 ? args[1] : "stubs/xtream/panel.txt");
        HttpServer server = start(Integer.parseInt(args[0]), data);
        System.out.println("listening on 127.0.0.1:" + server.getAddress().getPort());
    }

    private void handle(HttpExchange ex) throws IOException {
        if (!"GET".equals(ex.getRequestMethod())) { send(ex, 405, "text/plain; charset=utf-8", "method not allowed\n"); return; }
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String user = q.get("username"), pass = q.get("password");
        if (path.startsWith("/live/")) {                       // /live/U/P/<stream path>
            String[] p = path.split("/", 5);
            // A real Xtream Codes panel answers a live path with MPEG-TS video. This stub sends
            // one line of text under the video/mp2t type.
            if (p.length == 5 && valid(p[2], p[3], ex)) send(ex, 200, "video/mp2t", "stub stream " + p[4] + "\n");
            else send(ex, 403, "text/plain; charset=utf-8", "forbidden\n");
            return;
        }
        if (path.startsWith("/logos/")) {                     // a plain solid PNG for every logo
            java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
            ex.getResponseHeaders().set("Content-Type", "image/png");
            ex.sendResponseHeaders(200, png.size());
            ex.getResponseBody().write(png.toByteArray());
            return;
        }
        if (path.endsWith("/m3u.php")) {                      // m3u.php?code=<user><password>
            String code = q.get("code");
            user = null; pass = null;
            for (Map.Entry<String, String> a : accounts.entrySet()) {
                if ((a.getKey() + a.getValue()).equals(code)) { user = a.getKey(); pass = a.getValue(); }
            }
        } else if (path.endsWith(".php") && !path.endsWith("/get.php")) {
            // Every other .php path, including player_api.php, gives 404 here, unlike a real
            // panel, which answers player_api.php with JSON.
            send(ex, 404, "text/plain; charset=utf-8", "not found\n");
            return;
        }                                                      // else "<host>?username=..." or get.php
        if (!valid(user, pass, ex)) { send(ex, 401, "text/plain; charset=utf-8", "invalid username or password\n"); return; }
        // A real panel chooses the playlist form from the type and output parameters and writes
        // tvg attributes only for m3u_plus. This stub ignores both and always writes tvg-name and
        // tvg-logo.
        send(ex, 200, "audio/x-mpegurl", playlist(ex, user, pass));
    }

    /** Known user with that password; an Authorization Basic header, when sent, must name the same account. */
    private boolean valid(String user, String pass, HttpExchange ex) {
        if (user == null || pass == null || !pass.equals(accounts.get(user))) return false;
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null) return true;
        if (!auth.regionMatches(true, 0, "Basic ", 0, 6)) return false;
        try {
            String decoded = new String(Base64.getDecoder().decode(auth.substring(6).strip()), StandardCharsets.UTF_8);
            return decoded.equals(user + ":" + pass);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private String playlist(HttpExchange ex, String user, String pass) {
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null || host.isBlank()) host = "127.0.0.1:" + ex.getLocalAddress().getPort();
        StringBuilder sb = new StringBuilder("#EXTM3U\n");
        for (Channel c : channels) {
            String logo = c.tvgLogo().startsWith("/") ? "http://" + host + c.tvgLogo() : c.tvgLogo();
            sb.append("#EXTINF:-1 tvg-name=\"").append(c.tvgName()).append("\" tvg-logo=\"").append(logo).append('"');
            if (!c.group().isEmpty()) sb.append(" group-title=\"").append(c.group()).append('"');
            sb.append(',').append(c.name()).append('\n');
            sb.append("http://").append(host).append("/live/").append(user).append('/').append(pass)
              .append('/').append(c.path()).append('\n');
        }
        return sb.toString();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null) return m;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.putIfAbsent(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
    }
}
