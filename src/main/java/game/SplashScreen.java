/*
 * Shows the splash image for 30 ticks, then re-reads the screen height, sets marginY, releases the
 * splash image and switches to scene 8.
 */
package game;

import javax.microedition.lcdui.Graphics;

public final class SplashScreen {
   private static boolean loaded = false;
   private static int fadeTimer = 0;

   public static void render(Graphics graphics) {
      graphics.setColor(16777215);
      int centerX = game.GameCanvas.screenWidth / 2;
      int centerY = game.GameCanvas.screenHeight / 2;
      graphics.fillRect(0, 0, centerX << 1, centerY << 1);
      if(!loaded) {
         graphics.drawImage(game.GameImages.splash, centerX, centerY, Graphics.HCENTER | Graphics.VCENTER);
      }
   }

   public static void update() {
      if(fadeTimer < 30) {
         ++fadeTimer;
      } else {
         loaded = true;
         game.GameCanvas.screenHeight = game.GameCanvas.instance.getHeight();
         // For example, a height of 320 gives marginY 0.
         game.GameCanvas.marginY = game.GameCanvas.screenHeight / 2 - 160;
         game.GameImages.splash = null;
         game.GameCanvas.sceneId = 8;
         fadeTimer = 0;
      }

      game.GameCanvas.clearKeys();
   }
}
