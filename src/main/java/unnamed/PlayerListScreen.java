/*
 * Shows a paged list of games fetched from the server. Each row gives the game's name, its player
 * count and a "Tải về" label that opens the entry's download link through the midlet. The first
 * row uses a cell with the first entry's icon scaled to 40 by 40, the rest use plain cells, and a
 * pager or an empty placeholder follows. Paging is static, so the page survives across instances,
 * and page changes start a GameListLoader thread. Title, soft keys and the back action depend on
 * whether the screen was opened from the menu.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class PlayerListScreen
extends MenuScreen {
    /**
     * pageIndex is the page requested next. totalPages and currentPage come from the last fetch
     * and feed the pager.
     */
    private static int pageIndex = 1;
    private static int pageSize = 10;
    private static int totalPages = 0;
    private static int currentPage = 0;
    private Image avatar;
    public ItemContainer playerList;
    public Vector players;

    public PlayerListScreen() {
        this.avatar = null;
        this.screenMode = 2;
        this.title = "\u0110i da\u0323o";
        // When the screen was not opened from the menu, the title and soft keys change, and onBack
        // returns to the game instead of screen 0.
        if (!GameState.openedFromMenu) {
            this.title = "Kh\u00f4ng";
            this.softKeys = new String[]{"", "Quay l\u1ea1i Game"};
        }
        // loadPlayers must run before buildList, which reads players and avatar.
        this.loadPlayers();
        this.buildList();
        this.addComponent(this.playerList);
        this.playerList.active = true;
        this.playerList.select(0);
    }

    private void buildList() {
        this.playerList = new ListView();
        this.playerList.setWidth(this.areaWidth);
        this.playerList.scrollable = true;
        this.playerList.setBounds(this.areaX, this.areaY, this.areaWidth, this.areaHeight);
        int index = 0;
        int count = this.players.size();
        while (index < count) {
            GameInfo entry = (GameInfo)this.players.elementAt(index);
            // Only row 0 is an AchievementCell and every other row is a ListCell. onCommand casts
            // the selected row by the same index rule.
            if (index == 0) {
                // the first entry is shown with its icon
                AchievementCell headerCell = new AchievementCell();
                headerCell.spacing = 6;
                headerCell.paddingTop = 0;
                headerCell.paddingRight = 0;
                headerCell.paddingBottom = 0;
                headerCell.bordered = false;
                // loadPlayers sets avatar whenever players is non-empty, and that is the only case
                // in which this branch runs.
                headerCell.setIcon(DrawUtil.scaleImage(this.avatar, 40, 40));
                headerCell.width = this.playerList.innerWidth;
                CellPanel panel = new CellPanel();
                panel.paddingX = 0;
                panel.lineSpacing = 2;
                panel.marginRight = 2;
                panel.marginLeft = 2;
                panel.paddingY = 0;
                panel.font = DrawUtil.defaultFont;
                panel.drawBackground = false;
                headerCell.setPanel(panel);
                DrawUtil.addWrappedText(panel, entry.name, panel.innerWidth, 5876190);
                panel.addText(new StringBuffer("C\u00f3").append(entry.playerCount).append("Ng\u01b0\u1eddi ch\u01a1i").toString(), DrawUtil.defaultFont);
                panel.addRightLabel("T\u1ea3i v\u1ec1", 16729344);
                // "Tải về" is the panel's only focus item, so index 0 means download.
                panel.focusItems.addElement(panel.items.lastElement());
                panel.active = false;
                panel.select(0);
                headerCell.setPanel(panel);
                this.playerList.add(headerCell);
                headerCell.setPanel(panel);
            } else {
                ListCell cell = new ListCell();
                cell.paddingX = 6;
                cell.paddingY = 0;
                cell.width = this.playerList.innerWidth;
                CellPanel panel = new CellPanel();
                panel.lineSpacing = 2;
                panel.marginRight = 6;
                panel.marginLeft = 6;
                panel.paddingY = 0;
                panel.font = DrawUtil.defaultFont;
                panel.drawBackground = false;
                cell.setPanel(panel);
                DrawUtil.addWrappedText(panel, entry.name, panel.innerWidth, 5876190);
                panel.addText(new StringBuffer("C\u00f3").append(entry.playerCount).append("Ng\u01b0\u1eddi ch\u01a1i").toString(), DrawUtil.defaultFont);
                panel.addRightLabel("T\u1ea3i v\u1ec1", 16729344);
                panel.focusItems.addElement(panel.items.lastElement());
                panel.active = false;
                panel.select(0);
                cell.setPanel(panel);
                this.playerList.add(cell);
                // Plain rows are aligned to areaX after being added, while the header row keeps
                // its own position.
                cell.x = this.areaX;
                cell.setPanel(panel);
            }
            ++index;
        }
        // An empty list gets a placeholder whose spacing is canvasWidth / 40 and no pager.
        // Otherwise the pager uses the paging from the last fetch.
        if (this.players.size() == 0) {
            this.playerList.add(DrawUtil.createEmptyItem(this.playerList.innerWidth, (byte)(this.canvasWidth / 40)));
            return;
        }
        DrawUtil.addPager(this.playerList, this.canvasWidth, totalPages, currentPage);
    }

    private void reloadList() {
        GameState.showLoading();
        new GameListLoader(this).start();
    }

    private void loadPlayers() {
        if (GameState.config == null) {
            GameState.loadConfig();
        }
        // Fetches only while players is null. Once a vector is held, later calls keep it as it is.
        if (this.players == null) {
            this.players = GameState.fetchGames(pageIndex, pageSize);
            totalPages = GameState.lastTotalPages;
            pageIndex = currentPage = GameState.lastPage;
            if (this.players.size() > 0) {
                // The icon of the first entry becomes the header row's avatar.
                String iconUrl = ((GameInfo)this.players.elementAt(0)).iconUrl;
                DrawUtil.log(iconUrl);
                Image image;
                // Any exception while loading, or a null image, falls back to
                // GameState.defaultImage.
                try {
                    image = GameState.loadImage(iconUrl);
                }
                catch (Exception e) {
                    image = null;
                }
                if (image != null) {
                    this.avatar = image;
                    return;
                }
                this.avatar = GameState.defaultImage;
            }
        }
    }

    public final void handleInput() {
        super.handleInput();
        // The list is forced active on every call, so it always takes input.
        this.playerList.active = true;
        this.playerList.update();
    }

    public final void onCommand(Object source, int action) {
        super.onCommand(source, action);
        if (source != this.playerList) {
            return;
        }
        LabelItem selected = this.playerList.getSelected();
        switch (selected.kind) {
            case 0: {
                // The download starts only when the focused item is index 0. The list index also
                // picks the entry from players, because rows were added in vector order.
                if (this.playerList.selectedIndex == 0) {
                    if (((AchievementCell)this.playerList.getSelected()).panel.selectedIndex != 0) break;
                    String downloadUrl = ((GameInfo)this.players.elementAt(this.playerList.selectedIndex)).downloadUrl;
                    DrawUtil.openUrl(GameState.midlet, downloadUrl);
                    break;
                }
                if (((ListCell)this.playerList.getSelected()).panel.selectedIndex != 0) break;
                String downloadUrl = ((GameInfo)this.players.elementAt(this.playerList.selectedIndex)).downloadUrl;
                DrawUtil.openUrl(GameState.midlet, downloadUrl);
                break;
            }
            case 1: {
                ListCell cell = (ListCell)selected;
                if (cell.panel.selectedIndex == -1) break;
                LabelItem item = (LabelItem)cell.panel.focusItems.elementAt(cell.panel.selectedIndex);
                // Any label other than "Trang trước" moves forward. For example, pageIndex 2
                // becomes 3 before reloadList, and the next fetch replaces it with the server's
                // page.
                if (item.text.equals("Trang tr\u01b0\u1edbc")) {
                    pageIndex = pageIndex - 1;
                    this.reloadList();
                    break;
                }
                pageIndex = pageIndex + 1;
                this.reloadList();
                break;
            }
        }
    }

    public final void onBack() {
        if (GameState.openedFromMenu) {
            GameState.screenManager.nextScreen = 0;
        } else {
            GameState.returnToGame();
        }
    }

    static void refreshPlayers(PlayerListScreen screen) {
        screen.loadPlayers();
    }

    static void rebuildList(PlayerListScreen screen) {
        screen.buildList();
    }
}
