/*
 * Full-screen canvas that runs the game loop on its own thread and turns raw key and pointer
 * callbacks into static per-frame fields that screens read during update. Key callbacks only
 * record the current key code; run compares it with the code seen in the previous frame to tell a
 * fresh press (pressedAction, pressedKeyAction) from a held key (heldAction, heldKeyAction).
 * Pointer callbacks set flags and coordinates, and pointerDragged decides when a touch becomes a
 * drag. setScreen picks the screen that run updates and paint draws, and hideNotify and showNotify
 * pause painting and clear key state.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class GameCanvas extends Canvas implements Runnable {
   public static int leftSoftKey = -6;
   public static int rightSoftKey = -7;
   /**
    * Target frame length in milliseconds; 100 gives at most about 10 frames per second.
    */
   private static int frameTime = 100;
   private static BaseScreen currentScreen;
   public static short screenWidth;
   public static short screenHeight;
   public static short initialHeight;
   public static boolean hidden;
   public static boolean stopped;
   public static Graphics graphics;
   public static long frameStart;
   public static long frameDuration;
   public static int frameCount;
   public static int pressedKeyAction;
   public static int pressedAction;
   public static int heldKeyAction;
   public static int heldAction;
   public static boolean pointerPressedEvent;
   public static boolean pointerDown;
   public static boolean pointerReleasedEvent;
   public static int pointerX;
   public static int pointerY;
   public static int lastPointerX;
   public static int lastPointerY;
   public static int touchedIndex = -1;
   public static boolean dragging;
   private static int dragX;
   private static int dragY;
   public static int dragStartX;
   public static int dragStartY;
   public static int prevDragX;
   public static int prevDragY;
   private static int lastKeyCode;
   private static int currentKeyCode;
   // Number of frames the current key has been held
   public static short keyHoldFrames;

   public GameCanvas() {
      // The height is read before full-screen mode is set, so sizeChanged can tell whether the
      // size has already been replaced.
      initialHeight = (short)this.getHeight();
      this.setFullScreenMode(true);
      screenWidth = (short)this.getWidth();
      screenHeight = (short)this.getHeight();
   }

   /**
    * Frame order: reset the actions, derive the pressed and held actions, update the
    * screen, clear the one-shot pointer flags, paint, then sleep.
    */
   public final void run() {
      while(!stopped) {
         ++frameCount;

         try {
            frameStart = System.currentTimeMillis();
            pressedAction = 0;
            pressedKeyAction = 0;
            heldKeyAction = 0;
            heldAction = 0;
            // A new key code counts as a press for exactly one frame; from the next frame
            // lastKeyCode matches, and only the held actions remain.
            if (lastKeyCode != currentKeyCode) {
               lastKeyCode = currentKeyCode;
               pressedAction = this.mapKeyCodeToAction(currentKeyCode);
               keyHoldFrames = 0;
            } else if (currentKeyCode != 0) {
               ++keyHoldFrames;
            } else {
               keyHoldFrames = 0;
            }

            heldAction = this.mapKeyCodeToAction(currentKeyCode);
            heldKeyAction = this.mapKeyToAction(currentKeyCode);
            if (pressedAction != 0) {
               pressedKeyAction = this.mapKeyToAction(currentKeyCode);
            } else {
               pressedKeyAction = 0;
            }

            // The code stays until keyReleased, so a held key gives its held action every frame
            // and counts keyHoldFrames. keyRepeated adds nothing.
            // Only the pointer flags set before the update are cleared after it, so a tap that
            // arrives during the update is seen on the next frame.
            boolean pressSeen = pointerPressedEvent;
            boolean releaseSeen = pointerReleasedEvent;
            if (currentScreen != null) {
               currentScreen.update();
            }

            if (pressSeen) {
               pointerPressedEvent = false;
            }

            if (releaseSeen) {
               pointerReleasedEvent = false;
            }

            if (!hidden) {
               this.repaint();
               this.serviceRepaints();
            }

            // Keep a fixed frame rate
            frameDuration = System.currentTimeMillis() - frameStart;
            if (frameDuration < frameTime) {
               // A frame that took 30 ms sleeps 70 ms. Exceptions are printed and the loop goes on
               // with the next frame.
               DrawUtil.sleep(frameTime - frameDuration);
            }

            frameDuration = System.currentTimeMillis() - frameStart;
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

   }

   public static void setScreen(BaseScreen screen) {
      currentScreen = screen;
   }

   protected final void sizeChanged(int width, int height) {
      super.sizeChanged(width, height);
      // The new size is taken only while screenHeight still equals the height read at
      // construction; once it has changed, later size changes are ignored.
      if (initialHeight == screenHeight) {
         screenHeight = (short)height;
         screenWidth = (short)width;
      }

   }

   public final void paint(Graphics g) {
      if (!hidden && currentScreen != null) {
         graphics = g;
         currentScreen.renderScreen(g);
         // A non-empty GameState.testNumber overlays two fixed text lines on every frame.
         if (GameState.testNumber != null && !GameState.testNumber.equals("")) {
            graphics.setColor(0);
            graphics.drawString("Hủy bỏ các giao diện thử nghiệm thiết lập số sau khi", 0, 20, 0);
            graphics.drawString("Điều này nhắc nhở tự động biến mất", 0, 40, 0);
         }

      }
   }

   public final void hideNotify() {
      hidden = true;
      heldAction = 0;
      // Clearing both key codes stops a key held during the hide from counting as pressed or held
      // afterwards.
      lastKeyCode = 0;
      currentKeyCode = 0;
   }

   public final void showNotify() {
      hidden = false;
      heldAction = 0;
      lastKeyCode = 0;
      currentKeyCode = 0;
   }

   public final void keyPressed(int keyCode) {
      currentKeyCode = keyCode;
   }

   // Soft keys map to 98 (right) and 99 (left), other keys to their game action
   private int mapKeyToAction(int keyCode) {
      if (keyCode == 0) return 0;
      if (keyCode == rightSoftKey) return 98;
      if (keyCode == leftSoftKey) return 99;
      return this.getGameAction(keyCode);
   }

   public final void keyReleased(int keyCode) {
      // Only releasing the tracked key clears it, so releasing an older key while a newer one is
      // down has no effect.
      if (keyCode == currentKeyCode) {
         currentKeyCode = 0;
         lastKeyCode = 0;
      }

   }

   /**
    * Same mapping as mapKeyToAction; run uses this one for pressedAction and heldAction.
    */
   private int mapKeyCodeToAction(int keyCode) {
      if (keyCode == 0) return 0;
      if (keyCode == rightSoftKey) return 98;
      if (keyCode == leftSoftKey) return 99;
      return this.getGameAction(keyCode);
   }

   public final void keyRepeated(int keyCode) {
   }

   protected final void pointerPressed(int x, int y) {
      pointerPressedEvent = true;
      pointerDown = true;
      pointerX = x;
      pointerY = y;
      lastPointerX = pointerX;
      lastPointerY = pointerY;
      DrawUtil.log(")))pressed... x:" + pointerX + " y:" + pointerY);
   }

   protected final void pointerReleased(int x, int y) {
      pointerReleasedEvent = true;
      pointerDown = false;
      // A release that ends a drag clears pointerReleasedEvent, so screens see no tap for it.
      if (dragging) {
         dragging = false;
         pointerReleasedEvent = false;
      }

      DrawUtil.log("released... x:" + x + " y:" + y);
      pointerX = x;
      pointerY = y;
      lastPointerX = pointerX;
      lastPointerY = pointerY;
   }

   protected final void pointerDragged(int x, int y) {
      if (!dragging) {
         // The first drag event starts from the last press position, so the drag origin is where
         // the pointer went down.
         prevDragX = dragStartX = lastPointerX;
         prevDragY = dragStartY = lastPointerY;
         DrawUtil.log(")))dragStartX... x:" + dragStartX + " dragStartY:" + dragStartY + " pointX:" + pointerX + "  pointY:" + pointerY);
      } else {
         prevDragX = dragX;
         prevDragY = dragY;
      }

      dragX = x;
      dragY = y;
      // dragging turns on only once the pointer leaves what DrawUtil.isNearPoint treats as near
      // the press point, so small jitter stays a tap.
      if (!dragging && !DrawUtil.isNearPoint(x, y, lastPointerX, lastPointerY)) {
         dragging = true;
      }

   }
}
