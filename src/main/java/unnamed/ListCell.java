package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A list row holding a panel. setPanel fits the panel into the row's width and sizes the row to
 * it, so it is called again once the panel's lines are in.
 */
public class ListCell extends LabelItem {
    public CellPanel panel;
    public int paddingX;
    public int paddingY;

    public void setPanel(CellPanel panel) {
        this.fit(panel, this.paddingX, this.paddingY, this.paddingX, this.paddingY, 0);
    }

    /** Puts the panel inside the given insets; the row is at least minHeight tall inside them. */
    protected final void fit(CellPanel panel, int left, int top, int right, int bottom, int minHeight) {
        this.panel = panel;
        panel.x = left;
        panel.y = top;
        panel.setWidth(this.width - left - right);
        panel.height = panel.fullHeight();
        this.height = top + Math.max(panel.height, minHeight) + bottom;
    }

    public void paint(Graphics g) {
        g.translate(this.x, this.y);
        this.panel.paint(g);
        g.translate(-this.x, -this.y);
    }
}
