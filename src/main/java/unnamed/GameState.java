/*
 * Holds the state all screens share in static fields and talks to the community server. Each call
 * builds a path; request appends it to the configured server value, reads the whole answer and
 * splits it into rows of fields. paged moves the page header into lastTotalPages and lastPage, and
 * done reads a yes/no answer. The load methods map field positions onto Achievement, FriendInfo,
 * Message or GameInfo objects. loadConfig must run before any request, since the server address
 * and the uid come from config.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * What the screens share: the settings, the program's parts, the dialogs over the screen, and
 * the calls to the community server. The server answers plain text, one row a line with fields
 * split by |; a paged answer starts with the row totalPages|page.
 */
public final class GameState {
    /**
     * Filled by loadConfig; every request reads the server and uid keys.
     */
    public static Hashtable config;
    public static String testNumber;
    // True while the MIDlet is started; the editor only takes the display while it is.
    public static boolean active;
    public static MIDlet midlet;
    public static Displayable canvas;
    public static ScreenManager screenManager;
    // Slot 0 holds the box of showMessage, slot 1 a confirmation.
    public static ConfirmDialog[] dialogs = new ConfirmDialog[2];
    public static boolean openedFromMenu;
    // While true, ScreenManager shows the loading box and gives no input to the screen.
    public static volatile boolean loading;
    // Total and current page of the last paged answer.
    public static int lastTotalPages;
    public static int lastPage;
    /**
     * Each image is loaded once, when the class is first used. A missing resource leaves its field
     * null, so code drawing these must allow for null.
     */
    public static Image achievedBackground = image("/achieved_bg.png");
    public static Image pendingBackground = image("/pending_bg.png");
    public static Image pointsIcon = image("/points.png");
    public static Image dateIcon = image("/date.png");
    public static Image newMessageIcon = image("/new_message.png");
    public static Image defaultImage = image("/default_game.png");
    private static InputScreen controller;

    /**
     * When createImage cannot read the resource it throws IOException; here the name is logged and
     * null returned so class setup goes on.
     */
    private static Image image(String name) {
        try {
            return Image.createImage(name);
        } catch (IOException e) {
            DrawUtil.log("missing image " + name);
            return null;
        }
    }

    /** Reads key=value lines of config.txt into config. */
    public static void loadConfig() {
        // A fresh table is made on each call, so a reload drops keys no longer in the file. Only
        // the first = splits a line, so "server = a=b" gives key server and value a=b. A line with
        // no =, or one starting with =, is skipped.
        config = new Hashtable();
        try {
            String text = new String(read(GameState.class.getResourceAsStream("/config.txt")), "UTF-8");
            Vector lines = split(text, '\n');
            for (int i = 0; i < lines.size(); ++i) {
                String line = ((String)lines.elementAt(i)).trim();
                int equals = line.indexOf('=');
                if (equals > 0) {
                    config.put(line.substring(0, equals).trim(), line.substring(equals + 1).trim());
                }
            }
        } catch (IOException e) {
            DrawUtil.log("config.txt: " + e);
        }
        // This is null when config.txt has no testNumber line.
        testNumber = (String)config.get("testNumber");
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int count;
        try {
            // Reads until the stream reports its end; the finally closes the stream even when a
            // read fails.
            while ((count = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, count);
            }
        } finally {
            in.close();
        }
        return bytes.toByteArray();
    }

    private static byte[] fetch(String url) throws IOException {
        HttpConnection connection = (HttpConnection)Connector.open(url);
        // The connection is closed once its stream has been read, on success or failure.
        try {
            return read(connection.openInputStream());
        } finally {
            connection.close();
        }
    }

    private static Vector split(String text, char separator) {
        // Every separator ends a part, so "a|b|" gives a, b and an empty last part. Text without
        // the separator gives one part.
        Vector parts = new Vector();
        int start = 0;
        int end;
        while ((end = text.indexOf(separator, start)) >= 0) {
            parts.addElement(text.substring(start, end));
            start = end + 1;
        }
        parts.addElement(text.substring(start));
        return parts;
    }

    /** The answer's non-empty lines, each split into its fields; none when the server can't be reached. */
    private static Vector request(String path) {
        Vector rows = new Vector();
        try {
            // The path is appended straight to the server value, so any slash between them must be
            // part of one of the two.
            Vector lines = split(new String(fetch(config.get("server") + path), "UTF-8"), '\n');
            for (int i = 0; i < lines.size(); ++i) {
                String line = (String)lines.elementAt(i);
                // Empty lines are dropped, so a trailing line break adds no row. A failure to
                // connect or read leaves rows empty and is only logged.
                if (line.length() > 0) {
                    rows.addElement(split(line, '|'));
                }
            }
        } catch (IOException e) {
            DrawUtil.log(path + ": " + e);
        }
        return rows;
    }

    /** Rows of a paged answer; the header goes to lastTotalPages and lastPage (1 and 1 without one). */
    private static Vector paged(String path, int page, int size) {
        // For friends page 2 of size 10 the path ends "?uid=...&page=2&size=10". An answer
        // starting with 3|2 then gives lastTotalPages 3 and lastPage 2.
        Vector rows = request(path + "&page=" + page + "&size=" + size);
        lastTotalPages = 1;
        lastPage = 1;
        if (rows.size() > 0) {
            Vector header = (Vector)rows.elementAt(0);
            // The header is removed so callers see data rows only. A header field that is not a
            // number makes parseInt throw NumberFormatException out of paged.
            rows.removeElementAt(0);
            lastTotalPages = Integer.parseInt((String)header.elementAt(0));
            lastPage = Integer.parseInt((String)header.elementAt(1));
        }
        return rows;
    }

    private static boolean done(String path) {
        Vector rows = request(path);
        // True only when the first field of the first row is exactly 1; an empty answer, including
        // an unreachable server, counts as false.
        return rows.size() > 0 && "1".equals(((Vector)rows.elementAt(0)).elementAt(0));
    }

    /** path?uid= with the player's id. */
    private static String user(String path) {
        // The uid is percent-encoded like every other value placed in the query.
        return path + "?uid=" + DrawUtil.encode((String)config.get("uid"));
    }

    private static String field(Vector row, int index) {
        return (String)row.elementAt(index);
    }

    public static Vector loadAchievements() {
        Vector rows = request(user("achievements"));
        Vector achievements = new Vector();
        for (int i = 0; i < rows.size(); ++i) {
            Vector row = (Vector)rows.elementAt(i);
            // Fields in order: title, points, time, done flag (1 means done), description. A row
            // with fewer than five fields throws from elementAt.
            Achievement achievement = new Achievement();
            achievement.title = field(row, 0);
            achievement.points = Integer.parseInt(field(row, 1));
            achievement.time = field(row, 2);
            achievement.done = "1".equals(field(row, 3));
            achievement.description = field(row, 4);
            achievements.addElement(achievement);
        }
        return achievements;
    }

    private static Vector players(String path, int page, int size) {
        Vector rows = paged(user(path), page, size);
        Vector players = new Vector();
        for (int i = 0; i < rows.size(); ++i) {
            Vector row = (Vector)rows.elementAt(i);
            // Friends and requests share one row layout: id, name, info label, info value.
            FriendInfo friend = new FriendInfo();
            friend.id = field(row, 0);
            friend.name = field(row, 1);
            friend.infoLabel = field(row, 2);
            friend.infoValue = field(row, 3);
            players.addElement(friend);
        }
        return players;
    }

    public static Vector loadFriends(int page, int size) {
        return players("friends", page, size);
    }

    public static Vector loadFriendRequests(int page, int size) {
        return players("requests", page, size);
    }

    public static boolean acceptFriend(String id) {
        return done(user("accept") + "&id=" + DrawUtil.encode(id));
    }

    public static boolean ignoreFriendRequest(String id) {
        return done(user("ignore") + "&id=" + DrawUtil.encode(id));
    }

    public static boolean deleteFriend(String id) {
        return done(user("deletefriend") + "&id=" + DrawUtil.encode(id));
    }

    /** Asks the player with that name to be friends. */
    public static boolean addFriend(String name) {
        return done(user("addfriend") + "&name=" + DrawUtil.encode(name));
    }

    public static Vector fetchInbox(int page, int size) {
        Vector rows = paged(user("inbox"), page, size);
        Vector messages = new Vector();
        for (int i = 0; i < rows.size(); ++i) {
            Vector row = (Vector)rows.elementAt(i);
            Message message = new Message();
            message.id = field(row, 0);
            message.senderId = field(row, 1);
            message.senderName = field(row, 2);
            message.time = field(row, 3);
            // The unread field must be an integer, or parseInt throws out of fetchInbox.
            message.unread = Integer.parseInt(field(row, 4));
            message.content = field(row, 5);
            messages.addElement(message);
        }
        return messages;
    }

    /** all false: only the notices the server has not listed before. */
    public static Vector fetchSystemMessages(int page, int size, boolean all) {
        Vector rows = paged(user("system") + "&all=" + (all ? 1 : 0), page, size);
        Vector messages = new Vector();
        for (int i = 0; i < rows.size(); ++i) {
            Vector row = (Vector)rows.elementAt(i);
            // System rows carry only id, time and content, so the sender fields stay null.
            Message message = new Message();
            message.id = field(row, 0);
            message.time = field(row, 1);
            message.content = field(row, 2);
            messages.addElement(message);
        }
        return messages;
    }

    public static boolean deleteMessage(String id) {
        return done(user("deletemsg") + "&id=" + DrawUtil.encode(id));
    }

    /** The text comes already percent-encoded. */
    public static boolean sendMessage(String to, String encodedText) {
        // to is encoded here but encodedText is not, since encoding it again would turn each %
        // into %25.
        return done(user("send") + "&to=" + DrawUtil.encode(to) + "&text=" + encodedText);
    }

    public static Vector fetchGames(int page, int size) {
        // Games need no player id, so the path is "games?" and paged's parameters follow it, as
        // games?&page=1&size=10 for the first page.
        Vector rows = paged("games?", page, size);
        Vector games = new Vector();
        for (int i = 0; i < rows.size(); ++i) {
            Vector row = (Vector)rows.elementAt(i);
            GameInfo game = new GameInfo();
            game.name = field(row, 0);
            game.playerCount = Integer.parseInt(field(row, 1));
            game.iconUrl = field(row, 2);
            game.downloadUrl = field(row, 3);
            games.addElement(game);
        }
        return games;
    }

    public static Image loadImage(String url) throws IOException {
        // An answer that is not a readable image makes createImage throw IllegalArgumentException
        // rather than IOException.
        byte[] bytes = fetch(url);
        return Image.createImage(bytes, 0, bytes.length);
    }

    public static void showLoading() {
        loading = true;
    }

    public static void showMessage(String text) {
        ConfirmDialog box = new ConfirmDialog();
        box.setPrompt(text);
        // A new message replaces any box still open in slot 0.
        dialogs[0] = box;
    }

    /** The one text editor; what it confirms goes to the ScreenManager. */
    public static InputScreen getController() {
        // Created on the first call only, taking screenManager as listener at that moment; a call
        // made before screenManager is set leaves the editor with no listener for good.
        if (controller == null) {
            controller = new InputScreen();
            controller.listener = screenManager;
        }
        return controller;
    }

    /** This program holds no game to return to, so returning ends it. */
    public static void returnToGame() {
        // notifyDestroyed does not call destroyApp, so the flags destroyApp would set are set here
        // first.
        active = false;
        GameCanvas.stopped = true;
        midlet.notifyDestroyed();
    }
}
