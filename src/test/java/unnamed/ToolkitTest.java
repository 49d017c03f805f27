/*
 * Tests UI parts on their own. A fresh Recorder screen is made before each test and set as the
 * current screen of the running program. It holds one ListView or tab container, passes it input
 * and records the source and index of each onCommand. Keys go through Phone.press and taps through
 * the canvas pointer methods, so input takes the same path as on the phone.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class ToolkitTest {

    /** A screen holding one part under test: it passes the part its input and records onCommand. */
    static final class Recorder extends MenuScreen {
        /**
         * The component under test, which gets input after the screen's own handling.
         */
        BaseComponent part;
        Object source;
        /**
         * Stays -1, and source stays null, until onCommand is called; aDragScrollsAndDoesNotAct
         * relies on that.
         */
        int index = -1;

        Recorder() {
            this.screenMode = 2;
        }

        public void handleInput() {
            // The screen's own input handling runs first, then the part under test gets its turn.
            super.handleInput();
            this.part.handleInput();
        }

        public void onCommand(Object source, int index) {
            this.source = source;
            this.index = index;
        }
    }

    private Recorder screen;

    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
    }

    @Before
    public void show() {
        this.screen = new Recorder();
    }

    /** Rows of "Xem" and "Xóa" in a box 100 px high at y 40, shown on the phone with the focus. */
    private ListView list(int rows) {
        ListView list = new ListView();
        // The box sits at x 0, y 40 and is 170 wide and 100 high, and each row is as wide as its
        // inner width.
        list.setBounds(0, 40, 170, 100);
        for (int i = 0; i < rows; ++i) {
            ListCell cell = new ListCell();
            cell.width = list.innerWidth;
            CellPanel panel = new CellPanel();
            cell.setPanel(panel);
            panel.focusItems.addElement(panel.addLabel("Xem", 0));
            panel.focusItems.addElement(panel.addInlineLabel(" Xóa", 0));
            // Each panel starts inactive with its first item chosen; only the selected row's panel
            // is made active.
            panel.active = false;
            panel.select(0);
            cell.setPanel(panel);
            list.add(cell);
        }
        this.screen.part = list;
        this.screen.addComponent(list);
        // enter gives the list the focus, and making the Recorder current sends the phone's input
        // to it.
        list.enter();
        GameState.screenManager.current = this.screen;
        return list;
    }

    private static void tap(int x, int y) {
        GameCanvas canvas = (GameCanvas)GameState.canvas;
        canvas.pointerPressed(x, y);
        canvas.pointerReleased(x, y);
        Phone.frames(2);
    }

    @Test
    public void selectionStopsAtTheEndsAndStaysInView() {
        ListView list = this.list(12);
        // UP on row 0 stays on row 0.
        Phone.press(Phone.UP);
        assertEquals(0, list.selectedIndex);
        // Twelve DOWNs from row 0 stop at row 11, the last.
        for (int i = 0; i < 12; ++i) {
            Phone.press(Phone.DOWN);
        }
        assertEquals(11, list.selectedIndex);
        // The last row has scrolled to the bottom of the box, where a tap on its "Xem" finds it.
        tap(4, 135);
        assertEquals(list, this.screen.source);
        assertEquals(11, this.screen.index);
    }

    @Test
    public void leftAndRightMoveBetweenTheFocusItemsOfTheSelectedRowOnly() {
        ListView list = this.list(3);
        // DOWN selects row 1. The row has two items, so the two RIGHTs stop at index 1.
        Phone.press(Phone.DOWN, Phone.RIGHT, Phone.RIGHT);
        ListCell cell = (ListCell)list.getSelected();
        assertEquals(1, cell.panel.selectedIndex);
        assertTrue(cell.panel.active);
        assertFalse(((ListCell)list.items.elementAt(0)).panel.active);
        Phone.press(Phone.FIRE);
        assertEquals(1, this.screen.index);
        // Two LEFTs from index 1 stop at 0.
        Phone.press(Phone.LEFT, Phone.LEFT);
        assertEquals(0, cell.panel.selectedIndex);
        // A panel without focus items selects nothing, as a pager with no other page.
        cell.panel.focusItems.removeAllElements();
        cell.panel.select(0);
        assertEquals(-1, cell.panel.selectedIndex);
    }

    @Test
    public void aHeldKeyActsOnceAndCountsTheFramesItIsHeld() {
        ListView list = this.list(3);
        GameCanvas canvas = (GameCanvas)GameState.canvas;
        int down = canvas.getKeyCode(Phone.DOWN);
        // Held for 4 frames, the key still moves the selection only one row, from 0 to 1.
        canvas.keyPressed(down);
        Phone.frames(4);
        assertTrue(GameCanvas.keyHoldFrames >= 2);
        canvas.keyReleased(down);
        Phone.frames(2);
        assertEquals(1, list.selectedIndex);
    }

    @Test
    public void aDragScrollsAndDoesNotAct() {
        ListView list = this.list(12);
        GameCanvas canvas = (GameCanvas)GameState.canvas;
        // Dragging from y 130 up to 40 in 20 px steps scrolls the list but must not fire
        // onCommand.
        canvas.pointerPressed(4, 130);
        for (int y = 120; y >= 40; y -= 20) {
            canvas.pointerDragged(4, y);
            Phone.frames(2);
        }
        canvas.pointerReleased(4, 40);
        Phone.frames(2);
        assertNull(this.screen.source);
        // After the scroll, the row under y 47 at the top of the box is a later one, past row 2,
        // and the tap both selects it and acts on it.
        tap(4, 47);
        assertTrue(this.screen.index > 2);
        assertEquals(this.screen.index, list.selectedIndex);
    }

    @Test
    public void tabsSwitchOnLeftRightOrTapAndTellTheScreen() {
        ItemContainer tabs = this.screen.createTabs("Một", "Hai", 0, 30, 170, 25, 6);
        this.screen.part = tabs;
        // The tabs are never added as a component, so they get input only through
        // Recorder.handleInput.
        GameState.screenManager.current = this.screen;
        Phone.press(Phone.RIGHT);
        assertEquals(tabs, this.screen.source);
        assertEquals(1, this.screen.index);
        Phone.press(Phone.LEFT);
        assertEquals(0, tabs.selectedIndex);
        assertEquals(0, this.screen.index);
        // The tabs run from x 0 to 170 and y 30 to 55, so a tap at x 150, y 40 falls in the right
        // half and picks tab 1.
        tap(150, 40);
        assertEquals(1, this.screen.index);
    }

    @Test
    public void anOpenDialogTakesTheKeysUntilClosedOrConfirmed() {
        ListView list = this.list(3);
        // A one-element array, so the anonymous class can count its confirmations.
        int[] confirmed = new int[1];
        ConfirmDialog dialog = new ConfirmDialog() {
            protected void confirm() {
                ++confirmed[0];
            }
        };
        GameState.dialogs[1] = dialog;
        // While the dialog is open, DOWN goes to it and the list stays on row 0. The right soft
        // key closes the dialog without confirming.
        Phone.press(Phone.DOWN, Phone.RIGHT_SOFT);
        assertEquals(0, list.selectedIndex);
        assertNull(GameState.dialogs[1]);
        assertEquals(0, confirmed[0]);
        GameState.dialogs[1] = dialog;
        // The left soft key confirms once and closes the dialog.
        Phone.press(Phone.LEFT_SOFT);
        assertNull(GameState.dialogs[1]);
        assertEquals(1, confirmed[0]);
    }

    @Test
    public void removingARowMovesTheRowsBelowUp() {
        ListView list = this.list(3);
        LabelItem third = (LabelItem)list.items.elementAt(2);
        int secondY = ((LabelItem)list.items.elementAt(1)).y;
        list.select(1);
        // Removing the selected row 1 makes the third row the selected one and moves it up to row
        // 1's y.
        list.removeSelected();
        assertEquals(2, list.items.size());
        assertEquals(third, list.getSelected());
        assertEquals(secondY, third.y);
    }
}
