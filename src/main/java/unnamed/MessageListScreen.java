/*
 * Lists messages in two tabs under a top button that leads to screen 5. The first tab is a paged
 * inbox whose rows offer "Xem" and "Xóa". The second is a system-message list that shows the
 * latest notices and, after "Xem thêm", a paged full list. handleInput moves focus along the
 * button, the tabs and the open list, and onCommand turns selections into detail views, deletes,
 * page changes and tab rebuilds. Inbox data and paging are static and fetched in the constructor,
 * page changes start loader threads, and the package-level static helpers at the end expose the
 * private fetch and rebuild steps.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public final class MessageListScreen
extends MenuScreen {
    /**
     * pageIndex is the inbox page asked for next. The two after pageSize hold the total and
     * current page from the last inbox fetch, and they feed the pager.
     */
    private static int pageIndex = 1;
    private static int pageSize = 10;
    private static int inboxTotalPages = 0;
    private static int inboxCurrentPage = 0;
    /**
     * Paging for the system-message tab. The total and current page below come from the
     * last system fetch.
     */
    private int currentPage = 1;
    private int pageLimit = 10;
    private int systemTotalPages;
    private int systemCurrentPage;
    private ItemContainer tabs;
    public ItemContainer inboxMenu;
    public ItemContainer outboxMenu;
    /**
     * Rows of inboxMenu map to this vector index for index, so the list's selected index picks the
     * message.
     */
    public static Vector inboxMessages;
    /**
     * Holds the latest system messages shown before "Xem thêm". It is null until the first system
     * fetch, and onCommand uses that to decide whether to fetch before building the second tab.
     */
    public static Vector sentMessages;
    /**
     * Holds the full, paged system list that is shown once showAll is true.
     */
    public static Vector receivedMessages;
    /**
     * Cleared at the start of every onCommand and set only when a message row is chosen.
     * deleteSelected and ReplyScreen's reply mode read it.
     */
    public static Message selectedMessage = null;
    /**
     * False shows sentMessages followed by a "Xem thêm" cell; true shows receivedMessages with a
     * pager. No shown code sets it back to false.
     */
    private boolean showAll = false;
    private ButtonItem sendButton;
    /**
     * Maps a message id to the stored key that deleteReadId takes. It holds the ids of messages
     * still treated as unread.
     */
    private static Hashtable readMessageIds;
    private int contentY;

    public MessageListScreen() {
        this.screenMode = 2;
        this.title = "Tin t\u1ee9c";
        loadMessages();
        this.font = DrawUtil.defaultFont;
        // Layout trace: with areaY 30 the button sits at y 32 and is 21 high, the tabs sit at 55
        // and are 25 high, and the lists start at 80.
        this.contentY = this.areaY;
        this.contentY = this.contentY + 2;
        this.sendButton = new ButtonItem("Tin nh\u1eafn", DrawUtil.titleFont, DrawUtil.titleFont.stringWidth("Tin nh\u1eafn"));
        this.sendButton.style = 1;
        // Centres the button. For example, areaWidth 240 and a button width of 60 give areaX + 90.
        this.sendButton.x = this.areaX + (this.areaWidth - this.sendButton.width) / 2;
        this.sendButton.y = this.contentY;
        this.sendButton.height = 21;
        this.sendButton.active = false;
        this.addComponent(this.sendButton);
        this.contentY = this.contentY + this.sendButton.height;
        this.contentY = this.contentY + 2;
        this.tabs = this.createTabs("Th\u00f4ng \u0111i\u1ec7p c\u1ee7a t\u00f4i", "H\u1ec7 th\u1ed1ng tin nh\u1eafn", this.areaX, this.contentY, this.areaWidth, 25, 6);
        this.contentY = this.contentY + 25;
        // Only the inbox list is built here. outboxMenu stays null until the second tab is chosen,
        // which is why handleInput checks both lists for null.
        this.buildInbox();
        this.addComponent(this.inboxMenu);
        this.inboxMenu.active = false;
    }

    public final void buildInbox() {
        // Each call makes a fresh ListView, so callers must swap it into components themselves, as
        // the tab branch of onCommand does.
        this.inboxMenu = new ListView();
        this.inboxMenu.setWidth(this.areaWidth);
        this.inboxMenu.scrollable = true;
        this.inboxMenu.active = false;
        this.inboxMenu.listener = this;
        int index = 0;
        while (index < inboxMessages.size()) {
            Message message = (Message)inboxMessages.elementAt(index);
            ListCell cell = new ListCell();
            cell.width = this.inboxMenu.innerWidth;
            CellPanel panel = new CellPanel();
            panel.lineSpacing = 5;
            panel.marginRight = 2;
            panel.marginLeft = 2;
            panel.font = DrawUtil.defaultFont;
            panel.drawBackground = false;
            cell.setPanel(panel);
            // Both branches build the same row, except that unread rows add the new-message icon
            // after the sender name.
            if (message.unread == 1) {
                panel.addLabel(message.senderName, 0);
                panel.addBeside(new IconLabelItem(GameState.newMessageIcon));
                panel.addRightLabel(DrawUtil.formatTime(message.time), 0);
                panel.addLabel(DrawUtil.fitText(message.content, panel.innerWidth, panel.font), 0);
                LabelItem viewLabel = panel.addLabel("Xem", 5876190);
                // "Xem" becomes focus index 0 and "Xóa" index 1. onCommand maps
                // panel.selectedIndex to view and delete by these positions.
                panel.focusItems.addElement(panel.items.lastElement());
                LabelItem deleteLabel = new LabelItem(5876190, "X\u00f3a", panel.font);
                panel.addBeside(deleteLabel);
                // The delete label sits 10 px right of the view label, so a view label at x 4 that
                // is 30 wide puts delete at x 44.
                deleteLabel.x = viewLabel.x + viewLabel.width + 10;
                panel.focusItems.addElement(panel.items.lastElement());
                panel.active = false;
            } else {
                panel.addLabel(message.senderName, 0);
                panel.addRightLabel(DrawUtil.formatTime(message.time), 0);
                panel.addLabel(DrawUtil.fitText(message.content, panel.innerWidth, panel.font), 0);
                LabelItem viewLabel = panel.addLabel("Xem", 5876190);
                panel.focusItems.addElement(panel.items.lastElement());
                LabelItem deleteLabel = new LabelItem(5876190, "X\u00f3a", panel.font);
                panel.addBeside(deleteLabel);
                deleteLabel.x = viewLabel.x + viewLabel.width + 10;
                panel.focusItems.addElement(panel.items.lastElement());
                panel.active = false;
            }
            panel.select(0);
            cell.setPanel(panel);
            this.inboxMenu.add(cell);
            cell.setPanel(panel);
            ++index;
        }
        // An empty inbox gets a placeholder whose spacing is canvasWidth / 40 (a 240 px canvas
        // gives 6) and no pager. Otherwise the pager follows the message rows, so row indexes
        // still match inboxMessages.
        if (inboxMessages.size() == 0) {
            this.inboxMenu.add(DrawUtil.createEmptyItem(this.inboxMenu.innerWidth, (byte)(this.canvasWidth / 40)));
        } else {
            DrawUtil.addPager(this.inboxMenu, this.canvasWidth, inboxTotalPages, inboxCurrentPage);
        }
        this.inboxMenu.setBounds(this.areaX, this.contentY, this.areaWidth, this.areaHeight + 25 - this.contentY);
        this.inboxMenu.active = false;
    }

    private void buildOutbox() {
        this.outboxMenu = new ListView();
        this.outboxMenu.setWidth(this.areaWidth);
        this.outboxMenu.scrollable = true;
        this.outboxMenu.active = false;
        this.outboxMenu.listener = this;
        int index = 0;
        // showAll picks which fetched vector fills the list, and onCommand reads the same vector
        // back by row index.
        Vector messages = this.showAll ? (receivedMessages) : (sentMessages);
        int count = messages.size();
        while (index < count) {
            Message message = (Message)messages.elementAt(index);
            ListCell cell = new ListCell();
            cell.width = this.outboxMenu.innerWidth;
            CellPanel panel = new CellPanel();
            panel.lineSpacing = 5;
            panel.marginRight = 2;
            panel.marginLeft = 2;
            panel.font = DrawUtil.defaultFont;
            panel.drawBackground = false;
            cell.setPanel(panel);
            panel.addLabel("H\u1ec7 th\u1ed1ng", 0);
            panel.addRightLabel(message.time, 0);
            panel.addLabel(DrawUtil.fitText(message.content, panel.innerWidth, panel.font), 0);
            panel.active = false;
            panel.select(0);
            cell.setPanel(panel);
            this.outboxMenu.add(cell);
            cell.setPanel(panel);
            ++index;
        }
        // In showAll mode a pager follows, driven by the system paging. Otherwise a single "Xem
        // thêm" cell of kind 1 is appended, even when a hint replaces an empty list. Its text is
        // what onCommand matches to switch modes.
        if (this.showAll) {
            if (receivedMessages.size() == 0) {
                this.outboxMenu.add(DrawUtil.createEmptyItem(this.outboxMenu.innerWidth, (byte)(this.canvasWidth / 40)));
            } else {
                DrawUtil.addPager(this.outboxMenu, this.canvasWidth, this.systemTotalPages, this.systemCurrentPage);
            }
        } else {
            if (sentMessages.size() == 0) {
                this.outboxMenu.add(DrawUtil.createHintItem(this.outboxMenu.innerWidth, (byte)(this.canvasWidth / 40), "Th\u00f4ng b\u00e1o h\u1ec7 th\u1ed1ng m\u1edbi nh\u1ea5t, b\u1ea5m v\u00e0o \u0111\u1ec3 xem chi ti\u1ebft"));
            }
            ListCell moreCell = new ListCell();
            moreCell.kind = 1;
            moreCell.width = this.outboxMenu.innerWidth;
            CellPanel morePanel = new CellPanel();
            morePanel.lineSpacing = (byte)(this.canvasWidth / 40);
            morePanel.marginRight = 2;
            morePanel.marginLeft = 2;
            morePanel.font = DrawUtil.defaultFont;
            morePanel.drawBackground = false;
            moreCell.setPanel(morePanel);
            morePanel.addRightLine("");
            morePanel.addCenterLabel("Xem th\u00eam", 5876190);
            morePanel.focusItems.addElement(morePanel.items.lastElement());
            moreCell.setPanel(morePanel);
            this.outboxMenu.add(moreCell);
            moreCell.setPanel(morePanel);
        }
        this.outboxMenu.setBounds(this.areaX, this.contentY, this.areaWidth, this.areaHeight + 25 - this.contentY);
        this.outboxMenu.active = false;
    }

    /**
     * Fetches inbox page pageIndex. The page the server reports then overwrites pageIndex and
     * inboxCurrentPage, so later +1 and -1 steps count from the page actually shown.
     */
    private static void loadMessages() {
        inboxMessages = GameState.fetchInbox(pageIndex, pageSize);
        inboxTotalPages = GameState.lastTotalPages;
        pageIndex = inboxCurrentPage = GameState.lastPage;
        Vector messages = inboxMessages;
        DrawUtil.log("......handleMsgs..........1");
        readMessageIds = DrawUtil.loadReadIds();
        DrawUtil.log("......handleMsgs..........2:" + readMessageIds.size());
        int index = 0;
        int count = messages.size();
        // unread messages are remembered locally so they stay marked until opened
        while (index < count) {
            Message message = (Message)messages.elementAt(index);
            if (message.unread == 1) {
                DrawUtil.log("write...1:" + message.id);
                DrawUtil.saveReadId(message.id);
                DrawUtil.log("write...2");
            } else if (readMessageIds.containsKey(message.id)) {
                message.unread = 1;
            }
            ++index;
        }
        // Reloading after the saves puts the newly stored ids into the map, which markRead needs
        // in order to find their keys.
        readMessageIds = DrawUtil.loadReadIds();
    }

    public final void handleInput() {
        super.handleInput();
        // Focus moves down a chain of send button, tabs, then the open list, and only one of them
        // takes input per call.
        if (this.sendButton.active) {
            // Action 6 on the button hands focus to the tabs. Any other action goes to the button
            // itself.
            if (GameCanvas.pressedAction == 6) {
                this.sendButton.active = false;
                this.tabs.active = true;
                return;
            }
            this.sendButton.update();
            return;
        }
        if (this.tabs.active) {
            // On the tabs, action 1 returns to the button, action 6 enters the list of the
            // selected tab, and 2 or 5 change tab through tabs.update. Other actions are ignored.
            if (GameCanvas.pressedAction == 1) {
                this.tabs.active = false;
                this.sendButton.active = true;
                return;
            }
            if (GameCanvas.pressedAction == 6) {
                if (this.tabs.selectedIndex == 0) {
                    this.tabs.active = false;
                    this.inboxMenu.active = true;
                    this.inboxMenu.enter();
                    return;
                }
                if (this.tabs.selectedIndex == 1) {
                    this.tabs.active = false;
                    this.outboxMenu.active = true;
                    this.outboxMenu.enter();
                    return;
                }
                return;
            }
            if (GameCanvas.pressedAction == 2 || GameCanvas.pressedAction == 5) {
                this.tabs.update();
                return;
            }
            return;
        }
        if (this.inboxMenu != null && this.inboxMenu.active) {
            // Focus returns to the tabs on action 1 from the first row, or at once when the list
            // has no items. The selected row's panel is deactivated and the selection is reset to
            // -1.
            if (this.inboxMenu.selectedIndex == 0 && GameCanvas.pressedAction == 1 || this.inboxMenu.items.size() == 0) {
                this.tabs.active = true;
                this.inboxMenu.active = false;
                ((ListCell)this.inboxMenu.getSelected()).panel.active = false;
                this.inboxMenu.selectedIndex = -1;
                this.inboxMenu.leave();
                return;
            }
            this.inboxMenu.update();
            return;
        }
        if (this.outboxMenu != null && this.outboxMenu.active) {
            // The same rule as the inbox branch, applied to the system-message list.
            if (this.outboxMenu.selectedIndex == 0 && GameCanvas.pressedAction == 1 || this.outboxMenu.items.size() == 0) {
                this.tabs.active = true;
                this.outboxMenu.active = false;
                ((ListCell)this.outboxMenu.getSelected()).panel.active = false;
                this.outboxMenu.selectedIndex = -1;
                this.outboxMenu.leave();
                return;
            }
            this.outboxMenu.update();
        }
    }

    public final void onCommand(Object source, int action) {
        super.onCommand(source, action);
        // Because this is cleared on every command, it is null unless this command picks a message
        // row.
        selectedMessage = null;
        if (source == this.inboxMenu) {
            LabelItem selected;
            switch ((selected = this.inboxMenu.getSelected()).kind) {
                case 0: {
                    ListCell cell = (ListCell)this.inboxMenu.getSelected();
                    // The list index doubles as the vector index because rows were added in
                    // inboxMessages order.
                    selectedMessage = (Message)inboxMessages.elementAt(this.inboxMenu.selectedIndex);
                    if (selectedMessage.unread == 1) {
                        // Opening an unread message first drops its stored id through markRead and
                        // clears the flag, so the local table no longer forces it to show as
                        // unread.
                        if (cell.panel.selectedIndex == 0) {
                            markRead(selectedMessage.id);
                            selectedMessage.unread = 0;
                            MessageDetailScreen.selectedMessage = selectedMessage;
                            MessageDetailScreen.viewMode = 0;
                            GameState.screenManager.nextScreen = 16;
                        } else if (cell.panel.selectedIndex == 1) {
                            // Deleting goes through a confirmation dialog. deleteSelected then
                            // removes the message, and for unread messages it also drops the
                            // stored id.
                            this.confirmDelete();
                        }
                        return;
                    }
                    if (cell.panel.selectedIndex == 0) {
                        MessageDetailScreen.selectedMessage = selectedMessage;
                        MessageDetailScreen.viewMode = 0;
                        GameState.screenManager.nextScreen = 16;
                        return;
                    }
                    if (cell.panel.selectedIndex == 1) {
                        this.confirmDelete();
                        return;
                    }
                    return;
                }
                case 1: {
                    ListCell cell = (ListCell)selected;
                    if (cell.panel.selectedIndex == -1) {
                        return;
                    }
                    LabelItem item = (LabelItem)cell.panel.focusItems.elementAt(cell.panel.selectedIndex);
                    // Any label other than "Trang trước" counts as the next page. For example,
                    // pageIndex 3 becomes 2 before reloadInbox runs, and the next loadMessages
                    // overwrites it with the page the server reports.
                    if (item.text.equals("Trang tr\u01b0\u1edbc")) {
                        DrawUtil.log("...prePage");
                        pageIndex = pageIndex - 1;
                        this.reloadInbox();
                        return;
                    }
                    DrawUtil.log("...nextPage");
                    pageIndex = pageIndex + 1;
                    this.reloadInbox();
                    return;
                }
            }
            return;
        }
        if (source == this.outboxMenu) {
            LabelItem selected;
            switch ((selected = this.outboxMenu.getSelected()).kind) {
                case 0: {
                    // Only ListCell rows open a detail view. Other kind 0 items are ignored.
                    if (selected instanceof ListCell) {
                        if (this.showAll) {
                            selectedMessage = (Message)receivedMessages.elementAt(this.outboxMenu.selectedIndex);
                        } else {
                            selectedMessage = (Message)sentMessages.elementAt(this.outboxMenu.selectedIndex);
                        }
                        MessageDetailScreen.selectedMessage = selectedMessage;
                        // viewMode 1 makes the detail screen show the fixed system sender and no
                        // reply or delete actions.
                        MessageDetailScreen.viewMode = 1;
                        GameState.screenManager.nextScreen = 16;
                        return;
                    }
                    return;
                }
                case 1: {
                    ListCell cell = (ListCell)selected;
                    if (cell.panel.selectedIndex == -1) {
                        return;
                    }
                    LabelItem item = (LabelItem)cell.panel.focusItems.elementAt(cell.panel.selectedIndex);
                    if (item.text.equals("Trang tr\u01b0\u1edbc")) {
                        DrawUtil.log("...prePage");
                        this.currentPage = this.currentPage - 1;
                        this.reloadSystemMessages();
                    } else if (item.text.equals("Ti\u1ebfp theo")) {
                        DrawUtil.log("...nextPage");
                        this.currentPage = this.currentPage + 1;
                        this.reloadSystemMessages();
                    } else if (item.text.equals("Xem th\u00eam")) {
                        // From now on buildOutbox lists receivedMessages with a pager and never
                        // builds the "Xem thêm" cell again. currentPage is left unchanged.
                        this.showAll = true;
                        this.reloadSystemMessages();
                    }
                    return;
                }
            }
        } else if (source == this.tabs) {
            if (this.tabs.selectedIndex == 0) {
                // Both lists are removed before the rebuilt one is added, so components holds only
                // one list. Removing an element that is not present leaves the vector unchanged.
                components.removeElement(this.inboxMenu);
                components.removeElement(this.outboxMenu);
                // The first tab is rebuilt from the inbox data already held, and nothing is
                // fetched.
                this.buildInbox();
                components.addElement(this.inboxMenu);
                this.inboxMenu.active = false;
                if (this.outboxMenu != null) {
                    this.outboxMenu.active = false;
                }
            } else if (this.tabs.selectedIndex == 1) {
                // sentMessages is null only before the first system fetch. In that case the loader
                // is started and nothing is built here.
                if (sentMessages == null) {
                    this.reloadSystemMessages();
                    return;
                }
                components.removeElement(this.inboxMenu);
                components.removeElement(this.outboxMenu);
                this.buildOutbox();
                components.addElement(this.outboxMenu);
                this.outboxMenu.active = false;
                this.inboxMenu.active = false;
            }
        } else if (source == this.sendButton) {
            DrawUtil.log("sendMsgBtn perss");
            GameState.screenManager.nextScreen = 5;
        }
    }

    /**
     * Shows the loading indicator and starts an InboxLoader thread. Callers change pageIndex
     * first, because loadMessages requests that page.
     */
    private void reloadInbox() {
        GameState.showLoading();
        new InboxLoader(this).start();
    }

    /**
     * Shows the loading indicator and starts a SystemMessageLoader thread. Callers adjust
     * currentPage or showAll first, because fetchList reads both.
     */
    private void reloadSystemMessages() {
        GameState.showLoading();
        new SystemMessageLoader(this).start();
    }

    /**
     * Precondition: id is in readMessageIds. loadMessages ensures this for every message it
     * fetched as unread. For any other id, get returns null and the cast-and-unbox throws.
     */
    private static void markRead(String id) {
        DrawUtil.deleteReadId(((Integer)readMessageIds.get(id)).intValue());
        readMessageIds = DrawUtil.loadReadIds();
    }

    private void confirmDelete() {
        DeleteConfirmDialog dialog = new DeleteConfirmDialog(this);
        dialog.setPrompt("X\u00e1c nh\u1eadn x\u00f3a?");
        GameState.dialogs[1] = dialog;
    }

    /**
     * Removes only the first element whose id equals the given id, and leaves the inbox list view
     * untouched. A null vector is a no-op.
     */
    public static void removeMessage(Message message) {
        if (inboxMessages == null) {
            return;
        }
        int index = 0;
        int count = inboxMessages.size();
        while (index < count) {
            String id = ((Message)inboxMessages.elementAt(index)).id;
            if (message.id.equals(id)) {
                inboxMessages.removeElementAt(index);
                return;
            }
            ++index;
        }
    }

    public final void onShow() {
        super.onShow();
    }

    public final void onHide() {
        super.onHide();
    }

    public final void onBack() {
        GameState.screenManager.nextScreen = 0;
    }

    static void reloadMessages() {
        MessageListScreen.loadMessages();
    }

    static boolean isShowAll(MessageListScreen screen) {
        return screen.showAll;
    }

    /**
     * showAll picks which vector receives the result, and the flag is also passed to the fetch.
     * The paging fields and currentPage then take the server's values, so if page 4 is asked for
     * and the server reports page 3, currentPage becomes 3.
     */
    static void fetchList(MessageListScreen screen) {
        if (screen.showAll) {
            MessageListScreen.receivedMessages = GameState.fetchSystemMessages(screen.currentPage, screen.pageLimit, screen.showAll);
        } else {
            MessageListScreen.sentMessages = GameState.fetchSystemMessages(screen.currentPage, screen.pageLimit, screen.showAll);
        }
        screen.systemTotalPages = GameState.lastTotalPages;
        screen.systemCurrentPage = GameState.lastPage;
        screen.currentPage = screen.systemCurrentPage;
    }

    static void rebuildList(MessageListScreen screen) {
        screen.buildOutbox();
    }

    /**
     * Each branch acts only when the server delete succeeds. The unread branch also drops the
     * stored read id. The message leaves the vector and its row leaves the list. An inbox left
     * empty is reloaded from pageIndex.
     */
    static void deleteSelected(MessageListScreen screen) {
        if (MessageListScreen.selectedMessage.unread == 1) {
            if (GameState.deleteMessage(MessageListScreen.selectedMessage.id)) {
                MessageListScreen.markRead(MessageListScreen.selectedMessage.id);
                MessageListScreen.inboxMessages.removeElement(MessageListScreen.selectedMessage);
                screen.inboxMenu.removeSelected();
            }
        } else if (GameState.deleteMessage(MessageListScreen.selectedMessage.id)) {
            MessageListScreen.inboxMessages.removeElement(MessageListScreen.selectedMessage);
            screen.inboxMenu.removeSelected();
        }
        if (MessageListScreen.inboxMessages.size() == 0) {
            screen.reloadInbox();
        }
    }
}
