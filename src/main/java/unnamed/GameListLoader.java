package unnamed;

/**
 * Loads the games page that PlayerListScreen asks for, off the UI thread, and shows it.
 */
public class GameListLoader extends Thread {
    private PlayerListScreen screen;

    public GameListLoader(PlayerListScreen screen) {
        this.screen = screen;
    }

    public void run() {
        ItemContainer old = this.screen.playerList;
        // refreshPlayers fetches only while players is null.
        this.screen.players = null;
        PlayerListScreen.refreshPlayers(this.screen);
        PlayerListScreen.rebuildList(this.screen);
        this.screen.replaceList(old, this.screen.playerList);
    }
}
