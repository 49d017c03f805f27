package unnamed;

/**
 * A player in the friends or requests list; infoLabel and infoValue are shown side by side.
 */
public class FriendInfo {
    public String id;
    public String name;
    public String infoLabel;
    public String infoValue;
}
