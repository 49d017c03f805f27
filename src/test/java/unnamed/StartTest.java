/*
 * Checks the four section titles of the home menu, and that the right soft key on home ends the
 * program. Methods run in name order so the stopping test comes last. Phone.start never starts the
 * program twice, so any class run after this one in the same JVM finds it stopped.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// The last test ends the program.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {

    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
    }

    @Test
    public void homeMenuListsTheFourSections() {
        HomeScreen home = Phone.screen(HomeScreen.class);
        // The home screen's first component is the menu, with one LabelItem per section.
        Vector rows = ((ItemContainer)home.components.elementAt(0)).items;
        String[] titles = {"Thành tựu của tôi", "Bạn bè", "Tin tức", "Đi dạo"};
        assertEquals(titles.length, rows.size());
        for (int i = 0; i < titles.length; ++i) {
            assertEquals(titles[i], ((LabelItem)rows.elementAt(i)).text);
        }
        assertTrue(GameState.active);
    }

    @Test
    public void rightSoftKeyOnHomeEndsTheProgram() {
        Phone.screen(HomeScreen.class);
        Phone.press(Phone.RIGHT_SOFT);
        assertTrue(GameCanvas.stopped);
        assertFalse(GameState.active);
    }
}
