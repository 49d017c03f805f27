package unnamed;

/**
 * The friend detail screen: name, id and info of friend. The right soft key, labelled backTitle,
 * goes back to the friends screen.
 */
public final class FriendDetailHolder extends MenuScreen {
    public static FriendInfo friend;
    public static String backTitle;

    public FriendDetailHolder() {
        this.title = "Thông tin chi tiết";
        this.screenMode = 2;
        this.softKeys = new String[]{"", backTitle};
        CellPanel panel = new CellPanel();
        panel.paddingX = 6;
        panel.paddingY = 6;
        panel.lineSpacing = 6;
        panel.setBounds(this.areaX, this.areaY, this.areaWidth, this.areaHeight);
        panel.addText(friend.name, DrawUtil.titleFont);
        panel.addLine("ID: " + friend.id);
        panel.addLine(friend.infoLabel + friend.infoValue);
        this.addComponent(panel);
    }

    public void onBack() {
        GameState.screenManager.nextScreen = 5;
    }
}
