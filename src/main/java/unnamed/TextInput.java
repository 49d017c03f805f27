package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A framed box showing text written in the phone's editor; the screen opens the editor on FIRE.
 */
public class TextInput extends LabelItem {

    public TextInput(int width, int height) {
        this.text = "";
        this.width = width;
        this.height = height;
    }

    public void paint(Graphics g) {
        g.setColor(0xFFFFFF);
        g.fillRect(this.x, this.y, this.width, this.height);
        g.setColor(0x1F4E79);
        g.drawRect(this.x, this.y, this.width - 1, this.height - 1);
        g.setFont(this.font);
        String[] lines = DrawUtil.splitLines(this.text, this.font, this.width - 6);
        for (int i = 0; i < lines.length; ++i) {
            g.drawString(lines[i], this.x + 3, this.y + 3 + i * this.font.getHeight(), Graphics.TOP | Graphics.LEFT);
        }
    }
}
