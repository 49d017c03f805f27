package unnamed;

/**
 * An inbox message or a system notice; unread is 1 while the player has not opened it.
 */
public class Message {
    public String id;
    public String senderId;
    public String senderName;
    public String time;
    public String content;
    public int unread;
}
