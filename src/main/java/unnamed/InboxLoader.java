package unnamed;

/**
 * Loads the inbox page that MessageListScreen asks for, off the UI thread, and shows it.
 */
public class InboxLoader extends Thread {
    private MessageListScreen screen;

    public InboxLoader(MessageListScreen screen) {
        this.screen = screen;
    }

    public void run() {
        ItemContainer old = this.screen.inboxMenu;
        MessageListScreen.reloadMessages();
        this.screen.buildInbox();
        this.screen.replaceList(old, this.screen.inboxMenu);
    }
}
