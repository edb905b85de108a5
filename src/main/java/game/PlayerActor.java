/*
 * Player figure in the battle. It draws one frame of a six-frame sprite sheet at its position, and
 * shows its goal count and a flag near the top-left. BattleManager moves it by changing x, y,
 * frame, zone and state, and reads getPosition for collision tests.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class PlayerActor extends Entity {
   /**
    * Loaded once and shared by every PlayerActor.
    */
   private static Image sheetImage;
   private int frameWidth;
   public int frameHeight;

   public PlayerActor(int startX, int startY) {
      this.x = startX;
      this.y = startY;
      this.zone = 0;
      this.frame = 0;

      try {
         if(sheetImage == null) {
            sheetImage = Image.createImage("/actor0.png");
         }
      } catch (Exception e) {
         System.out.println("ERROR LOAD ACTOR");
      }

      // the sheet holds six frames stacked vertically
      this.frameHeight = sheetImage.getHeight() / 6;
      this.frameWidth = sheetImage.getWidth();
      this.controlled = false;
   }

   public final void render(Graphics graphics) {
      // The sheet is drawn mirrored. Frames 0-1 are idle, 2-3 jumping, 4 moving left and 5
      // moving right.
      graphics.drawRegion(sheetImage, 0, this.frame * this.frameHeight, this.frameWidth, this.frameHeight, Sprite.TRANS_MIRROR, this.x, this.y, Graphics.HCENTER | Graphics.BOTTOM);
      TextRenderer.drawText(graphics, "" + this.goals, 80 + GameCanvas.marginX, 20, Graphics.VCENTER);
      graphics.drawRegion(GameImages.flag, 0, 0, 39, 26, 0, 40 + GameCanvas.marginX, 10, Graphics.HCENTER | Graphics.TOP);
   }

   public final int[] getPosition() {
      // Since y is the bottom of the frame, this point lies 10 pixels below the frame's top.
      return new int[]{this.x, this.y - this.frameHeight + 10};
   }
}
