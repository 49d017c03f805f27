package unnamed;

/**
 * Asks before a delete: of FriendsScreen.selectedFriend (then the friends page reloads), or of
 * the message selected in the inbox.
 */
public class DeleteConfirmDialog extends ConfirmDialog {
    private FriendsScreen friendsScreen;
    private MessageListScreen messageScreen;

    public DeleteConfirmDialog(FriendsScreen screen) {
        this.friendsScreen = screen;
    }

    public DeleteConfirmDialog(MessageListScreen screen) {
        this.messageScreen = screen;
    }

    protected void confirm() {
        if (this.messageScreen != null) {
            MessageListScreen.deleteSelected(this.messageScreen);
            return;
        }
        GameState.deleteFriend(FriendsScreen.selectedFriend.id);
        GameState.showLoading();
        new FriendListLoader(this.friendsScreen).start();
    }
}
