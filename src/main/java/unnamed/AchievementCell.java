/*
 * Draws one achievement row: an optional tiled background, a border, an icon at the left, then the
 * text panel given to setPanel on top. Call setPanel only after setIcon and after spacing is set,
 * because the icon's width decides where the panel starts.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A row with an optional icon at its left and a background image; the panel stands spacing
 * right of the row's edge (and of the icon).
 */
public class AchievementCell extends ListCell {
    public int spacing;
    public int paddingTop = 2;
    public int paddingRight = 2;
    public int paddingBottom = 2;
    public boolean bordered = true;
    public boolean showBackground;
    private Image background;
    private Image icon;

    public void setBackground(Image background) {
        this.background = background;
    }

    public void setIcon(Image icon) {
        this.icon = icon;
    }

    public void setPanel(CellPanel panel) {
        // Without an icon the panel starts spacing pixels in. With one it starts after spacing,
        // the icon width and spacing again: with spacing 4 and a 20 px icon that is 4 + 20 + 4 =
        // 28.
        int left = this.spacing;
        int iconHeight = 0;
        if (this.icon != null) {
            left += this.icon.getWidth() + this.spacing;
            iconHeight = this.icon.getHeight();
        }
        this.fit(panel, left, this.paddingTop, this.paddingRight, this.paddingBottom, iconHeight);
    }

    public void paint(Graphics g) {
        if (this.showBackground && this.background != null) {
            // The background image is tiled over the row.
            int clipX = g.getClipX();
            int clipY = g.getClipY();
            int clipWidth = g.getClipWidth();
            int clipHeight = g.getClipHeight();
            g.clipRect(this.x, this.y, this.width, this.height);
            for (int tileY = 0; tileY < this.height; tileY += this.background.getHeight()) {
                for (int tileX = 0; tileX < this.width; tileX += this.background.getWidth()) {
                    g.drawImage(this.background, this.x + tileX, this.y + tileY, Graphics.TOP | Graphics.LEFT);
                }
            }
            g.setClip(clipX, clipY, clipWidth, clipHeight);
        }
        if (this.bordered) {
            g.setColor(0x9DB9D5);
            // drawRect covers width + 1 pixels, hence the minus one to stay inside the row.
            g.drawRect(this.x, this.y, this.width - 1, this.height - 1);
        }
        if (this.icon != null) {
            g.drawImage(this.icon, this.x + this.spacing, this.y + this.paddingTop, Graphics.TOP | Graphics.LEFT);
        }
        super.paint(g);
    }
}
