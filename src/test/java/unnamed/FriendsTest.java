/*
 * Drives the Friends section with key presses and taps on the running program, and checks the
 * results both on screen and in the local server's data. friends() goes back to the home menu and
 * opens the section at row 1, where the focus starts on the tabs. UP reaches the add-friend
 * button, and DOWN reaches the rows. All tests share one server, so deletes and accepts stay
 * visible to any test that runs later.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextBox;

import org.junit.BeforeClass;
import org.junit.Test;

public class FriendsTest {

    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
    }

    private static FriendsScreen friends() {
        return Phone.open(1, FriendsScreen.class);
    }

    private static String name(FriendsScreen screen, int row) {
        // Name of the friend at that row of the currently loaded page.
        return ((FriendInfo)screen.friends.elementAt(row)).name;
    }

    @Test
    public void listsFriendsAPageAtATime() throws Exception {
        FriendsScreen screen = friends();
        String first = name(screen, 0);
        assertEquals(10, screen.friends.size());
        // 10 rows and the pager; page 1 of 2 offers only "Tiếp theo".
        assertEquals(11, screen.friendList.items.size());
        // From the tabs, DOWN passes the 10 rows, and the eleventh press lands on the pager.
        for (int i = 0; i < 11; ++i) {
            Phone.press(Phone.DOWN);
        }
        Phone.press(Phone.FIRE);
        screen = Phone.screen(FriendsScreen.class);
        assertEquals(2, GameState.lastPage);
        int rows = screen.friends.size();
        // The first name on screen appears in the server's page-2 listing, so the screen really
        // fetched page 2.
        assertTrue(Phone.server("friends?uid=1&page=2").contains("|" + name(screen, 0) + "|"));
        // On the last page the pager comes right after its rows, and here it offers going back to
        // page 1.
        for (int i = 0; i < rows; ++i) {
            Phone.press(Phone.DOWN);
        }
        Phone.press(Phone.FIRE);
        assertEquals(first, name(Phone.screen(FriendsScreen.class), 0));
    }

    @Test
    public void sendMessageOpensReplyToThatFriend() {
        String first = name(friends(), 0);
        // DOWN puts the focus on the first row, whose first focus item starts a message.
        // MessagesTest sees replyMode 17 when replying from a message instead.
        Phone.press(Phone.DOWN, Phone.FIRE);
        Phone.screen(ReplyScreen.class);
        assertEquals(9, ReplyScreen.replyMode);
        assertEquals(first, ReplyScreen.recipient.name);
    }

    @Test
    public void viewOpensDetailAndBackReturns() {
        String first = name(friends(), 0);
        // RIGHT moves within the first row to its second item, which opens the detail screen.
        Phone.press(Phone.DOWN, Phone.RIGHT, Phone.FIRE);
        FriendDetailHolder detail = Phone.screen(FriendDetailHolder.class);
        assertEquals(first, FriendDetailHolder.friend.name);
        assertEquals("Bạn bè Trang chủ", detail.softKeys[1]);
        // The right soft key leaves the detail screen and returns to the list.
        Phone.press(Phone.RIGHT_SOFT);
        Phone.screen(FriendsScreen.class);
    }

    @Test
    public void aTapOnAnotherListTakesTheFocusAndActs() {
        FriendsScreen screen = friends();
        ItemContainer list = screen.friendList;
        ListCell cell = (ListCell)list.items.elementAt(0);
        LabelItem view = (LabelItem)cell.panel.focusItems.elementAt(1);
        GameCanvas canvas = (GameCanvas)GameState.canvas;
        // Screen coordinates add up each nested offset: list, cell, panel, the panel's padding,
        // then the label, plus 2 px to land inside it. The focus starts on the tabs, so this tap
        // must move the focus to the list as well as act.
        int x = list.x + cell.panel.x + cell.panel.paddingX + view.x + 2;
        int y = list.y + cell.y + cell.panel.y + cell.panel.paddingY + view.y + 2;
        canvas.pointerPressed(x, y);
        canvas.pointerReleased(x, y);
        Phone.screen(FriendDetailHolder.class);
        assertEquals(name(screen, 0), FriendDetailHolder.friend.name);
    }

    @Test
    public void deleteAsksThenDeletesOnConfirmOnly() throws Exception {
        FriendsScreen screen = friends();
        String first = name(screen, 0);
        // The third item of the first row is delete, and it opens its confirmation in dialog slot
        // 1.
        Phone.press(Phone.DOWN, Phone.RIGHT, Phone.RIGHT, Phone.FIRE);
        assertTrue(GameState.dialogs[1] instanceof DeleteConfirmDialog);
        // The right soft key cancels, so the dialog closes and the friend stays on the server.
        Phone.press(Phone.RIGHT_SOFT);
        assertNull(GameState.dialogs[1]);
        assertTrue(Phone.server("friends?uid=1").contains(first));
        // The first FIRE reopens the dialog from the still-focused delete item, and the second
        // confirms it.
        Phone.press(Phone.FIRE, Phone.FIRE);
        assertFalse(Phone.server("friends?uid=1").contains(first));
        assertFalse(first.equals(name(Phone.screen(FriendsScreen.class), 0)));
    }

    @Test
    public void requestsTabAcceptsAndIgnores() throws Exception {
        friends();
        // RIGHT on the tabs switches to requests, and the request list replaces the friend list
        // among the screen's components.
        Phone.press(Phone.RIGHT);
        FriendsScreen screen = Phone.screen(FriendsScreen.class);
        assertTrue(screen.components.contains(screen.requestList));
        assertFalse(screen.components.contains(screen.friendList));
        // baongoc, trungkien and lanphuong have asked; accepting the first makes her a friend.
        Phone.press(Phone.DOWN, Phone.FIRE);
        // The server keeps friends in insertion order, so an accepted asker comes after the
        // existing ones and is looked for on page 2.
        assertTrue(Phone.server("friends?uid=1&page=2").contains("baongoc"));
        // After the accept, trungkien heads the list. RIGHT picks that row's ignore item, which
        // asks for confirmation before acting.
        Phone.press(Phone.RIGHT, Phone.FIRE);
        assertTrue(GameState.dialogs[1] instanceof SkipConfirmDialog);
        Phone.press(Phone.FIRE);
        Phone.screen(FriendsScreen.class);
        String left = Phone.server("requests?uid=1");
        assertFalse(left.contains("trungkien"));
        assertTrue(left.contains("lanphuong"));
        assertEquals(2, screen.requestList.items.size());
    }

    @Test
    public void addFriendSendsARequestToThePlayerNamed() throws Exception {
        friends();
        // UP from the tabs reaches the add-friend button, and FIRE opens the name editor.
        Phone.press(Phone.UP, Phone.FIRE);
        // Cancelling sends nothing, so player 18's requests still lack anhtuan, the phone's own
        // player.
        Phone.edit("cancelCommand", "xuanmai");
        assertFalse(Phone.server("requests?uid=18").contains("anhtuan"));
        // FIRE on the still-focused button opens the editor again, and OK sends the request this
        // time.
        Phone.press(Phone.FIRE);
        Phone.edit("okCommand", "xuanmai");
        assertTrue(Phone.server("requests?uid=18").contains("anhtuan"));
        // The outcome is reported in dialog slot 0.
        assertTrue(GameState.dialogs[0] != null);
        Phone.screen(FriendsScreen.class);
    }

    @Test
    public void emptyTextIsRefusedInTheEditorItWasTypedIn() throws Exception {
        friends();
        Phone.press(Phone.UP, Phone.FIRE);
        // Empty text gives an Alert instead of closing the editor.
        assertTrue(Phone.edit("okCommand", "") instanceof Alert);
        // The add-friend field keeps this name; the reply editor checks its own empty text.
        Phone.edit("cancelCommand", "xuanmai");
        // From the add-friend button, DOWN returns to the tabs and a second DOWN reaches the first
        // row's message item.
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.FIRE);
        Phone.screen(ReplyScreen.class);
        // FIRE opens the reply's own editor.
        Phone.press(Phone.FIRE);
        assertTrue(Phone.edit("okCommand", "") instanceof Alert);
        // The Alert shows first, so the cancel is only sent once the TextBox is current again.
        Phone.waitFor(() -> Display.getDisplay(GameState.midlet).getCurrent() instanceof TextBox);
        Phone.edit("cancelCommand", "");
    }

    @Test
    public void messagesButtonOpensFriendsToPickWhomToWrite() {
        Phone.open(2, MessageListScreen.class);
        // UP on the messages screen reaches its write button, which opens Friends to pick a
        // recipient.
        Phone.press(Phone.UP, Phone.FIRE);
        Phone.screen(FriendsScreen.class);
    }
}
