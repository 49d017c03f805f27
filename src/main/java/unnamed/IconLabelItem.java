package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An image standing in a line of text, sized to the image.
 */
public class IconLabelItem extends LabelItem {
    private Image image;

    public IconLabelItem(Image image) {
        this.image = image;
        this.width = image.getWidth();
        this.height = image.getHeight();
    }

    public void paint(Graphics g) {
        g.drawImage(this.image, this.x, this.y, Graphics.TOP | Graphics.LEFT);
    }
}
