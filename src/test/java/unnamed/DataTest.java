/*
 * Checks the program's data layer against the local server on port 8765 that Phone.start launches.
 * It covers paging in GameState, empty answers from an unreachable server, icon loading, the
 * read-id store in DrawUtil, URL encoding and text checks, line splitting, fitting and time
 * formatting. Each test calls the static methods directly, with no key presses.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Font;

import org.junit.BeforeClass;
import org.junit.Test;

public class DataTest {

    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
    }

    @Test
    public void pagedCallsReportTheClampedPageAsTheScreensReadIt() {
        // Page 99 with size 10 gives 3 rows and 2 pages, so the friend list holds 13. The page is
        // clamped down to 2, and lastPage records that clamped value rather than the 99 asked.
        assertEquals(3, GameState.loadFriends(99, 10).size());
        assertEquals(2, GameState.lastTotalPages);
        assertEquals(2, GameState.lastPage);
        // Page 0 is clamped up to 1, which gives a full page of 10.
        assertEquals(10, GameState.loadFriends(0, 10).size());
        assertEquals(1, GameState.lastPage);
        // Size 5 over the games gives 3 pages, so paging follows the size argument and not a fixed
        // 10.
        assertEquals(5, GameState.fetchGames(1, 5).size());
        assertEquals(3, GameState.lastTotalPages);
    }

    @Test
    public void anUnreachableServerGivesEmptyAnswers() {
        // Map.put returns the previous server so the finally block can restore it for the other
        // tests.
        Object server = GameState.config.put("server", "http://localhost:1/");
        try {
            GameState.loadFriends(2, 10);
            // A failed call still leaves paging at one page and page 1, and a failed delete
            // answers false instead of throwing.
            assertEquals(1, GameState.lastTotalPages);
            assertEquals(0, GameState.fetchInbox(2, 10).size());
            assertEquals(1, GameState.lastPage);
            assertFalse(GameState.deleteMessage("1"));
        } finally {
            GameState.config.put("server", server);
        }
    }

    @Test
    public void iconsLoadFromTheServerAndAMissingOneFails() throws Exception {
        // Icons come back 48 px wide. The server answers 404 for an unknown game id, and loadImage
        // must turn that into an IOException.
        assertEquals(48, GameState.loadImage("http://localhost:8765/icon?id=1").getWidth());
        try {
            GameState.loadImage("http://localhost:8765/icon?id=99");
            fail();
        } catch (IOException expected) {
        }
    }

    @Test
    public void theUnreadStoreKeepsIdsUntilDeleted() {
        // loadReadIds maps each saved id to an Integer that deleteReadId takes back, removing only
        // that entry.
        DrawUtil.saveReadId("a1");
        DrawUtil.saveReadId("b2");
        Hashtable ids = DrawUtil.loadReadIds();
        assertTrue(ids.containsKey("b2"));
        DrawUtil.deleteReadId(((Integer)ids.get("a1")).intValue());
        ids = DrawUtil.loadReadIds();
        assertFalse(ids.containsKey("a1"));
        assertTrue(ids.containsKey("b2"));
    }

    @Test
    public void textIsEncodedOnceAndFieldSeparatorsAreRefused() throws Exception {
        // Non-ASCII letters become percent-escaped UTF-8 bytes, and space, & and | are escaped
        // too. The server decodes its query once, so one encoding gives back the exact text.
        assertEquals("Ch%C3%A0o%20b%E1%BA%A1n%20%26%201%7C2", DrawUtil.encode("Chào bạn & 1|2"));
        // | and a line break are refused because the server's answers use them to separate fields
        // and rows; & and ? are allowed.
        assertTrue(DrawUtil.containsSpecialChars("a|b"));
        assertTrue(DrawUtil.containsSpecialChars("a\nb"));
        assertFalse(DrawUtil.containsSpecialChars("Chào & bạn?"));
        assertTrue(GameState.sendMessage("2", DrawUtil.encode("Đây & đó = 100%")));
        // The stored row ends with the text decoded exactly once, literal % included.
        assertTrue(Phone.server("inbox?uid=2").contains("|Đây & đó = 100%\n"));
    }

    @Test
    public void textIsSplitAndFittedToWidth() {
        Font font = DrawUtil.defaultFont;
        String text = "Hoàn thành mười ván liên tiếp mà không thua\nXong";
        // Every line must fit 80 px. Rejoining with single spaces, or a newline before "Xong",
        // must rebuild the text, so breaks fall only on spaces and at the \n.
        String[] lines = DrawUtil.splitLines(text, font, 80);
        StringBuffer joined = new StringBuffer();
        for (int i = 0; i < lines.length; ++i) {
            assertTrue(font.stringWidth(lines[i]) <= 80);
            joined.append(i == 0 ? "" : lines[i].equals("Xong") ? "\n" : " ").append(lines[i]);
        }
        assertEquals(text, joined.toString());
        assertEquals("Xong", lines[lines.length - 1]);
        // A single word wider than 40 px is broken across lines rather than left overflowing.
        String[] word = DrawUtil.splitLines("AAAAAAAAAAAAAAAAAAAAAAAAAAAAAA", font, 40);
        assertTrue(word.length > 1 && font.stringWidth(word[0]) <= 40);
        // A text too wide for 60 px is cut and ends in "...", and the result, dots included, still
        // fits.
        String fitted = DrawUtil.fitText(text, 60, font);
        assertTrue(fitted.endsWith("...") && font.stringWidth(fitted) <= 60);
        // The date turns from year-month-day to day/month/year, and the time is kept.
        assertEquals("01/05/2024 08:15", DrawUtil.formatTime("2024-05-01 08:15"));
    }
}
