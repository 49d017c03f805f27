package unnamed;

/**
 * A game offered for download.
 */
public class GameInfo {
    public String name;
    public int playerCount;
    public String iconUrl;
    public String downloadUrl;
}
