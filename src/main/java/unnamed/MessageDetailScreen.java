/*
 * Shows one message's full text, time and sender, read from the static selectedMessage and
 * viewMode, which the caller must set before constructing. In viewMode 0 the screen adds two
 * focusable actions: onCommand sends focus index 0 to the reply screen and any other index to a
 * delete confirmation, and deleteMessage carries out a successful delete. Any other mode shows a
 * fixed system sender and adds no actions, so commands do nothing.
 */
package unnamed;

public final class MessageDetailScreen
extends MenuScreen {
    public static Message selectedMessage = null;
    public static int viewMode = 0;
    private CellPanel contentForm;

    public MessageDetailScreen() {
        this.title = "Th\u00f4ng tin chi ti\u1ebft";
        this.screenMode = 2;
        // Blocks the constructing thread for 600 ms. An interrupt only prints its trace, and
        // construction carries on.
        try {
            Thread.sleep(600L);
        }
        catch (InterruptedException e) {
            e.printStackTrace();
        }
        String content = selectedMessage.content;
        // Text wraps at ten elevenths of the area width, so an area 220 px wide gives 200 px
        // lines.
        int maxWidth = this.areaWidth * 10 / 11;
        CellPanel panel = new CellPanel();
        String[] lines = DrawUtil.splitLines(content, DrawUtil.defaultFont, maxWidth);
        int index = 0;
        while (index < lines.length) {
            panel.addLabel(lines[index], 0);
            ++index;
        }
        this.contentForm = panel;
        this.contentForm.font = DrawUtil.defaultFont;
        if (viewMode == 0) {
            this.contentForm.addLine(new StringBuffer("Th\u1eddi gian:").append(DrawUtil.formatTime(selectedMessage.time)).toString());
            this.contentForm.addLine(new StringBuffer("Ng\u01b0\u1eddi g\u1eedi:").append(selectedMessage.senderName).toString());
        } else {
            this.contentForm.addLine(new StringBuffer("Th\u1eddi gian:").append(DrawUtil.formatTime(selectedMessage.time)).toString());
            this.contentForm.addLine("T\u00ean ng\u01b0\u1eddi g\u1eedi: h\u1ec7 th\u1ed1ng");
        }
        this.contentForm.setBounds(this.areaX, this.areaY, this.areaWidth, this.areaHeight);
        if (viewMode == 0) {
            LabelItem replyLabel = new LabelItem(5876190, "Tr\u1ea3 l\u1eddi", this.contentForm.font);
            this.contentForm.add(replyLabel);
            replyLabel.x = this.areaWidth * 3 / 8;
            // The label just added is the last item. Its place in focusItems becomes the selection
            // index that onCommand reads, so reply must be added first (index 0) and delete second
            // (index 1).
            this.contentForm.focusItems.addElement(this.contentForm.items.lastElement());
            LabelItem deleteLabel = new LabelItem(5876190, "X\u00f3a", this.contentForm.font);
            this.contentForm.addBeside(deleteLabel);
            deleteLabel.x = deleteLabel.x + 10;
            this.contentForm.focusItems.addElement(this.contentForm.items.lastElement());
        }
        this.addComponent(this.contentForm);
        this.contentForm.active = true;
        this.contentForm.selectedIndex = 0;
    }

    public final void handleInput() {
        super.handleInput();
        if (this.contentForm.active) {
            this.contentForm.update();
        }
    }

    public final void onCommand(Object source, int action) {
        super.onCommand(source, action);
        if (source == this.contentForm) {
            if (viewMode != 1) {
                if (this.contentForm.selectedIndex == 0) {
                    // ReplyScreen then returns to screen 16, the number the message list sets just
                    // before it opens this screen.
                    ReplyScreen.nextState = 16;
                    GameState.screenManager.nextScreen = 17;
                } else {
                    DetailDeleteDialog dialog = new DetailDeleteDialog(this);
                    dialog.setPrompt("X\u00e1c nh\u1eadn x\u00f3a?");
                    GameState.dialogs[1] = dialog;
                }
            }
            return;
        }
    }

    public final void onBack() {
        GameState.screenManager.nextScreen = 6;
    }

    static void deleteMessage() {
        // The message leaves the shared inbox vector, and the screen moves to 6 as onBack does,
        // only when the server delete succeeds. On failure nothing changes.
        if (GameState.deleteMessage(MessageDetailScreen.selectedMessage.id)) {
            MessageListScreen.removeMessage(MessageDetailScreen.selectedMessage);
            GameState.screenManager.nextScreen = 6;
        }
    }
}
