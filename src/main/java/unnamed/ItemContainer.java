package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Lays out items in lines inside its bounds and keeps a selection: UP and DOWN move it, FIRE
 * tells the listener, a tap on an item selects it and acts as FIRE, a drag scrolls.
 * Item positions are relative to the content origin (bounds plus padding, less the scroll).
 */
public class ItemContainer extends BaseComponent {
    private static final int NO_DRAG = Integer.MIN_VALUE;
    public Vector items = new Vector();
    public int selectedIndex = -1;
    public int innerWidth;
    public int paddingX;
    public int paddingY;
    public boolean bordered;
    // Draws a scroll bar when the content is taller than the bounds.
    public boolean scrollable;
    public int lineSpacing = 2;
    // Bottom of the lowest item, in content coordinates.
    protected int bottom;
    private int scrollY;
    private int lastDragY = NO_DRAG;

    /** The items that selectedIndex counts. */
    protected Vector selectable() {
        return this.items;
    }

    /** Left of the content, from the bounds. */
    protected int originX() {
        return this.paddingX;
    }

    // The scroll bar's room is always kept out of the inner width.
    public void setWidth(int width) {
        this.width = width;
        this.innerWidth = width - (this.paddingX << 1) - 4;
    }

    public void setBounds(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.height = height;
        this.setWidth(width);
    }

    /** Puts the item on a new line below the others. */
    public void add(LabelItem item) {
        item.x = 0;
        item.y = this.items.size() == 0 ? 0 : this.bottom + this.lineSpacing;
        this.place(item);
    }

    /** Puts the item right of the last one, on its line. */
    public void addBeside(LabelItem item) {
        LabelItem last = (LabelItem)this.items.lastElement();
        item.x = last.x + last.width;
        item.y = last.y;
        this.place(item);
    }

    // An item takes no input of its own: the container's selection shows which one is chosen.
    protected final void place(LabelItem item) {
        item.active = false;
        this.items.addElement(item);
        this.bottom = Math.max(this.bottom, item.y + item.height);
    }

    public int fullHeight() {
        return this.bottom + (this.paddingY << 1);
    }

    // An index past the selectable items selects nothing.
    public void select(int index) {
        Vector list = this.selectable();
        this.selectedIndex = index >= 0 && index < list.size() ? index : -1;
        if (this.selectedIndex >= 0) {
            this.keepInView((LabelItem)list.elementAt(this.selectedIndex));
        }
    }

    protected void keepInView(LabelItem item) {
        int view = this.height - (this.paddingY << 1);
        if (item.y < this.scrollY) {
            this.scrollY = item.y;
        } else if (item.y + item.height > this.scrollY + view) {
            this.scrollY = Math.min(item.y, item.y + item.height - view);
        }
    }

    // Screens may set selectedIndex directly, past the items too: that selects nothing.
    public LabelItem getSelected() {
        Vector list = this.selectable();
        return this.selectedIndex < 0 || this.selectedIndex >= list.size() ? null : (LabelItem)list.elementAt(this.selectedIndex);
    }

    /** Removes the selected item; the lines below it move up into its place. */
    public void removeSelected() {
        int index = this.selectedIndex;
        LabelItem gone = this.getSelected();
        int shift = gone.height + this.lineSpacing;
        for (int i = index + 1; i < this.items.size(); ++i) {
            ((LabelItem)this.items.elementAt(i)).y -= shift;
        }
        this.items.removeElement(gone);
        this.bottom = Math.max(0, this.bottom - shift);
        this.selectedIndex = -1;
        this.select(Math.min(index, this.items.size() - 1));
    }

    /** Focus enters: the first item is selected when none is. */
    public void enter() {
        this.active = true;
        this.select(this.selectedIndex < 0 ? 0 : this.selectedIndex);
    }

    public void leave() {
        this.active = false;
    }

    protected void move(int step) {
        int index = this.selectedIndex + step;
        if (index >= 0 && index < this.selectable().size()) {
            this.select(index);
        }
    }

    protected void fire() {
        if (this.listener != null) {
            this.listener.onCommand(this, this.selectedIndex);
        }
    }

    /** The step an action moves the selection by: UP and DOWN here. */
    protected int step(int action) {
        return action == Canvas.UP ? -1 : action == Canvas.DOWN ? 1 : 0;
    }

    public void handleInput() {
        int action = GameCanvas.pressedAction;
        if (this.step(action) != 0) {
            this.move(this.step(action));
        } else if (action == Canvas.FIRE) {
            this.fire();
        } else {
            this.handlePointer();
        }
    }

    protected final void handlePointer() {
        if (GameCanvas.dragging) {
            // prevDragY trails the pointer by one move; each change of it scrolls by the change.
            if (this.lastDragY != NO_DRAG) {
                int most = Math.max(0, this.bottom - this.height + (this.paddingY << 1));
                this.scrollY = Math.max(0, Math.min(most, this.scrollY + this.lastDragY - GameCanvas.prevDragY));
            }
            this.lastDragY = GameCanvas.prevDragY;
            return;
        }
        this.lastDragY = NO_DRAG;
        if (GameCanvas.pointerReleasedEvent) {
            int index = this.indexAt(this.selectable(), GameCanvas.pointerX, GameCanvas.pointerY);
            if (index >= 0) {
                this.tap(index, GameCanvas.pointerX, GameCanvas.pointerY);
            }
        }
    }

    protected void tap(int index, int px, int py) {
        this.select(index);
        this.fire();
    }

    /** Index in list of the item under a point given in the coordinates this container sits in, or -1. */
    protected final int indexAt(Vector list, int px, int py) {
        if (px < this.x || py < this.y || px >= this.x + this.width || py >= this.y + this.height) {
            return -1;
        }
        px -= this.x + this.originX();
        py -= this.y + this.paddingY - this.scrollY;
        for (int i = 0; i < list.size(); ++i) {
            LabelItem item = (LabelItem)list.elementAt(i);
            if (px >= item.x && px < item.x + item.width && py >= item.y && py < item.y + item.height) {
                return i;
            }
        }
        return -1;
    }

    /** Left and top of the content on the Graphics this container is painted on. */
    protected final int contentLeft() {
        return this.x + this.originX();
    }

    protected final int contentTop() {
        return this.y + this.paddingY - this.scrollY;
    }

    /** The item drawn with the selection behind it, or null. */
    protected LabelItem highlighted() {
        return this.getSelected();
    }

    public void paint(Graphics g) {
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();
        g.clipRect(this.x, this.y, this.width, this.height);
        if (this.bordered) {
            g.setColor(0x1F4E79);
            g.drawRect(this.x, this.y, this.width - 1, this.height - 1);
        }
        int left = this.contentLeft();
        int top = this.contentTop();
        g.translate(left, top);
        LabelItem chosen = this.highlighted();
        for (int i = 0; i < this.items.size(); ++i) {
            LabelItem item = (LabelItem)this.items.elementAt(i);
            if (item == chosen) {
                g.setColor(this.active ? 0xFFD27F : 0xDCE9F5);
                g.fillRect(item.x - 1, item.y - 1, item.width + 2, item.height + 2);
            }
            item.paint(g);
            // A frame too, since a row may paint over the fill.
            if (item == chosen && this.active) {
                g.setColor(0xFF9900);
                g.drawRect(item.x, item.y, item.width - 1, item.height - 1);
            }
        }
        g.translate(-left, -top);
        int view = this.height - (this.paddingY << 1);
        if (this.scrollable && this.bottom > view) {
            g.setColor(0x1F4E79);
            g.fillRect(this.x + this.width - 3, this.y + this.scrollY * this.height / this.bottom, 3, view * this.height / this.bottom);
        }
        g.setClip(clipX, clipY, clipWidth, clipHeight);
    }
}
