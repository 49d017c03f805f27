/*
 * Base class for screens driven by GameCanvas: key actions go to handleAction, and rendering goes
 * to drawContent unless screenMode is -1, in which case only a log line is written.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class BaseScreen extends BaseComponent {
   public int canvasWidth = GameCanvas.screenWidth;
   public int canvasHeight = GameCanvas.screenHeight;
   public static int sharedState;
   public static int itemSpacing = 10;

   public abstract void handleAction(int action);

   public abstract void drawContent(Graphics g);

   public final void update() {
      super.update();
   }

   public final void dispatchKey(int action) {
      this.handleAction(action);
   }

   public final void renderScreen(Graphics g) {
      if (screenMode == -1) {
         DrawUtil.log("\u00a0\u00a0myscreen không được khởi tạo!");
      } else {
         this.drawContent(g);
      }
   }
}
