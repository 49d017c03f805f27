package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Anything drawn on a screen. Position and size are in the coordinates of whatever holds it:
 * the screen for a screen's components, the content of a container for its items.
 */
public abstract class BaseComponent {
    public int x;
    public int y;
    public int width;
    public int height;
    // -1 until the screen is set up; BaseScreen.renderScreen draws nothing while it is -1.
    public int screenMode = -1;
    // Components take input unless a screen switches them off.
    public boolean active = true;
    // Told of FIRE on this component; addComponent sets it.
    public MenuScreen listener;

    public void update() {
        this.handleInput();
    }

    public void handleInput() {
    }

    public void paint(Graphics g) {
    }
}
