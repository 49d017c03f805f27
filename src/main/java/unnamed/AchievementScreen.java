/*
 * Shows the player's achievements as one scrollable list: completed ones first, each with points
 * and completion time, then pending ones, each with its wrapped description. The constructor
 * splits the achievements loaded from GameState into the static completed and pending vectors only
 * when either vector is null, so later instances reuse that split. buildList fills a ListView,
 * which the constructor registers as a component with this screen as its listener. handleInput
 * forwards keys to the list only while it is active, and action 1 on the first row takes focus
 * back out of the list.
 */
package unnamed;

import java.util.Vector;

public final class AchievementScreen extends MenuScreen {
   /**
    * Static, so the split survives across screen instances until some code sets a vector back to
    * null.
    */
   public static Vector completed;
   public static Vector pending;
   private ItemContainer list;

   public AchievementScreen() {
      this.title = "Thành tựu của tôi";
      this.screenMode = 2;
      // If either vector is null, both are rebuilt from a fresh load.
      if (pending == null || completed == null) {
         Vector all = GameState.loadAchievements();
         int size = all.size();
         pending = new Vector();
         completed = new Vector();

         for(int i = 0; i < size; ++i) {
            Achievement achievement;
            // Each achievement goes into exactly one vector, chosen by its done flag.
            if (!(achievement = (Achievement)all.elementAt(i)).done) {
               pending.addElement(achievement);
            } else {
               completed.addElement(achievement);
            }
         }
      }

      this.font = DrawUtil.defaultFont;
      this.buildList();
      this.addComponent(this.list);
      this.list.listener = this;
      // The list starts unfocused, and handleInput passes keys to it only after its active flag is
      // set.
      this.list.active = false;
      this.list.enter();
   }

   private void buildList() {
      this.list = new ListView();
      this.list.setWidth(this.areaWidth);
      this.list.active = false;
      this.list.setBounds(this.areaX, this.areaY, this.areaWidth, this.areaHeight);
      this.list.listener = this;

      int completedCount = completed.size();
      for(int i = 0; i < completedCount; ++i) {
         Achievement achievement = (Achievement)completed.elementAt(i);
         AchievementCell cell;
         (cell = new AchievementCell()).spacing = 6;
         cell.showBackground = true;
         cell.setBackground(GameState.achievedBackground);
         cell.width = this.list.innerWidth;
         CellPanel panel;
         (panel = new CellPanel()).lineSpacing = (byte)(this.canvasWidth / 40);
         panel.paddingX = 6;
         panel.paddingY = 6;
         panel.font = DrawUtil.defaultFont;
         panel.drawBackground = false;
         cell.setPanel(panel);
         panel.addLabel(achievement.title, 0).font = DrawUtil.titleFont;
         panel.add(new IconLabelItem(GameState.pointsIcon));
         panel.addInlineLabel("" + achievement.points, 0);
         // Wide screens show the date on the same line, right-aligned
         if (this.canvasWidth > 200) {
            LabelItem dateIconItem = new IconLabelItem(GameState.dateIcon);
            panel.addBeside(dateIconItem);
            // Puts the date icon directly left of the right-aligned time label by subtracting the
            // icon width from the label's x.
            dateIconItem.x = panel.addRightLabel(DrawUtil.formatTime(achievement.time), 0).x - dateIconItem.width;
         } else {
            panel.add(new IconLabelItem(GameState.dateIcon));
            panel.addInlineLabel(DrawUtil.formatTime(achievement.time), 0);
         }

         panel.active = false;
         panel.select(0);
         cell.setPanel(panel);
         this.list.add(cell);
         cell.setPanel(panel);
      }

      int pendingCount = pending.size();
      for(int i = 0; i < pendingCount; ++i) {
         Achievement achievement = (Achievement)pending.elementAt(i);
         AchievementCell cell;
         (cell = new AchievementCell()).showBackground = true;
         cell.setBackground(GameState.pendingBackground);
         cell.width = this.list.innerWidth;
         CellPanel panel;
         (panel = new CellPanel()).lineSpacing = (byte)(this.canvasWidth / 40);
         panel.paddingX = 2;
         panel.paddingY = 2;
         panel.font = DrawUtil.defaultFont;
         panel.drawBackground = false;
         cell.setPanel(panel);
         panel.addLabel(achievement.title, 0).font = DrawUtil.titleFont;
         DrawUtil.addWrappedText(panel, achievement.description, panel.innerWidth, 0);
         cell.setPanel(panel);
         this.list.add(cell);
         cell.setPanel(panel);
         panel.active = false;
         panel.select(0);
      }

      // With no achievements at all, a single empty-state item is added so the list is not blank.
      if (completedCount + pendingCount == 0) {
         this.list.add(DrawUtil.createEmptyItem(this.list.innerWidth, (byte)(this.canvasWidth / 40)));
      }
   }

   public final void onCommand(Object source, int index) {
      super.onCommand(source, index);
   }

   public final void handleInput() {
      super.handleInput();
      if (this.list != null && this.list.active) {
         // Action 1 on the first row leaves the list: the cell's inner panel loses focus, the list
         // deselects, and the method returns without passing the key on to the list.
         if (GameCanvas.pressedAction == 1 && this.list.selectedIndex == 0) {
            if (this.list.getSelected() instanceof AchievementCell) {
               AchievementCell cell;
               (cell = (AchievementCell)this.list.getSelected()).panel.active = false;
               cell.panel.select(-1);
            }

            this.list.active = false;
            this.list.select(-1);
            return;
         }

         this.list.handleInput();
      }

   }

   public final void onBack() {
      GameState.screenManager.nextScreen = 0;
   }
}
