package unnamed;

/**
 * Loads the system notices that MessageListScreen asks for, off the UI thread, and shows them in
 * place of either list.
 */
public class SystemMessageLoader extends Thread {
    private MessageListScreen screen;

    public SystemMessageLoader(MessageListScreen screen) {
        this.screen = screen;
    }

    public void run() {
        ItemContainer old = this.screen.outboxMenu;
        MessageListScreen.fetchList(this.screen);
        this.screen.components.removeElement(this.screen.inboxMenu);
        MessageListScreen.rebuildList(this.screen);
        this.screen.replaceList(old, this.screen.outboxMenu);
    }
}
