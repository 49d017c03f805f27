/*
 * A rounded push button sized around its text that reports FIRE, or a pointer release inside its
 * bounds, to its listener as command 0.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A push button. FIRE, or a tap on it, tells the listener with index 0.
 */
public class ButtonItem extends LabelItem {
    // 1 draws the button filled even without focus.
    public int style;
    public boolean enabled = true;

    public ButtonItem(String text, Font font) {
        this(text, font, font.stringWidth(text));
    }

    public ButtonItem(String text, Font font, int width) {
        super(0, text, font);
        // This leaves six pixels on each side of the text and three above and below; paint draws
        // the text at y + 3 to match.
        this.width = width + 12;
        this.height = font.getHeight() + 6;
    }

    public void handleInput() {
        // A tap counts when the pointer is released inside the half-open box from x to x + width
        // and y to y + height. Without a listener nothing happens.
        boolean tapped = GameCanvas.pointerReleasedEvent && GameCanvas.pointerX >= this.x && GameCanvas.pointerX < this.x + this.width
                && GameCanvas.pointerY >= this.y && GameCanvas.pointerY < this.y + this.height;
        if ((GameCanvas.pressedAction == Canvas.FIRE || tapped) && this.listener != null) {
            this.listener.onCommand(this, 0);
        }
    }

    public void paint(Graphics g) {
        // The orange fill marks focus, and style 1 keeps a light fill while unfocused.
        if (this.active || this.style == 1) {
            g.setColor(this.active ? 0xFF9900 : 0xCFE3F5);
            g.fillRoundRect(this.x, this.y, this.width, this.height, 6, 6);
        }
        g.setColor(this.enabled ? 0x1F4E79 : 0x999999);
        g.drawRoundRect(this.x, this.y, this.width - 1, this.height - 1, 6, 6);
        g.setFont(this.font);
        g.drawString(this.text, this.x + this.width / 2, this.y + 3, Graphics.TOP | Graphics.HCENTER);
    }
}
