package unnamed;

/**
 * Asks before deleting the message shown in the detail screen.
 */
public class DetailDeleteDialog extends ConfirmDialog {

    public DetailDeleteDialog(MessageDetailScreen screen) {
    }

    protected void confirm() {
        MessageDetailScreen.deleteMessage();
    }
}
