/*
 * Drives the phone harness through the achievements list, the paged players list, the test-number
 * overlay and a start from inside a game. The tests share GameState and the static achievement
 * lists across runs. They check list contents, selection and focus, paging, the printed download
 * URL, and where back leads.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// The last test returns to the game, which ends the program.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AchievementsGamesTest {

    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
    }

    @Test
    public void achievementsListDoneOnesFirstAndUpLeavesTheList() {
        AchievementScreen screen = Phone.open(0, AchievementScreen.class);
        ItemContainer list = (ItemContainer)screen.components.elementAt(0);
        // Three done and three pending achievements make six rows. The done ones come first, each
        // row's first panel label holding its title.
        assertEquals(3, AchievementScreen.completed.size());
        assertEquals(3, AchievementScreen.pending.size());
        assertEquals(6, list.items.size());
        for (int i = 0; i < 6; ++i) {
            Achievement shown = (Achievement)(i < 3 ? AchievementScreen.completed.elementAt(i) : AchievementScreen.pending.elementAt(i - 3));
            assertEquals(i < 3, shown.done);
            assertEquals(shown.title, ((LabelItem)((AchievementCell)list.items.elementAt(i)).panel.items.elementAt(0)).text);
        }
        assertTrue(list.active);
        // DOWN then UP returns to the first row with the list still active. A further UP leaves
        // the list, and nothing is selected.
        Phone.press(Phone.DOWN, Phone.UP);
        assertTrue(list.active);
        Phone.press(Phone.UP);
        assertFalse(list.active);
        assertEquals(-1, list.selectedIndex);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.screen(HomeScreen.class);
        // A player with none sees the placeholder alone.
        GameState.config.put("uid", "2");
        AchievementScreen.completed = null;
        list = (ItemContainer)Phone.open(0, AchievementScreen.class).components.elementAt(0);
        // uid goes back to 1 before the assertions, so a failing assertion cannot leave player 2
        // for later tests. Kind 2 marks the placeholder row.
        GameState.config.put("uid", "1");
        assertEquals(1, list.items.size());
        assertEquals(2, ((LabelItem)list.items.elementAt(0)).kind);
    }

    @Test
    public void gamesPageDownloadsAndPages() {
        PlayerListScreen screen = Phone.open(3, PlayerListScreen.class);
        assertEquals(10, screen.players.size());
        assertTrue(screen.playerList.items.elementAt(0) instanceof AchievementCell);
        PrintStream out = System.out;
        ByteArrayOutputStream seen = new ByteArrayOutputStream();
        // System.out is captured to catch the download URL printed on FIRE, and is restored in
        // finally so a failure never leaves output redirected.
        System.setOut(new PrintStream(seen, true));
        try {
            Phone.press(Phone.FIRE);
        } finally {
            System.setOut(out);
        }
        assertTrue(seen.toString().contains("following URL: " + ((GameInfo)screen.players.elementAt(0)).downloadUrl));
        // Ten DOWN presses from row 0 reach row 10, the row after the ten players. FIRE there
        // loads page 2, which holds two players.
        for (int i = 0; i < 10; ++i) {
            Phone.press(Phone.DOWN);
        }
        Phone.press(Phone.FIRE);
        assertEquals(2, GameState.lastPage);
        assertEquals(2, screen.players.size());
        Phone.press(Phone.RIGHT_SOFT);
        Phone.screen(HomeScreen.class);
    }

    /**
     * Counts pure black pixels, alpha masked off, in a full-width band 40 pixels tall starting at
     * y 20.
     */
    private static int darkPixels() {
        Image image = Phone.draw();
        int[] band = new int[GameCanvas.screenWidth * 40];
        image.getRGB(band, 0, GameCanvas.screenWidth, 0, 20, GameCanvas.screenWidth, 40);
        int dark = 0;
        for (int pixel : band) {
            dark += (pixel & 0xFFFFFF) == 0 ? 1 : 0;
        }
        return dark;
    }

    @Test
    public void overlayIsDrawnWhileATestNumberIsSet() {
        Phone.screen(HomeScreen.class);
        int plain = darkPixels();
        GameState.testNumber = "1";
        try {
            // More than 50 extra black pixels shows the overlay was drawn. testNumber is cleared
            // in finally either way.
            assertTrue(darkPixels() > plain + 50);
        } finally {
            GameState.testNumber = "";
        }
    }

    @Test
    public void startedByAGameBackReturnsToIt() {
        // With openedFromMenu false, opening screen 7 acts as a start from a game. The title and
        // right soft key change, and back stops the canvas.
        GameState.openedFromMenu = false;
        GameState.screenManager.nextScreen = 7;
        PlayerListScreen screen = Phone.screen(PlayerListScreen.class);
        assertEquals("Không", screen.title);
        assertEquals("Quay lại Game", screen.softKeys[1]);
        assertNotEquals(0, screen.players.size());
        Phone.press(Phone.RIGHT_SOFT);
        assertTrue(GameCanvas.stopped);
    }
}
