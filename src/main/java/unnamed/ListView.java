package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * A list whose rows are cells. LEFT and RIGHT move between the focus items of the selected
 * cell's panel; only the selected row's panel is active while the list is.
 */
public class ListView extends ItemContainer {

    public void select(int index) {
        this.setPanelActive(false);
        super.select(index);
        this.setPanelActive(this.active);
    }

    private void setPanelActive(boolean on) {
        LabelItem item = this.getSelected();
        if (item instanceof ListCell) {
            ((ListCell)item).panel.active = on;
        }
    }

    public void handleInput() {
        int action = GameCanvas.pressedAction;
        if ((action == Canvas.LEFT || action == Canvas.RIGHT) && this.getSelected() != null) {
            ((ListCell)this.getSelected()).panel.move(action == Canvas.LEFT ? -1 : 1);
        } else {
            super.handleInput();
        }
    }

    // A tap picks the row, and acts as FIRE only on one of the row's focus items.
    protected void tap(int index, int px, int py) {
        this.select(index);
        ListCell cell = (ListCell)this.getSelected();
        int focus = cell.panel.indexAt(cell.panel.focusItems, px - this.contentLeft() - cell.x, py - this.contentTop() - cell.y);
        if (focus >= 0) {
            cell.panel.select(focus);
            this.fire();
        }
    }
}
