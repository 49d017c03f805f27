package unnamed;

/**
 * One achievement of the player; time is when it was done.
 */
public class Achievement {
    public String title;
    public String description;
    public int points;
    public String time;
    public boolean done;
}
