package unnamed;

/**
 * Loads the friend-request page that FriendsScreen asks for, off the UI thread, and shows it in
 * place of either list.
 */
public class FriendRequestLoader extends Thread {
    private FriendsScreen screen;

    public FriendRequestLoader(FriendsScreen screen) {
        this.screen = screen;
    }

    public void run() {
        ItemContainer old = this.screen.requestList;
        FriendsScreen.loadRequestsOf(this.screen);
        this.screen.components.removeElement(this.screen.friendList);
        this.screen.buildRequestList();
        this.screen.replaceList(old, this.screen.requestList);
    }
}
