// Stand-in for the game's community server (not available): answers the app's protocol
// from in-memory state seeded from a data file.
// Run: java stubs/SocialServer.java [port] [data file]   (defaults: 8765, stubs/data.txt)

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.imageio.ImageIO;

public class SocialServer {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    static final String TEXT = "text/plain; charset=utf-8";

    record Player(int id, String name, String infoLabel, String infoValue) {}
    record Notice(int id, String time, String content) {}
    record Achievement(String title, String points, String time, String done, String description) {}
    record Game(int id, String name, String playerCount) {}
    record Answer(int code, String type, byte[] body) {}

    static class Message {
        final int id;
        final int senderId;
        final String time;
        final String content;
        boolean listed;

        Message(int id, int senderId, String time, String content) {
            this.id = id;
            this.senderId = senderId;
            this.time = time;
            this.content = content;
        }
    }

    final Map<Integer, Player> players = new LinkedHashMap<>();
    final Map<Integer, Set<Integer>> friends = new HashMap<>();
    // Pending friend requests, keyed by the player who was asked; values are the askers.
    final Map<Integer, Set<Integer>> requests = new HashMap<>();
    // Each inbox is kept in insertion order; it is listed newest first.
    final Map<Integer, List<Message>> inboxes = new HashMap<>();
    final List<Notice> notices = new ArrayList<>();
    final Map<Integer, Set<Integer>> noticesListed = new HashMap<>();
    final Map<Integer, List<Achievement>> achievements = new HashMap<>();
    final Map<Integer, Game> games = new LinkedHashMap<>();
    int nextMessageId = 1;

    public static void main(String[] args) throws IOException {
        System.setProperty("java.awt.headless", "true");
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        Path data = Path.of(args.length > 1 ? args[1] : "stubs/data.txt");
        SocialServer state = new SocialServer();
        state.load(data);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", state::handle);
        server.start();
        System.out.println("SocialServer listening on " + port);
    }

    void load(Path file) throws IOException {
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\|", -1);
            switch (f[0]) {
                case "player" -> this.players.put(num(f[1]), new Player(num(f[1]), f[2], f[3], f[4]));
                case "friend" -> befriend(num(f[1]), num(f[2]));
                case "request" -> set(this.requests, num(f[2])).add(num(f[1]));
                case "message" -> {
                    list(this.inboxes, num(f[2])).add(new Message(num(f[1]), num(f[3]), f[4], f[5]));
                    this.nextMessageId = Math.max(this.nextMessageId, num(f[1]) + 1);
                }
                case "notice" -> this.notices.add(new Notice(num(f[1]), f[2], f[3]));
                case "achievement" -> list(this.achievements, num(f[1])).add(new Achievement(f[2], f[3], f[4], f[5], f[6]));
                case "game" -> this.games.put(num(f[1]), new Game(num(f[1]), f[2], f[3]));
                default -> throw new IOException("unknown record: " + line);
            }
        }
    }

    // One request at a time, so every state change is seen whole.
    synchronized void handle(HttpExchange ex) throws IOException {
        Answer answer;
        try {
            String path = ex.getRequestURI().getPath();
            answer = answer(path.substring(path.lastIndexOf('/') + 1), query(ex.getRequestURI().getRawQuery()),
                    ex.getRequestHeaders().getFirst("Host"));
        } catch (RuntimeException e) {
            answer = new Answer(500, TEXT, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", answer.type());
        ex.sendResponseHeaders(answer.code(), answer.body().length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(answer.body());
        }
    }

    Answer answer(String path, Map<String, String> q, String host) throws IOException {
        int uid = num(q.get("uid"));
        int id = num(q.get("id"));
        List<String> rows = new ArrayList<>();
        switch (path) {
            case "achievements" -> {
                for (Achievement a : this.achievements.getOrDefault(uid, List.of())) {
                    rows.add(String.join("|", a.title(), a.points(), a.time(), a.done(), a.description()));
                }
            }
            case "friends", "requests" -> {
                Map<Integer, Set<Integer>> source = path.equals("friends") ? this.friends : this.requests;
                for (int other : page(new ArrayList<>(set(source, uid)), q, rows)) {
                    Player p = this.players.get(other);
                    rows.add(String.join("|", "" + p.id(), p.name(), p.infoLabel(), p.infoValue()));
                }
            }
            case "accept" -> {
                boolean ok = set(this.requests, uid).remove(id);
                if (ok) {
                    // Becoming friends also settles any request the other way.
                    set(this.requests, id).remove(uid);
                    befriend(uid, id);
                }
                rows.add(flag(ok));
            }
            case "ignore" -> rows.add(flag(set(this.requests, uid).remove(id)));
            case "deletefriend" -> {
                boolean ok = set(this.friends, uid).remove(id);
                set(this.friends, id).remove(uid);
                rows.add(flag(ok));
            }
            case "addfriend" -> {
                Player target = byName(q.getOrDefault("name", ""));
                boolean ok = target != null && this.players.containsKey(uid) && target.id() != uid
                        && !set(this.friends, uid).contains(target.id())
                        && set(this.requests, target.id()).add(uid);
                rows.add(flag(ok));
            }
            case "deletemsg" -> rows.add(flag(list(this.inboxes, uid).removeIf(m -> m.id == id)));
            case "send" -> {
                int to = num(q.get("to"));
                // Both the sender (for its name) and the receiver must be known players.
                boolean ok = this.players.containsKey(to) && this.players.containsKey(uid);
                if (ok) {
                    String now = LocalDateTime.now().format(TIME);
                    list(this.inboxes, to).add(new Message(this.nextMessageId++, uid, now, q.getOrDefault("text", "")));
                }
                rows.add(flag(ok));
            }
            case "inbox" -> {
                List<Message> newestFirst = new ArrayList<>(list(this.inboxes, uid));
                java.util.Collections.reverse(newestFirst);
                for (Message m : page(newestFirst, q, rows)) {
                    // A message is unread only the first time it is listed.
                    rows.add(String.join("|", "" + m.id, "" + m.senderId, this.players.get(m.senderId).name(),
                            m.time, flag(!m.listed), m.content));
                    m.listed = true;
                }
            }
            case "system" -> {
                Set<Integer> seen = set(this.noticesListed, uid);
                boolean all = "1".equals(q.get("all"));
                List<Notice> shown = new ArrayList<>();
                for (Notice n : this.notices) {
                    if (all || !seen.contains(n.id())) {
                        shown.add(n);
                    }
                }
                for (Notice n : page(shown, q, rows)) {
                    rows.add(String.join("|", "" + n.id(), n.time(), n.content()));
                    // Only the "new notices" listing marks notices as seen.
                    if (!all) {
                        seen.add(n.id());
                    }
                }
            }
            case "games" -> {
                String base = "http://" + (host != null ? host : "127.0.0.1") + "/";
                for (Game g : page(new ArrayList<>(this.games.values()), q, rows)) {
                    rows.add(String.join("|", g.name(), g.playerCount(),
                            base + "icon?id=" + g.id(), base + "download?id=" + g.id()));
                }
            }
            case "icon" -> {
                Game g = this.games.get(id);
                return g == null ? notFound() : new Answer(200, "image/png", icon(g));
            }
            case "download" -> {
                Game g = this.games.get(id);
                return g == null ? notFound() : text(200, "Trò chơi: " + g.name() + " (bản giả lập, không phải tệp thật)");
            }
            default -> {
                return notFound();
            }
        }
        // Stored text never spans lines in an answer: one row per line.
        List<String> lines = new ArrayList<>();
        for (String row : rows) {
            lines.add(row.replaceAll("\r\n|\r|\n", " "));
        }
        return text(200, String.join("\n", lines));
    }

    // Paging: totalPages = max(1, ceil(count / size)); the asked page is clamped to 1..totalPages.
    // Adds the header "totalPages|page" to rows and returns that page's items.
    static <T> List<T> page(List<T> all, Map<String, String> q, List<String> rows) {
        int size = num(q.get("size"));
        size = size < 1 ? 10 : size;
        int total = Math.max(1, (all.size() + size - 1) / size);
        int page = Math.min(Math.max(num(q.get("page")), 1), total);
        rows.add(total + "|" + page);
        int from = (page - 1) * size;
        return all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()));
    }

    // The icon is a square colored from the game id, with the game's first letter.
    static byte[] icon(Game g) throws IOException {
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D gr = img.createGraphics();
        gr.setColor(Color.getHSBColor((g.id() * 0.137f) % 1f, 0.65f, 0.85f));
        gr.fillRect(0, 0, 48, 48);
        try {
            // The letter is optional: without fonts the plain square is served.
            String letter = g.name().substring(0, 1).toUpperCase();
            gr.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            gr.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 28));
            gr.setColor(Color.WHITE);
            int w = gr.getFontMetrics().stringWidth(letter);
            gr.drawString(letter, (48 - w) / 2, 34);
        } catch (RuntimeException | Error e) {
            System.err.println("icon letter not drawn: " + e);
        }
        gr.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    void befriend(int a, int b) {
        set(this.friends, a).add(b);
        set(this.friends, b).add(a);
    }

    Player byName(String name) {
        for (Player p : this.players.values()) {
            if (p.name().equals(name)) {
                return p;
            }
        }
        return null;
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                q.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    // Missing or non-numeric values read as 0 (paging then falls back to page 1, size 10).
    static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String flag(boolean b) {
        return b ? "1" : "0";
    }

    static <K, V> Set<V> set(Map<K, Set<V>> map, K key) {
        return map.computeIfAbsent(key, k -> new LinkedHashSet<>());
    }

    static <K, V> List<V> list(Map<K, List<V>> map, K key) {
        return map.computeIfAbsent(key, k -> new ArrayList<>());
    }

    static Answer text(int code, String body) {
        return new Answer(code, TEXT, body.getBytes(StandardCharsets.UTF_8));
    }

    static Answer notFound() {
        return text(404, "not found");
    }
}
