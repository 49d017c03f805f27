package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * One line of text. kind tells rows apart in a list: 0 a data row, 1 a pager or "more" row,
 * 2 a placeholder.
 */
public class LabelItem extends BaseComponent {
    public String text;
    public Font font;
    public int color;
    public int anchor = Graphics.TOP | Graphics.LEFT;
    public int kind;

    public LabelItem() {
        this.font = DrawUtil.defaultFont;
    }

    public LabelItem(String text) {
        this(0, text, DrawUtil.defaultFont);
    }

    public LabelItem(int color, String text, Font font) {
        this.color = color;
        this.text = text;
        this.font = font;
        this.width = font.stringWidth(text);
        this.height = font.getHeight();
    }

    public void paint(Graphics g) {
        g.setFont(this.font);
        g.setColor(this.color);
        g.drawString(this.text, this.x, this.y, this.anchor);
    }
}
