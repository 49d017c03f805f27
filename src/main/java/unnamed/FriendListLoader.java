package unnamed;

/**
 * Loads the friends page that FriendsScreen asks for, off the UI thread, and shows it.
 */
public class FriendListLoader extends Thread {
    private FriendsScreen screen;

    public FriendListLoader(FriendsScreen screen) {
        this.screen = screen;
    }

    public void run() {
        ItemContainer old = this.screen.friendList;
        FriendsScreen.loadFriendsOf(this.screen);
        this.screen.buildFriendList();
        this.screen.replaceList(old, this.screen.friendList);
    }
}
