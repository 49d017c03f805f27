package unnamed;

/**
 * Asks before ignoring the friend request of FriendsScreen.selectedFriend.
 */
public class SkipConfirmDialog extends ConfirmDialog {
    private FriendsScreen screen;

    public SkipConfirmDialog(FriendsScreen screen) {
        this.screen = screen;
    }

    protected void confirm() {
        FriendsScreen.ignoreRequest(this.screen, FriendsScreen.selectedFriend);
    }
}
