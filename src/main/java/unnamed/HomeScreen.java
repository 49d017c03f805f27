/*
 * Shows the community home menu: one title-font label per section, in a padded container that
 * takes the focus at once. Picking a row sets the screen manager's next screen, and the right soft
 * key returns to the game.
 */
package unnamed;

/**
 * The home menu: the four sections under their screens' titles. Back ends the program.
 */
public final class HomeScreen extends MenuScreen {
    private static final String[] TITLES = {"Thành tựu của tôi", "Bạn bè", "Tin tức", "Đi dạo"};
    /**
     * Parallel to TITLES: row i opens the screen id SCREENS[i] in ScreenManager.open, so both
     * arrays must keep the same length and order.
     */
    private static final int[] SCREENS = {4, 5, 6, 7};
    private ItemContainer menu;

    public HomeScreen() {
        this.title = "Cộng đồng";
        this.screenMode = 2;
        this.softKeys = new String[]{"", "Thoát"};
        this.menu = new ItemContainer();
        this.menu.paddingX = 6;
        this.menu.paddingY = 6;
        this.menu.lineSpacing = 8;
        this.menu.setBounds(this.areaX, this.areaY, this.areaWidth, this.areaHeight);
        for (int i = 0; i < TITLES.length; ++i) {
            LabelItem item = new LabelItem(0, TITLES[i], DrawUtil.titleFont);
            item.width = this.menu.innerWidth;
            this.menu.add(item);
        }
        this.addComponent(this.menu);
        this.menu.enter();
    }

    public void handleInput() {
        super.handleInput();
        this.menu.handleInput();
    }

    public void onCommand(Object source, int index) {
        GameState.openedFromMenu = true;
        // index is the menu's selectedIndex, so row 0 gives 4 and the achievements screen.
        // ScreenManager opens it on its next handleInput.
        GameState.screenManager.nextScreen = SCREENS[index];
    }

    public void onBack() {
        GameState.returnToGame();
    }
}
