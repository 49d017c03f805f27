package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;

import org.microemu.app.Headless;

/**
 * Starts the server stand-in on a copy of its data and the program in headless MicroEmulator,
 * once per test JVM, and drives the program by keys as a player does.
 */
final class Phone {
    static final int UP = Canvas.UP;
    static final int DOWN = Canvas.DOWN;
    static final int LEFT = Canvas.LEFT;
    static final int RIGHT = Canvas.RIGHT;
    static final int FIRE = Canvas.FIRE;
    static final int LEFT_SOFT = 99;
    static final int RIGHT_SOFT = 98;
    private static boolean started;

    static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        File data = File.createTempFile("data", ".txt");
        Files.copy(new File("stubs/data.txt").toPath(), data.toPath(), StandardCopyOption.REPLACE_EXISTING);
        String java = System.getProperty("java.home") + "/bin/java";
        Process server = new ProcessBuilder(java, "stubs/SocialServer.java", "8765", data.getPath()).redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream(), "UTF-8"));
        String line;
        while ((line = out.readLine()) == null || !line.contains("listening")) {
            if (line == null) {
                throw new AssertionError("the server stand-in did not start: is port 8765 taken?");
            }
        }
        Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system", "unnamed.GameMidlet"});
        waitFor(() -> GameState.screenManager != null && GameState.screenManager.current != null);
        started = true;
    }

    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            DrawUtil.sleep(20);
        }
    }

    static void frames(int count) {
        int end = GameCanvas.frameCount + count;
        waitFor(() -> GameCanvas.frameCount >= end || GameCanvas.stopped);
    }

    /** Presses a game action or soft key for two frames, releases it and lets the program take it. */
    static void press(int... actions) {
        GameCanvas canvas = (GameCanvas)GameState.canvas;
        for (int action : actions) {
            int code = action == RIGHT_SOFT ? -7 : action == LEFT_SOFT ? -6 : canvas.getKeyCode(action);
            canvas.keyPressed(code);
            frames(2);
            canvas.keyReleased(code);
            waitFor(() -> !GameState.loading);
        }
    }

    /** The open screen once it is of that class and nothing is loading, drawn without error. */
    static <T> T screen(Class<T> type) {
        waitFor(() -> type.isInstance(GameState.screenManager.current) && !GameState.loading);
        frames(1);
        draw();
        return type.cast(GameState.screenManager.current);
    }

    /** What the phone shows now. */
    static Image draw() {
        Image image = Image.createImage(GameCanvas.screenWidth, GameCanvas.screenHeight);
        ((GameCanvas)GameState.canvas).paint(image.getGraphics());
        return image;
    }

    /** Back to the home menu, then the section at that row of it. */
    static <T> T open(int row, Class<T> type) {
        GameState.dialogs[0] = GameState.dialogs[1] = null;
        GameState.screenManager.nextScreen = 0;
        screen(HomeScreen.class);
        for (int i = 0; i < row; ++i) {
            press(DOWN);
        }
        press(FIRE);
        return screen(type);
    }

    /** Waits for the phone's editor, types the text into it, presses its command okCommand or cancelCommand and returns what shows next. */
    static Displayable edit(String command, String text) throws Exception {
        Display display = Display.getDisplay(GameState.midlet);
        waitFor(() -> display.getCurrent() instanceof TextBox || display.getCurrent() instanceof Form);
        Displayable editor = display.getCurrent();
        InputScreen input = GameState.getController();
        if (editor instanceof TextBox) {
            ((TextBox)editor).setString(text);
        } else {
            input.getTextField().setString(text);
        }
        java.lang.reflect.Field field = InputScreen.class.getDeclaredField(command);
        field.setAccessible(true);
        input.commandAction((Command)field.get(input), editor);
        waitFor(() -> display.getCurrent() != editor);
        return display.getCurrent();
    }

    /** The stand-in's answer to a path, read as the program reads it. */
    static String server(String path) throws Exception {
        try (Scanner in = new Scanner(new URL("http://localhost:8765/" + path).openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").hasNext() ? in.next() : "";
        }
    }
}
