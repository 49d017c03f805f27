package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * A box over the screen that takes the keys while it is in GameState.dialogs: FIRE or the left
 * soft key confirms, the right soft key closes. Used as it is, it only shows its prompt.
 */
public class ConfirmDialog extends BaseComponent {
    private String prompt = "";

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    /** Runs after the dialog has closed, so it may open another. */
    protected void confirm() {
    }

    private void close() {
        for (int i = 0; i < GameState.dialogs.length; ++i) {
            if (GameState.dialogs[i] == this) {
                GameState.dialogs[i] = null;
            }
        }
    }

    public void handleInput() {
        int action = GameCanvas.pressedKeyAction;
        if (action == Canvas.FIRE || action == 99) {
            this.close();
            this.confirm();
        } else if (action == 98) {
            this.close();
        }
    }

    public void paint(Graphics g) {
        int screenWidth = GameCanvas.screenWidth;
        String[] lines = DrawUtil.splitLines(this.prompt, DrawUtil.defaultFont, screenWidth - 40);
        int lineHeight = DrawUtil.defaultFont.getHeight();
        this.width = screenWidth - 20;
        this.height = (lines.length + 1) * lineHeight + 16;
        this.x = 10;
        this.y = (GameCanvas.screenHeight - this.height) / 2;
        g.setColor(0xFFFFFF);
        g.fillRect(this.x, this.y, this.width, this.height);
        g.setColor(0x1F4E79);
        g.drawRect(this.x, this.y, this.width - 1, this.height - 1);
        g.setFont(DrawUtil.defaultFont);
        for (int i = 0; i < lines.length; ++i) {
            g.drawString(lines[i], screenWidth / 2, this.y + 6 + i * lineHeight, Graphics.TOP | Graphics.HCENTER);
        }
        int keyY = this.y + this.height - lineHeight - 4;
        g.drawString("Đồng ý", this.x + 6, keyY, Graphics.TOP | Graphics.LEFT);
        g.drawString("Đóng", this.x + this.width - 6, keyY, Graphics.TOP | Graphics.RIGHT);
    }
}
