package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A screen with a title bar, a soft-key bar and the area between them, where its components
 * are drawn. Each screen passes input to its components itself; the right soft key calls onBack.
 */
public abstract class MenuScreen extends BaseScreen {
    private static final int BAR_HEIGHT = 25;
    public String title = "";
    public Font font = DrawUtil.defaultFont;
    public String[] softKeys = {"", "Quay lại"};
    public int areaX = 0;
    public int areaY = BAR_HEIGHT;
    public int areaWidth = this.canvasWidth;
    public int areaHeight = this.canvasHeight - 2 * BAR_HEIGHT;
    public Vector components = new Vector();

    public void addComponent(BaseComponent component) {
        this.components.addElement(component);
        component.listener = this;
    }

    /**
     * Two tabs side by side, added to the components with the focus; LEFT and RIGHT (or a tap)
     * switch between them and call onCommand(tabs, index).
     */
    public ItemContainer createTabs(String left, String right, int x, int y, int width, int height, int spacing) {
        ItemContainer tabs = new ItemContainer() {
            public void handleInput() {
                int action = GameCanvas.pressedAction;
                if (action == Canvas.LEFT || action == Canvas.RIGHT) {
                    this.select(action == Canvas.LEFT ? 0 : 1);
                    this.fire();
                } else {
                    this.handlePointer();
                }
            }
        };
        tabs.setBounds(x, y, width, height);
        int tabWidth = (width - spacing) / 2;
        tabs.add(this.tab(left, tabWidth, height));
        LabelItem second = this.tab(right, tabWidth, height);
        tabs.addBeside(second);
        second.x += spacing;
        tabs.select(0);
        this.addComponent(tabs);
        return tabs;
    }

    private LabelItem tab(String text, int width, int height) {
        LabelItem tab = new LabelItem(0x1F4E79, text, DrawUtil.defaultFont) {
            public void paint(Graphics g) {
                g.setColor(0x1F4E79);
                g.drawRect(this.x, this.y, this.width - 1, this.height - 1);
                g.setFont(this.font);
                g.drawString(DrawUtil.fitText(this.text, this.width - 4, this.font), this.x + this.width / 2, this.y + (this.height - this.font.getHeight()) / 2, Graphics.TOP | Graphics.HCENTER);
            }
        };
        tab.width = width;
        tab.height = height - 1;
        return tab;
    }

    /** Puts a rebuilt list in place of the old one, with the focus the old one had, and ends the loading state. */
    public void replaceList(ItemContainer old, ItemContainer fresh) {
        this.components.removeElement(old);
        this.addComponent(fresh);
        fresh.active = old != null && old.active;
        if (fresh.active) {
            fresh.enter();
        }
        GameState.loading = false;
    }

    public void handleInput() {
        if (GameCanvas.pointerReleasedEvent) {
            this.focusTapped(GameCanvas.pointerX, GameCanvas.pointerY);
        }
        int action = GameCanvas.pressedKeyAction;
        if (action == 98 || action == 99) {
            this.dispatchKey(action);
        }
    }

    /** A tap on a list, form or button that lacks the focus moves the focus there; the screen then hands it the tap. */
    private void focusTapped(int x, int y) {
        BaseComponent tapped = null;
        for (int i = 0; i < this.components.size(); ++i) {
            BaseComponent part = (BaseComponent)this.components.elementAt(i);
            if ((part instanceof ItemContainer || part instanceof ButtonItem)
                    && x >= part.x && y >= part.y && x < part.x + part.width && y < part.y + part.height) {
                tapped = part;
            }
        }
        if (tapped == null || tapped.active) {
            return;
        }
        for (int i = 0; i < this.components.size(); ++i) {
            Object part = this.components.elementAt(i);
            if (part instanceof ItemContainer || part instanceof ButtonItem) {
                ((BaseComponent)part).active = false;
            }
        }
        tapped.active = true;
    }

    public void handleAction(int action) {
        if (action == 98) {
            this.onBack();
        }
    }

    public void drawContent(Graphics g) {
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, this.canvasWidth, this.canvasHeight);
        synchronized (this.components) {
            for (int i = 0; i < this.components.size(); ++i) {
                ((BaseComponent)this.components.elementAt(i)).paint(g);
            }
        }
        int bottomY = this.areaY + this.areaHeight;
        g.setColor(0x1F4E79);
        g.fillRect(0, 0, this.canvasWidth, this.areaY);
        g.fillRect(0, bottomY, this.canvasWidth, this.canvasHeight - bottomY);
        g.setColor(0xFFFFFF);
        g.setFont(DrawUtil.titleFont);
        g.drawString(this.title, this.canvasWidth / 2, (this.areaY - DrawUtil.titleFont.getHeight()) / 2, Graphics.TOP | Graphics.HCENTER);
        int keyY = bottomY + (this.canvasHeight - bottomY - DrawUtil.defaultFont.getHeight()) / 2;
        g.setFont(DrawUtil.defaultFont);
        g.drawString(this.softKeys[0], 4, keyY, Graphics.TOP | Graphics.LEFT);
        g.drawString(this.softKeys[1], this.canvasWidth - 4, keyY, Graphics.TOP | Graphics.RIGHT);
    }

    public void onCommand(Object source, int index) {
    }

    public void onBack() {
    }

    public void onShow() {
    }

    public void onHide() {
    }
}
