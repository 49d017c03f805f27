package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The start: sets up the canvas, the editor and the ScreenManager once, then shows the canvas
 * and runs its frame loop.
 */
public class GameMidlet extends MIDlet {
    private GameCanvas canvas;

    protected void startApp() {
        boolean first = this.canvas == null;
        if (first) {
            GameState.midlet = this;
            GameState.loadConfig();
            this.canvas = new GameCanvas();
            GameState.canvas = this.canvas;
            GameState.screenManager = new ScreenManager();
            GameState.getController();
            GameCanvas.setScreen(GameState.screenManager);
        }
        GameState.active = true;
        Display.getDisplay(this).setCurrent(this.canvas);
        // The loop starts once the canvas is shown, so screens see its full-screen size.
        if (first) {
            new Thread(this.canvas).start();
        }
    }

    protected void pauseApp() {
        GameState.active = false;
    }

    protected void destroyApp(boolean unconditional) {
        GameState.active = false;
        GameCanvas.stopped = true;
    }
}
