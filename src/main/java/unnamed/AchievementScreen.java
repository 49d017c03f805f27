package unnamed;

import java.util.Vector;

public final class AchievementScreen extends MenuScreen {
   /**
    * A static cache. Achievements are loaded and split only while either vector is null, so
    * setting one to null forces a reload.
    */
   public static Vector completed;
   public static Vector pending;
   private ItemContainer list;

   public AchievementScreen() {
      this.title = "Thành tựu của tôi";
      this.screenMode = 2;
      if (pending == null || completed == null) {
         Vector all = GameState.loadAchievements();
         int size = all.size();
         pending = new Vector();
         completed = new Vector();

         for(int i = 0; i < size; ++i) {
            Achievement achievement;
            // Done achievements go to completed; all others go to pending.
            if (!(achievement = (Achievement)all.elementAt(i)).done) {
               pending.addElement(achievement);
            } else {
               completed.addElement(achievement);
            }
         }
      }

      this.font = DrawUtil.defaultFont;
      this.buildList();
      this.addItem(this.list);
      this.list.listener = this;
      this.list.focused = false;
      this.list.activate();
   }

   private void buildList() {
      this.list = new ListView();
      this.list.setWidth(this.contentWidth);
      this.list.focused = false;
      this.list.setBounds(this.contentX, this.contentY, this.contentWidth, this.contentHeight);
      this.list.listener = this;

      // Completed cells come before pending ones, and list indexes follow that order.
      int completedCount = completed.size();
      for(int i = 0; i < completedCount; ++i) {
         Achievement achievement = (Achievement)completed.elementAt(i);
         AchievementCell cell;
         (cell = new AchievementCell()).padding = 6;
         cell.showBackground = true;
         cell.setBackground(GameState.achievedBackground);
         cell.width = this.list.innerWidth;
         CellPanel panel;
         (panel = new CellPanel()).spacing = (byte)(this.viewWidth / 40);
         panel.paddingX = 6;
         panel.paddingY = 6;
         panel.font = DrawUtil.defaultFont;
         panel.showBorder = false;
         cell.setPanel(panel);
         panel.addLabel(achievement.title, 0).font = DrawUtil.titleFont;
         panel.append(new IconLabelItem(GameState.pointsIcon));
         panel.appendText("" + achievement.points);
         // Wide screens show the date on the same line, right-aligned
         if (this.viewWidth > 200) {
            LabelItem dateIconItem = new IconLabelItem(GameState.dateIcon);
            panel.appendInline(dateIconItem);
            // The date icon sits just left of the right-aligned date: the label's x minus the
            // icon's width.
            dateIconItem.x = panel.addRightLabel(DrawUtil.formatTime(achievement.time), 0).x - dateIconItem.width;
         } else {
            panel.append(new IconLabelItem(GameState.dateIcon));
            panel.addInlineLabel(DrawUtil.formatTime(achievement.time), 0);
         }

         panel.focused = false;
         panel.setSelectedIndex(0);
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
         (panel = new CellPanel()).spacing = (byte)(this.viewWidth / 40);
         panel.paddingX = 2;
         panel.paddingY = 2;
         panel.font = DrawUtil.defaultFont;
         panel.showBorder = false;
         cell.setPanel(panel);
         panel.addLabel(achievement.title, 0).font = DrawUtil.titleFont;
         DrawUtil.addWrappedText(panel, achievement.description, panel.innerWidth, 0);
         cell.setPanel(panel);
         this.list.add(cell);
         cell.setPanel(panel);
         panel.focused = false;
         panel.setSelectedIndex(0);
      }

      // The placeholder appears only when both groups are empty.
      if (completedCount + pendingCount == 0) {
         this.list.add(DrawUtil.createEmptyItem(this.list.innerWidth, (byte)(this.viewWidth / 40)));
      }
   }

   public final void onItemSelected(Object source, int index) {
      super.onItemSelected(source, index);
   }

   public final void handleInput() {
      super.handleInput();
      if (this.list != null && this.list.focused) {
         // UP on the first row clears the list's focus and selection. Only an AchievementCell has
         // a detailPanel to reset, and the placeholder is not one.
         if (GameCanvas.pressedAction == 1 && this.list.selectedIndex == 0) {
            if (this.list.getSelected() instanceof AchievementCell) {
               AchievementCell cell;
               (cell = (AchievementCell)this.list.getSelected()).detailPanel.focused = false;
               cell.detailPanel.setSelectedIndex(-1);
            }

            this.list.focused = false;
            this.list.setSelectedIndex(-1);
            return;
         }

         this.list.handleInput();
      }

   }

   public final void goBack() {
      GameState.screenManager.nextScreen = 0;
   }
}
