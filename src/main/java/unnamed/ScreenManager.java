package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The one screen on GameCanvas. It opens the screen whose id is in nextScreen, gives each
 * frame's input to the open dialog or else to the screen (to neither while loading), and draws
 * the screen, the dialogs and the loading box.
 */
public final class ScreenManager extends BaseScreen implements ScreenListener {
    public int nextScreen;
    public MenuScreen current;
    private int currentId = -1;

    // config.txt's startScreen opens that screen first, as a game would; empty means the home menu.
    public ScreenManager() {
        this.screenMode = 0;
        String start = (String)GameState.config.get("startScreen");
        this.nextScreen = start == null || start.length() == 0 ? 0 : Integer.parseInt(start);
    }

    private void open(int id) {
        // 52 is the add-friend input, shown over the friends screen.
        if (id == 52) {
            this.nextScreen = this.currentId;
            GameState.getController().show((byte)1);
            return;
        }
        if (id == 9 || id == 17) {
            ReplyScreen.replyMode = id;
        }
        MenuScreen screen;
        switch (id) {
        case 4:
            screen = new AchievementScreen();
            break;
        case 5:
            screen = new FriendsScreen();
            break;
        case 6:
            screen = new MessageListScreen();
            break;
        case 7:
            screen = new PlayerListScreen();
            break;
        case 9:
        case 17:
            screen = new ReplyScreen();
            break;
        case 16:
            screen = new MessageDetailScreen();
            break;
        case 111:
            screen = new FriendDetailHolder();
            break;
        default:
            screen = new HomeScreen();
        }
        if (this.current != null) {
            this.current.onHide();
        }
        this.current = screen;
        this.currentId = id;
        screen.onShow();
    }

    public void handleInput() {
        if (this.nextScreen != this.currentId) {
            this.open(this.nextScreen);
        }
        if (GameState.loading) {
            return;
        }
        for (int i = GameState.dialogs.length - 1; i >= 0; --i) {
            if (GameState.dialogs[i] != null) {
                GameState.dialogs[i].update();
                return;
            }
        }
        if (this.current != null) {
            this.current.update();
        }
    }

    public void handleAction(int action) {
    }

    public void drawContent(Graphics g) {
        if (this.current != null) {
            this.current.renderScreen(g);
        }
        for (int i = 0; i < GameState.dialogs.length; ++i) {
            if (GameState.dialogs[i] != null) {
                GameState.dialogs[i].paint(g);
            }
        }
        if (GameState.loading) {
            int boxWidth = DrawUtil.defaultFont.stringWidth("Đang tải...") + 20;
            int boxHeight = DrawUtil.defaultFont.getHeight() + 12;
            int boxX = (this.canvasWidth - boxWidth) / 2;
            int boxY = (this.canvasHeight - boxHeight) / 2;
            g.setColor(0x1F4E79);
            g.fillRect(boxX, boxY, boxWidth, boxHeight);
            g.setColor(0xFFFFFF);
            g.setFont(DrawUtil.defaultFont);
            g.drawString("Đang tải...", this.canvasWidth / 2, boxY + 6, Graphics.TOP | Graphics.HCENTER);
        }
    }

    /** Type 1 asks the player named to be friends; types 11 and 13 put the edited text into the reply. */
    public void onInputConfirmed(InputScreen screen, byte type) {
        if (type == 1) {
            boolean sent = GameState.addFriend(screen.getTextField().getString());
            GameState.showMessage(sent ? "Đã gửi lời mời kết bạn" : "Không thể gửi lời mời kết bạn");
        } else if ((type == 11 || type == 13) && this.current instanceof ReplyScreen) {
            ((ReplyScreen)this.current).messageInput.text = screen.getTextBox().getString();
        }
    }
}
