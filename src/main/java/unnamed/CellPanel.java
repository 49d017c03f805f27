package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The lines of text inside a cell (or a screen's form). selectedIndex counts focusItems, the
 * labels that can be chosen; LEFT and RIGHT move between them and FIRE tells the listener.
 * The panel is as tall as its lines.
 */
public class CellPanel extends ItemContainer {
    public Vector focusItems = new Vector();
    public int marginLeft;
    public int marginRight;
    public boolean drawBackground;
    public Font font = DrawUtil.defaultFont;

    protected Vector selectable() {
        return this.focusItems;
    }

    protected int originX() {
        return this.marginLeft + this.paddingX;
    }

    public void setWidth(int width) {
        this.width = width;
        this.innerWidth = width - this.marginLeft - this.marginRight - (this.paddingX << 1);
    }

    // A panel is as tall as its lines, so it never scrolls.
    protected void keepInView(LabelItem item) {
    }

    // A panel shows its focus item only while it is active.
    protected LabelItem highlighted() {
        return this.active ? this.getSelected() : null;
    }

    // LEFT and RIGHT move between the focus items.
    protected int step(int action) {
        return action == Canvas.LEFT ? -1 : action == Canvas.RIGHT ? 1 : 0;
    }

    public void paint(Graphics g) {
        if (this.drawBackground) {
            g.setColor(0xF2F7FC);
            g.fillRect(this.x, this.y, this.width, this.height);
        }
        super.paint(g);
    }

    private LabelItem label(String text, int color) {
        return new LabelItem(color, text, this.font);
    }

    /** A label on a new line. */
    public LabelItem addLabel(String text, int color) {
        LabelItem item = this.label(text, color);
        this.add(item);
        return item;
    }

    /** A label right after the last item, on its line. */
    public LabelItem addInlineLabel(String text, int color) {
        LabelItem item = this.label(text, color);
        this.addBeside(item);
        return item;
    }

    /** A label at the right end of the current line. */
    public LabelItem addRightLabel(String text, int color) {
        LabelItem item = this.addInlineLabel(text, color);
        item.x = this.innerWidth - item.width;
        return item;
    }

    /** A label in the middle of the current line. */
    public LabelItem addCenterLabel(String text, int color) {
        LabelItem item = this.addInlineLabel(text, color);
        item.x = (this.innerWidth - item.width) / 2;
        return item;
    }

    public LabelItem addLine(String text) {
        return this.addLabel(text, 0);
    }

    public LabelItem addRightLine(String text) {
        LabelItem item = this.addLine(text);
        item.x = this.innerWidth - item.width;
        return item;
    }

    public LabelItem addText(String text, Font font) {
        LabelItem item = new LabelItem(0, text, font);
        this.add(item);
        return item;
    }
}
