/*
 * Drives the Messages section, opened at home row 2, through its inbox and notice tabs, message
 * detail, reply editor and delete dialogs. Results are checked against the local server and the
 * phone's read-id store. Methods run in name order, and each test sees the inbox state and paging
 * the earlier ones left. replyEditsRefusesAndSends opens its reply from the Friends section
 * instead.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// Later tests read the inbox that earlier ones changed: one message gone from page 1, then page 2.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MessagesTest {

    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
    }

    private static MessageListScreen messages() {
        return Phone.open(2, MessageListScreen.class);
    }

    private static Message first() {
        // inboxMessages is static, so it holds the last loaded page even after the screen changes.
        return (Message)MessageListScreen.inboxMessages.elementAt(0);
    }

    @Test
    public void detailRepliesAndDeletes() throws Exception {
        messages();
        Message message = first();
        // DOWN reaches the first message row, and FIRE opens it.
        Phone.press(Phone.DOWN, Phone.FIRE);
        Phone.screen(MessageDetailScreen.class);
        Phone.press(Phone.FIRE);
        Phone.screen(ReplyScreen.class);
        assertEquals(17, ReplyScreen.replyMode);
        // The right soft key leaves the reply and returns to the message detail.
        Phone.press(Phone.RIGHT_SOFT);
        Phone.screen(MessageDetailScreen.class);
        // RIGHT then FIRE picks the detail's delete, which asks in dialog slot 1.
        Phone.press(Phone.RIGHT, Phone.FIRE);
        assertTrue(GameState.dialogs[1] instanceof DetailDeleteDialog);
        Phone.press(Phone.FIRE);
        Phone.screen(MessageListScreen.class);
        // With size=50 the whole inbox fits in one page, so the id's absence means it was removed,
        // not just paged out.
        assertFalse(Phone.server("inbox?uid=1&size=50").contains("\n" + message.id + "|"));
        assertFalse(MessageListScreen.inboxMessages.contains(message));
    }

    @Test
    public void inboxPagesAndKeepsUnreadMarksUntilOpened() throws Exception {
        messages();
        // The server reports a message unread only the first time; the phone's store keeps the mark.
        assertTrue(Phone.server("inbox?uid=1").contains("\n" + first().id + "|" + first().senderId + "|"));
        assertEquals(1, first().unread);
        assertTrue(DrawUtil.loadReadIds().containsKey(first().id));
        // Page 1 is full at 10. After the first test's delete, one message is left for page 2, so
        // the inbox holds 11.
        assertEquals(10, MessageListScreen.inboxMessages.size());
        // Ten rows and then the pager, reached on the eleventh press.
        for (int i = 0; i < 11; ++i) {
            Phone.press(Phone.DOWN);
        }
        Phone.press(Phone.FIRE);
        assertEquals(2, GameState.lastPage);
        assertEquals(1, MessageListScreen.inboxMessages.size());
    }

    @Test
    public void removeAsksThenDeletesAndAnEmptiedPageReloads() throws Exception {
        // Inbox paging outlives the screen: it opens again on page 2, with its one message.
        MessageListScreen screen = messages();
        assertEquals(2, GameState.lastPage);
        Message last = first();
        // DOWN reaches the only row, and RIGHT moves to its delete item.
        Phone.press(Phone.DOWN, Phone.RIGHT, Phone.FIRE);
        assertTrue(GameState.dialogs[1] instanceof DeleteConfirmDialog);
        Phone.press(Phone.FIRE);
        Phone.screen(MessageListScreen.class);
        assertFalse(Phone.server("inbox?uid=1&size=50").contains("\n" + last.id + "|"));
        // Deleting page 2's only message leaves 10 messages on one page, so the screen reloads at
        // page 1 with 10 rows plus the pager.
        assertEquals(1, GameState.lastPage);
        assertEquals(10, MessageListScreen.inboxMessages.size());
        assertEquals(11, screen.inboxMenu.items.size());
    }

    @Test
    public void replyEditsRefusesAndSends() throws Exception {
        Phone.open(1, FriendsScreen.class);
        Phone.press(Phone.DOWN, Phone.FIRE);
        ReplyScreen reply = Phone.screen(ReplyScreen.class);
        // Sending with empty text is refused, and a notice fills dialog slot 0 instead.
        Phone.press(Phone.DOWN, Phone.FIRE);
        assertTrue(GameState.dialogs[0] != null);
        // FIRE dismisses the notice, and UP then FIRE opens the editor on the message field.
        Phone.press(Phone.FIRE, Phone.UP, Phone.FIRE);
        Phone.edit("okCommand", "a|b");
        // Text holding | is refused in the same way.
        Phone.press(Phone.DOWN, Phone.FIRE);
        assertTrue(GameState.dialogs[0] != null);
        Phone.press(Phone.FIRE, Phone.UP, Phone.FIRE);
        Phone.edit("okCommand", "Chào bạn");
        // FIRE reopens the editor. Cancelling keeps the text from the last OK and drops what was
        // typed.
        Phone.press(Phone.FIRE);
        Phone.edit("cancelCommand", "bỏ đi");
        assertEquals("Chào bạn", reply.messageInput.text);
        Phone.press(Phone.DOWN, Phone.FIRE);
        // The recipient's inbox shows a row from anhtuan, the phone's player, and the full listing
        // holds the text.
        assertTrue(Phone.server("inbox?uid=" + ReplyScreen.recipient.id).contains("|anhtuan|"));
        assertTrue(Phone.server("inbox?uid=" + ReplyScreen.recipient.id + "&size=50").contains("|Chào bạn"));
    }

    @Test
    public void systemTabShowsNewNoticesThenAll() {
        messages();
        Phone.press(Phone.RIGHT);
        MessageListScreen screen = Phone.screen(MessageListScreen.class);
        // Listing new notices marks them seen on the server, so this tab shows only notices this
        // player has not been shown before.
        assertEquals(3, MessageListScreen.sentMessages.size());
        // Four DOWNs go past the three notice rows. RIGHT and FIRE there switch to the full
        // listing, held in receivedMessages.
        for (int i = 0; i < 4; ++i) {
            Phone.press(Phone.DOWN);
        }
        Phone.press(Phone.RIGHT, Phone.FIRE);
        Phone.screen(MessageListScreen.class);
        assertEquals(3, MessageListScreen.receivedMessages.size());
        assertEquals(0, screen.outboxMenu.selectedIndex);
        Phone.press(Phone.FIRE);
        Phone.screen(MessageDetailScreen.class);
        // FIRE opens the first notice in the detail screen with viewMode 1.
        assertEquals(1, MessageDetailScreen.viewMode);
    }

    @Test
    public void viewOpensDetailAndClearsTheUnreadMark() {
        messages();
        Message message = first();
        assertEquals(1, message.unread);
        Phone.press(Phone.DOWN, Phone.FIRE);
        Phone.screen(MessageDetailScreen.class);
        assertEquals(message, MessageDetailScreen.selectedMessage);
        // Opening a message removes its id from the read-id store. The server flags a message
        // unread only on its first listing, so the next load shows it as read.
        assertFalse(DrawUtil.loadReadIds().containsKey(message.id));
        messages();
        assertEquals(0, first().unread);
    }
}
